package com.ws.up.frame.devices.slaves;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.protocol.Messages;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.ui.config.LocalizedStrings;
import com.ws.up.ui.config.UIConfig;
import com.ws.utils.CloneUtil;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.Triple;
import com.ws.utils.SeekStopListener;
import com.ws.utils.Util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Manages timers of devices, keyed by device id, and queues the timer
 * sessions sent to devices.
 */
public class TimerManager implements ISaveRestore {
	
	private static final String TAG = TimerManager.class.getSimpleName();
	/**
	 * UniId to TimerConfig
	 */
	Map timers = new HashMap();
		
	/**
	 * Timer sessions queued, in order to send continuous asynchronous sessions
	 */
	com.ws.utils.JobScheduler.JobQueue sessionQueue = new com.ws.utils.JobScheduler.JobQueue();
	
	public TimerManager() {
	}
	
	/**
	 * Get a copy of the timer configuration of a device, an empty one is created when none is stored.
	 * @param devId Id of universal device
	 * @return TimerConfig or null if not find.
	 */
	public TimerConfig getTimerConfig(UniId devId) {
		// Returns a copy rather than the stored object, and null for a null devId.
		synchronized (timers) {
			TimerConfig tconf = null != devId ? (TimerConfig)timers.get(devId) : null;
			if (null == tconf) {
				// No stored config yet, create an empty one for a known device
				if (null != CoreData.getInstance().idManager.getDevice(devId)) {
					// A new config always starts with 7 positions.
					tconf = new TimerConfig(devId, 7);
				}
				timers.put(devId, tconf);
				
				notifyTimersChanged(devId);
			}
			
			return null != tconf ? tconf.copy() : null;
		}
	}
	
	/** as getTimerConfig (the name the timer screens use). */
	public TimerConfig getConfig(UniId devId) {
		return getTimerConfig(devId);
	}

	/** as modifyTimer (the name the timer screens use). */
	public void setTimer(UniId devId, DeviceInvokedTimerItemConfig item, IOperationCallBack callback) {
		modifyTimer(devId, item, callback);
	}

	/**
	 * Remove timer configuration.
	 * @param devId The universal ID of device.
	 * @return Whether a configuration was removed.
	 */
	public boolean removeTimerConfig(UniId devId) {
		synchronized (timers) {
			TimerConfig tconf = (TimerConfig)timers.remove(devId);
			return null != tconf;
		}
	}
	
	/**
	 * Restore saved map to stored timers.
	 * @param cfg The map saved timer configurations.
	 * @return This object.
	 */
	@Override
	public Object restoreFrom(Map cfg) {
		ISRUtil.read(timers, "timers", cfg);
		return this;
	}
		
	/**
	 * Write/modify a timer on a device
	 * @param devId The universal ID of the device.
	 * @param pts the timer item to set/modify to device.
	 * @param errorProc the callback to notify result.
	 */
	public void modifyTimer(UniId devId, DeviceInvokedTimerItemConfig pts, IOperationCallBack errorProc) {
		// Enabled items get a new id when the id is 0 or its low 16 bits are all set, e.g.
		// 0x1FFFF. generateRandomId only yields 0x100..0xEFFF, so the new id never hits either
		// case.
		if (pts.isEnabled && (pts.positionId == 0 || ((pts.positionId & 0xffff) == 0XFFFF))) {
			// Regenerate zero timer id.
			pts.positionId = DeviceInvokedTimerItemConfig.generateRandomId();
		}
		
		BaseDevice device = CoreData.getInstance().idManager.getDevice(devId);
		if (null == device) {
			if (null != errorProc) {
				errorProc.onFailed("Device not found!");
			}
		} else {
			sessionQueue.enqueue(new ModifyTimerSession(device, pts, errorProc));
		}
	}	
	
	/**
	 * Delete a specified timer for a given device.
	 * @param devId The unique id of a device.
	 * @param item to deleted.
	 * @param errorProc the callback to notify result.
	 */
	public void deleteTimer(UniId devId, DeviceInvokedTimerItemConfig item, IOperationCallBack errorProc) {
		// Deleting is a modify with isEnabled cleared, and the caller's item is changed in place.
		if (null != item) {
			item.isEnabled = false;
			modifyTimer(devId, item, new TimerCallbackWrapper(this, item, errorProc));
		} else if (null != errorProc) {
			errorProc.onFailed("Cannot delete timer, please input a valid timer config: " + item);
		}
	}
	
	/**
	 * Send the timer request of type 0 to a given device.
	 * @param devId Id of the universal device.
	 */
	public void clearTimers(UniId devId) {
		// An unknown device is skipped without any callback.
		BaseDevice device = CoreData.getInstance().idManager.getDevice(devId);
		if (null != device) {
			sessionQueue.enqueue(new ClearTimerSession(device));
		}
	}
	
	/**
	 * Save timer configuration into stored map.
	 * @param cfg The Map holds configurations of this working flow.
	 */
	@Override
	public void saveTo(Map cfg) {
		ISRUtil.write(timers, "timers", cfg);
	}
	
	/**
	 * Notify when timer of a device updated.
	 * @param devId The universal ID of a device.
	 */
	public void notifyTimersChanged(UniId devId) {
		// Closing the core storage is the only step taken here.
		CoreData.getInstance().closeStorage();
	}

	/**
	 * Base class of each of device timer sessions.
	 *
	 */
	public abstract class BaseTimerSession extends com.ws.utils.JobScheduler.Job {
		/**
		 * Sessions are inner classes, so each one reaches the timers and sessionQueue of the
		 * manager that created it.
		 */
		BaseDevice device;
		UniId devId;
		/** the manager whose timers the session updates. */
		final TimerManager manager = TimerManager.this;

	}
	/**
	 * Session sending the timer request of type 0 with an empty body.
	 *
	 */
	class ClearTimerSession extends BaseTimerSession {
		ClearTimerSession(BaseDevice device) {
			super();
			this.device = device;
			this.devId = this.device.getId();
		}
		
		@Override
		public void run() {
			Messages.UprMessage msg = new Messages.UprMessage();
			msg.type = 1;

			Messages.UprMessage.TimerPayload data = new Messages.UprMessage.TimerPayload();
			msg.payload = data;
		
			data.op = 0;
			data.data = new Messages.UprMessage.TimerPayload.ReadRequest();
			// A type 1 message with op 0 and an empty read request. If the command cannot be sent,
			// the job finishes as failed.
			if (!device.sendCommand(msg, 6, new TimerReadCallback(this))) {
				finish(false);
			}
		}
	}
	
