/*
 * Drives the login screen under Robolectric and checks what a login leaves behind. The first test
 * logs in through loginAs, then reads the token, the selected community, the user details and the
 * account from MApplication's shared preferences. The second types a wrong password into
 * LoginActivity and checks three things: the server's message is toasted, no screen is started and
 * no token is saved.
 */
package com.dorvivo.ipss_home;

import android.widget.EditText;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() {
        MainActivity main = loginAs("13800000001", "secret1");
        assertTrue(MApplication.sharedPreferences.getString("sp_token_key", "").length() > 0);
        assertTrue(MApplication.sharedPreferences.getString("sp_currentSelectCommunityString", "").contains("Garden Court"));
        assertTrue(MApplication.sharedPreferences.getString("sp_userInfo_detail", "").contains("\"memberId\":\"m1\""));
        assertTrue(MApplication.userIsValidate);
        assertEquals("13800000001", MApplication.sharedPreferences.getString("sp_accountinfo", ""));
        // loginAs returns the MainActivity the login lands on, so the home screen can be checked
        // to still be open rather than finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("wrong");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null only if login started nothing, so a failed login that
        // still moved on would fail here.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty default comes back only when the key was never written; any saved token would
        // be non-empty.
        assertEquals("", MApplication.sharedPreferences.getString("sp_token_key", ""));
    }
}
