package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Heepay pay plugin, which no registry serves. It takes no payment: it starts the
 * plugin's pay screen for a result with the pay parameters in the intent's extras. The screen's
 * result comes back to the game's onActivityResult with result code 4128 and the extras respCode
 * and respMessage; here only a test's own call sends one.
 */
public class HeepayPlugin {

    public static final String ACTION_PAY = "com.heepay.plugin.action.PAY";
    public static final String EXTRA_PAY_PARAMS = "payParams";
    public static final int REQUEST_CODE = 4128;

    /**
     * @param payParams "token_id,AgentID,AgentBillID,pay type code"
     */
    public static void pay(Activity activity, String payParams) {
        Intent intent = new Intent(ACTION_PAY);
        intent.putExtra(EXTRA_PAY_PARAMS, payParams);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