	/**
	 * Session of Creating or modifying a timer of a device, in fact, timer of a device shall be unique on a given position.
	 *
	 */
	class ModifyTimerSession extends BaseTimerSession {
		ModifyTimerSession(BaseDevice dev, DeviceInvokedTimerItemConfig pt, IOperationCallBack fc) {
			super();
			this.device = dev;
			// dev must be non-null; modifyTimer only enqueues a session after the device was
			// found.
			this.devId = device.getId();
			
			this.timerItem = pt;
			this.callback = fc;
		}
		
		@Override
		public void run() {
			if (timerItem != null) {
				// Look for the modified timer...
				TimerConfig tconf;
				synchronized (timers) {
					tconf = (TimerConfig)timers.get(devId);
				}
				// A missing stored config finishes the job as successful while the callback
				// reports failure.
				if (null == tconf) {
					if (null != callback) {
						callback.onFailed("Internal error: timer not exist when modify...");
					}
					finish(true);
					return;
				}
				
				// The list is indexed by position, so timerItem.position must lie in
				// 0..supportedCount-1. Any other index makes get throw IndexOutOfBoundsException.
				DeviceInvokedTimerItemConfig ptsOri = (DeviceInvokedTimerItemConfig)tconf.timers.get(timerItem.position);
				// When both the stored and the new item are disabled, nothing is sent to the
				// device. The stored entry is replaced, and the job finishes as successful before
				// the callback runs.
				if (!ptsOri.isEnabled && !timerItem.isEnabled) {
					// Both disabled, only update locally
					synchronized (timers) {
						tconf.timers.set(timerItem.position, timerItem);
						finish(true);
						if (null != callback) {
							callback.onSucceeded();
						}
					}
					
					return;
				}
				
				Messages.UprMessage msg = new Messages.UprMessage();
				msg.type = 1;
				
				Messages.UprMessage.TimerPayload data = new Messages.UprMessage.TimerPayload();
				msg.payload = data;
					
				data.op = 1;
				Messages.UprMessage.TimerPayload.SetRequest data2 = new Messages.UprMessage.TimerPayload.SetRequest();
				data.data = data2;		
				data2.index = SeekStopListener.withValue(data2.index, timerItem.position);
				// The device must be a StandardSlave, or the cast throws ClassCastException.
				data2.item = timerItem.toProtocol(false, (StandardSlave)device);
				
				// Write to device
				if (!device.sendCommand(msg, 6, new TimerSetupCallback(this, tconf))) {
					finish(false);
			
					if (null != callback) {
						callback.onFailed("Set timer one's AsyncSess failed...");
					}
				}
			} else {
				// A null item finishes the job as successful and reports failure through the
				// callback.
				finish(true);
				
				if (null != callback) {
					callback.onFailed("Cannot modify timer, please input a valid timer config: " + timerItem);
				}
			}
		}
		
		DeviceInvokedTimerItemConfig timerItem = null;
		IOperationCallBack callback = null;
	}
	
	/**
	 * Session of removing a timer on device.
	 */
	class DeleteTimerSession extends BaseTimerSession {
		DeleteTimerSession(BaseDevice dev, int posi) {
			super();
			this.device = dev;
			this.devId = device.getId();
			
			this.timerIndex = posi;
		}
		
		@Override
		public void run() {
			Messages.UprMessage msg = new Messages.UprMessage();
			msg.type = 1;

			Messages.UprMessage.TimerPayload data = new Messages.UprMessage.TimerPayload();
			msg.payload = data;
		
			data.op = 2;
			Messages.UprMessage.TimerPayload.DeleteRequest data2 = new Messages.UprMessage.TimerPayload.DeleteRequest();
			// The index is sent as one byte, so positions above 127 become negative, e.g. 200 is
			// sent as -56.
			data2.index = (byte) timerIndex;
			data.data = data2;
			if (!device.sendCommand(msg, 6, new TimerWriteCallback(this))) {
				finish(false);
			}
		}
		
		int timerIndex = -1;
	}
	
	
	/**
	 * Configuration of a universal device timer.
	 *
	 */
	public static class TimerConfig extends CloneUtil.CloneableBase implements ISaveRestore {
		/**
		 * Build an empty timer configuration.
		 */
		@Deprecated
		public TimerConfig() {
		}
		
		/**
		 * Build a timer configuration with initial data.
		 * @param devId The universal ID of the device pointed to. 
		 * @param supportedCount The count of timer, timer index started as 0.
		 */
		public TimerConfig(UniId devId, int supportedCount) {
			// One disabled item is created per position 0..supportedCount-1, so the list index
			// equals the position. ModifyTimerSession reads and replaces entries by that index.
			this.devId = devId;
			this.supportedCount = supportedCount;
			
			// One empty item per position
			for (int x = 0; x < this.supportedCount; ++x) {
				DeviceInvokedTimerItemConfig ti = new DeviceInvokedTimerItemConfig(x);
				ti.shortId = 0;
				timers.add(ti);
			}
		}
		
		public TimerConfig copy() {
			TimerConfig result = (TimerConfig)super.clone();
			
			// Repair list
			result.timers = CloneUtil.copy(timers);
			
			return result;
		}
		
		/**
		 * Save timer configuration into a map.
		 * @param cfg The map receiving timer configuration datas.
		 */
		@Override
		public void saveTo(Map cfg) {
			ISRUtil.write(devId, "devId", cfg);
			ISRUtil.write(supportedCount, "supportedCount", cfg);
			ISRUtil.write(timers, "timers", cfg);
		}
		
		/**
		 * Pick up one of most valuable configuration for display.
		 * @return DeviceTimerItemConfig picked
		 */
		/** as pickTimerItem: a slot that may take a new timer, or null when all are in use. */
		public DeviceInvokedTimerItemConfig getFreeItem() {
			return pickTimerItem();
		}

		public DeviceInvokedTimerItemConfig pickTimerItem() {
			// Priority order: the first item without an invoke time is returned at once, otherwise
			// the first disabled item, otherwise the first expired one. A null or empty list, or
			// one with none of these, gives null.
			DeviceInvokedTimerItemConfig result = null;
			
			if (null != timers) {
				DeviceInvokedTimerItemConfig disabled = null;
				for (Iterator i = timers.iterator(); i.hasNext(); ) {
					DeviceInvokedTimerItemConfig ti = (DeviceInvokedTimerItemConfig)i.next();
					if (!ti.hasInvokeTime()) {
						// An item without invoke time is returned at once
						return ti;
					}
					
					if (!ti.isEnabled && null == disabled) {
						disabled = ti;
					}
					if (ti.isExpired() && null == result) {
						result = ti;
					}
				}
				
				// Disabled items count as expired too, so a disabled item found later replaces an
				// earlier expired one.
				if (null != disabled) {
					result = disabled;
				}
			}
			
			return result;
		}
		
