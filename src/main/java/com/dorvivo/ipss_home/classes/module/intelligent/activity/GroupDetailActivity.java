/*
 * Shows one group's details and lets the user join it, leave it or open its chat. Values passed in
 * the starting intent fill the screen at once; then the presenter fetches the group by id and
 * calls fillData. fillData overwrites those values with the server's and sets up the buttons by
 * membership. Opening the chat needs a logged-in JMessage session; with none, the cached account
 * is logged in first and the chat opens from the login callback. The presenter shows and hides a
 * progress dialog through onRequestStart and onRequestEnd.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IgroupdetailView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.GroupDetailBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.GroupDetailPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IgroupdetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.io.File;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

@Layout(R.layout.activity_group_detail)
@Head(R.layout.activity_head)
public class GroupDetailActivity extends BaseActivity implements IgroupdetailView {
    @Id(R.id.group_num_tv)
    TextView group_num_tv;
    @Click
    @Id(R.id.group_name_tv)
    TextView group_name_tv;
    @Id(R.id.desp_tv)
    TextView desp_tv;
    @Click
    @Id(jiguang.chat.R.id.iv)
    CircleImageView iv;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView title_back_iv;
    @Id(R.id.id_title)
    private TextView title;
    @Click
    @Id(R.id.btn1)
    Button btn1;
    @Id(R.id.btn2)
    Button btn2;
    /**
     * Created in initPresenterComple; the detail request and the join, quit and chat listeners set
     * in fillData all go through it.
     */
    private IgroupdetailPresenter mIgroupdetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses both the annotated views and a new presenter, so the views must already be bound when
     * this runs.
     */
    @Override
    public void initPresenterComple() {
        mIgroupdetailPresenter = new GroupDetailPresenter(this, this);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras, the presenter is made but no detail request is sent, so the screen keeps
        // its layout defaults.
        if (null != b) {
            group_name = b.getString("group_name");
            num = b.getString("num");
            desc = b.getString("desc");
            group_iv = b.getString("group_iv");
            id = b.getString("id");
            type = b.getString("type");
            // The intent's values are shown right away so the screen is not blank while the detail
            // request runs; fillData later replaces them.
            title.setText(group_name);
            group_name_tv.setText(group_name);
            group_num_tv.setText(num);
            desp_tv.setText(desc);
            PicassoHelper.load(this, group_iv, iv);
            // Starts the request whose result arrives in fillData.
            mIgroupdetailPresenter.getGroupDetail(id);
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Extras copied from the starting intent; a key missing from the bundle leaves its field null.
     * Only type is read again later, in fillData.
     */
    private String group_name;
    private String num;
    private String desc;
    private String group_iv;
    private String id;
    private String type;

    /**
     * Runs the base handler first, then closes the screen for the title bar's back icon; other ids
     * reach only the base handler.
     */
    @Override
    public void onLick(View v) {
        super.onLick(v);
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    /**
     * Opens the given activity, attaching the bundle only when one is passed.
     */
    @Override
    public void getToActivity(Class<? extends BaseActivity> clsActivity, Bundle bundle) {
        Intent it_recoed = new Intent(this, clsActivity);
        if (bundle != null) {
            it_recoed.putExtras(bundle);
        }

        startActivity(it_recoed);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Called with the fetched group. hasJoin 0 offers only a join button. hasJoin 1 offers quit
     * and, unless type is "0", a chat button. Any other value leaves both buttons as the layout
     * set them. Each call sets new listeners, replacing those from an earlier call.
     */
    @Override
    public void fillData(final GroupDetailBean groupDetailBean) {
        title.setText(groupDetailBean.getName());
        group_name_tv.setText(groupDetailBean.getName());
        // Appending an empty string turns the member count into a String for setText.
        group_num_tv.setText(groupDetailBean.getMemberCount() + "");
        desp_tv.setText(groupDetailBean.getDescription());
        PicassoHelper.load(this, groupDetailBean.getIcon(), iv, R.drawable.defualt, R.drawable.defualt);
        if (groupDetailBean.getHasJoin() == 0) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn1.setText("加入圈子");
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIgroupdetailPresenter.joinGroup(groupDetailBean.getId());
                }
            });
        } else if (groupDetailBean.getHasJoin() == 1) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn1.setText("退出圈子");
            btn2.setText("开始聊天");
            // A type of "0" from the starting intent hides the chat button even for members.
            if("0".equals(type)) {
                btn2.setVisibility(View.GONE);
            }
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIgroupdetailPresenter.quitGroup(groupDetailBean.getId());
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null getMyInfo means a JMessage session is already logged in, so the
                    // chat opens straight away.
                    if(JMessageClient.getMyInfo()!=null) {
                        Intent intent = new Intent(GroupDetailActivity.this,
                                ChatActivity.class);
                        Bundle bundle = new Bundle();
                        // The group's IM id is converted to a long under groupId; fromGroup false
                        // and the title match the extras loginJGIM sends, so both paths must be
                        // changed together.
                        bundle.putLong("groupId",Long.valueOf(groupDetailBean.getHxGid()));
                        bundle.putBoolean("fromGroup", false);
                        bundle.putString("conv_title",groupDetailBean.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        // With no session, the cached account's talk id and password are used to
                        // log in first; if loadUserInfo returns null, the tap does nothing.
                        UserInfoBean userInfo = loadUserInfo();
                        if(userInfo!=null){
                            loginJGIM(userInfo.getTalkId(), userInfo.getTalkPwd(),groupDetailBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs in to JMessage. Only when status is 0 does it cache the password and avatar path, make
     * sure a local UserEntry exists for this user and app key, and open the group chat. Any other
     * status is dropped, so a failed login leaves the user on this screen with no message.
     */
    public void loginJGIM(final String userId, final String password,final GroupDetailBean groupDetailBean) {
        JMessageClient.login(userId,password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File file = myInfo.getAvatarFile();
                    if (file != null) {
                        SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                    } else {
                        // With no avatar file, null is stored as the cached avatar path.
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String userName = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    UserEntry user = UserEntry.getUser(userName, appKey);
                    // The local row is created once per user name and app key; an existing one is
                    // reused.
                    if (null == user) {
                        user = new UserEntry(userName, appKey);
                        user.save();
                    }
                    Intent intent = new Intent(GroupDetailActivity.this,
                            ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupId",Long.valueOf(groupDetailBean.getHxGid()));
                    bundle.putBoolean("fromGroup", false);
                    bundle.putString("conv_title",groupDetailBean.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
}
