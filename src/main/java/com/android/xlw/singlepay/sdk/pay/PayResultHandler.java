/*
 * Maps an activity result from the payment plugins to a PayCallback call. With requestCode 1, the
 * resultCode extra decides: success in any letter case reports success, and anything else,
 * including a missing value, reports cancel. Otherwise, a resultCode of 4128 reads the respCode
 * and respMessage extras. Nothing is called when data is null under requestCode 1 or when neither
 * condition matches.
 */
package com.android.xlw.singlepay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.swiftfintech.pay.activity.PayResult;

public class PayResultHandler {

    public static void handlePayResult(Activity activity, int requestCode, int resultCode, Intent data, PayCallback payCallback) {
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String payResultCode = bundle.getString("resultCode");
                if (!TextUtils.isEmpty(payResultCode) && payResultCode.equalsIgnoreCase("success")) {
                    payCallback.onPaySuccess();
                } else {
                    payCallback.onPayCancel();
                }
            }
        } else if (resultCode == 4128) {
            Bundle bundle = data.getExtras();
            String respCode = bundle.getString("respCode");
            String respMessage = bundle.getString("respMessage");

            if (!TextUtils.isEmpty(respCode)) {
                if ("01".equals(respCode)) {
                    payCallback.onPaySuccess();
                }
                if ("00".equals(respCode)) {
                }
                if ("-1".equals(respCode)) {
                    payCallback.onPayFailed();
                }
            }
            // Checked independently of respCode, so one result can lead to a callback from each
            // block. A resultStatus other than 9000 or 8000 reports failure.
            if (!TextUtils.isEmpty(respMessage)) {
                PayResult payResult = new PayResult(respMessage);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payCallback.onPaySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 8000 时不回调
                } else {
                    payCallback.onPayFailed();
                }
            }
        }
    }
}
