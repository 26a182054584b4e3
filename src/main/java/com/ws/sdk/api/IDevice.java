/*
 * Describes one controllable device: connecting and disconnecting, its identity and access data, a
 * controller for commands, device and socket names, type, connection kind, and a reset that
 * reports through a callback.
 */
package com.ws.sdk.api;

import com.ws.up.frame.UniId;

public interface IDevice {
    void connect();
    void disconnect();
    UniId getID();
    String getMac();
    byte[] getSSID();
    IDeviceManager.DeviceAccessInfo getAccessInfo();
    IController getController();

    String getVersion ();

    /**
     * @return 连接/已连接/断开连接/等状态
     */
    int getConnectionStatus();

    void reset(IOperationCallBack callBack);
    void setSocketNames(String[] socketNames);
    String[] getSocketNames();
    void setSocketName(String socketNames, int socketIdx);
    String getName();
    void setName(String devName);

    int getType();
    ConnectionType getConnectionType();
}