		@Override
		public Object restoreFrom(Map cfg) {
			devId = (UniId)ISRUtil.read(devId, "devId", cfg);
			supportedCount = ISRUtil.read(supportedCount, "supportedCount", cfg);
			timers.clear();
			timers = (List)ISRUtil.read(timers, "timers", cfg);
			
			return this;
		}
		
		
		public String describe() {
			return "devId:" + devId + ", supportedCount:" + supportedCount + ", timers:" + timers;
		}
		
		@Override
		public Object clone() {
			return copy();
		}
		
		@Override
		public String toString() {
			return '{' + describe() + '}';
		}

		// This timer's belonged to
		public UniId devId;
		// Supported timer count
		public int supportedCount = 0;
		// Timers 
		public List timers = new LinkedList();
	}
	
	
	/**
	 * Base configuration item of all timers, maybe repeatable.
	 *
	 */
	public static abstract class BaseTimerItemConfig extends CloneUtil.CloneableBase implements ISaveRestore {
		// Timer id
		public int timerId;
		
		// Set time
		public long setupUtc = System.currentTimeMillis();
		
		// Invoke type
		public int invokeType = 1;
		
		// When to invoke action
		public long invokeUtc = 0;
		
		// Whether repeat on holidays
		public boolean repeatHolidays = false;
		
		// Repeat weekdays
		public byte repeatWeekdays = 0;
		
		// App notification
		public boolean enableNotifyAppLocally = false;
		
		// Whether enabled, disabled by default
		public boolean isEnabled = false;
		
		// Title and summarization of the timer
		public String title = "A simple timer";
		public String desc = "Simple timer";
		
		public BaseTimerItemConfig setRepeatWeekdays(byte repeatWeekdays) {
		    int offset = 6;
		    this.repeatWeekdays = repeatWeekdays;
		    // -128 is the byte 0x80 with no weekday bit set and is treated as no repeat days. Any
		    // other value keeps bit 0x80 as given, e.g. 0x81 stays 0x81.
		    if (this.repeatWeekdays == -128) {
		        this.repeatWeekdays = 0;
		    }
		    
		    long nowUtcMs = System.currentTimeMillis();
		    int today = new com.ws.utils.DateHelper(nowUtcMs).weekday();
		    // Compares times of day within the UTC day. If the timer's time has already passed
		    // today, counting starts from tomorrow. today may then reach 7, which the modulo below
		    // folds back to 0.
		    if ((invokeUtc % 86400000) < (nowUtcMs % 86400000)) {
		        // Not invoked until tomorrow...
		        today++;
		    }
		    // Days are visited from six days ahead down to today, and each setWeekday call
		    // overwrites invokeUtc, so the nearest selected day wins. For example, with today 2
		    // and bits for days 0 and 4, day 0 is set at i=5 and then day 4 at i=2, which leaves
		    // day 4.
		    for (int i = offset; i >= 0; --i) {
		        int day = (i + today) % 7;
		        if ((this.repeatWeekdays & (1 << day)) != 0) {
		            setWeekday(day);
		        }
		    }
		    // This modified, renew setup time...
		    touchSetupTime();
		    
		    return this;
		}
		
		/**
		 * Set weekday datas automically
		 * @param day The right day of the week, from 0 to 6, Monday
		 * to Sunday.
		 * @return This object for normal.
		 */
		protected BaseTimerItemConfig setWeekday(int day) {
		    // A day outside 0..6 leaves invokeUtc unchanged, but the setup time is still renewed.
		    if (day >= 0 && day <= 6) {
		        Calendar calendar = Calendar.getInstance();
		        long nowUtcMs = System.currentTimeMillis();
		        calendar.setTimeInMillis(nowUtcMs);
		        
		        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting MONDAY (2) gives
		        // Monday 0 through Saturday 5, and Sunday -1 becomes 6.
		        int today = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;  // 0 is Monday
		        if (today < 0) {
		            today += 7;
		        }
		        
		        int diff = 0;
		        if (day < today) {
		            diff = 7;
		        }
		        
		        // Keeps the time of day of the old invokeUtc and moves it onto the current UTC
		        // day, e.g. any old date at 07:30 UTC becomes today at 07:30 UTC.
		        invokeUtc = (nowUtcMs / 86400000) * 86400000 + (invokeUtc % 86400000);
		        // Int arithmetic is enough here: the largest offset, 6 days, is 518,400,000 ms.
		        invokeUtc += (day - today + diff) * 24 * 3600 * 1000;
		        // A chosen day equal to today whose time has passed is pushed a whole week. For
		        // example, 09:00 chosen at 10:00 gives 09:00 next week.
		        while (invokeUtc < nowUtcMs) {
		            invokeUtc += 86400000 * 7;
		        }
		    }
		    
		    touchSetupTime();
		    
		    return this;
		}
		
		
		/**
		 * Set time of day of a once action.
		 * @param hour The hour of a time...
		 * @param minutes The minute of the time
		 * @param seconds The second of the time
		 * @return This object for normal.
		 */
		public BaseTimerItemConfig setLocalTime(int hour, int minutes, int seconds) {			
			return setUtcTime(hour, minutes, seconds);
		}
		
		/**
		 * Setup delay of a once timer
		 * @param delayMs The milliseconds delay to offer
		 * @return This object for normal
		 */
		public BaseTimerItemConfig setDelay(long delayMs) {
			touchSetupTime();
			invokeUtc = setupUtc + delayMs;
			// setDelay marks the timer as type 1 and setUtcTime marks it as type 0; fromProtocol
			// derives the same field from bit 0x80.
			invokeType = 1;
			
			return this;
		}
		
		public BaseTimerItemConfig setTitleAndDesc(String title, String desc) {
			this.title = title;
			this.desc = desc;
			
			return this;
		}
		
		public String describe() {
			return "timerId:" + timerId + ", "
					+ "setupUtc:" + setupUtc + ", " 
					+ "invokeUtc:" + invokeUtc + ", "
					+ "repeatHolidays:" + repeatHolidays + ", "
					+ "repeatWeekdays:" + (int) repeatWeekdays + ", "
					+ "enableNotifyAppLocally: " + enableNotifyAppLocally + ", "
					+ "isEnable:" + isEnabled + ", "
					+ "title:" + title + ", "
					+ "desc:" + desc;
		}
		
