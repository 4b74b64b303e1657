/*
 * Collects a renovation worker's name, phone, ID number, an optional pass value and an optional
 * head photo, and sends none of it anywhere itself. Tapping the head image opens the gallery
 * picker. onActivityResult keeps the chosen path in head and shows a preview. Submit validates the
 * fields in order; on success it puts the bean into the result and closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.AddRenovationMemberView;
import com.dorvivo.ipss_home.classes.module.main.bean.AddRenovationBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加装修人员: started for result by ApplyRenovationActivity; returns the member as "AddRenovationBean",
 * its head image filed under its own attachment key.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_add_renovation_member)
public class AddRenovationMemberActivity extends BaseActivity implements AddRenovationMemberView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.ig_head)
    private ImageView ig_head;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_identity)
    private EditText edt_identity;
    @Id(R.id.edt_pass)
    private EditText edt_pass;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    /**
     * Path of the chosen head image. It is rebuilt on every pick, so it holds only the latest
     * choice, and it stays empty if the user never picks one.
     */
    private List<String> head = new ArrayList<>();

    /**
     * There is no presenter: this screen only gathers input and passes it back to its caller.
     */
    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("添加人员");
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ig_head:
                // Single-choice, compressed image pick; the result returns to onActivityResult
                // under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.bt_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, then phone, then ID number. The first failure shows a toast and stops, so the
     * user sees one message at a time. The pass field and the head image are not checked and may
     * be empty.
     */
    private void submit() {
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String identityNo = edt_identity.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            showErroeMsg("请填写姓名");
            return;
        }
        if (!StringUtil.checkMobileNumber(phone)) {
            showErroeMsg("请填写正确手机号码");
            return;
        }
        if (StringUtil.isEmpty(identityNo)) {
            showErroeMsg("请填写身份证号");
            return;
        }
        // The key is "member" followed by the current time in milliseconds; for example, 12345
        // gives "member12345". The key therefore changes with the moment of submission.
        AddRenovationBean bean = new AddRenovationBean(name, phone, identityNo, edt_pass.getText().toString().trim(),
                "member" + System.currentTimeMillis(), head);
        setResult(RESULT_OK, new Intent().putExtra("AddRenovationBean", bean));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Cleared first, so a new pick replaces the earlier image instead of being added to
            // it.
            head.clear();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // Uses the compressed file when one exists and falls back to the original path
                // when the compressed path is empty.
                head.add(StringUtil.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
            }
            if (head.size() > 0) {
                PicassoHelper.loadPathImg(head.get(0), ig_head);
            }
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }
}
