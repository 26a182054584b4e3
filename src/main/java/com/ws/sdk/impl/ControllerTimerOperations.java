/*
 * Implements the timer operations against the TimerController node cache in CoreData, which is
 * keyed by timer id. Work is done by queueing add and delete tasks on the default TaskPool.
 * Results arrive later through small callback classes that call the handlers here, and these map
 * status 0 to onSucceeded and any other status to onFailed. Modify, enable and disable are each a
 * delete followed by an add, and the add is queued only from the delete's callback, so the two
 * steps run in order. Type 1 means alarm and type 0 means countdown, and alarm times are seconds
 * since midnight.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.ITimerOperations;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.utils.TaskPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ControllerTimerOperations implements ITimerOperations {

    private static final String TAG = ControllerTimerOperations.class.getSimpleName();

    /**
     * Builds an editor for a type 1 timer and queues an AddTimerTask, whose result comes back
     * through AlarmCreateCallback. An unknown device fails at once and nothing is queued.
     */
    private void createAlarmTask(TimerConfiguration configuration, IOperationCallBack callback) {
        TimerController.TimerEditor e=new TimerController.TimerEditor();
        e.name=configuration.taskName;
        e.timeStr=configuration.timeStr;
        e.type = 1;
        // Seconds are dropped: 7:30 gives 7*3600 + 30*60 = 27000, and configuration.second is not
        // read.
        e.time=configuration.hourOfDay*3600+configuration.minute*60;
        e.actionValue=configuration.timerTask;
        BaseDevice d= CoreData.getInstance().idManager.getDevice(configuration.devId);
        if (d!=null) {
            e.deviceName=d.getName();
            e.deviceName=d.getName();
            e.devId=configuration.devId;
            e.repeatPattern = configuration.repeatPattern;
            TimerController.AddTimerTask tsk = new TimerController.AddTimerTask(configuration.devId, e);
            tsk.setCallback(AlarmCreateCallback.create(callback));
            // PushTask only queues the work, so this method returns before the device answers.
            TaskPool.DefTaskPool().PushTask(tsk);
        }else{
            if (callback!=null)
                callback.onFailed("device not found! devId invalid?");
        }
    }

    /**
     * Reached from AlarmRecreateCallback once the old alarm's delete returns. The new alarm is
     * added only on status 0, so a failed delete never leads to an add.
     */
    final void onOldAlarmDeleted(TimerConfiguration configuration, IOperationCallBack callback, int status, TimerController.TimerNode tNode) {
        if (status == 0) {
            createAlarmTask(configuration,callback);
        }else {
            if (callback != null)
                callback.onFailed("proto failed! delete before update failed ");
        }
    }

    /**
     * Handler used by DeleteCallback for a plain delete. The node it is given is not consulted.
     */
    static void onTimerDeleted(IOperationCallBack callback, int status, TimerController.TimerNode tNode){
        if (status == 0) {
            if (callback!=null) callback.onSucceeded();
        } else {
            if (callback != null) callback.onFailed("proto failed! delete failed ");
        }
    }

    /**
     * Same flow as createAlarmTask, but for a type 0 timer. time holds the countdown as given, and
     * no repeat pattern is set.
     */
    private void createCountdownTask(TimerConfiguration configuration, IOperationCallBack callback) {
        TimerController.TimerEditor e=new TimerController.TimerEditor();
        e.name=configuration.taskName;
        e.timeStr=configuration.timeStr;
        e.type = 0;
        e.time=configuration.countDown;
        e.actionValue=configuration.timerTask;
        BaseDevice d= CoreData.getInstance().idManager.getDevice(configuration.devId);
        if (d!=null) {
            e.deviceName=d.getName();
            e.devId=configuration.devId;
            TimerController.AddTimerTask tsk = new TimerController.AddTimerTask(e.devId, e);
            tsk.setCallback(CountdownCreateCallback.create(callback));
            TaskPool.DefTaskPool().PushTask(tsk);
        }else{
            if (callback!=null)
                callback.onFailed("device not found! devId invalid?");
        }
    }

    /**
     * Countdown counterpart of onOldAlarmDeleted, reached through CountdownRecreateCallback.
     */
    final void onOldCountdownDeleted(TimerConfiguration configuration, IOperationCallBack callback, int status, TimerController.TimerNode tNode) {
        if (status == 0){
            createCountdownTask(configuration,callback);
        }else {
            if (callback != null)
                callback.onFailed("proto failed! delete before update failed ");
        }
    }

    /**
     * Both create handlers give the same generic failure text for any nonzero status.
     */
    static void onCountdownCreated(IOperationCallBack callback, int status){
        if (status == 0) {
            if (callback!=null) callback.onSucceeded();
        } else {
            if (callback != null) callback.onFailed("proto failed!");
        }
    }

    static void onAlarmCreated(IOperationCallBack callback, int status){
        if (status == 0) {
            if (callback!=null) callback.onSucceeded();
        } else {
            if (callback != null) callback.onFailed("proto failed!");
        }
    }

    @Override
    public void createNewTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null!");
        }
        // A timer type other than COUNTDOWN or ALARM does nothing and never calls back.
        switch (configuration.timerType){
            case COUNTDOWN:
                createCountdownTask(configuration, callback);
                break;
            case ALARM:
                createAlarmTask(configuration, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteTimerTask(long timerId, IOperationCallBack callback) {
        CoreData.getInstance();
        // A timer id that is not in the node cache fails at once. Otherwise the node is turned
        // back into an editor so the delete task can name the timer on the device.
        TimerController.TimerNode tNode = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
        if (tNode == null) {
            if (callback != null)
                callback.onFailed("timer task not found!");
            return;
        }
        TimerController.TimerEditor e=new TimerController.TimerEditor();
        e.fromNode(tNode);
        TimerController.DeleteTimerTask tsk=new TimerController.DeleteTimerTask(tNode.devId,e);
        tsk.setCallback(DeleteCallback.create(callback));
        TaskPool.DefTaskPool().PushTask(tsk);
    }

    @Override
    public void deleteTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {


    }

    @Override
    public void disableTimerTask(long timerId, IOperationCallBack callback) {
        CoreData.getInstance();
        // The node is captured before the delete so DisableCallback can put it back afterwards. If
        // the id is not cached, this is null and deleteTimerTask fails with "timer task not
        // found!".
        TimerController.TimerNode tNode = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
        // Removes the timer from the device; the node is put back into the cache so it can be enabled again
        deleteTimerTask(timerId,new DisableCallback(this,timerId,tNode,callback));
    }

    @Override
    public void enableTimerTask(long timerId, IOperationCallBack callback) {
        CoreData.getInstance();
        TimerController.TimerNode tNode = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
        // Enabling also starts with a delete. EnableCallback then re-adds the captured node, so
        // the timer is rebuilt from its cached state.
        deleteTimerTask(timerId,new EnableCallback(this,tNode,callback,timerId));
    }

    @Override
    public HashMap getAllTimerTasks() {
        // Builds a configuration for each cached node, keyed by timer id. Nodes whose type is
        // neither 0 nor 1 are left out.
        HashMap<Long,TimerConfiguration> cfgs = new HashMap<>();
        for (Map.Entry timerEntry : (Set<Map.Entry>) CoreData.timerController.nodes.entrySet()){
            long key = (Long) timerEntry.getKey();
            TimerController.TimerEditor e=new TimerController.TimerEditor();
            e.fromNode((TimerController.TimerNode) timerEntry.getValue());
            TimerConfiguration configuration = new TimerConfiguration();
            configuration.devId = e.devId;
            if (e.type == 1 || e.type == 0){
                configuration.timerType = (e.type == 1) ? TimerType.ALARM : TimerType.COUNTDOWN;
            } else {
                continue;
            }
            configuration.isEnable = e.enabled;
            configuration.invokeUtc = e.invokeUtc;
            configuration.timerTask = (int) e.actionValue;
            switch (configuration.timerType){
                case COUNTDOWN:
                    configuration.countDown = (int)e.time;
                    break;
                case ALARM:
                    // time 27000 gives hourOfDay 27000/3600 = 7 and minute 1800/60 = 30. Leftover
                    // seconds are lost.
                    configuration.hourOfDay = (int)(e.time/3600);
                    configuration.minute = (int) (e.time%3600/60);
                    configuration.repeatPattern = e.repeatPattern;
                default:
                    break;
            }
            configuration.taskName = e.name;
            configuration.timeStr = e.timeStr;
            cfgs.put(key,configuration);
        }
        return cfgs;
    }

    @Override
    public List getTimerTasks(UniId id) {
        return null;
    }

    @Override
    public void modifyAlarmTask(long timerId, int hourOfDay, int minute, byte repeatPattern, int timerTask, String taskName, String eventSubtitle, IOperationCallBack callback) {
        CoreData.getInstance();
        // Modify is delete then add. The type check stops an alarm edit from replacing a
        // countdown. The new configuration is built only from the arguments plus the old devId, so
        // the old name, action and time are not carried over.
        TimerController.TimerNode tNode = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
        if ( tNode == null){
            if (callback != null)
                callback.onFailed("timer task not found!");
        } else if( tNode.type != 1){
            if (callback != null)
                callback.onFailed("proto failed!can not modify cause it is not an alarm task");
        }else {

            TimerController.TimerEditor e=new TimerController.TimerEditor();
            e.fromNode(tNode);
            TimerController.DeleteTimerTask tsk=new TimerController.DeleteTimerTask(tNode.devId,e);
            TimerConfiguration configuration = new TimerConfiguration();
            configuration.devId = e.devId;
            configuration.timerType = TimerType.ALARM;
            configuration.timerTask = timerTask;
            configuration.hourOfDay = hourOfDay;
            configuration.minute = minute;
            configuration.repeatPattern = repeatPattern;
            configuration.taskName = taskName;
            configuration.timeStr = eventSubtitle;

            // When the delete returns, AlarmRecreateCallback runs onOldAlarmDeleted, which queues
            // the add with the same caller callback.
            tsk.setCallback(AlarmRecreateCallback.create(this, configuration, callback));
            TaskPool.DefTaskPool().PushTask(tsk);
        }
    }

    @Override
    public void modifyCountdownTask(long timerId, int countdown, int timerTask, String taskName, String timeStr, IOperationCallBack callback) {
        CoreData.getInstance();
        TimerController.TimerNode tNode = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
        if ( tNode == null){
            if (callback != null)
                callback.onFailed("timer task not found!");
        } else if( tNode.type != 0){
            if (callback != null)
                callback.onFailed("proto failed!can not modify cause it is not an countdown task");
        }else {

            TimerController.TimerEditor e=new TimerController.TimerEditor();
            e.fromNode(tNode);
            TimerController.DeleteTimerTask tsk=new TimerController.DeleteTimerTask(tNode.devId,e);
            TimerConfiguration configuration = new TimerConfiguration();
            configuration.devId = e.devId;
            configuration.timerType = TimerType.COUNTDOWN;
            configuration.timerTask = timerTask;
            configuration.countDown = countdown;
            configuration.taskName = taskName;
            configuration.timeStr = timeStr;

            // CountdownRecreateCallback chains the add through onOldCountdownDeleted.
            tsk.setCallback(CountdownRecreateCallback.create(this, configuration, callback));
            TaskPool.DefTaskPool().PushTask(tsk);
        }
    }

    @Override
    public void modifyTimerTask(TimerConfiguration configuration, IOperationCallBack callback) {

    }

    @Override
    public void setEnableTimerTask(TimerConfiguration configuration, boolean enable, IOperationCallBack callback) {

    }

    @Override
    public void syncTimerWithDevice(UniId id) {
    }

}
