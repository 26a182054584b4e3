/*
 * Makes the default device group blink while a permitted call rings, and restores power once the
 * call is answered or ends. A ringing state that passes the call-detect and quiet-period checks
 * starts retryTask, a ToggleRunnable, as a repeating 500 ms task. lastState is recorded only when
 * a state is handled, so a ringing state that returns early never becomes the previous state.
 */
package com.ws.up.base.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;

class CallStateListener
		extends PhoneStateListener {
	final PhoneStateDetector.OutgoingCallReceiver owner;
	private int lastState = TelephonyManager.CALL_STATE_IDLE;
	boolean active = true;
	private Runnable retryTask = new ToggleRunnable(this);

	CallStateListener(PhoneStateDetector.OutgoingCallReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {// 当电话呼叫状态改变时调用该函数
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				// 在接听电话和拒绝接听电话状态，空闲状态执行相关操作
				TaskPool.DefTaskPool().CancelCycTask(retryTask);

				// Forcing active to false before run() makes the immediate command power on.
				// Resetting it afterwards lets the delayed run toggle to true again, so power on
				// is sent now and again after one second.
				active = false;
				retryTask.run();
				active = false;

				// 延迟1秒再执行一次
				TaskPool.DefTaskPool().PushTask(retryTask, 1000);
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (!CoreData.getInstance().uiConfig.enableCallDetect) {
				// 功能被关闭则什么也不需要做，也不记录状态
				return;
			} else if (PhoneStateDetector.doNotDisturb != null
					&& !PhoneStateDetector.doNotDisturb
								  .isInQuietPeriod()) {
				return;
			} else {
				TaskPool.DefTaskPool().PushCycTask(retryTask, 500, 0);
			}
			break;
		default:
			break;
		}
		lastState = state;
	}
}
