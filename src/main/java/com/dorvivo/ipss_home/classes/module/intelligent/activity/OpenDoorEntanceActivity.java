/*
 * Shows a QR code for opening a building's door, fetched by the presenter for the current
 * community and the building id passed in the intent. showQrCode turns the presenter's base64
 * image into a bitmap. The refresh area spins an indicator and asks again, and onRequestEnd stops
 * the spin when the request finishes. Both the back icon and the building name close the screen.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IOpenDoorEntanceView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.qrCodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.OpenDoorEntancePresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IOpenDoorEntancePresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

@Layout(R.layout.activity_open_door_entance)
public class OpenDoorEntanceActivity extends BaseActivity implements IOpenDoorEntanceView{
    IOpenDoorEntancePresenter iOpenDoorEntancePresenter;
    //标题
    @Click
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    //刷新
    @Click
    @Id(R.id.rl_refresh_code)
    private RelativeLayout rl_refresh_code;
    @Click
    @Id(R.id.ig_progress)
    private ImageView ig_progress;
    //二维码
    @Click
    @Id(R.id.iv_code)
    private ImageView iv_code;
    private Bitmap bitmap;
    /**
     * Empty strings are kept when the intent has no extras; if extras exist but lack a key,
     * getString sets that field to null.
     */
    private String id = "", buildingName = "", maxDay = "";
    private CommunityBean communityBean;
    boolean success = false;
    private String filePath;

    @Override
    public void initView() {
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            buildingName = bundle.getString("buildingName");
            maxDay = bundle.getString("maxDay");
            tv_name.setText(buildingName);
        }
        iOpenDoorEntancePresenter = new OpenDoorEntancePresenter(this, this);
        // loadCommunityInfo must return a community here, since its id is read at once and again
        // on every refresh.
        communityBean = loadCommunityInfo();
        iOpenDoorEntancePresenter.Get_entranceQRCode(communityBean.getId(), id);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_name:
                finish();
                break;
            case R.id.rl_refresh_code:
                // Starts the spinner before re-requesting; onRequestEnd clears it, so the spin
                // lasts as long as the request.
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                if (anim != null) {
                    ig_progress.startAnimation(anim);
                } else {
                    ig_progress.setAnimation(anim);
                    ig_progress.startAnimation(anim);
                }
                // Sends the same community and building id as the first request to get a fresh
                // code.
                iOpenDoorEntancePresenter.Get_entranceQRCode(communityBean.getId(), id);
                break;
        }
    }

    @Override
    public void showQrCode(qrCodeBean qrCodeBean) {
        // qrcodeImg holds the image as base64 text. Base64.decode throws IllegalArgumentException
        // on malformed input. If the bytes are not a decodable image, BitmapFactory returns null
        // and the view is left empty.
        byte[] bytes = Base64.decode(qrCodeBean.qrcodeImg, Base64.DEFAULT);
        Bitmap bpp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        iv_code.setImageBitmap(bpp);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog is shown only when the presenter asks for it, while onRequestEnd always
        // cancels it and clears the spinner.
        if (isShowDialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDialog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
        ig_progress.clearAnimation();
    }
}
