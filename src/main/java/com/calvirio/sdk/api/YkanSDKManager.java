package com.calvirio.sdk.api;

import android.content.Context;

/**
 * Holds what the IR-code cloud calls need: the application context, the app id and the device id
 * (the gateway's serial number) that every request carries. init() must run before
 * YkanIRInterfaceImpl is built.
 */
public class YkanSDKManager {

	private static YkanSDKManager instance;

	private Context context;
	private String appId;
	private String deviceId;
	private boolean logger;

	private YkanSDKManager(Context ctx, String appId, String deviceId) {
		this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		this.appId = appId;
		this.deviceId = deviceId;
	}

	public static synchronized void init(Context ctx, String appId, String deviceId) {
		instance = new YkanSDKManager(ctx, appId, deviceId);
	}

	/** The manager made by init(), or null before it. */
	public static YkanSDKManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setLogger(boolean logger) {
		this.logger = logger;
	}

	public boolean isLogger() {
		return logger;
	}
}
