/*
 * Billing stand-in for the Alipay app-payment SDK (not served by any registry this build reaches,
 * and no payment can be made from here). payV2 answers every order unpaid: resultStatus 6001, the
 * user-cancelled code. Nothing in it can answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