		@Override
		public void saveTo(Map cfg) {
			ISRUtil.write(timerId, "timerId", cfg);
			ISRUtil.write(setupUtc, "setupUtc", cfg);
			ISRUtil.write(invokeType, "invokeType", cfg);
			ISRUtil.write(invokeUtc, "invokeUtc", cfg);
			ISRUtil.write(repeatHolidays, "repeatHolidays", cfg);
			ISRUtil.write((int) repeatWeekdays, "repeatWeekdays", cfg);
			ISRUtil.write(enableNotifyAppLocally, "enableNotifyAppLocally", cfg);
			ISRUtil.write(isEnabled, "isEnabled", cfg);
			ISRUtil.write(title, "title", cfg);
			ISRUtil.write(desc, "desc", cfg);
		}
		
		@Override
		public Object restoreFrom(Map cfg) {
			timerId = ISRUtil.read(timerId, "timerId", cfg);
			setupUtc = ISRUtil.read(setupUtc, "setupUtc", cfg);
			invokeType = ISRUtil.read(invokeType, "invokeType", cfg);
			invokeUtc = ISRUtil.read(invokeUtc, "invokeUtc", cfg);
			repeatHolidays = ISRUtil.read(repeatHolidays, "repeatHolidays", cfg);
			repeatWeekdays = (byte)ISRUtil.read((int) repeatWeekdays, "repeatWeekdays", cfg);
			enableNotifyAppLocally = ISRUtil.read(enableNotifyAppLocally, "enableNotifyAppLocally", cfg);
			isEnabled = ISRUtil.read(isEnabled, "isEnabled", cfg);
			title = (String)ISRUtil.read(title, "title", cfg);
			desc = (String)ISRUtil.read(desc, "desc", cfg);
			return this;
		}
		
		public long getRemainingMillis() {
			// Measured from the setup time, not from now.
			return invokeUtc - setupUtc;
		}
		
		/**
		 * Set a repeatable timer UTC based.
		 * @param repeatWeekdays Whether accept invoking on specific weekday, that is weekdaily.
		 *       0 for Monday
		 * @return This object.
		 */
		public BaseTimerItemConfig setRepeatWeekdaysUtc(byte repeatWeekdays) {
		    int offset = 6;
		    this.repeatWeekdays = repeatWeekdays;
		    if (this.repeatWeekdays == -128) {
		        this.repeatWeekdays = 0;
		    }
		    
		    long nowUtcMs = System.currentTimeMillis();
		    int today = new com.ws.utils.DateHelper(nowUtcMs).weekday();
		    if ((invokeUtc % 86400000) < (nowUtcMs % 86400000)) {
		        // Not invoked until tomorrow...
		        today++;
		    }
		    for (int i = offset; i >= 0; --i) {
		        int day = (i + today) % 7;
		        if ((this.repeatWeekdays & (1 << day)) != 0) {
		            setWeekdayUtc(day);
		        }
		    }
		    // This modified, renew setup time...
		    touchSetupTime();
		    
		    return this;
		}
		
		/**
		 * Set weekday datas automically
		 * @param day The right day of the week, from 0 to 6, Monday
		 * to Sunday.
		 * @return This object for normal.
		 */
		protected BaseTimerItemConfig setWeekdayUtc(int day) {
			// Consider weekday constrain
	        if (day >= 0 && day <= 6) {
	            long nowUtcMS = System.currentTimeMillis();
	            // Here the current weekday is taken in GMT, whereas setWeekday uses a Calendar in
	            // the default zone.
	            int today = new com.ws.utils.DateHelper(nowUtcMS, "GMT").weekday();
	            int offDay = 0;
	            if (day < today) {
	                offDay = 7;
	            }
	            
	            /*
	             * Set for next week...
	             */
	            invokeUtc = (nowUtcMS / 86400000) * 86400000 + (invokeUtc % 86400000);
	            invokeUtc += (day - today + offDay) * 24 * 3600 * 1000;
	            while (invokeUtc < nowUtcMS) {
	            	invokeUtc += 86400000 * 7;
	            }
	        }
	        
	        // This modified, renew setup time...
	        touchSetupTime();
	        
	        return this;
		}
		
		/**
		 * Set time by local system...
		 * @param hour The hour of a time from local.
		 * @param minutes The minute of the time from local.
		 * @param seconds The second of the time.
		 * @return This object for normal.
		 */
		public BaseTimerItemConfig setTimeFromLocal(int hour, int minutes, int seconds) {
		    // Only the time-of-day fields are replaced, so today's date in the default zone is
		    // kept and its offset applies. For example, 08:30:00 at UTC+8 becomes 00:30:00 UTC.
		    Calendar localCal = Calendar.getInstance(localTimeZone());
		    localCal.set(Calendar.HOUR_OF_DAY, hour);
		    localCal.set(Calendar.MINUTE, minutes);
		    localCal.set(Calendar.SECOND, seconds);
		    
		    Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		    utcCal.setTimeInMillis(localCal.getTimeInMillis());
		    
		    return setUtcTime(utcCal.get(Calendar.HOUR_OF_DAY), 
		        utcCal.get(Calendar.MINUTE), 
		        utcCal.get(Calendar.SECOND));
		}
		
		
		/**
		 * Acquire local time zone.
		 * @return The default time zone.
		 */
		protected TimeZone localTimeZone() {
			return TimeZone.getDefault();
		}
		
		public Triple getTimeOfDay() {
			Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			utcCal.setTimeInMillis(invokeUtc);
			
			return new Triple(
					utcCal.get(Calendar.HOUR_OF_DAY),
					utcCal.get(Calendar.MINUTE),
					utcCal.get(Calendar.SECOND));
		}
		
		protected BaseTimerItemConfig setUtcTime(int hour, int minutes, int seconds) {
			Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			utcCal.set(Calendar.HOUR_OF_DAY, hour);
			utcCal.set(Calendar.MINUTE, minutes);
			utcCal.set(Calendar.SECOND, seconds);
			// Only hour, minute and second are set, so the current instant's milliseconds remain
			// in invokeUtc.
			invokeUtc = utcCal.getTimeInMillis();
			
			// Only once
			while (invokeUtc < System.currentTimeMillis()) {
				invokeUtc += 86400000;
			}
			invokeType = 0;
			touchSetupTime();
			
			return this;
		}
		
		
		/// <summary>
		/// Touch this timer as setup time from now.
		/// </summary>
		/** ms until the timer fires (0 when past). */
		public long getDelay() {
			return Math.max(0L, getRemainingMillis());
		}

