/*
 * Checks the app's shared rules through direct calls rather than screens. MJFilter unwraps a reply
 * into its list or object and turns a nonzero error code into an ErrorBean. PicassoHelper prefixes
 * image paths, and ArithUtil rounds money to two places. Resident validation is decided from the
 * user's authorised communities and cached. A request with no matching field is expected to end at
 * once, and a second quick click counts as a repeat. Some checks read static state in MApplication
 * and AgainSubmitCheck, so that state carries across calls in the same process.
 */
package com.dorvivo.ipss_home;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AgainSubmitCheck;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the answer envelope, money sums, resident validation, failed requests, repeat clicks. */
public class RulesTest extends AppTest {

    @Test
    public void theEnvelopeGivesTheListOrTheObjectAndErrorsWithTheirMessage() throws Exception {
        MJFilter filter = new MJFilter();
        // The property.is_list flag decides which part comes back as JSON text: true returns the
        // list array, and false returns the obj object even when the list is present.
        assertEquals("[1,2]", filter.filter(new JSONObject("{\"property\":{\"is_list\":true},\"list\":[1,2],\"obj\":{\"a\":1}}"), 200));
        assertEquals("{\"a\":1}", filter.filter(new JSONObject("{\"property\":{\"is_list\":false},\"list\":[],\"obj\":{\"a\":1}}"), 200));
        // An err_code of 0 counts as success, so filterErr gives null rather than an ErrorBean.
        assertNull(filter.filterErr(new JSONObject("{\"error\":{\"err_code\":0,\"err_msg\":\"\"}}")));
        ErrorBean refused = filter.filterErr(new JSONObject("{\"error\":{\"err_code\":3,\"err_msg\":\"not logged in\"}}"));
        assertEquals(3, refused.getErrorCode());
        assertEquals("not logged in", refused.getErrorMessage());
        // When err_msg is empty, the expected message is the text of the reply's list field, so an
        // error still carries something to show.
        ErrorBean withoutMessage = filter.filterErr(new JSONObject("{\"list\":\"see list\",\"error\":{\"err_code\":99,\"err_msg\":\"\"}}"));
        assertEquals("see list", withoutMessage.getErrorMessage());
    }

    @Test
    public void imagePathsGetTheBaseUrlUnlessTheyAreWebAddresses() {
        // A relative path gets AppConfig.baseURL put in front of it, while a full https address is
        // passed through unchanged.
        assertEquals(com.dorvivo.ipss_home.config.AppConfig.baseURL + "/files/a.jpg", PicassoHelper.imgPath("/files/a.jpg"));
        assertEquals("https://cdn.example/a.jpg", PicassoHelper.imgPath("https://cdn.example/a.jpg"));
    }

    @Test
    public void moneySumsAreRoundedToCents() {
        // The delta is 0, so each result must be exactly the two-place value: plain double
        // addition of 0.1 and 0.2 gives 0.30000000000000004, which would fail here.
        assertEquals(0.3, ArithUtil.add(0.1, 0.2), 0);
        assertEquals(59.97, ArithUtil.mul(3, 19.99), 0);
        assertEquals(33.33, ArithUtil.div(100, 3), 0);
        assertEquals("5.00", ArithUtil.formate2(5));
    }

    @Test
    public void aResidentIsValidatedOnlyInTheirOwnCommunities() {
        CommunityBean garden = new CommunityBean();
        garden.setId("c1");
        ValidatePersonInfo info = new ValidatePersonInfo();
        info.authCommunitys = new ArrayList<>();
        info.authCommunitys.add(garden);
        // The resident counts as validated only if the community id matches one of
        // info.authCommunitys; the result is also stored in MApplication.userIsValidate and as the
        // string "true" under sp_userIsValidate.
        assertTrue(CheckUserIsValidateUtils.checkUserIsValidateFromId(null, info, "c1"));
        assertTrue(MApplication.userIsValidate);
        assertEquals("true", MApplication.sharedPreferences.getString("sp_userIsValidate", ""));
        // A miss resets the cached flag to false, so the cache follows the most recent check.
        assertFalse(CheckUserIsValidateUtils.checkUserIsValidateFromId(null, info, "c2"));
        assertFalse(MApplication.userIsValidate);
        // With no ValidatePersonInfo at all, the answer is false rather than an exception.
        assertFalse(CheckUserIsValidateUtils.checkUserIsValidateFromId(null, null, "c1"));
    }

    @Test
    public void aRequestWithNoMatchingFieldFailsAtOnceWithoutBeingSent() {
        NetworkTest.Probe probe = new NetworkTest.Probe();
        // The probe counts callbacks: after runs once, the call itself is never counted, and
        // neither an error nor a bean reaches it.
        OKHttpImple.getInstance().execute(probe.getParameter(0x99, probe));
        assertEquals(1, probe.afters);
        assertEquals(0, probe.calls);
        assertNull(probe.error);
        assertNull(probe.bean);
    }

    @Test
    public void aSecondClickWithinTwoSecondsIsARepeat() {
        // This first call only records a click, and its result is ignored so the assertion looks
        // at the immediate second click.
        AgainSubmitCheck.isAgainClick();
        assertTrue(AgainSubmitCheck.isAgainClick());
    }
}
