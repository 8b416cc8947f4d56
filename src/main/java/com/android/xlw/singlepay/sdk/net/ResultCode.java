/*
 * Outcome codes; the shown request code sets only HTTP_OK and HTTP_ERROR.
 */
package com.android.xlw.singlepay.sdk.net;

/**
 * 返回码
 */
public enum ResultCode {
    HTTP_OK,

    HTTP_ERROR,

    LOGIN_CANCEL,

    LOGIN_FAIL,

    SWITCH_FAIL,

    PAY_CANCEL,

    PAY_FAIL,

    PAY_SUBMIT_ORDERs;
}
