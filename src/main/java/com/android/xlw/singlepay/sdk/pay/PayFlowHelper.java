/*
 * Runs the payment flow in a full-screen, non-cancelable dialog. requestPayWay posts app settings
 * to fetch a payway value; if it is non-empty, configurePayWebView installs the page handlers and
 * an orientation-specific page is loaded. When the page finishes, the order is passed to its
 * goodsData function; when the page then navigates, the URL picks a fee way and requestOtherOrder
 * creates the server order. A returned token_id goes to the swiftpass or heepay plugin according
 * to payway, and the payment dialog is closed once the order response arrives. The dialog, order
 * and payway are passed down as parameters and captured by the callbacks.
 */
package com.android.xlw.singlepay.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xlw.singlepay.sdk.net.HttpPostTask;
import com.android.xlw.singlepay.sdk.net.HttpTaskCallback;
import com.android.xlw.singlepay.sdk.util.AppInfoUtil;
import com.android.xlw.singlepay.sdk.util.DeviceUtil;
import com.android.xlw.singlepay.sdk.util.JsonUtil;
import com.android.xlw.singlepay.sdk.util.LogUtils;
import com.android.xlw.singlepay.sdk.util.ReadConfig;
import com.android.xlw.singlepay.sdk.util.ResourceHelper;
import com.android.xlw.singlepay.sdk.util.SignUtil;
import com.heepay.plugin.api.HeepayPlugin;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFlowHelper {

    /**
     * The request starts before the dialog is shown, so the WebView stays empty until the payway
     * response arrives. With cancel disabled, the exit confirmation and the order response are the
     * only paths in this code that close the dialog.
     */
    public static void showPayDialog(final Activity activity, final Order order) {

        final Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity, "XLWDialogFull"));
        View xlwPayDialog = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, "xlw_pay_dialog"), null);

        WebView webView = xlwPayDialog.findViewById(ResourceHelper.getId(activity, "xlw_pay_webView"));
        ProgressBar progressBar = xlwPayDialog.findViewById(ResourceHelper.getId(activity, "xlw_pay_progressBar"));

        ImageButton returnGameBtn = xlwPayDialog.findViewById(ResourceHelper.getId(activity, "xlw_pay_returnGameBtn"));

        // 显示选择支付方式WebView
        requestPayWay(activity, webView, progressBar, order, dialog);

        returnGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出确认
                ExitConfirmDialog.showExitConfirm(activity, dialog);
            }
        });

        dialog.setContentView(xlwPayDialog);
        dialog.setCanceledOnTouchOutside(false);//点击空白处不可以回退游戏
        // Blocks the back key from closing the payment dialog, so leaving has to go through the
        // exit confirmation.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 请求支付方式网络数据
     *
     * @param activity
     * @param webView
     * @param progressBar
     * @param order
     */
    private static void requestPayWay(final Activity activity, final WebView webView, final ProgressBar progressBar, final Order order, final Dialog dialog) {

        Map<String, String> requestParams = new HashMap<>();
        // Config values identify the game and site to the server, and platform is fixed to
        // android.
        requestParams.put("gamegs_key", ReadConfig.getValue(activity, "gamegs_key"));
        requestParams.put("sitename", ReadConfig.getValue(activity, "sitename"));
        requestParams.put("", AppInfoUtil.getAppInfo(activity));
        requestParams.put("platform", "android");

        new HttpPostTask(activity, "http://pay.sdkvendor.example/GetPay/getThreePay", new HttpTaskCallback() {

            // Kept in the callback so that onFinish dismisses the same loading dialog that onStart
            // showed.
            private Dialog loadingDialog;

            @Override
            public void onStart() {
                //显示支付加载dialog
                loadingDialog = new Dialog(activity, ResourceHelper.getStyleId(activity, "XLMDialogWindow"));
                loadingDialog.setCancelable(false);
                View loadingView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, "xlw_verify_loading"), null);
                TextView tv_describe = loadingView.findViewById(ResourceHelper.getId(activity, "xlw_tv_describe"));
                tv_describe.setText("");
                loadingDialog.setContentView(loadingView);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String result, String message) {
                LogUtils.d("222", "data:" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when payway is absent; the exception is
                        // caught below and the WebView is left unloaded. An empty payway likewise
                        // loads nothing.
                        String payway = jsonObject.getString("payway");

                        if (!TextUtils.isEmpty(payway)) {
                            // The handlers are installed before loadUrl so that onPageFinished for
                            // this first page already injects the order data.
                            configurePayWebView(activity, webView, progressBar, order, dialog, payway);

                            //判断方向
                            if (DeviceUtil.isLandscape(activity)) {
                                webView.loadUrl("http://pay.sdkvendor.example/pay_landscape.html");
                            } else {
                                webView.loadUrl("http://pay.sdkvendor.example/pay.html");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null result only shows a toast, and the payment dialog stays open behind
                    // it.
                    Toast.makeText(activity, "生成订单失败，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                // The null check covers the case where onStart never created the dialog; isShowing
                // avoids dismissing a dialog that is no longer shown.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).executeOnExecutor(HttpPostTask.singleExecutor, requestParams);
    }

    /**
     * 配置支付页面webview
     *
     * @param activity
     * @param webView
     * @param progressBar
     * @param order
     * @param dialog
     * @param payway
     */
    private static void configurePayWebView(final Activity activity, final WebView webView, final ProgressBar progressBar, final Order order, final Dialog dialog, final String payway) {
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // JavaScript is needed for the goodsData call injected after each page finishes. The cache
        // mode below makes every load fetch the page instead of reusing a cached copy.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so the progress bar is hidden after the first load
                // and goodsData is called again on each later load.
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // evaluateJavascript exists from API 19 (KITKAT) onward; older versions run the
                // same call as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //调用js方法
                    PayFlowHelper.evaluateGoodsData(webView, order, payway);
                } else {
                    PayFlowHelper.loadGoodsDataScript(webView, order, payway);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);
                String feeWay = "";
                if ("blipay://blipay.com".equals(url)) {
                    feeWay = "alipay";
                } else if ("wxpay://wxpay.com".equals(url)) {
                    feeWay = "wxpay";
                } else if ("".equals(url)) {
                    feeWay = "";
                }
                requestOtherOrder(activity, feeWay, order, dialog, payway);
                return true;
            }
        });
    }

    // 转义拼接进js字符串字面量的值
    private static String escapeJs(Object value) {
        // Backslashes are doubled before quotes are escaped; in the opposite order, the backslash
        // added in front of a quote would itself be doubled. Example: it's becomes it\'s here but
        // would become it\\'s the other way, which ends the JS string at the quote. A null value
        // becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    private static void evaluateGoodsData(WebView webView, Order order, String payway) {
        // The arguments are inserted as single-quoted JS string literals in the order name, count,
        // money, payway, and the value returned by the page is ignored.
        webView.evaluateJavascript("goodsData('" + escapeJs(order.getProductName()) + "','" + order.getCount() + "','" + order.getMoney() + "','" + escapeJs(payway) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    private static void loadGoodsDataScript(WebView webView, Order order, String payway) {
        // Sends the same goodsData call as a javascript: URL for WebViews that lack
        // evaluateJavascript.
        webView.loadUrl("javascript:goodsData('" + escapeJs(order.getProductName()) + "','" + order.getCount() + "','" + order.getMoney() + "','" + escapeJs(payway) + "')");
    }

    private static void requestOtherOrder(final Activity activity, final String feeWay, Order order, final Dialog dialog, final String payway) {
        Map<String, String> map = new HashMap<>();
        map.put("gamegs_key", ReadConfig.getValue(activity, "gamegs_key"));
        map.put("channelId", ReadConfig.getValue(activity, "channelId"));

        // Order fields go out under the server's parameter names; feeway is the value chosen from
        // the page URL and may be empty.
        map.put("quantity", order.getCount());
        map.put("totalfee", order.getMoney());
        map.put("feeway", feeWay);
        map.put("imei", DeviceUtil.getImei(activity));
        map.put("idfa", "");
        map.put("platform", "android");
        map.put("gameUserId", order.getUid());
        map.put("cpDefineInfo", order.getExtra());
        map.put("gameOrderId", order.getGameOrderId());
        map.put("name", order.getProductName());

        //签名
        map.put("sign", SignUtil.sign(ReadConfig.getValue(activity, "gamegs_key") + order.getGameOrderId() + order.getUid()));

        map.put("", AppInfoUtil.getAppInfo(activity));
        map.put("sitename", ReadConfig.getValue(activity, "sitename"));
        map.put("short_name", ReadConfig.getValue(activity, "short_name"));

        map.put("", AppInfoUtil.getAppExtraInfo(activity));
        map.put("package_name", AppInfoUtil.getPackageName(activity));

        new HttpPostTask(activity, "http://pay.sdkvendor.example/otherPay/getOtherOrder", new HttpTaskCallback() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                //显示支付加载dialog
                loadingDialog = new Dialog(activity, ResourceHelper.getStyleId(activity, "XLMDialogWindow"));
                loadingDialog.setCancelable(false);
                View loadingView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, "xlw_verify_loading"), null);
                TextView tv_describe = loadingView.findViewById(ResourceHelper.getId(activity, "xlw_tv_describe"));
                tv_describe.setText("正在生成订单...");
                loadingDialog.setContentView(loadingView);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String result, String message) {
                LogUtils.d("222", "data:" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws when errno is missing or cannot be converted to an int,
                        // which lands in the catch. Only errno 0 goes on to read the data object.
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            JSONObject dataJson = JsonUtil.getDataObject(jsonObject);
                            String tokenId = JsonUtil.getString(dataJson, "token_id");
                            JsonUtil.getString(dataJson, "orderId");

                            // Dispatch uses the payway from the first request, not feeWay; a
                            // payway other than swiftpass or heepay starts no plugin and shows no
                            // message.
                            if (!TextUtils.isEmpty(tokenId)) {
                                //拉起第三方支付
                                if ("swiftpass".equals(payway)) {
                                    payByUnifiedH5(activity, tokenId, feeWay, payway);
                                } else if ("heepay".equals(payway)) {
                                    // These keys are read with getString, so a missing one throws
                                    // into the catch and no heepay payment starts.
                                    String agentBillId = dataJson.getString("AgentBillID");
                                    String agentId = dataJson.getString("AgentID");
                                    payByHeepay(activity, tokenId, feeWay, payway, agentBillId, agentId);
                                }
                            } else {
                                Toast.makeText(activity, "生成订单号失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "生成订单号失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "生成订单失败，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
                }
                // Runs after each branch above, including the caught JSONException, so the payment
                // dialog closes whether or not a plugin was started.
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).executeOnExecutor(HttpPostTask.singleExecutor, map);
    }

    /**
     * The values alipay, wxpay and the empty string each select a trade type constant from
     * MainApplication, and only the empty case also sets the scheme URI. Any other value leaves
     * the trade type unset.
     */
    private static void payByUnifiedH5(Activity activity, String tokenId, String feewayValue, String payway) {
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setTokenId(tokenId);

        if ("alipay".equals(feewayValue)) {
            requestMsg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
        } else if ("wxpay".equals(feewayValue)) {
            requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
        } else if ("".equals(feewayValue)) {
            requestMsg.setTradeType(MainApplication.PAY_QQ_WAP);
            requestMsg.setSchemeUri("payscheme://payResult:8888");
        }

        PayPlugin.unifiedH5Pay(activity, requestMsg);
    }

    /**
     * Maps the fee way to the code string sent last: alipay gives 22, wxpay gives 30 and empty
     * gives 10, and any other value passes through unchanged. Example: token T, agent A and bill B
     * with wxpay send T,A,B,30.
     */
    private static void payByHeepay(Activity activity, String tokenId, String feewayValue, String payway, String agentBillId, String agentId) {
        if ("alipay".equals(feewayValue)) {
            feewayValue = "22";
        } else if ("wxpay".equals(feewayValue)) {
            feewayValue = "30";
        } else if ("".equals(feewayValue)) {
            feewayValue = "10";
        }
        HeepayPlugin.pay(activity, tokenId + "," + agentId + "," + agentBillId + "," + feewayValue);
    }
}
