/*
 * Manages timer tasks per device: listing them, syncing with the device, and creating, deleting,
 * modifying or enabling a task described by a TimerConfiguration, with each change reporting its
 * outcome through an IOperationCallBack.
 */
package com.ws.sdk.api;

import com.ws.up.frame.UniId;

import java.util.HashMap;
import java.util.List;

public interface ITimerOperations {
    List getTimerTasks(UniId id);

    void syncTimerWithDevice(UniId id);

    void createNewTimerTask(TimerConfiguration config, IOperationCallBack callBack);
    void deleteTimerTask(TimerConfiguration config, IOperationCallBack callBack);
    void modifyTimerTask(TimerConfiguration config, IOperationCallBack callBack);
    void setEnableTimerTask(TimerConfiguration config, boolean isEnable, IOperationCallBack callBack);

    /**
     * These deprecated members address tasks by a long id and raw fields instead of a
     * TimerConfiguration.
     */
    @Deprecated
    void enableTimerTask(long uniId, IOperationCallBack callBack);
    @Deprecated
    void disableTimerTask(long uniId, IOperationCallBack callBack);
    @Deprecated
    void deleteTimerTask(long uniId, IOperationCallBack callBack);
    @Deprecated
    void modifyAlarmTask(long uniId, int taskId, int enable, byte repeatParam, int clock, String tName, String dEndTime, IOperationCallBack callback);
    @Deprecated
    void modifyCountdownTask(long uniId, int leftMins, int repeatCounts,  String tName, String dEndTime, IOperationCallBack callBack);
    @Deprecated
    HashMap getAllTimerTasks ();
}
