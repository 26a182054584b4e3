/*
 * Fetches a JSON version description over HTTP, decides whether it names a build different from
 * the installed one, and posts a localized update dialog. checkForUpdate is the entry point. It
 * calls fetchVersionInfo only while no info is held and at most once per five minutes, then calls
 * canPrompt, hasNewVersion and showUpdatePrompt in that order. versionInfo, dismissed and dialog
 * are package-visible state shared with UpdatePromptRunnable and its click listeners. showResult
 * decides whether a failed fetch and the up-to-date case are reported by toast.
 */
package com.ws.up.base.services;

import android.app.AlertDialog;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.config.UiHelper;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater {

	private static final String TAG =
			AppUpdater.class.getSimpleName();

	/**
	 * Indexed by UIConfig.getLangIndex() to pick the key read from each info and change entry, so
	 * the order must follow that index; the static check only enforces a count of two.
	 */
	private static final String[] LANGUAGES = {
			"en",
			"chs"
	};

	static {
		if (LANGUAGES.length != 2)
			throw new IllegalArgumentException(
					"AppUpdater's language must same to UIConfig.lang");
	}

	JSONObject versionInfo;
	private Date lastCheckTime = new Date(0);
	private Date lastSuccessTime = new Date(0);
	private Date lastAttemptTime = new Date(0);
	boolean dismissed = false;
	/**
	 * Built once per instance from SysConfig.updateInfo, so later changes to it are not seen by
	 * this updater.
	 */
	private String url =
			"http://" + SysConfig.updateInfo.toString();
	private boolean showResult = false;
	AlertDialog dialog = null;

	@Deprecated
	public AppUpdater() {
	}

	// 用于手动模式和定时检测，来决定是否显示结果
	public AppUpdater(boolean showResult) {
		this.showResult = showResult;
	}

	private String getLanguageCode() {
		return LANGUAGES[UIConfig.getLangIndex()];
	}

	public void fetchVersionInfo() {
		final HttpClient httpClient = new DefaultHttpClient();

		String jsonStr = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			conn =
					(HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Only a 200 response is read. Any other code or an exception leaves jsonStr empty,
			// which the JSON parse below rejects and reports.
			if (200 == conn.getResponseCode()) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] byte1 = new byte[1024];
				try {
					for (int len; (len = conn.getInputStream().read(byte1))
							!= -1; ) {
						baos.write(byte1, 0, len);
					}
					jsonStr = new String(baos.toByteArray());
				} catch (final Exception readError) {
					// 读取失败时上报错误，不再解析
					jsonStr = null;
					CoreData.reportThrowable(readError);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {// 关闭低层Socket
			httpClient.getConnectionManager().shutdown();
			if (conn != null)
				conn.disconnect();
		}
		try {
			// A failed fetch or parse leaves versionInfo unchanged here, so an earlier successful
			// result is kept.
			if (jsonStr != null)
				versionInfo = new JSONObject(jsonStr);
		} catch (JSONException e) {
			CoreData.reportThrowable(e);
		}// 解析json
		if (versionInfo == null && showResult)
			UiHelper.postToast(
					UiHelper
							.getString(R.string.update_failed),
					true);
	}

	public boolean canPrompt() {
		// True while no info is held or cancel has not been pressed. With no info, hasNewVersion
		// still returns false, so nothing is shown.
		return versionInfo == null || (!dismissed);
	}

	public boolean hasNewVersion() {
		boolean ret = false;
		if (null != versionInfo) {
				long lastVer = 0;
			try {
				JSONObject ver = versionInfo.getJSONObject("version");
				// Packs the three parts into one long, e.g. 1.2.3 gives (1<<32)|(2<<16)|3 =
				// 4295098371, the form compared with versionCode; a missing field leaves 0.
				lastVer = (ver.getLong("main_version") << 32)
						| (ver.getLong("sub_version") << 16)
						| ver.getLong("build_version");
			} catch (JSONException e) {
				lastVer = 0;
				e.printStackTrace();
			}
			if (lastVer == SysConfig.updateInfo.versionCode && showResult)
				UiHelper.postToast(UiHelper.getString(
						R.string.ver_is_updated), true);
			// Any difference counts, so a remote code lower than the local one is also reported as
			// new.
			ret = lastVer != SysConfig.updateInfo.versionCode;
		}
		return ret;
	}

	public void showUpdatePrompt() {
		try {
			if (versionInfo == null) return;
			JSONArray infos =
					versionInfo.getJSONObject("request_info").getJSONArray("info");
			String summary = "";
			for (int ii = 0; ii < infos.length(); ii++)
				summary +=
						infos.getJSONObject(ii)
								.getString(getLanguageCode()) + "\n";
			JSONArray changes = versionInfo.getJSONObject("changes").getJSONArray(
					"main_changes");
			String details = "";
			for (int ii = 0; ii < changes.length(); ii++)
				details +=
						changes.getJSONObject(ii).getString(
								getLanguageCode()) + "\n";

			if (null == CoreData.activity) return;
			// Once UpdatePromptRunnable has stored a dialog here, later calls stop at this check.
			if (null != dialog) return;
			CoreData.activity.runOnUiThread(
					new UpdatePromptRunnable(this, summary, details));

		} catch (JSONException e1) {
			// Clearing the info makes checkForUpdate fetch again in its next five-minute window.
			versionInfo = null;
			e1.printStackTrace();
		}
	}

	public void checkForUpdate() {

		// 如果从未成功获取成功就间隔5分钟再尝试获取
		if (versionInfo == null) {
			// lastAttemptTime starts at the epoch, so the first call fetches; afterwards 300000 ms
			// (5 min) must pass between attempts.
			if (new Date().getTime() - lastAttemptTime.getTime() >=
					300000L) {
				lastAttemptTime = new Date();
				fetchVersionInfo();
			}
			if (versionInfo != null) {
				lastSuccessTime = new Date();
			}
		}

		if (canPrompt() && hasNewVersion())
			showUpdatePrompt();
	}

}
