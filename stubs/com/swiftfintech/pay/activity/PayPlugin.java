package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass pay plugin, which no registry serves. It takes no payment: it starts
 * the plugin's H5 pay screen for result with request code 1, the request in the intent's extras.
 * The screen's result comes back to the game's onActivityResult with the extra resultCode
 * ("success" when paid); here only a test's own call sends one.
 */
public class PayPlugin {

    public static final String ACTION_H5_PAY = "com.swiftfintech.pay.action.H5_PAY";
    public static final int REQUEST_CODE = 1;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(ACTION_H5_PAY);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        intent.putExtra("scheme_uri", msg.getSchemeUri());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
