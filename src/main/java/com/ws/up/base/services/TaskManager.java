/*
 * Owns background scheduling and the phone-event detectors. start pushes two cyclic tasks:
 * PeriodicTask, for connection attempts and group refreshes, and TaskDispatchRunnable, which calls
 * runTask for each id from 0 to 7. runTask queues the runnable in a slot only when that slot's
 * rate limiter allows it. start also switches call and SMS listening from uiConfig, and stop turns
 * both off and cancels both tasks. The do-not-disturb detector is created from SysConfig, handed
 * to the phone detector, and saved and restored through ISaveRestore.
 */
package com.ws.up.base.services;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.comm.LeConnection;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.List;
import java.util.Map;

/**
 * 任务管理
 */
public final class TaskManager
		implements ISaveRestore {

	private static final String TAG = TaskManager.class.getSimpleName();

	/**
	 * The slot index is the task id passed to runTask; each entry pairs with the limiter at the
	 * same index in taskRateLimiters.
	 */
	private static final Runnable[] taskRunnables = {
			new MaintenanceTask()
			,new NoOpTaskA()
			,new ThirdPeriodicTask()
			,new FourthPeriodicTask()
			,new ConnectionCheckTask()
			,new NoOpTaskB()
			,new NoOpTaskC()
			,new ConnectionCleanupTask()
	};

	/**
	 * Slots 0 to 5 are allowed at most every 180000 ms (3 min), slot 6 every 30000 ms and slot 7,
	 * the stale-connection cleanup, every 60000 ms.
	 */
	private static final Util.RateLimiter[] taskRateLimiters = {
			new Util.RateLimiter(180000L)
			, new Util.RateLimiter(180000L)
			, new Util.RateLimiter(180000L)
			, new Util.RateLimiter(180000L)
			, new Util.RateLimiter(180000L)
			, new Util.RateLimiter(180000L)
			, new Util.RateLimiter(30000L)
			, new Util.RateLimiter(60000L)
	};


	/**
	 * Static and built with showResult false, so update checks from MaintenanceTask show no
	 * toasts.
	 */
	static AppUpdater appUpdater = new AppUpdater(false);

	CoreData coreData = null;
	private boolean[] taskEnabled = { false, false, false, false,
			false, false, false, false };
	// 勿扰模式检测器
	public DoNotDisturbDetector doNotDisturb =
			new DoNotDisturbDetector(SysConfig.doNotDisturbEnabled);
	// 通话、短信检测器，依赖勿扰模式检测器
	public PhoneStateDetector phoneStateDetector =
			new PhoneStateDetector(doNotDisturb);

	private final Runnable periodicTask;
	private final Runnable dispatchTask;

	public TaskManager(CoreData coreData) {

		// Guards the parallel tables, since runTask indexes both arrays with the same id; this
		// check runs before the CoreData check.
		if (taskEnabled.length < 8 ||
				8 != taskRunnables.length ||
				8 != taskRateLimiters.length)
			throw new Error("taskComp.length MUST == MAX_TASK_TYPE");

		periodicTask = new PeriodicTask(this);
		dispatchTask = new TaskDispatchRunnable(this);

		if (null == coreData)
			throw new IllegalArgumentException(
					"TaskManager must init with a valid CoreData");

		this.coreData = coreData;
	}

	/**
	 * 断开移除连接
	 */
	public static void disconnectStaleConnections() {
		// Walks the connections grouped under status 4 and disconnects each LE connection whose
		// address maps to no id, or to an id the default group does not contain; other connection
		// types are left alone.
		for (CommConnection conn :
				(List<CommConnection>) CoreData.getInstance().connManager.groupByStatus(4)
				.get(4)) {
			UniId devId =
					CoreData.getInstance().idManager.lookupId(conn.Addr());
			if (conn instanceof LeConnection &&
					(null == devId || !CoreData.getDefaultGroup()
													   .containsDevice(devId)))
				conn.DisConn();
		}
	}

	boolean runTask(int task) {
		if (taskRateLimiters[task].tryAcquire())
			TaskPool.DefTaskPool().PushTask(taskRunnables[task]);
		// Reports true whether or not the task was queued.
		return true;
	}

	final boolean ensureReady() {
		// Marks the configuration latest when it is not, so the result is false only if
		// setLatest(true) does not take effect.
		if (!coreData.conf.isLatest())
			coreData.conf.setLatest(true);
		return coreData.conf.isLatest();
	}

	// ///////////////////////////////////////////////////////////////////////
	// ISaveRestore

	@Override
	public void saveTo(Map m) {
		ISRUtil.saveValue(doNotDisturb, "doNotDisturb", m);
	}

	@Override
	public Object restoreFrom(Map m) {
		doNotDisturb = (DoNotDisturbDetector) ISRUtil.restoreValue(doNotDisturb,
				"doNotDisturb", m);
		// The saved on flag is overridden by SysConfig.doNotDisturbEnabled after every restore.
		doNotDisturb.setOn(SysConfig.doNotDisturbEnabled);
		return this;
	}

	public void start() {
		// 启动后台定时循环任务
		TaskPool.DefTaskPool().PushCycTask(periodicTask,
				58000L,
				3000L);
		// 启动调度任务
		TaskPool.DefTaskPool().PushCycTask(dispatchTask,
				30000L,
				7000L);
		// Listening follows the uiConfig flags current at the moment start runs.
		phoneStateDetector.setCallListening(
				coreData.uiConfig.enableCallDetect);
		phoneStateDetector.setSmsListening(
				coreData.uiConfig.enableSmsDetect);
	}

	public void stop() {
		phoneStateDetector.setCallListening(false);
		phoneStateDetector.setSmsListening(false);

		// 停止后台周期运行任务
		TaskPool.DefTaskPool().CancelCycTask(periodicTask);
		TaskPool.DefTaskPool().CancelCycTask(dispatchTask);
	}

	/** starts the background tasks again if they were stopped; running ones are kept. */
	public void resume() {
		// Repeats all of start: both cyclic tasks are pushed and both listening settings are
		// applied again.
		start();
	}
}
