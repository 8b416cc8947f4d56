/*
 * Entry point for starting a payment. doPay packs its arguments into an Order and passes it to
 * PayFlowHelper to show the payment dialog, while the static onActivityForResult forwards activity
 * results and the caller's PayCallback to PayResultHandler.
 */
package com.android.xlw.singlepay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.android.xlw.singlepay.sdk.pay.Order;
import com.android.xlw.singlepay.sdk.pay.PayFlowHelper;
import com.android.xlw.singlepay.sdk.pay.PayResultHandler;

public class SinglePayApi {

    public static void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data, PayCallback callback) {
        PayResultHandler.handlePayResult(activity, requestCode, resultCode, data, callback);
    }

    public void doPay(Activity activity, String appUid, String productName, int money, String gameOrderNo, String extraInfo, int itemCount) {
        Order order = new Order();
        order.setUid(appUid);//用户sdkid
        order.setProductName(productName);//商品名称
        // money is stored as the text of the integer, and Order.getMoney divides it by 100, so 600
        // reads back as 6.
        order.setMoney(String.valueOf(money));//商品支付金额
        order.setGameOrderId(gameOrderNo);//订单号
        order.setExtra(extraInfo);//扩展信息
        order.setCount(String.valueOf(itemCount));//商品数量

        PayFlowHelper.showPayDialog(activity, order);
    }
}
