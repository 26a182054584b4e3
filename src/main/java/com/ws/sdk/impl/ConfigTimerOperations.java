/*
 * Implements the timer operations on the per-device timer slots kept by CoreData's TimerManager.
 * Timers are read by converting each slot with toConfiguration. They are written by filling a slot
 * with fillConfig and passing it to TimerManager.modifyTimer, and applyTimer is the shared path
 * for create and modify. A TimerConfiguration finds its slot again through __position, which
 * indexes the device's timer list, so modify, enable and delete expect configurations that came
 * from getTimerTasks. The id-based methods all throw IllegalArgumentException.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.ITimerOperations;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.devices.slaves.TimerManager;
import com.ws.utils.Triple;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ConfigTimerOperations implements ITimerOperations {
    private static final String TAG = ControllerTimerOperations.class.getSimpleName();

    /**
     * Converts one device slot to the SDK's view. invokeType 1 maps to COUNTDOWN and every other
     * value to ALARM. A repeat mask that is nonzero and uses only the low seven bits then forces
     * ALARM: invokeType 1 with repeatWeekdays 0x05 becomes ALARM.
     */
    public static TimerConfiguration toConfiguration(UniId devId, TimerManager.DeviceInvokedTimerItemConfig timerCfg){

        TimerConfiguration ret=new TimerConfiguration();
        StandardSlave.SlaveCallback cb=timerCfg.action.getValue();
        ret.devId=devId;
        ret.timerType = timerCfg.invokeType == 1 ? TimerType.COUNTDOWN : TimerType.ALARM ;
        // Only a ValueItem action yields a task value. Any other action, including null, gives 0.
        ret.timerTask = (cb instanceof StandardSlave.ValueItem) ? (int) ((StandardSlave.ValueItem)cb).value : 0;
        ret.invokeUtc=timerCfg.invokeUtc;
        ret.isEnable=timerCfg.isEnabled;
        ret.repeatPattern = timerCfg.repeatWeekdays;
        if( (ret.repeatPattern & (~0x7f)) ==0 && ret.repeatPattern !=0) ret.timerType=TimerType.ALARM;

        if ( ret.timerType == TimerType.ALARM) {
            Triple timeOfDay = timerCfg.getTimeOfDay();
            ret.hourOfDay=(Integer) timeOfDay.first;
            ret.minute=(Integer) timeOfDay.second;
            ret.second=(Integer) timeOfDay.third;
        }else {
            // Remaining milliseconds become seconds with 700 ms of slack: 4300 ms gives
            // (4300+700)/1000 = 5, and 4299 ms gives 4.
            ret.countDown=(int)(timerCfg.getRemainingMillis()+700)/1000;
        }
        ret.taskName=timerCfg.title;
        ret.timeStr =timerCfg.desc;
        // Keeps the slot index so that modifyTimerTask and deleteTimerTask can fetch this slot
        // from tcb.timers later.
        ret.__position=timerCfg.position;
        return ret;
    }

    /**
     * Shared write path for create and modify. It checks the configuration and the device, fills
     * the slot, and hands it to modifyTimer along with the caller's callback. A null configuration
     * or an unknown device throws instead of calling back.
     */
    private void applyTimer(TimerConfiguration configuration,TimerManager.DeviceInvokedTimerItemConfig timerItemConfig, IOperationCallBack callback) {

        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null!");
        }
        UniId id= configuration.devId;
        TimerManager tMgr= CoreData.getInstance().timerManager;
        if(tMgr.getTimerConfig(id)==null){
            throw new IllegalArgumentException("device not found! devId invalid?");
        }
        // fillConfig fails only for a timer type other than COUNTDOWN or ALARM. By then it has
        // already written enable, title and action into the slot.
        if(!fillConfig(timerItemConfig, configuration))
        {
            if (callback != null) {
                callback.onFailed("Timer type not right: "+ configuration.timerType);
            }
            return;
        }
        tMgr.modifyTimer(id,timerItemConfig,callback);
    }

    /**
     * Copies the configuration into the slot and reports whether the timer type was usable. The
     * action always becomes a CommValue item that holds timerTask.
     */
    public static boolean fillConfig(TimerManager.DeviceInvokedTimerItemConfig timerItemConfig, TimerConfiguration configuration) {
        boolean ret=false;
        timerItemConfig.isEnabled=configuration.isEnable;
        timerItemConfig.setTitleAndDesc(configuration.taskName, configuration.timeStr);
        timerItemConfig.action = new TimerManager.DeviceTimerInvokedAction.Value(
                new StandardSlave.ValueItem(StandardSlave.Item.Kind.CommValue, configuration.timerTask)
        );
        switch (configuration.timerType){
            case COUNTDOWN:
                // A countdown clears the repeat mask and takes its delay in milliseconds, so
                // countDown 90 gives setDelay(90000).
                timerItemConfig.setRepeatWeekdays((byte)0);
                timerItemConfig.setDelay(configuration.countDown * 1000);
                ret=true;
                break;
            case ALARM:
                // An alarm keeps the local time of day and the weekday mask exactly as given.
                timerItemConfig.setLocalTime(configuration.hourOfDay,configuration.minute,configuration.second);
                timerItemConfig.setRepeatWeekdays(configuration.repeatPattern);
                ret=true;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void createNewTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {
        if(configuration == null){
            throw new IllegalArgumentException("TimerTask to be modified CANNOT not be null!");
        }

        // pickTimerItem supplies the slot to fill. An unknown device and a null slot both reach
        // the caller as "Timer is full!".
        TimerManager.TimerConfig tcb=CoreData.getInstance().timerManager.getTimerConfig(configuration.devId);
        TimerManager.DeviceInvokedTimerItemConfig timerItemConfig=(tcb!=null)?tcb.pickTimerItem(): null;
        if( timerItemConfig == null) {
            if(callback!=null) callback.onFailed("Timer is full!");
            return;
        }
        // New timers are always written enabled, whatever isEnable the caller set.
        configuration.isEnable=true;
        applyTimer(configuration,timerItemConfig,callback);
    }

    @Override
    public void deleteTimerTask(long timerId, IOperationCallBack callback) {
        throw new IllegalArgumentException("Method deprecated...");
    }

    @Override
    public void deleteTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {
        if(configuration == null){
            throw new IllegalArgumentException("TimerTask to be modified CANNOT not be null!");
        }
        TimerManager tMgr=CoreData.getInstance().timerManager;
        TimerManager.TimerConfig tcb=tMgr.getTimerConfig(configuration.devId);
        // The slot is looked up by __position, so the configuration must describe this device's
        // timers. Deleting disables the slot and writes it back rather than removing it from
        // tcb.timers.
        TimerManager.DeviceInvokedTimerItemConfig dItemCfg=(TimerManager.DeviceInvokedTimerItemConfig) tcb.timers.get(configuration.__position);
        dItemCfg.disable();
        tMgr.modifyTimer(configuration.devId, dItemCfg, callback);
    }

    @Override
    public void disableTimerTask(long timerId, IOperationCallBack callback) {
        throw new IllegalArgumentException("Method deprecated...");

    }

    @Override
    public void enableTimerTask(long timerId, IOperationCallBack callback) {
        throw new IllegalArgumentException("Method deprecated...");

    }

    @Override
    public HashMap getAllTimerTasks() {
        throw new IllegalArgumentException("Method deprecated...");
    }

    @Override
    public List getTimerTasks(UniId devId) {
        // Returns an empty list, not null, when the device has no timer config.
        List lst=new LinkedList();
        TimerManager.TimerConfig tcb=CoreData.getInstance().timerManager.getTimerConfig(devId);
        if(tcb!=null) {
            for (TimerManager.DeviceInvokedTimerItemConfig aTimer : (List<TimerManager.DeviceInvokedTimerItemConfig>) tcb.timers) {
                // Slots with no invoke time are skipped, so the list can be shorter than
                // tcb.timers. Each entry still carries its own __position.
                if(! aTimer.hasInvokeTime()) continue;
                lst.add(toConfiguration(devId, aTimer));
            }
        }

        return lst;
    }

    @Override
    public void modifyAlarmTask(long timerId, int hourOfDay, int minute, byte repeatPattern, int timerTask, String taskName, String eventSubtitle, IOperationCallBack callback) {
        throw new IllegalArgumentException("Method deprecated...");

    }

    @Override
    public void modifyCountdownTask(long timerId, int countdown, int timerTask, String taskName, String eventSubtitle, IOperationCallBack callback) {
        throw new IllegalArgumentException("Method deprecated...");
    }

    @Override
    public void modifyTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {
        if(configuration == null){
            throw new IllegalArgumentException("TimerTask to be modified CANNOT not be null!");
        }

        TimerManager.TimerConfig tcb=CoreData.getInstance().timerManager.getTimerConfig(configuration.devId);
        // Writes into the existing slot at __position. Unlike create, isEnable is taken from the
        // configuration as it stands.
        TimerManager.DeviceInvokedTimerItemConfig tcfg=(TimerManager.DeviceInvokedTimerItemConfig) tcb.timers.get(configuration.__position);
        applyTimer(configuration,tcfg,callback);
    }

    @Override
    public void setEnableTimerTask(TimerConfiguration configuration, boolean enable, IOperationCallBack callback) {
        if (configuration == null) {
            throw new IllegalArgumentException("TimerTask to be modified CANNOT not be null!");
        }
        // The caller's configuration object is changed in place before it is written.
        configuration.setEnable(enable);
        modifyTimerTask(configuration, callback);
    }

    @Override
    public void syncTimerWithDevice(UniId devId) {
        if (devId == null) {
            throw new IllegalArgumentException("device not found! devId invalid?");
        }
        TimerManager tmc= CoreData.getInstance().timerManager;
        // Only clears the device's timers through clearTimers. Nothing is read back in this
        // method.
        tmc.clearTimers(devId);
    }
}
