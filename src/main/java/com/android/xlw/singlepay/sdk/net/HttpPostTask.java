/*
 * Runs one HTTP POST on an AsyncTask. onPreExecute calls onStart, doInBackground posts the first
 * argument's map through HttpUtils.post, and onPostExecute hands the HttpResult to handleResult on
 * the UI thread. onFinish fires on both completion and cancellation, so it is the one place to
 * undo what onStart did.
 */
package com.android.xlw.singlepay.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.android.xlw.singlepay.sdk.net.HttpUtils.HttpResult;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于异步Post的AsyncTask
 */
public class HttpPostTask extends AsyncTask{
	
	private String url;
	private HttpTaskCallback callback;
	private Context context;
	/**
	 * These are shared executors: the first runs tasks strictly one after another, the second runs
	 * at most seven at once, and the third adds threads on demand.
	 */
	public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(7);
	public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	
	public HttpPostTask(Context context, String url, HttpTaskCallback callback){
		super();
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callback != null){
			callback.onFinish();
		}
	}
	
	/**
	 * Post异步请求，在UI线程中执行
	 * @param result
	 */
	protected void handleResult(HttpResult result) {
		super.onPostExecute(result);
		// onFinish runs before onSuccess or onError. A result code other than HTTP_OK or
		// HTTP_ERROR gets only onFinish.
		if (callback != null){
			callback.onFinish();
		}
		if (result.getCode() == ResultCode.HTTP_OK){
			if (callback != null){
				callback.onSuccess(result.getBody(), result.getMessage());
			}
		}else if (result.getCode() == ResultCode.HTTP_ERROR){
			if (callback != null){
				callback.onError(result.getMessage());
			}
		}
	}
	
	/**
	 * Post同步请求，在分线程中执行
	 * @param params
	 * @return HttpResult
	 */
	protected HttpResult postRequest(Map<String,String> ...params) {
		// Only the first map is posted; any further maps are ignored.
		return HttpUtils.post(context, params[0], url);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return postRequest((Map<String,String>) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null){
			callback.onStart();
		}
	}
}
