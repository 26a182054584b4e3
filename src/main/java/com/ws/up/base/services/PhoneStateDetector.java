/*
 * Wires call and SMS alerts to the default device group. Constructing it stores the given detector
 * in the static doNotDisturb read by CallStateListener and SmsStateReceiver. It creates an
 * OutgoingCallReceiver whose constructor already starts call-state listening, and an
 * SmsStateReceiver whose initializer already registers for SMS broadcasts. setCallListening and
 * setSmsListening switch each one afterwards.
 */
package com.ws.up.base.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

/**
 * 来电、短信检测
 * <p> manifest.xml中添加权限:
 * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
 */
public class PhoneStateDetector {
	private static final String TAG = PhoneStateDetector.class.getSimpleName();
	private OutgoingCallReceiver callReceiver;
	private SmsStateReceiver smsReceiver;
	/**
	 * Static and overwritten by each new detector, so all listeners follow the most recently
	 * constructed one; null means no quiet-period gating.
	 */
	static DoNotDisturbDetector doNotDisturb;

	@Deprecated
	public PhoneStateDetector() {
		this(CoreData.getInstance().taskManager.doNotDisturb);
	}

	public PhoneStateDetector(DoNotDisturbDetector doNotDisturbDetector) {
		doNotDisturb = doNotDisturbDetector;
		callReceiver = new OutgoingCallReceiver(CoreData.app);
		smsReceiver = new SmsStateReceiver();
	}

	/**
	 * 开启或停止来电状态监听
	 */
	public void setCallListening(boolean listen) {
		TelephonyManager telephony = (TelephonyManager) CoreData.app
											 .getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the listening state is left as it was.
		if (telephony != null)
			telephony.listen(callReceiver.phoneListener,
					listen
							? PhoneStateListener.LISTEN_CALL_STATE
							: PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * 开启或停止短信监听
	 */
	public void setSmsListening(boolean listen) {
		// Passing false unregisters the receiver, and Android throws IllegalArgumentException if
		// it is not registered at that moment, so a false call must follow a registration.
		smsReceiver.setRegistered(listen);
	}

	public class OutgoingCallReceiver
			extends BroadcastReceiver {

		public PhoneStateListener phoneListener = new CallStateListener(this);

		public OutgoingCallReceiver(Context c) {
			TelephonyManager tm = (TelephonyManager)
										  c.getSystemService(Context
																	 .TELEPHONY_SERVICE);
			// Listening starts here, at construction, before any setCallListening call.
			tm.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

		}

		/**
		 * 接收广播并处理
		 */
		@Override
		public void onReceive(Context arg0, Intent intent) {// 非拨出电话时，重新注册PhoneStateListener监听器
			// Any action other than a new outgoing call re-registers the same phoneListener for
			// call-state changes; outgoing-call broadcasts are ignored.
			if (!intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				TelephonyManager tm = (TelephonyManager)
											  arg0.getSystemService(Context
																			.TELEPHONY_SERVICE);
				tm.listen(phoneListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	}

	/**
	 * 创建时即注册短信广播，收到短信后闪烁提醒
	 */
	public static class SmsStateReceiver
			extends BroadcastReceiver {

		/**
		 * SmsTickRunnable compares against the literal 6, so a change here needs the same change
		 * there.
		 */
		private final int maxTicks = 6;
		private final int tickIntervalMs = 500;
		int ticksLeft = 0;
		/**
		 * Built with 3000 ms; onReceive starts a blink only when its tryAcquire succeeds.
		 */
		private Util.RateLimiter rateLimiter = new Util.RateLimiter(3000);
		/**
		 * Power state sent by the next tick; SmsTickRunnable flips it on each run.
		 */
		boolean enabled = true;
		private Runnable ticker = new SmsTickRunnable(this);

		{
			setRegistered(true);
		}

		/**
		 * 设置监听或停止监听
		 */
		public void setRegistered(boolean registered) {
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");// 设置要过滤的信息
			if (registered)
				CoreData.app.registerReceiver(this, filter);// 将Broadcast和IntentFilter注册
			else CoreData.app.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")
					&& CoreData.getInstance().uiConfig.enableSmsDetect) {
				// 如果有短信信息
				if (rateLimiter.tryAcquire() && (doNotDisturb == null || doNotDisturb
																		.isInQuietPeriod())) {
					// Resetting ticksLeft restarts the sequence, and the first tick of a fresh
					// sequence powers on.
					ticksLeft = maxTicks;
					TaskPool.DefTaskPool().PushCycTask(ticker,
							tickIntervalMs, 0);
				}
			}
		}
	}
}
