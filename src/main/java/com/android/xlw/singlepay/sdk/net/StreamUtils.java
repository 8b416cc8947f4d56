package com.android.xlw.singlepay.sdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
	/**
	 * 把流数据转换为文本数据，并关闭流
	 * @param is
	 * @return String
	 */
	public static String readStream(InputStream is){
		return readStreamWithCharset(is, "UTF-8");
	}
	
	/**
	 * 把流数据转换为文本数据，并关闭流
	 * @param is
	 * @param charset
	 * @return String
	 */
	public static String readStreamWithCharset(InputStream is, String charset){
		StringBuffer resultsb = new StringBuffer();
		IOException readError = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
			// readLine drops line terminators, so lines are joined with no separator between them.
			String entry = reader.readLine();
			while(entry != null){
				resultsb.append(entry);
				entry = reader.readLine();
			}
		} catch (IOException e) {
			// A read error is thrown once the stream is closed below, so cut-off text is never
			// taken for the whole response.
			e.printStackTrace();
			readError = e;
		}
		String result = resultsb.toString();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (readError != null){
			throw new RuntimeException(readError.getMessage(), readError);
		}
		return result;
	}
}