		/** enabled and not yet expired. */
		public boolean isActive() {
			return isEnabled && !isExpired();
		}

		public void touchSetupTime() {
			setupUtc = System.currentTimeMillis();
		}
		
		/// <summary>
		/// Judge if this timer will not be invoked any more
		/// </summary>
		/// <returns>true if disabled or a passed one-time timer, false elsewhere.</returns>
		public boolean isExpired() {
			// A timer is expired when it is disabled, or when it has no weekday bit in the low
			// seven bits, no holiday repeat and an invoke time in the past. Bit 0x80 alone, as in
			// -128, counts as no weekday.
			return !isEnabled || ((repeatWeekdays & 0x7F) == 0 && !repeatHolidays && invokeUtc < System.currentTimeMillis());
		}
		
		/// <summary>
		/// Disable this timer from occurrence
		/// </summary>
		public void disable() {
			// A zero invokeUtc makes hasInvokeTime false, which pickTimerItem ranks above every
			// other item.
			invokeUtc = 0;
			isEnabled = false;
		}
		
		public boolean hasInvokeTime() {
			return invokeUtc != 0;
		}
		
		@Override
		public String toString() {
			return '{' + describe() + '}';
		}
	}
	
	/**
	 * Timer item of a user to act towards user only.
	 *
	 */
	public static class UserTimerItemConfig extends BaseTimerItemConfig {
		public UniId destUserId;
		public String message;
		
		@Override
		public String describe() {
			return super.describe() +
					", destUserId: " + destUserId +
					", message:" + message;
		}
		
		@Override
		public void saveTo(Map cfg) {
			super.saveTo(cfg);
			ISRUtil.write(destUserId, "destUserId", cfg);
			ISRUtil.write(message, "message", cfg);
		}
		
		@Override
		public Object restoreFrom(Map cfg) {
			super.restoreFrom(cfg);
			destUserId = (UniId)ISRUtil.read(destUserId, "destUserId", cfg);
			message = (String)ISRUtil.read(message, "message", cfg);
			return this;
		}
		
		public UserTimerItemConfig copy() {
			UserTimerItemConfig result = (UserTimerItemConfig)super.clone();
			// A destination user that was never set stays unset in the copy.
			result.destUserId = null != destUserId ? destUserId.copy() : null;
			
			return result;
		}
		
		@Override
		public Object clone() {
			return copy();
		}
	}
	
	/**
	 * Timer item applies to a device to perform some action.
	 *
	 */
	public static class DeviceInvokedTimerItemConfig extends BaseTimerItemConfig {
		/*
		 * Random id between 0x100 and 0xEFFF, fits in 16 bits.
		 */ 
		protected static int generateRandomId() {
			Random randomor = new Random();
			int positionId = 0;
			// Draws from the whole int range until a value falls in 0x100..0xEFFF. Only 61,184 of
			// the 2^32 values qualify, so about 70,000 draws are needed on average.
			do {
				positionId = randomor.nextInt();
			} while (positionId <= 0XFF || positionId > 0XEFFF);
			
			return positionId;
		}
		/**
		 * Build an empty timer item applied to a device.
		 */
		@Deprecated
		public DeviceInvokedTimerItemConfig() {			
		}
		
		/**
		 * Build an empty timer with index.
		 * @param position The position for timer setup in a device
		 */
		public DeviceInvokedTimerItemConfig(int position) {
			this.position = position;
			
			this.isEnabled = false;
			this.reqEnable = false;
		}
		
		public int position = 0;
		
		public int shortId;
		
		/**
		 * Every item, including one built with the no-argument constructor, starts with its own
		 * random id.
		 */
		public int positionId = generateRandomId();
		
		// Always 0 while setting
		public int trigType = 0;
		
		// Encoded trigger command
		public byte[] trigCmd;
		
		// Whether require enabled when wake
		public boolean reqEnable = false;
		
		/// <summary>
		/// Action of timer
		/// </summary>
		public DeviceTimerInvokedAction action = new DeviceTimerInvokedAction.BuiltinActions(0);
		
		/**
		 * Encode standard command to UPr command
		 * @param trigger A standard command treated as trigger for the calling timer.
		 * @param slave The slave under wish for the trigger.
		 * @return This object.
		 */
		private DeviceInvokedTimerItemConfig encodeTrigger(StandardSlave.SlaveCallback2 trigger, StandardSlave slave) {
			// With a null trigger or slave nothing changes, trigType and trigCmd included.
			if (null != trigger && null != slave) {
				this.trigType = 0;
				this.trigCmd = slave.encode(BaseDevice.createRequest(StandardSlave.toPayload(slave, trigger), 6, slave.getTargetId()), false);
			}
			
			return this;
		}
		
		private StandardSlave.SlaveCallback2 parseAction() {
			StandardSlave.SlaveCallback2 result = null;
			
			if (this.trigType == 0 && this.trigCmd != null) {
				ByteCursor br = new ByteCursor(this.trigCmd, 0);
				Message2 mtu = new Message2();
				br.read(mtu);
				int dstId = SeekStopListener.toUnsigned(mtu.dst);
				
				// Only commands whose destination is above 0xFF and whose protocol is 6 are
				// decoded; anything else yields null.
				if (dstId > 0xFF && SeekStopListener.toUnsigned(mtu.protocol) == 6/*UPr*/) {
					Messages.UprMessage msg = new Messages.UprMessage();
					br.read(msg);
					
					switch (msg.type) {
					case 0/*Power*/:
						Messages.UprMessage.PowerState pow = new Messages.UprMessage.PowerState();
						br.read(pow);
						result = new StandardSlave.PowerCommand(pow.isOn());
						break;
					case 3/*RGBCW*/:
						Messages.UprMessage.RgbcwData rgbcw = new Messages.UprMessage.RgbcwData(-128);
						br.read(rgbcw);
						result = new StandardSlave.RGBCWContext(rgbcw);
						break;
					case 4:
						Messages.UprMessage.PortValue ports = new Messages.UprMessage.PortValue();
						br.read(ports);
						result = new StandardSlave.ValueCommand(StandardSlave.ValueBase.Type.CommValue, ports.value);
						break;
					case 5:
						Messages.UprMessage.ValueStates gc = new Messages.UprMessage.ValueStates();
						br.read(gc);
						result = new StandardSlave.ValueCommand(StandardSlave.ValueBase.Type.CommValue, gc.value);
						break;
					default:
						break;
					}
				}
			}
			
			return result;
		}
		
