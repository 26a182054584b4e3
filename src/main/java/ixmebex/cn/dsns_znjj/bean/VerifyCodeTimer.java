/*
 * Runs one countdown per type on its own thread and broadcasts the remaining time each second
 * through the application context. startTimer adds the timer to a shared static list and starts
 * it. Because equality checks only type, a second start for the same type is ignored while one
 * runs, even with another mobile. The static lookups return -1 or null when no timer of that type
 * is listed.
 */
package ixmebex.cn.dsns_znjj.bean;

import android.content.Intent;

import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.util.ArrayList;

public class VerifyCodeTimer {

	public static final int TYPE_FORGET = 1;
	public static final int TYPE_REGIST = 2;
	private int time;
	private String mobile;
	private int type;
	private boolean isStarted = false;
	private static ArrayList<VerifyCodeTimer> timers = new ArrayList<VerifyCodeTimer>();
	private VerifyCodeTimer(String mobile,int type){
		this.mobile = mobile;
		this.type = type;
		// The first broadcast carries 60, so 61 broadcasts go out, from 60 down to 0.
		this.time = 60;
	}
	
	public static void startTimer(final String mobile,final int type) {
		VerifyCodeTimer tem = new VerifyCodeTimer(mobile, type);
		synchronized (timers) {
			// contains relies on equals, which compares type alone.
			if(timers.contains(tem)){
				return;
			}
			timers.add(tem);
		}
		tem.start();
	}
	public static int getCurrentTime(int tp){
		synchronized (timers) {
			for (int i = 0; i < timers.size(); i++) {
				if(timers.get(i).type==tp){
					return timers.get(i).getCurrentTime();
				}
			}
			return -1;
		}
	}
	public static String getCurrentMobile(int tp){
		synchronized (timers) {
			for (int i = 0; i < timers.size(); i++) {
				if(timers.get(i).type==tp){
					return timers.get(i).getMobile();
				}
			}
			return null;
		}
	}
	private synchronized void start(){
		if(!isStarted){
			isStarted = true;
		}else{
			return;
		}
		new Thread(){
			public void run() {
				try {
					while (true) {
						changeTime();
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
						}
					}

				} catch (Exception e) {
					synchronized (timers) {
						timers.remove(VerifyCodeTimer.this);
					}
				}
			}
		}.start();
	}
	/**
	 * 广播当前剩余时间，倒计时为0时抛出异常以结束计时线程
	 */
	public synchronized void changeTime() throws Exception{
		if(isStarted){
			Intent intent = new Intent("VerifyCodeTimeChange");
			intent.putExtra("type", type);
			intent.putExtra("time", time);
			Smart360Application.instance.sendBroadcast(intent);
			if(time==0){
				// Throwing is the only way out of the run loop; its catch removes this timer,
				// which lets a new timer of the same type start.
				throw new Exception();
			}
			time--;
		}
		
	}
	private synchronized int getCurrentTime(){
		return time;
	}
	
	private String getMobile(){
		return mobile;
	}
	
	@Override
	public int hashCode() {
		return type+31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VerifyCodeTimer other = (VerifyCodeTimer) obj;
		if (type != other.type)
			return false;
		return true;
	}

}
