/*
 * Sends form-encoded POST requests and returns the response body as a string. postData adds shared
 * fields from AppData and BaseApplication to the caller's parameters, writes them as the request
 * body, and logs the full URL with the parameters. It reads the reply through
 * changeInputStream2String, unwrapping gzip first when the server says the body is gzip-encoded.
 * The method never throws: failures come back as small JSON strings whose "code" field marks the
 * kind of failure.
 */
package com.evrelin.client.uitl;

import android.util.Log;

import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.constant.AppData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class UtilHttp {

	@SuppressWarnings("deprecation")
	public static String postData(String URLAddress, Map<String, String> map) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(URLAddress);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent",
					BaseApplication.getUserAgent());
			if (map != null) {
				map.put("cityid", AppData.currCityID);
				map.put("channelid", BaseApplication.channelid);
				map.remove("android:type");
				// The location fix stored in AppData.mLatLng is sent only when the caller has not
				// supplied its own "lat".
				if (AppData.mLatLng != null) {
					if (!map.containsKey("lat")) {
						map.put("lat", AppData.mLatLng.latitude + "");
						map.put("lng", AppData.mLatLng.longitude + "");
					}
				}
				Set<String> set = map.keySet();
				StringBuffer strParam = new StringBuffer();
				for (String key : set) {
					// Values are passed through String.valueOf before URL encoding, so a null
					// value is sent as the text "null". For example, "1 2" becomes "1+2".
					String value = URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8");
					// TextUtils.isNull on the buffer built so far decides whether a '&' separator
					// goes before the next pair.
					if (TextUtils.isNull(strParam.toString())) {
						strParam.append(key + "=" + value);
					} else {
						strParam.append("&" + key + "=" + value);
					}
				}
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(strParam.toString().getBytes());

			}
			Log.d("test1", "url = " + url);
			// Builds a query-style string only for the log, using the unencoded values. It is not
			// what gets sent.
			if (map != null) {
				String sum = "?";
				for (Map.Entry<String, String> entry : map.entrySet()) {
					sum = sum + entry.getKey() + "=" + entry.getValue() + "&";
				}
				if (sum.endsWith("&")) {
					sum = sum.substring(0, sum.length() - 1);
				}
				Log.d("test1", "url = " + url + sum);
			}
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream input = null;
				// The server's Content-Encoding header decides the decoding, because
				// "Accept-Encoding: gzip" lets the server compress the reply.
				String content_encode = conn.getContentEncoding();
				InputStream originalInput = conn.getInputStream();
				// apply GZIPInputStream as you wish
				if ("gzip".equals(content_encode)) {
					BufferedInputStream buf = new BufferedInputStream(
							originalInput);
					input = new GZIPInputStream(buf);
				} else {
					input = originalInput;
				}
				result = changeInputStream2String(input);
				Log.d("test1", "http result = " + result);
			} else {
				result = "{\"code\":\"2\"}";
			}
		} catch (Exception e) {
			result = "{\"code\":\"3\"}";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Copies the whole stream into memory in 12 KB chunks and closes the stream even if a read
	 * fails. The bytes are decoded with the platform default charset.
	 */
	public static String changeInputStream2String(InputStream input) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// 定义缓冲区,每次读取12*1024byte
			byte[] buf = new byte[1024 * 12];
			int len = 0;
			while ((len = input.read(buf)) != -1) {
				// 将缓冲区数据写入字节数组输出流
				baos.write(buf, 0, len);
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new String(baos.toByteArray());

	}

}
