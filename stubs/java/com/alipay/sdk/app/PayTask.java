package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), for the app's
 * PayAsyncTask. Payment is an outside service that can't be had here: every payment answers
 * unpaid, as when the payer leaves the cashier (resultStatus "6001"). Only a test's own call to
 * setPaidForTest makes it answer paid ("9000").
 */
public class PayTask {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean sPaidForTest;

    /**
     * The activity is ignored here; the SDK uses it to open its cashier.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether the payments that follow answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Pays the order (the order string or cashier url from the shop's server); the answer has
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        boolean paid = sPaidForTest;
        answer.put("resultStatus", paid ? STATUS_PAID : STATUS_CANCELLED);
        answer.put("result", "");
        answer.put("memo", paid ? "" : "用户取消");
        return answer;
    }
}
