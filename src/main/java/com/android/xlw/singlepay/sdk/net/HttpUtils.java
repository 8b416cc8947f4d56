/*
 * Sends a form POST synchronously and returns the outcome as an HttpResult instead of throwing.
 * post checks connectivity, writes the ParamEncoder output as the body, and reads the response as
 * UTF-8 text through StreamUtils. Each failure becomes HTTP_ERROR with a message and a null body,
 * and the connection is disconnected on every path once it has been opened.
 */
package com.android.xlw.singlepay.sdk.net;

import android.content.Context;

import com.android.xlw.singlepay.sdk.util.LogUtils;
import com.android.xlw.singlepay.sdk.util.NetworkUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
	
	/**
	 * Post请求,同步
	 * @param params
	 * @param urlStr
	 * @return HttpResult
	 */
	public static HttpResult post(Context context, Map<String, String> params, String urlStr){
		HttpURLConnection conn = null;
		// Without a network, no connection is attempted.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			LogUtils.v("XLWHttpUtils", "没有可用网络连接");
			return new HttpResult(ResultCode.HTTP_ERROR, "没有可用网络连接", null);
		}
		try {
			String param = ParamEncoder.encodeParams(params);
			LogUtils.d("222", "param:" + param + "url" +urlStr);
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Connection", "keep-alive");
			// The header counts the bytes of param.getBytes(), the same encoding that is written
			// below, so the header and the body agree.
			conn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
			conn.connect();
			//写入参数
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(param.getBytes());
			LogUtils.d("XLWHttpUtils", "params:" + params);
			out.flush();
			out.close();
			LogUtils.v("XLWHttpUtils", "respinseCode:" + conn.getResponseCode());
			// Only status 200 yields a body. Any other status, including other 2xx codes, returns
			// HTTP_ERROR with a fixed message.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String json = StreamUtils.readStream(conn.getInputStream());
				LogUtils.d(json);
				return new HttpResult(ResultCode.HTTP_OK, "请求成功", json);
			}else{
				LogUtils.v("XLWHttpUtils", "Post方式请求失败,response返回码：" + conn.getResponseCode());
				return new HttpResult(ResultCode.HTTP_ERROR, "服务器连接失败", null);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This also catches the RuntimeException that StreamUtils throws on a read error; the
			// message here may be null.
			return new HttpResult(ResultCode.HTTP_ERROR, e.getMessage(), null);
		}finally{
			LogUtils.v("XLWHttpUtils", "关闭所有的连接");
			if (conn != null){
				conn.disconnect();
			}
		}
	}
	
	public static class HttpResult{
		
		private ResultCode code;
		
		private String message;
		
		private String body;

		public HttpResult(ResultCode code, String message, String body) {
			super();
			this.code = code;
			this.message = message;
			this.body = body;
		}

		public ResultCode getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public String getBody() {
			return body;
		}
	}
}
