// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay here, so every
// payment answers unpaid: resultStatus "6001", the user cancelled. Only a test may change the
// answer, through answerWith.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";
    public static final String RESULT_PAID = "9000";

    private static String answer = RESULT_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus later payments answer with (RESULT_CANCELLED again to reset). */
    public static void answerWith(String resultStatus) {
        answer = resultStatus;
    }

    /**
     * Returns at once, ignores showLoading and never opens a payment page, while the SDK's payV2
     * blocks until the user finishes paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", RESULT_PAID.equals(answer) ? "" : "cancelled");
        if (RESULT_PAID.equals(answer)) {
            // A paid answer names the order it paid, taken from the order string.
            Matcher m = Pattern.compile("\"out_trade_no\":\"([^\"]*)\"").matcher(orderInfo);
            String tradeNo = m.find() ? m.group(1) : "";
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + tradeNo + "\"}}");
        }
        return result;
    }
}
