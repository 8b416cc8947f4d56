/*
 * Builds a URL-encoded form body from a string map: each key and value is encoded as UTF-8 and the
 * pairs are joined in the map's own iteration order.
 */
package com.android.xlw.singlepay.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 把参数编码为表单请求体
 */
public class ParamEncoder {

	/**
	 * key1=value1&key2=value2, 各项以UTF-8进行URL编码
	 * @param params
	 * @return String
	 */
	public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The ampersand goes only between pairs, so an empty map gives an empty body.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
