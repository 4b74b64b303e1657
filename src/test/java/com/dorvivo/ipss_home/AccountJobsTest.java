/*
 * Robolectric tests that drive the account screens end to end against the test server that AppTest
 * provides. They cover registration, password reset and change, SMS-code login, the cancelled
 * social login, binding an openid to an existing number, the settings screen and logging out. Each
 * test clicks and types through real activities and reads the SMS codes the server recorded. It
 * then checks both the server's users table and the values kept in MApplication.sharedPreferences.
 * Tests that change a password first create their own account with account(), so the seeded users
 * keep their passwords for other tests.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.BindingPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ForgetPwdActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ModifyPwdActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RetrieveActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.UserProtocolActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VerificationPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WxLoginActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /** An account of this test's own, so no other test sees its password change. */
    private static Map<String, Object> account(String phone, String password) {
        // The row is added to the server's users table and the same map is returned, so a test can
        // read later changes through it; changePasswordFromTheProfileChecksTheOldOne does this
        // with password.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", server.newId());
        u.put("phone", phone);
        u.put("loginName", phone);
        u.put("password", password);
        u.put("fullName", phone);
        server.table("users").add(u);
        return u;
    }

    private static LoginActivity loginScreen() {
        // Robolectric's setup() takes the activity through create, start and resume, so its views
        // and click handlers are ready.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void registerWithTheTextedCodeCreatesTheAccountAndOpensCommunityChoice() {
        RegisterPhoneActivity phone = (click(loginScreen(), R.id.tv_register, RegisterPhoneActivity.class));
        type(phone, R.id.edt_phone, "13900000101");
        click(phone, R.id.tv_next);
        RegisterActivity register = next(phone, RegisterActivity.class);
        // The code is requested before it is typed, so that server.smsCodes has an entry for the
        // number when the next line reads it.
        click(register, R.id.tv_get_code);
        type(register, R.id.edt_code, server.smsCodes.get("13900000101"));
        type(register, R.id.edt_pwd, "newuser1");
        click(register, R.id.tv_submit);

        Map<String, Object> user = server.find("users", "phone", "13900000101");
        assertEquals("newuser1", user.get("password"));
        // A registration by phone stores no openid; only the binding test below sets one.
        assertNull(user.get("openid"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MApplication.sharedPreferences.getString("sp_token_key", "").length() > 0);
        // Robolectric records started intents instead of opening the screens, so the test checks
        // the target class and the type extra of the recorded intent.
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(SwitchCommunityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Validate", intent.getStringExtra("type"));
    }

    @Test
    public void registerWithAWrongCodeIsRefused() {
        RegisterPhoneActivity phone = click(loginScreen(), R.id.tv_register, RegisterPhoneActivity.class);
        type(phone, R.id.edt_phone, "13900000102");
        click(phone, R.id.tv_next);
        RegisterActivity register = next(phone, RegisterActivity.class);
        click(register, R.id.tv_get_code);
        type(register, R.id.edt_code, "bad");
        type(register, R.id.edt_pwd, "newuser2");
        click(register, R.id.tv_submit);

        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        // The number has no row, which shows that the refused registration wrote nothing to the
        // server.
        assertNull(server.find("users", "phone", "13900000102"));
    }

    @Test
    public void aTakenNumberCannotRegisterAgain() {
        RegisterPhoneActivity phone = click(loginScreen(), R.id.tv_register, RegisterPhoneActivity.class);
        // This number belongs to the seeded account that other tests log in with, so the next step
        // shows a tip dialog and opens no code screen.
        type(phone, R.id.edt_phone, "13800000001");
        click(phone, R.id.tv_next);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        account("13900000201", "oldpass1");
        // Logging in once with the old password confirms that it works before the reset.
        loginAs("13900000201", "oldpass1");
        LoginActivity login = loginScreen();
        ForgetPwdActivity forget = click(login, R.id.tv_forget_pwd, ForgetPwdActivity.class);
        type(forget, R.id.edt_phone, "13900000201");
        RetrieveActivity retrieve = click(forget, R.id.tv_next, RetrieveActivity.class);
        click(retrieve, R.id.tv_get_code);
        type(retrieve, R.id.edt_code, server.smsCodes.get("13900000201"));
        type(retrieve, R.id.edt_pwd, "newpass1");
        click(retrieve, R.id.tv_submit);

        // After the reset the flow returns to the login screen and keeps the account number in
        // sp_accountinfo.
        assertEquals(LoginActivity.class.getName(), shadowOf(retrieve).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000201", MApplication.sharedPreferences.getString("sp_accountinfo", ""));
        LoginActivity old = loginScreen();
        type(old, R.id.edt_account, "13900000201");
        type(old, R.id.edt_pwd, "oldpass1");
        // The old password is now refused with the server's toast, and the next assertion shows
        // the new one logs in.
        click(old, R.id.tv_login);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNotNull(loginAs("13900000201", "newpass1"));
    }

    @Test
    public void forgottenPasswordWithAWrongCodeIsKept() {
        account("13900000202", "oldpass2");
        ForgetPwdActivity forget = click(loginScreen(), R.id.tv_forget_pwd, ForgetPwdActivity.class);
        type(forget, R.id.edt_phone, "13900000202");
        RetrieveActivity retrieve = click(forget, R.id.tv_next, RetrieveActivity.class);
        click(retrieve, R.id.tv_get_code);
        type(retrieve, R.id.edt_code, "bad");
        type(retrieve, R.id.edt_pwd, "newpass2");
        click(retrieve, R.id.tv_submit);

        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        // The password is read straight from the server row, which a rejected code must leave
        // unchanged.
        assertEquals("oldpass2", server.find("users", "phone", "13900000202").get("password"));
    }

    @Test
    public void changePasswordFromTheProfileChecksTheOldOne() {
        Map<String, Object> user = account("13900000301", "oldpass3");
        MainActivity main = myTab("13900000301", "oldpass3");
        click(main, R.id.circle_img);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        ModifyPwdActivity modify = click(info, R.id.ll_modify_pwd, ModifyPwdActivity.class);

        // The first attempt uses a wrong old password. The new and repeated passwords stay typed
        // for the second attempt, which only corrects the old one.
        type(modify, R.id.edt_old_pwd, "notmine");
        type(modify, R.id.edt_pwd, "newpass3");
        type(modify, R.id.edt_pwd_again, "newpass3");
        click(modify, R.id.bt_submit);
        assertEquals("wrong old password", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass3", user.get("password"));

        type(modify, R.id.edt_old_pwd, "oldpass3");
        click(modify, R.id.bt_submit);
        assertEquals("newpass3", user.get("password"));
        assertEquals("13900000301", MApplication.sharedPreferences.getString("sp_accountinfo", ""));
        // Success changes the server row and also closes the change-password screen.
        assertTrue(modify.isFinishing());
    }

    @Test
    public void smsCodeLoginStoresTheSessionAndOpensHome() {
        account("13900000401", "pass4444");
        WxLoginActivity wx = click(loginScreen(), R.id.tv_code_login, WxLoginActivity.class);
        type(wx, R.id.edt_account, "13900000401");
        click(wx, R.id.btn_getValidateCode);
        // On this screen the SMS code goes into the edt_pwd field.
        type(wx, R.id.edt_pwd, server.smsCodes.get("13900000401"));
        click(wx, R.id.bt_login);

        assertTrue(MApplication.sharedPreferences.getString("sp_token_key", "").length() > 0);
        assertTrue(MApplication.sharedPreferences.getString("sp_userinfo", "").contains("13900000401"));
        // The code-login screen finishes itself and starts the home screen, which next() then
        // builds.
        assertTrue(wx.isFinishing());
        next(wx, MainActivity.class);
    }

    @Test
    public void weChatLoginEndsAtTheCancelledAuthorisation() {
        WxLoginActivity wx = click(loginScreen(), R.id.tv_code_login, WxLoginActivity.class);
        type(wx, R.id.edt_account, "13900000402");
        // Logging in with an empty code is stopped with a toast on the screen itself.
        click(wx, R.id.bt_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        click(wx, R.id.wx_login);
        // A cancelled authorisation ends with a toast, no started screen and no stored token. The
        // screen's own register link still works afterwards.
        assertEquals("用户授权被取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wx).getNextStartedActivity());
        assertEquals("", MApplication.sharedPreferences.getString("sp_token_key", ""));
        assertNotNull(click(wx, R.id.tv_register, RegisterPhoneActivity.class));
    }

    /** WeChat authorisation only ever answers cancelled here, so the screen is started as LoginPresenter does on error 10. */
    @Test
    public void anOpenidIsBoundToATakenNumberWithItsCodeAndLogsIn() {
        Map<String, Object> user = account("13900000501", "pass5555");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VerificationPhoneActivity.class)
                .putExtra("openid", "wx-open-501").putExtra("type", "login");
        VerificationPhoneActivity verify = Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup().get();
        type(verify, R.id.edt_phone, "13900000501");
        BindingPhoneActivity bind = click(verify, R.id.tv_next, BindingPhoneActivity.class);
        click(bind, R.id.tv_get_code);
        type(bind, R.id.edt_code, server.smsCodes.get("13900000501"));
        click(bind, R.id.tv_submit);

        // The openid is stored on the existing account row and a session token is kept, so binding
        // also logs the user in.
        assertEquals("wx-open-501", user.get("openid"));
        assertTrue(MApplication.sharedPreferences.getString("sp_token_key", "").length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheUpdateTheAboutPageAndTheAgreement() throws IOException {
        account("13900000601", "pass6666");
        MainActivity main = myTab("13900000601", "pass6666");
        click(main, R.id.iv_set);
        SettingActivity setting = next(main, SettingActivity.class);

        click(setting, R.id.ll_update);
        Dialog update = ShadowDialog.getLatestDialog();
        // The update check reports the current version as the newest. The dialog is closed through
        // img_close before the settings screen is clicked again.
        assertEquals("已是最新版本", ((TextView) update.findViewById(R.id.tvw_msg)).getText().toString());
        update.findViewById(R.id.img_close).performClick();

        click(setting, R.id.ll_about);
        H5Activity about = next(setting, H5Activity.class);
        // The about screen gets the relative path exactly as given; the loaded page holding the
        // About heading shows that the path was resolved against the test server.
        assertEquals("/comm/h5/about?doc=about", about.getIntent().getStringExtra("url"));
        assertTrue(loadedPage(about, R.id.wvb_web).contains("<h1>About us</h1>"));
        click(setting, R.id.ll_problem);
        assertTrue(loadedPage(next(setting, H5Activity.class), R.id.wvb_web).contains("<h1>Common questions</h1>"));

        // The agreement opens its own screen rather than an H5Activity, and its title is checked
        // directly.
        UserProtocolActivity agreement = click(setting, R.id.ll_useragement, UserProtocolActivity.class);
        assertEquals("User agreement", ((TextView) agreement.findViewById(R.id.id_title)).getText().toString());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndForgetsTheUser() throws IOException {
        account("13900000701", "pass7777");
        MainActivity main = loginAs("13900000701", "pass7777");
        // The token is kept before logout so the server can be asked about it afterwards.
        String token = MApplication.sharedPreferences.getString("sp_token_key", "");
        // Before logout the server answers this token with err_code 0.
        assertTrue(get("/systemApp/userInfo", token).contains("\"err_code\":0"));
        click(main, R.id.ll_my);
        click(main, R.id.iv_set);
        SettingActivity setting = next(main, SettingActivity.class);

        LoginActivity login = click(setting, R.id.ll_exit, LoginActivity.class);
        assertNotNull(login);
        assertEquals("", MApplication.sharedPreferences.getString("sp_token_key", ""));
        assertEquals("", MApplication.sharedPreferences.getString("sp_userInfo_detail", ""));
        // After logout both stored values are empty, and the same token now gets err_code 3 from
        // the server.
        assertTrue(get("/systemApp/userInfo", token).contains("\"err_code\":3"));
    }

    /** Clicks the view and starts the activity the click started. */
    private static <T extends Activity> T click(Activity a, int id, Class<T> expected) {
        click(a, id);
        return next(a, expected);
    }

    private static String get(String path, String token) throws IOException {
        // The token is sent as an Access-Token request header, unlike the WebView screens, which
        // put it in the query string.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Access-Token", token);
        // The whole body is read as UTF-8, and try-with-resources closes the stream. An error
        // status makes getInputStream throw an IOException, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
