/*
 * Exercises the request layer without any screen. A Probe presenter declares its endpoints as
 * annotated fields, gets a Parameter for one by its id, adds body values and headers, runs it
 * through OKHttpImple and records what the callbacks deliver. The tests check that GET values
 * reach the server and that a list reply arrives as a JSON array string. They also check that
 * whether userInfo succeeds depends on a token held in shared preferences.
 */
package com.dorvivo.ipss_home;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request layer as the app's presenters use it: annotated fields, OKHttpImple, MJFilter, headers. */
public class NetworkTest extends AppTest {

    /** A presenter of the app's kind, recording what reaches it. */
    public static class Probe extends BasePresenterCompl {
        /**
         * Records the latest callback results: bean holds the reply body as a string and error the
         * last error. The two counters count calls to onCall and onAfter.
         */
        String bean;
        ErrorBean error;
        int calls;
        int afters;

        /**
         * Each annotated field is one endpoint: its value is the path, and the number in Id is
         * what send passes to getParameter to pick it.
         */
        @Filter(MJFilter.class)
        @HttpRespon
        @Id(0x10)
        @Method(AppBaseConfig.Method.GET)
        private String communities = "/comm/appInterface/communityList";

        @Filter(MJFilter.class)
        @HttpRespon
        @Id(0x11)
        @Method(AppBaseConfig.Method.POST)
        private String login = "/web/login";

        @Filter(MJFilter.class)
        @HttpRespon
        @Id(0x12)
        @Method(AppBaseConfig.Method.POST)
        private String userInfo = "/systemApp/userInfo";

        /**
         * keyValues alternates names and values, so an odd count throws when the last value is
         * missing. Headers are added after the body. settle waits for the callbacks, so callers
         * can read the recorded fields as soon as send returns.
         */
        void send(int id, String... keyValues) {
            Parameter parameter = getParameter(id, this);
            for (int i = 0; i < keyValues.length; i += 2) {
                parameter.addBodyParameter(keyValues[i], keyValues[i + 1]);
            }
            AddRequestHeader.addHeaderParamer(parameter);
            OKHttpImple.getInstance().execute(parameter);
            settle();
        }

        @Override
        public <T> void onCall(ResponseBean<T> onCall) {
            super.onCall(onCall);
            calls++;
            // The cast assumes a String bean and throws a ClassCastException for any other type.
            bean = (String) onCall.getBean();
        }

        @Override
        public void onAfter(int id) {
            afters++;
        }

        @Override
        public void showErrorMsg(int id, ErrorBean errorBean) {
            // Only the last error is kept, which is why the token test clears it before the retry.
            error = errorBean;
        }

        @Override
        public void showEmptyView(int id) {
        }
    }

    @Test
    public void getParametersReachTheServerAndTheListIsUnwrapped() {
        Probe probe = new Probe();
        probe.send(0x10, "name", "River");
        // The River name filter narrows the community list. The reply must be a JSON array whose
        // first object has idx R and must contain no Garden entry. The failure message is the body
        // itself.
        assertTrue(probe.bean, probe.bean.startsWith("[{\"idx\":\"R\""));
        assertFalse(probe.bean.contains("Garden"));
        assertNull(probe.error);
    }

    @Test
    public void theTokenHeaderIsSentOnlyOnceATokenIsStored() throws Exception {
        Probe probe = new Probe();
        probe.send(0x12);
        // With no token stored, userInfo is answered with error code 3.
        assertEquals(3, probe.error.getErrorCode());

        probe.send(0x11, "loginName", "13800000001", "password", "secret1");
        String token = new JSONObject(probe.bean).getString("accessToken");
        // commit writes the token synchronously, so the next send can already read it.
        MApplication.sharedPreferences.edit().putString("sp_token_key", token).commit();
        probe.error = null;
        probe.send(0x12);
        assertNull(probe.error);
        assertEquals("m1", new JSONObject(probe.bean).getString("memberId"));
    }
}
