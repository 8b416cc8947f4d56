/*
 * Passes request and result codes with chosen extras straight to SinglePayApi.onActivityForResult,
 * recording which PayCallback methods fire as one comma-joined string. Request code 1 is read as a
 * SwiftPass result; request code 0 with result code 4128 is read as a Heepay result, judged by
 * either the respCode extra or the status parsed from respMessage.
 */
package com.android.xlw.singlepay.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.android.xlw.singlepay.sdk.interf.PayCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game hands its onActivityResult to SinglePayApi.onActivityForResult.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        public void onPaySuccess() { calls.add("success"); }
        public void onPayFailed() { calls.add("failed"); }
        public void onPayCancel() { calls.add("cancel"); }
    };

    /**
     * An empty string means no callback fired; clearing first keeps the results of successive
     * calls apart.
     */
    private String result(int requestCode, int resultCode, Intent data) {
        calls.clear();
        SinglePayApi.onActivityForResult(activity, requestCode, resultCode, data, callback);
        return String.join(",", calls);
    }

    private static Intent extra(String name, String value) {
        return new Intent().putExtra(name, value);
    }

    @Test
    public void swiftPassReportsSuccessInAnyCaseElseCancel() {
        // resultCode is compared without regard to case, so SUCCESS also counts as paid.
        assertEquals("success", result(1, Activity.RESULT_OK, extra("resultCode", "success")));
        assertEquals("success", result(1, Activity.RESULT_OK, extra("resultCode", "SUCCESS")));
        assertEquals("cancel", result(1, Activity.RESULT_CANCELED, extra("resultCode", "fail")));
        // A null intent fires no callback at all.
        assertEquals("", result(1, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void heepayRespCode() {
        // Only '01' means success and '-1' failure; any other respCode, such as '00', fires
        // nothing.
        assertEquals("success", result(0, 4128, extra("respCode", "01")));
        assertEquals("failed", result(0, 4128, extra("respCode", "-1")));
        assertEquals("", result(0, 4128, extra("respCode", "00")));
    }

    @Test
    public void heepayRespMessageStatus() {
        // With only respMessage present, the value inside resultStatus's braces decides: 9000
        // gives success, 6001 failure and 8000 no callback.
        assertEquals("success", result(0, 4128, extra("respMessage", "resultStatus={9000};memo={};result={paid}")));
        assertEquals("", result(0, 4128, extra("respMessage", "resultStatus={8000};memo={处理中};result={}")));
        assertEquals("failed", result(0, 4128, extra("respMessage", "resultStatus={6001};memo={取消};result={}")));
    }
}