		private DeviceTimerInvokedAction buildAction() {
			StandardSlave.SlaveCallback2 trig = parseAction();
			if (null != trig) {
				if (trig instanceof StandardSlave.PowerCommand) {
					// on/off
					return new DeviceTimerInvokedAction.OnOff(((StandardSlave.PowerCommand)trig).state.isOn());
				} else if (trig instanceof StandardSlave.RGBCWContext) {
					// rgbcw, color, brightness...
					return new DeviceTimerInvokedAction.RGBCW((StandardSlave.RGBCWContext)trig);
				} else if (trig instanceof StandardSlave.ValueCommand) {
					// Value items
					return new DeviceTimerInvokedAction.Value((StandardSlave.ValueCommand)trig);
				}
			}
			
			return null;
		}
		
		/**
		 * Encode timer item config as communication datas
		 * @param overwriteSetupTime Whether renew the setup time first
		 * @param dev The device of the timer item configuration applied for.
		 * @return Encoded timer item.
		 */
		public Messages.UprMessage.TimerPayload.TimerItem toProtocol(boolean overwriteSetupTime, StandardSlave dev) {
			Messages.UprMessage.TimerPayload.TimerItem result = new Messages.UprMessage.TimerPayload.TimerItem();
			
			result.active = isEnabled ? (byte)1 : (byte)0;
			// Renewing the setup time first makes setupUtc and the weekday below describe the new
			// setup time.
			if (overwriteSetupTime) {
				touchSetupTime();
			}
			
			// Times travel as whole seconds in an int, and milliseconds are dropped, e.g.
			// 1,234,567 ms becomes 1,234 s.
			result.setupUtc = (int)(setupUtc / 1000);
			result.triggerUtc = (int)(invokeUtc / 1000);
			
			// The weekday comes from the truncated setup second and is sent one higher than
			// DateHelper.weekday() returns.
			result.weekday = (byte)(new com.ws.utils.DateHelper(result.setupUtc * 1000L).weekday() + 1);
			
			result.repeat = repeatWeekdays;
			// If the action gives no command, trigCmd keeps its earlier value and that is what
			// gets sent. dev must be non-null, since getTriggerType is called on it below.
			if (null != action) {
				encodeTrigger(action.toStandardCommand(), dev);
			}
			result.trigger = new Messages.UprMessage.TimerPayload.Trigger(this.trigCmd);
			result.trigger.setType(dev.getTriggerType());
			
			result.positionId = this.positionId;
			
			return result;
		}
		
		/**
		 * Decode communication data as timer item config
		 * @param g the encoded timer item.
		 * @return timer item.
		 */
		public DeviceInvokedTimerItemConfig fromProtocol(Messages.UprMessage.TimerPayload.TimerItem g) {
			if (null != g) {
				isEnabled = (g.active == 1);
				
				// 1000L forces long multiplication; in int arithmetic any value above 2,147,483
				// seconds would overflow.
				setupUtc = g.setupUtc * 1000L;
				invokeUtc = g.triggerUtc * 1000L;
				
				repeatWeekdays = g.repeat;
				
				// The cast to byte stores a type above 127 as negative, e.g. 200 becomes -56.
				trigType = (byte)g.trigger.getType();
				trigCmd = g.trigger.getCommand();
				action = buildAction();
				// Commands of any message type other than 0, 3, 4 or 5 give no action. typeId 22
				// lies outside 0..21, so this fallback has an empty toString and yields no
				// standard command.
				if (null == action) {
					action = new DeviceTimerInvokedAction.BuiltinActions(22);
				}
				
				positionId = g.positionId;
				// Bit 0x80 of the repeat byte selects invokeType: clear gives 1, set gives 0.
				// position and shortId are left as they were.
				invokeType = ((repeatWeekdays & 0x80) == 0) ? 1 : 0;
			}
			
			return this;
		}
		
		@Override
		public String describe() {
			return super.describe() + ", "
					+ "shortId:" + shortId + ", "
					+ "position:" + position + ", "
					+ "positionId:" + positionId + ", "
					+ "trigType:" + trigType + ", "
					+ "trigCmd:" + trigCmd + ", "
					+ "reqEnable:" + reqEnable;
		}
		
		@Override
		public void saveTo(Map cfg) {
			super.saveTo(cfg);
			
			ISRUtil.write(shortId, "shortId", cfg);
			ISRUtil.write(position, "position", cfg);
			ISRUtil.write(positionId, "positionId", cfg);
			ISRUtil.write(trigType, "trigType", cfg);
			ISRUtil.write(trigCmd, "trigCmd", cfg);
			ISRUtil.write(reqEnable, "reqEnable", cfg);
			// action must be non-null; its type code selects the subclass that restoreFrom
			// rebuilds.
			ISRUtil.write(action.type, "actDescType", cfg);
			ISRUtil.write(action, "actDesc", cfg);
		}
		
		@Override
		public Object restoreFrom(Map cfg) {
			super.restoreFrom(cfg);
			
			shortId = ISRUtil.read(shortId, "shortId", cfg);
			position = ISRUtil.read(position, "position", cfg);
			positionId = ISRUtil.read(positionId, "positionId", cfg);
			trigType = ISRUtil.read(trigType, "trigType", cfg);
			trigCmd = (byte[])ISRUtil.read(trigCmd, "trigCmd", cfg);
			reqEnable = ISRUtil.read(reqEnable, "reqEnable", cfg);
			
			// A missing type code defaults to 4, BuiltinActions, and an unknown code leaves action
			// as it was. Each case reads into a fresh instance, so the saved fields land in the
			// matching subclass.
			switch (ISRUtil.read(4/*BuiltinActions*/, "actDescType", cfg)) {
			case 0:
				// OnOff
				action = new DeviceTimerInvokedAction.OnOff();
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			case 1:
				// RGBCW
				action = new DeviceTimerInvokedAction.RGBCW();
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			case 2:
				// Value
				action = new DeviceTimerInvokedAction.Value();
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			case 3:
				// Delta
				action = new DeviceTimerInvokedAction.Delta();
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			case 4:
				// Builtins
				action = new DeviceTimerInvokedAction.BuiltinActions(0);
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			case 5:
				// Day/night
				action = new DeviceTimerInvokedAction.DayNight();
				action = (DeviceTimerInvokedAction)ISRUtil.read(action, "actDesc", cfg);
				break;
			default:
				break;
			}
			
			return this;
		}
		
