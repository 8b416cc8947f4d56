/*
 * Drives SinglePayApi.doPay end to end under Robolectric against StubPayServer. It covers the
 * loading dialog and the getThreePay post, the pay WebView dialog with its injected goods script,
 * and the order post that a tapped link triggers, leading into the Heepay or SwiftPass plugin. It
 * also covers the failure toast, the offline path and the exit confirmation. The SDK's own URLs
 * are kept, and the default ProxySelector is swapped to reach the local server; stopServer puts
 * the old one back after every test. Dialogs are found through the resource ids of views they
 * contain.
 */
package com.android.xlw.singlepay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.xlw.singlepay.sdk.net.HttpPostTask;
import com.android.xlw.singlepay.sdk.util.ResourceHelper;
import com.heepay.plugin.api.HeepayPlugin;
import com.swiftfintech.pay.MainApplication;

import example.sdkvendor.StubPayServer;

import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * doPay against a stand-in pay server, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    /**
     * The portrait pay page the WebView should load. Robolectric loads no content, so only the
     * requested URL is compared.
     */
    private static final String PAGE = "http://pay.sdkvendor.example/pay.html";

    /**
     * A new Activity per test, created and resumed by setup(). It hosts the SDK's dialogs and
     * records the plugins' startActivityForResult calls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Captured when the test instance is built, so stopServer can restore whatever selector was in
     * force before.
     */
    private final ProxySelector previousProxy = ProxySelector.getDefault();
    private StubPayServer server;

    private void startServer(String payway) throws Exception {
        // The key has to be the one the SDK signs orders with, because the server rejects an order
        // whose sign is not the MD5 hex of key, gameOrderId and gameUserId.
        server = new StubPayServer(payway, "your_gamegs_key");
        // Every connection that consults the default ProxySelector now goes to the local server's
        // address, so the example host never has to resolve; the server routes on the request path
        // alone.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
    }

    @After
    public void stopServer() {
        // This runs even when a test failed before startServer, which is also why the server may
        // still be null.
        ProxySelector.setDefault(previousProxy);
        if (server != null) {
            server.stop();
        }
    }

    /** Waits for the posts on HttpPostTask's executor, then runs their results on the main thread. */
    private static void settle() throws Exception {
        // Waits at most 10 seconds for an empty task queued behind the posts; a slower server
        // fails the test with a TimeoutException.
        HttpPostTask.singleExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Idling the main looper then runs what the finished posts handed to the main thread, such
        // as dismissing the loading dialog and showing the pay dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog that holds the view of that id name. */
    private Dialog dialogWith(String idName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards, because dismissed and earlier dialogs
        // stay in the shown list; returns null when none holds the view.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(ResourceHelper.getId(activity, idName)) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private <T extends View> T view(Dialog dialog, String idName) {
        // The generic return lets callers assign straight to WebView or View. A null dialog from
        // dialogWith makes this throw NullPointerException.
        return dialog.findViewById(ResourceHelper.getId(activity, idName));
    }

    private WebView doPay(String gameOrderNo) throws Exception {
        // The same goods every time. The price 1250 reaches the page script as '12.5' and the
        // count 2 as '2'. The extra info holds '=' and '&' to test the form encoding.
        new SinglePayApi().doPay(activity, "user-7", "金币", 1250, gameOrderNo, "区服=3&vip", 2);
        // settle lets the getThreePay answer arrive, so the pay dialog exists before it is looked
        // up.
        settle();
        return view(dialogWith("xlw_pay_webView"), "xlw_pay_webView");
    }

    @Test
    public void doPayShowsThePayPageWithTheGoods() throws Exception {
        startServer("heepay");
        new SinglePayApi().doPay(activity, "user-7", "金币", 1250, "order-1", "区服=3&vip", 2);
        // The loading dialog is shown synchronously inside doPay, before any answer has come back.
        Dialog loading = dialogWith("xlw_tv_describe");
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
        // received keeps the last form posted to each path. sitename is not among doPay's
        // arguments, so the SDK adds it itself.
        assertEquals("android", server.received.get("/GetPay/getThreePay").get("platform"));
        assertEquals("your_sitename", server.received.get("/GetPay/getThreePay").get("sitename"));

        Dialog pay = dialogWith("xlw_pay_webView");
        WebView webView = view(pay, "xlw_pay_webView");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // Robolectric never finishes a page load, so the test calls onPageFinished itself. That
        // call both hides the progress bar and evaluates the goods script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(View.GONE, view(pay, "xlw_pay_progressBar").getVisibility());
        // The amount is divided by 100, so 1250 shows as 12.5. The count and the server's payway
        // follow it.
        assertEquals("goodsData('金币','2','12.5','heepay')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLoadsTheLandscapePage() throws Exception {
        startServer("heepay");
        WebView webView = doPay("order-1");
        assertEquals("http://pay.sdkvendor.example/pay_landscape.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void heepayOrderGoesToHeepayPluginAndClosesThePayDialog() throws Exception {
        startServer("heepay");
        WebView webView = doPay("order-1");
        Dialog pay = dialogWith("xlw_pay_webView");
        // Returning true means the SDK took over the wxpay link instead of loading it. The tap
        // starts the order post and relabels the loading dialog.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wxpay://wxpay.com"));
        assertEquals("正在生成订单...", ((TextView) view(dialogWith("xlw_tv_describe"), "xlw_tv_describe")).getText().toString());
        settle();

        // Heepay receives one comma-joined string taken from the order answer: token_id, then
        // AgentID, built from the channelId that was posted, then AgentBillID and a trailing code.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("token-order-1,agent-your_channel_id,bill-order-1,30",
                started.intent.getStringExtra(HeepayPlugin.EXTRA_PAY_PARAMS));
        // The extra info comes through the form round trip intact, '=' and '&' included.
        assertEquals("区服=3&vip", server.received.get("/otherPay/getOtherOrder").get("cpDefineInfo"));
        // Both the pay dialog and the loading dialog end up dismissed once the plugin has been
        // started.
        assertFalse(pay.isShowing());
        assertFalse(dialogWith("xlw_tv_describe").isShowing());
    }

    @Test
    public void swiftpassOrderGoesToPayPluginWithTheTradeTypeOfTheMethod() throws Exception {
        startServer("swiftpass");
        WebView webView = doPay("order-1");
        // The blipay link selects the method whose trade type is PAY_NEW_ZFB_WAP.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "blipay://blipay.com");
        settle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is the one PayPlugin starts its screen with, and the one PayResultTest
        // feeds back for SwiftPass results.
        assertEquals(1, started.requestCode);
        assertEquals("token-order-1", started.intent.getStringExtra("token_id"));
        assertEquals(MainApplication.PAY_NEW_ZFB_WAP, started.intent.getStringExtra("trade_type"));

        // any other link is the third method, which also sets the scheme uri
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "qqpay://qqpay.com");
        settle();
        // getNextStartedActivityForResult removes the entry it returns, so this reads the second
        // launch and not the first again.
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainApplication.PAY_QQ_WAP, started.intent.getStringExtra("trade_type"));
        assertEquals("payscheme://payResult:8888", started.intent.getStringExtra("scheme_uri"));
    }

    @Test
    public void refusedOrderShowsTheFailureToast() throws Exception {
        startServer("heepay");
        // An empty game order id makes the server answer errno 1. The SDK shows a toast for it
        // instead of starting a plugin.
        WebView webView = doPay("");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "blipay://blipay.com");
        settle();
        assertEquals("生成订单号失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
        // Null shows that no plugin screen was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutNetworkNothingIsPostedAndTheLoadingDialogCloses() throws Exception {
        startServer("heepay");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityManager reports no connection, and doPay must stop
        // before posting anything.
        shadowOf(manager).setActiveNetworkInfo(null);
        new SinglePayApi().doPay(activity, "user-7", "金币", 1250, "order-1", "", 2);
        settle();
        // The server records only forms it answered, so an empty map means no post reached it.
        assertTrue(server.received.isEmpty());
        assertFalse(dialogWith("xlw_tv_describe").isShowing());
    }

    @Test
    public void returnButtonAsksBeforeLeaving() throws Exception {
        startServer("heepay");
        doPay("order-1");
        Dialog pay = dialogWith("xlw_pay_webView");

        // The return button only opens a confirmation. Cancel closes just that dialog, while ok
        // closes it and the pay dialog as well.
        view(pay, "xlw_pay_returnGameBtn").performClick();
        Dialog confirm = dialogWith("xlw_pay_exit_dialog_okBtn");
        assertTrue(confirm.isShowing());
        view(confirm, "xlw_pay_exit_dialog_cancelBtn").performClick();
        assertFalse(confirm.isShowing());
        assertTrue(pay.isShowing());

        view(pay, "xlw_pay_returnGameBtn").performClick();
        // The lookup runs again because the first confirmation was dismissed and a new one is
        // shown.
        confirm = dialogWith("xlw_pay_exit_dialog_okBtn");
        view(confirm, "xlw_pay_exit_dialog_okBtn").performClick();
        assertFalse(confirm.isShowing());
        assertFalse(pay.isShowing());
    }
}
