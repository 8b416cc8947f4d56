/*
 * Runs HttpPostTask against StubPayServer through the default ProxySelector. Each callback is
 * recorded as a string, so both the order and the error text are compared as one list.
 */
package com.android.xlw.singlepay.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import example.sdkvendor.StubPayServer;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The form post under every job: its errors, called back after onStart and onFinish.
 * (HTTP 200 and onSuccess run in PayFlowTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ProxySelector previousProxy = ProxySelector.getDefault();
    private final StubPayServer server;
    private final List<String> calls = new ArrayList<>();

    /**
     * JUnit builds a new instance for each test method, so every test starts its own server on a
     * free port and sets its own proxy.
     */
    public HttpPostTaskTest() throws Exception {
        server = new StubPayServer("heepay", "your_gamegs_key");
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(previousProxy);
        server.stop();
    }

    private List<String> post(String url) throws Exception {
        calls.clear();
        new HttpPostTask(context, url, new HttpTaskCallback() {
            public void onStart() { calls.add("start"); }
            public void onSuccess(String json, String message) { calls.add("success " + json); }
            public void onError(String error) { calls.add("error " + error); }
            public void onFinish() { calls.add("finish"); }
        }).executeOnExecutor(HttpPostTask.singleExecutor, Collections.singletonMap("platform", "android"));
        // Waits up to 10 seconds for an empty task queued behind the post, then idles the main
        // looper so the callbacks handed to it run and get recorded.
        HttpPostTask.singleExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the shared list itself, so its contents change at the next post call.
        return calls;
    }

    @Test
    public void reportsAnotherStatusAndNoNetworkAsErrors() throws Exception {
        // /missing is neither of the server's two paths, so it answers 404. The task reports that
        // as a failed connection and does not call onSuccess.
        assertEquals(List.of("start", "finish", "error 服务器连接失败"), post("http://pay.sdkvendor.example/missing"));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the task reports the no-network error, even for a path that would
        // otherwise answer 200.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(List.of("start", "finish", "error 没有可用网络连接"), post("http://pay.sdkvendor.example/GetPay/getThreePay"));
    }
}