		public DeviceInvokedTimerItemConfig copy() {
			DeviceInvokedTimerItemConfig result = (DeviceInvokedTimerItemConfig)super.clone();
			result.trigCmd = CloneUtil.copy(trigCmd);
			
			return result;
		}
		
		@Override
		public Object clone() {
			return copy();
		}
	}
	
	
	/**
	 * Configuration item for a timer item bound to a sensor as invoke condition, separated from DeviceInvokedTimerItemConfig.
	 *
	 */
	public static class DeviceAutoTimerItemConfig extends BaseTimerItemConfig {
		/**
		 * The short id of the device sensor.
		 */
		public int shortId;
		
		/**
		 * Trigger commands bound with the sensor.
		 */
		public byte[] trigCmd;
		
		/**
		 * Whether enable app notification locally.
		 */
		public boolean enableNotifyLocally = false;
		
		/**
		 * Whether enable remote notification.
		 */
		public boolean enableNotifyRemotely = false;
		
		@Override
		public String describe() {
			return super.describe() + ", "
					+ "shortId:" + shortId + ", "
					+ "trigCmd:" + Arrays.toString(trigCmd) + ", "
					+ "enableNotifyLocally" + enableNotifyLocally + ", "
					+ "enableNotifyRemotely" + enableNotifyRemotely;
		}
		
		@Override
		public void saveTo(Map cfg) {
			super.saveTo(cfg);
			ISRUtil.write(shortId, "shortId", cfg);
			ISRUtil.write(trigCmd, "trigCmd", cfg);
			ISRUtil.write(enableNotifyLocally, "enableNotifyLocally", cfg);
			ISRUtil.write(enableNotifyRemotely, "enableNotifyRemotely", cfg);
		}
		
		@Override
		public Object restoreFrom(Map cfg) {
			super.restoreFrom(cfg);
			shortId = ISRUtil.read(shortId, "shortId", cfg);
			trigCmd = (byte[])ISRUtil.read(trigCmd, "trigCmd", cfg);
			enableNotifyLocally = ISRUtil.read(enableNotifyLocally, "enableNotifyLocally", cfg);
			enableNotifyRemotely = ISRUtil.read(enableNotifyRemotely, "enableNotifyRemotely", cfg);
			
			return this;
		}
		
		public DeviceAutoTimerItemConfig copy() {
			DeviceAutoTimerItemConfig result = (DeviceAutoTimerItemConfig)super.clone();
			result.trigCmd = CloneUtil.copy(trigCmd);
			
			return result;
		}
		
		@Override
		public Object clone() {
			return copy();
		}
	}
	
	/**
	 * Action performed by a timer item of a device.
	 *
	 */
	public static abstract class DeviceTimerInvokedAction extends CloneUtil.CloneableBase implements ISaveRestore {
		public static class BuiltinActions extends DeviceTimerInvokedAction {
			// String ids indexed by type id
			private static final int[] typeIds = {
				4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
				24, 20, 21, 25, 26, 27, 28
			};
			
			static { 
				// Class initialization fails unless there are exactly 22 entries. toString bounds
				// typeId by 22, and fromProtocol uses 22 as its out-of-range fallback.
				if (22 != typeIds.length) {
					throw new IllegalArgumentException("Please make sure TypeId(22) == idToLcStr.length(" + typeIds.length + ")");
				}
			}
			protected int typeId = 0;
			
			@Deprecated
			public BuiltinActions() {
				super.type = 4;
			}
			
			public BuiltinActions(int typeId) {
				this();
				this.typeId = typeId;
			}
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				StandardSlave.SlaveCallback2 result = null;
				
