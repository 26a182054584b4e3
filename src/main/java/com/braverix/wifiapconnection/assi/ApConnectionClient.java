package com.braverix.wifiapconnection.assi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braverix.wifiapconnection.braverix.TranSportInfo;

import ixmebex.cn.dsns_znjj.constants.Hosts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AP-mode set-up of the box ("smallzhi-ap" hot-spot). Each operation runs in the background and
 * reports through ApConnectionNotifyCallbk.onEvent(what, obj) on the main thread:
 * search 1 found / 2 not found; connect 4 connected / 3 failed / 5 timeout; send Wi-Fi info
 * 9 box reply (TranSportInfo with the box SN) / 10 connect failed / 11 receive timeout /
 * 12 bad reply / 13 disconnected; restore 7 back on the phone's Wi-Fi / 6 failed / 8 timeout;
 * check box 14 SN / 15 failed / 16 timeout / 17 bad data. A cancelled request reports nothing.
 * The box listens on the hot-spot's gateway address (Hosts setting), port BOX_PORT: it reads
 * one TranSportInfo line and answers one line with its serial number.
 */
public class ApConnectionClient {
	private static final String TAG = "ApConnectionClient";
	public static final String AP_SSID = "smallzhi-ap";
	public static final int BOX_PORT = 8303;
	private static final long WAIT_MS = 20000;

	public interface ApConnectionNotifyCallbk {
		void onEvent(int what, Object obj);
	}

	private final Context context;
	private final WifiManager wifiManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final AtomicInteger ids = new AtomicInteger();
	private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();

	public ApConnectionClient(Context context) {
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	private interface Job {
		void run(int id) throws Exception;
	}

	private int submit(final ApConnectionNotifyCallbk cb, final int failEvent, final Job job) {
		final int id = ids.incrementAndGet();
		executor.execute(() -> {
			try {
				job.run(id);
			} catch (Exception e) {
				Log.e(TAG, "request " + id + ": " + e);
				notify(id, cb, failEvent, null);
			}
		});
		return id;
	}

	private void notify(final int id, final ApConnectionNotifyCallbk cb, final int what, final Object obj) {
		if (cb == null || cancelled.contains(id)) {
			return;
		}
		mainHandler.post(() -> {
			if (!cancelled.contains(id)) {
				cb.onEvent(what, obj);
			}
		});
	}

	public void cancelRequest(int requestId) {
		if (requestId > 0) {
			cancelled.add(requestId);
		}
	}

	public void release() {
		executor.shutdownNow();
	}

	private String currentSsid() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
		return ssid.replace("\"", "");
	}

	private boolean onWifi() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Polls until the phone is on Wi-Fi named ssid (null: any Wi-Fi but the hot-spot). */
	private boolean waitFor(int id, String ssid) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end && !cancelled.contains(id)) {
			String now = currentSsid();
			if (onWifi() && (ssid == null ? !now.isEmpty() && !now.contains(AP_SSID) : now.equals(ssid))) {
				return true;
			}
			Thread.sleep(300);
		}
		return false;
	}

	/** Looks for the box's hot-spot in the scan results: 1 found, 2 not found. */
	public int startSearchAp(final ApConnectionNotifyCallbk cb) {
		return submit(cb, 2, id -> {
			wifiManager.startScan();
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end && !cancelled.contains(id)) {
				List<ScanResult> results = wifiManager.getScanResults();
				if (results != null) {
					for (ScanResult r : results) {
						if (r.SSID != null && r.SSID.startsWith(AP_SSID)) {
							notify(id, cb, 1, r.SSID);
							return;
						}
					}
				}
				Thread.sleep(500);
			}
			notify(id, cb, 2, null);
		});
	}

	/** Joins the open hot-spot: 4 connected, 3 failed, 5 timeout. */
	public int startConnectAp(final ApConnectionNotifyCallbk cb) {
		return submit(cb, 3, id -> {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = "\"" + AP_SSID + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			int netId = wifiManager.addNetwork(config);
			if (netId < 0 || !wifiManager.enableNetwork(netId, true)) {
				notify(id, cb, 3, null);
				return;
			}
			notify(id, cb, waitFor(id, AP_SSID) ? 4 : 5, null);
		});
	}

	/** Sends the phone's Wi-Fi to the box; 9 with the box's reply (its SN). */
	public int sendWifiInfoToBox(final TranSportInfo info, final ApConnectionNotifyCallbk cb) {
		return submit(cb, 10, id -> {
			int gw = wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().gateway;
			byte[] ip = {(byte) gw, (byte) (gw >> 8), (byte) (gw >> 16), (byte) (gw >> 24)};
			InetAddress box = Hosts.addr(InetAddress.getByAddress(ip));
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(box, BOX_PORT), 5000);
			} catch (Exception e) {
				notify(id, cb, 10, null);
				socket.close();
				return;
			}
			try {
				socket.setSoTimeout(10000);
				OutputStream os = socket.getOutputStream();
				os.write((info.toLine() + "\n").getBytes(StandardCharsets.UTF_8));
				os.flush();
				String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
						StandardCharsets.UTF_8)).readLine();
				if (line == null) {
					notify(id, cb, 13, null);
				} else if (line.trim().isEmpty() || line.contains(TranSportInfo.SEPARATOR)) {
					notify(id, cb, 12, line);
				} else {
					info.setBoxSn(line.trim());
					notify(id, cb, 9, info);
				}
			} catch (SocketTimeoutException e) {
				notify(id, cb, 11, null);
			} catch (Exception e) {
				notify(id, cb, 13, null);
			} finally {
				socket.close();
			}
		});
	}

	/** Puts the phone back on its own network: 7 back, 6 failed, 8 timeout. */
	public int reConnectNormalWifi(final String ssid, final int netWorkId, final ApConnectionNotifyCallbk cb) {
		return submit(cb, 6, id -> {
			if (!reconnect(netWorkId)) {
				notify(id, cb, 6, null);
				return;
			}
			notify(id, cb, waitFor(id, ssid == null || ssid.isEmpty() ? null : ssid) ? 7 : 8, null);
		});
	}

	public void reConnectNormalWifiNotCheck(String ssid, int netWorkId) {
		executor.execute(() -> reconnect(netWorkId));
	}

	private boolean reconnect(int netWorkId) {
		if (wifiManager == null) {
			return false;
		}
		if (netWorkId >= 0 && wifiManager.enableNetwork(netWorkId, true)) {
			return true;
		}
		return wifiManager.reconnect();
	}

	/** After the box took the Wi-Fi: 14 with its SN once the phone is online again, 17 no SN, 16 timeout. */
	public int checkBoxConnectWifiState(final String boxSn, final ApConnectionNotifyCallbk cb) {
		return submit(cb, 15, id -> {
			if (boxSn == null || boxSn.trim().isEmpty()) {
				notify(id, cb, 17, null);
				return;
			}
			notify(id, cb, waitFor(id, null) ? 14 : 16, boxSn.trim());
		});
	}
}
