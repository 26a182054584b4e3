/*
 * Keeps a changeable list of device ids for group control.
 */
package com.ws.sdk.api;

import com.ws.up.frame.UniId;

import java.util.List;

public interface IGroup {
    List getDevList();

    void addDevId(UniId devId);
    void removeDevId(UniId devId);
    void clearAll();
}