				// typeIds 16 and 17, and any value outside 0..21, yield null. toProtocol then
				// keeps the trigger command encoded earlier.
				switch (typeId) {
				case 0:
					// On
					result = new StandardSlave.PowerCommand(true);
					break;
				case 1:
					// Off
					result = new StandardSlave.PowerCommand(false);
					break;
				case 2:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(1.0, 0.15));
					break;
				case 3:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(1.0, 0.3));
					break;
				case 4:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(1.0, 1.0));
					break;
				case 5:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(0.0, 0.15));
					break;
				case 6:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(0.0, 0.3));
					break;
				case 7:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(0.0, 1.0));
					break;
				case 8:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.98, 1.0, 1.0));
					break;
				case 9:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.382, 1.0, 1.0));
					break;
				case 10:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.6, 1.0, 1.0));
					break;
				case 11:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.98, 1.0, 1.0)).addStep(new Util.UIColor(0.98, 1.0, 0.0), 1.5, 0.2).setLoop(true);
					break;
				case 12:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.333, 1.0, 1.0)).addStep(new Util.UIColor(0.382, 1.0, 0.0), 1.5, 0.2).setLoop(true);
					break;
				case 13:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.58, 1.0, 1.0)).addStep(new Util.UIColor(0.6, 1.0, 0.0), 1.5, 0.2).setLoop(true);
					break;
				case 14:
					result = new StandardSlave.RGBCWContext(new Util.ColorTemperature(0.0, 1.0))
						.addStep(new Util.ColorTemperature(0.0, 0.3), 1.5, 0.2);
					break;
				case 15:
					result = new StandardSlave.RGBCWContext(new Util.UIColor(0.0, 1.0, 1.0))
						.addStep(new Util.UIColor(0.382, 1.0, 1.0), 1.5, 0.2)
						.addStep(new Util.UIColor(0.6, 1.0, 1.0), 1.5, 0.2)
						.addStep(new Util.UIColor(1.0, 1.0, 1.0), 1.5, 0.2).setLoop(true);
					break;
				case 18:
					result = StandardSlave.RGBCWContext.fromPreset(UIConfig.presets[6]);
					break;
				case 19:
					result = StandardSlave.RGBCWContext.fromPreset(UIConfig.presets[9]);
					break;
				case 20:
					result = StandardSlave.RGBCWContext.fromPreset(UIConfig.presets[10]);
					break;
				case 21:
					result = StandardSlave.RGBCWContext.fromPreset(UIConfig.presets[11]);
					break;
				default:
					break;
				}
				
				return result;
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(typeId, "typeId", cfg);
			}
			
			public int getTypeId() {
				return typeId;
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				typeId = ISRUtil.read(typeId, "typeId", cfg);
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.BuiltinActions && 
					((DeviceTimerInvokedAction.BuiltinActions)obj).typeId == typeId;
			}
			
			@Override
			public String toString() {
				return (typeId >= 0 && typeId < 22) ? LocalizedStrings.get(typeIds[typeId]) : "";
			}
		}
		
		public static class Value extends DeviceTimerInvokedAction {
			public long value;
			
			// When deserializer uses this API, make sure call restoreFrom(Map cfg) later
			@Deprecated
			public Value() {
				super.type = 2;
				this.value = 0;
			}
			
			public Value(StandardSlave.ValueCommand action) {
				this();
				value = action.getState().value;
			}
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				return new StandardSlave.ValueCommand(StandardSlave.ValueBase.Type.CommValue, value);
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(value, "value", cfg);
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				value = ISRUtil.read(value, "value", cfg);
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.Value && ((DeviceTimerInvokedAction.Value)obj).value == value;
			}
			
			@Override
			public String toString() {
				return LocalizedStrings.get(22);
			}
		}
		
		public static class Delta extends DeviceTimerInvokedAction {
			public long delta;
			
			// When deserializer uses this API, make sure call restoreFrom(Map cfg) later
			@Deprecated
			public Delta() {
				super.type = 3/*Delta*/;
			}
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				return new StandardSlave.DeltaCommand(StandardSlave.ValueBase.Type.CommValue, delta);
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(delta, "delta", cfg);
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				delta = ISRUtil.read(delta, "delta", cfg);
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.Delta && ((DeviceTimerInvokedAction.Delta)obj).delta == delta;
			}
			
			@Override
			public String toString() {
				return LocalizedStrings.get(23);
			}
		}
		
		public static class DayNight extends DeviceTimerInvokedAction {
			// When deserializer uses this API, make sure call restoreFrom(Map cfg) later
			@Deprecated
			public DayNight() {
				super.type = 5/*Day or night*/;
				hours = 15;
				isDay = true;
			}
			
			public boolean isDay = true;
			/**
			 * Hours that day or night might last.
			 */
			public double hours = 15.0;
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				// hours is truncated here, e.g. 15.9 sends 15.
				return new StandardSlave.RGBCWContext(new Messages.UprMessage.RgbcwData(isDay, (int)hours));
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(isDay, "isDay", cfg);
				// Stored as thousandths of hours under the key "lastMinutes". 15.0 hours is saved
				// as 15000 and read back as 15.0, while anything finer is lost: 1.2345 becomes
				// 1234 and then 1.234.
				ISRUtil.write((long)(hours * 1000), "lastMinutes", cfg);
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				isDay = ISRUtil.read(isDay, "isDay", cfg);
				// A missing key gives 0 hours.
				hours = (double)(ISRUtil.read(0L, "lastMinutes", cfg)) / 1000;
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.DayNight && 
					((DeviceTimerInvokedAction.DayNight)obj).hours == hours && 
					((DeviceTimerInvokedAction.DayNight)obj).isDay == isDay;
			}
			
			@Override
			public String toString() {
				return LocalizedStrings.get(isDay ? 20 : 21);
			}
		}
		
		public static class OnOff extends DeviceTimerInvokedAction {
			public boolean onOff; 
			
			@Deprecated
			public OnOff() {
				super.type = 0/*On/Off*/;
			}
			
			public OnOff(boolean onOff) {
				this();
				this.onOff = onOff;
			}
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				return new StandardSlave.PowerCommand(onOff);
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(onOff, "onOff", cfg);
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				onOff = ISRUtil.read(onOff, "onOff", cfg);
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.OnOff && ((DeviceTimerInvokedAction.OnOff)obj).onOff == onOff;
			}
			
			@Override
			public String toString() {
				return LocalizedStrings.get(onOff ? 4 : 5);
			}
		}
		
		public static class RGBCW extends DeviceTimerInvokedAction {
			public StandardSlave.RGBCWContext rgbcwContext;
			
			// When deserializer uses this API, make sure call restoreFrom(Map cfg) later
			@Deprecated
			public RGBCW() {
				super.type = 1/*RGBCW command*/;
			}
			
			public RGBCW(StandardSlave.RGBCWContext rgbcw) {
				this();
				rgbcwContext = rgbcw;
			}
			
			@Override
			public StandardSlave.SlaveCallback2 toStandardCommand() {
				return rgbcwContext;
			}
			
			@Override
			public void saveTo(Map cfg) {
				super.saveTo(cfg);
				ISRUtil.write(rgbcwContext, "rgbcw", cfg);
			}
			
			@Override
			public Object restoreFrom(Map cfg) {
				super.restoreFrom(cfg);
				rgbcwContext = (StandardSlave.RGBCWContext)ISRUtil.read(rgbcwContext, "rgbcw", cfg);
				return this;
			}
			
			@Override
			public boolean equals(Object obj) {
				return null != obj && obj instanceof DeviceTimerInvokedAction.RGBCW && ((DeviceTimerInvokedAction.RGBCW)obj).rgbcwContext == rgbcwContext;
			}
			
			@Override
			public String toString() {
				return LocalizedStrings.get(19);
			}
		}
		
		/**
		 * Type codes are 0 OnOff, 1 RGBCW, 2 Value, 3 Delta, 4 BuiltinActions and 5 DayNight. They
		 * must stay in step with the switch in DeviceInvokedTimerItemConfig.restoreFrom, which has
		 * no case for the default 6.
		 */
		protected int type = 6;
		
		/**
		 * Turn the action instance into standard command format.
		 * @return Standard command acceptable in UP frame.
		 */
		public abstract StandardSlave.SlaveCallback2 toStandardCommand();

		/** the command the timer sends, as the result callback type of the API (a value as its ValueItem). */
		public StandardSlave.SlaveCallback getValue() {
			StandardSlave.SlaveCallback2 cmd = toStandardCommand();
			return cmd instanceof StandardSlave.ValueCommand
					? new StandardSlave.ValueItem(StandardSlave.Item.Kind.CommValue, ((StandardSlave.ValueCommand) cmd).getState().value) : cmd;
		}
		
		/**
		 * Save as map
		 * @param cfg The map used by save function to save configuration.
		 */
		@Override
		public void saveTo(Map cfg) {
			ISRUtil.write(type, "type", cfg);
		}
		
		/**
		 * Restore data from map
		 * @param cfg The map used by restore function to read configuration.
		 * @return Restored object of this object itself. 
		 */
		@Override
		public Object restoreFrom(Map cfg) {
			type = ISRUtil.read(type, "type", cfg);
			return this;
		}

		@Override
		public String toString() {
			return "";
		}
	}
}
