/*
 * Invites a friend by phone number. The number is typed or picked from the system contacts, then
 * cleaned and checked in invite() and handed to the presenter with the invitation page address.
 * Picking a contact needs the contacts permissions. When any is missing, they are only requested,
 * and the user has to tap the contact icon again after granting. The numbers of the chosen contact
 * are read in onActivityResult and written into the phone field, and the presenter reports back
 * through the progress, message and back callbacks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.SendMessagesView;
import com.dorvivo.ipss_home.classes.module.main.presenter.SendMessagesPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISendMessagesPresenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_send_messages)
public class SendMessagesActivity extends BaseActivity implements SendMessagesView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    /**
     * Created in initPresenterComple; invite() uses it.
     */
    ISendMessagesPresenter iSendMessagesPresenter;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Click
    @Id(R.id.ig_contact)
    private ImageView ig_contact;
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    @Click
    @Id(R.id.bt_invite)
    private Button bt_invite;
    @Override
    public void initPresenterComple() {
        iSendMessagesPresenter = new SendMessagesPresenter(this, this);
    }

    @Override
    public void initView() {
        tvw_title.setText("邀请好友");
        id_over.setText("分享");
        id_over.setVisibility(View.VISIBLE);
    }

    /**
     * Checked and requested as one set before the contact picker opens.
     */
    static final String[] CONTACTS =
            new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            };

    @Override
    public void onLick(View view) {
        // The base handler runs first; only the three views below are handled here.
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ig_contact://获取联系人系统
                if (hasPersimmions(CONTACTS)) {
                    // Request code 0 marks the picker, but onActivityResult does not check it and
                    // handles any RESULT_OK answer.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent2, 0);
                } else {
                    // Only asks for the permissions; nothing opens the picker after a grant, so
                    // the user taps the icon again.
                    getPersimmions(CONTACTS);
                }
                break;
            case R.id.bt_invite:
                invite();
                break;
        }
    }

    private void invite() {
        String phone = edt_phone.getText().toString().trim();
        // trim removes only outer whitespace; inner spaces, as in numbers copied from contacts,
        // are removed here, so a number written in groups of 3, 4 and 4 digits with spaces becomes
        // 11 digits.
        if (phone.indexOf(" ") != -1) {
            phone = phone.replace(" ", "");//排除手机中自带的空格
        }
        if (StringUtil.isEmpty(phone)) {
            showMession("请输入手机号码");
            return;
        }

        // The length must be exactly 11 before the format check runs; the page address is
        // AppConfig.baseURL followed by the invitation path.
        if (phone.length() == 11 && StringUtil.checkMobileNumber(phone)) {
            //网页地址
            iSendMessagesPresenter.inviteUser(phone,
                    AppConfig.baseURL + "/static/h5/commerce/index.html#/invitation");
        } else {
            showMession("手机号码不合法");
        }
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(SendMessagesActivity.this);
    }

    @Override
    public void showMession(String missage) {
        // Re-enables the invite button along with each toast.
        bt_invite.setEnabled(true);
        ToastUtil.show(this, missage);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 創建內容解析者
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            Uri uri = data.getData();
            if (uri != null) {
                // Reads the picked contact row to get its id, which keys the phone table query
                // below.
                cursor = this.managedQuery(uri, null, null, null, null);
                cursor.moveToFirst();
                // 獲取手機號
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
                // Each number of the contact overwrites the field, so when a contact has several
                // numbers the last one returned stays, with the cursor placed at its end.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    edt_phone.setText(usernumber);
                    edt_phone.setSelection(usernumber.length());//設置光標位置
                }
            }
        }
    }

    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     */
    public boolean hasPersimmions(String[] string_permission) {
        // Below API 23 permissions are granted at install, so true is returned without checks;
        // otherwise a single missing permission is enough to return false.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < string_permission.length; i++) {
                if (checkSelfPermission(string_permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 获取权限
     *
     * @param persimmion 权限
     */
    public void getPersimmions(String[] persimmion) {
        // Only the missing permissions are requested, under request code 1004; when none is
        // missing, or below API 23, nothing happens.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permission = new ArrayList<>();
            for (int i = 0; i < persimmion.length; i++) {
                if (checkSelfPermission(persimmion[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission.add(persimmion[i]);
                }
            }
            if (permission.size() > 0) {
                requestPermissions(permission.toArray(new String[permission.size()]), 1004);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The answer goes only to the base class; a grant does not open the picker here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
