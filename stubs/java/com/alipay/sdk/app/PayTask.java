/*
 * Stand-in for the Alipay SDK's PayTask (not served here). There is no Alipay client to pay in:
 * payV2 answers resultStatus "6001" (the user left the payment) unless a test has set a payer with
 * setTestPayer, which gets the order string as Alipay's server would (and may tell the merchant's
 * server) and answers whether it paid ("9000"). An empty order string answers "4000" (failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class PayTask {

    private static Predicate<String> testPayer;

    public PayTask(Activity activity) {
    }

    /** For tests: who pays the orders from now on (null: nobody pays). */
    public static void setTestPayer(Predicate<String> payer) {
        testPayer = payer;
    }

    /** Blocks until the payment ends, so it is called off the main thread; the result holds resultStatus. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The map holds only resultStatus here. The Alipay SDK's result also carries result and
        // memo entries.
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
        } else if (testPayer != null && testPayer.test(orderInfo)) {
            result.put("resultStatus", "9000");
        } else {
            result.put("resultStatus", "6001");
        }
        return result;
    }
}
