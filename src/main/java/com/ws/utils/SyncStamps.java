/*
 * Holds retry gaps, success and failure counters and the sync type for one sync task, and persists
 * them through ISaveRestore using ISRUtil's typed readers and writers, under keys named after the
 * fields. syncType, tryGap and perGapValue are saved on every call, and the timestamps and
 * counters only from type 3 up. syncCount, running and timer are never written.
 */
package com.ws.utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * sync related timestamps
 */
public class SyncStamps implements ISaveRestore {
	public long lastTry = 0;
	public long lastSucc = 0;

	public long tryGap = 15 * 1000;// 15 Seconds
	public long perGapValue = 60 * 60 * 1000;// 1 Hour;
	public int syncType = 0;
	public int syncSuccTimes = 0;
	public int syncFailedTimes = 0;
	public int syncCount = 0;

	public AtomicBoolean running = new AtomicBoolean(false);
	Util.RateLimiter timer = new Util.RateLimiter(15 * 60 * 1000L);// 15 Minutes

	@Override
	public void saveTo(Map output) {
		// Long fields go through writeLong as text, which matches readLong in restoreFrom, since
		// readLong accepts only strings.
		ISRUtil.writeInt(syncType, "syncType", output);
		ISRUtil.writeLong(tryGap, "tryGap", output);
		ISRUtil.writeLong(perGapValue, "perGapValue", output);
		// sync types from 3 upward also persist their timestamps and counters
		if (syncType >= 3) {
			ISRUtil.writeLong(lastTry, "lastTry", output);
			ISRUtil.writeLong(lastSucc, "lastSucc", output);
			ISRUtil.writeInt(syncSuccTimes, "syncSuccTimes", output);
			ISRUtil.writeInt(syncFailedTimes, "syncFailedTimes", output);
		}
	}

	@Override
	public Object restoreFrom(Map input) {
		syncType = ISRUtil.readInt(syncType, "syncType", input);
		tryGap = ISRUtil.readLong(tryGap, "tryGap", input);
		perGapValue = ISRUtil.readLong(perGapValue, "perGapValue", input);
		// syncType is restored before this test, so the saved type decides whether timestamps and
		// counters are read. Missing keys keep the current field values.
		if (syncType >= 3) {
			lastTry = ISRUtil.readLong(lastTry, "lastTry", input);
			lastSucc = ISRUtil.readLong(lastSucc, "lastSucc", input);
			syncSuccTimes = ISRUtil.readInt(syncSuccTimes, "syncSuccTimes",
					input);
			syncFailedTimes = ISRUtil.readInt(syncFailedTimes,
					"syncFailedTimes", input);
		}
		// Returning this means ISRUtil.restoreObject hands back the same instance.
		return this;
	}
}
