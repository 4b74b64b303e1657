// Stand-in for the Alipay SDK (com.alipay.sdk.app): payment needs Alipay, so nothing is ever paid:
// every payment answers "cancelled by the user" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={cancelled};result={}";

    /**
     * The activity is ignored here, while Alipay's PayTask opens its payment screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** Answers at once with CANCELLED, whatever the order. */
    public String pay(String orderInfo, boolean showLoading) {
        return CANCELLED;
    }
}
