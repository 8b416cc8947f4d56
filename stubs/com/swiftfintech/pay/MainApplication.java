package com.swiftfintech.pay;

/**
 * Stand-in for the SwiftPass pay plugin's trade types (the plugin is served by no registry).
 */
public class MainApplication {

    public static final String PAY_NEW_ZFB_WAP = "alipay.wap";
    public static final String PAY_WX_WAP = "wxpay.wap";
    public static final String PAY_QQ_WAP = "qqpay.wap";
}
