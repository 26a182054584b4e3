/*
 * Builds one form body and posts it with HttpURLConnection, returning the reply as UTF-8 text only
 * on HTTP 200. Any other status or any exception is logged through Logger and returns null. The
 * call blocks for up to the 10 s connect and 15 s read timeouts.
 */
package com.calvirio.sdk.utils;

import android.content.Context;

import com.calvirio.sdk.api.YkanSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * POSTs a form to the IR-code cloud: the given "k=v" pairs plus appid and f (device id) of
 * YkanSDKManager. Returns the reply body, or null when the request fails.
 */
public class HttpUtil {

	private static final String TAG = HttpUtil.class.getSimpleName();
	private final Context ctx;

	public HttpUtil(Context ctx) {
		this.ctx = ctx;
	}

	public String postMethod(String url, List<String> params) {
		StringBuilder body = new StringBuilder();
		YkanSDKManager manager = YkanSDKManager.getInstance();
		if (manager != null) {
			// With no manager from init, no appid or f is sent and the body starts with the first
			// param.
			body.append("appid=").append(encode(manager.getAppId())).append("&f=").append(encode(manager.getDeviceId()));
		}
		if (params != null) {
			for (String p : params) {
				int eq = p.indexOf('=');
				// Only the part after the first '=' is URL-encoded. For example, with appid a and
				// device d, params ["c=f", "kn=a b"] give appid=a&f=d&c=f&kn=a+b. A param with no
				// '=' is encoded whole.
				body.append(body.length() == 0 ? "" : "&").append(eq < 0 ? encode(p) : p.substring(0, eq + 1) + encode(p.substring(eq + 1)));
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d(TAG, url + " -> HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.d(TAG, url + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A null value encodes to an empty one.
	 */
	private static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
