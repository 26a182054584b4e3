/*
 * Wraps a BaseDevice as the SDK's IDevice. Identity, name, socket names, type and firmware version
 * are read from the wrapped device. Connection, access info, controller and reset go to WsSdk's
 * device manager, keyed by this device's UniId. Each setter changes the device and then calls
 * CoreData's closeStorage.
 */
package com.ws.sdk.impl;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.IController;
import com.ws.sdk.api.IDevice;
import com.ws.sdk.api.IDeviceManager;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;

import java.util.Locale;

public class SdkDevice implements IDevice {
    private BaseDevice device=null;

    public SdkDevice(BaseDevice device) {
        // A null device is rejected here, so every later call can use device without a null check.
        if(device==null) throw new IllegalArgumentException("Please build SdkDeviceImp with non-null BaseDevice.");
        this.device = device;
    }

    @Override
    public void connect() {
        // Connection calls go through the shared device manager rather than the wrapped device,
        // and are keyed by getID().
        WsSdk.getDevManager().connectDevice(getID());
    }

    @Override
    public void disconnect() {
        WsSdk.getDevManager().disconnectDevice(getID());
    }

    @Override
    public IDeviceManager.DeviceAccessInfo getAccessInfo(){
        return WsSdk.getDevManager().getDeviceAccessInfo(getID());
    }

    @Override
    public int getConnectionStatus(){
        return WsSdk.getDevManager().getDeviceConnectionStatus(getID());
    }

    @Override
    public ConnectionType getConnectionType() {
        return WsSdk.getDevManager().getConnectionTypeById(getID());
    }

    @Override
    public IController getController() {
        return WsSdk.getDevManager().getDeviceController(getID());
    }

    @Override
    public UniId getID() {
        return device.getId();
    }

    @Override
    public String getMac() {
        byte[] by=getID().toBytes();
        if (by!=null) {
            // The first six id bytes are printed as upper-case hex pairs. A null byte array gives
            // an all-zero address instead.
            String mac=String.format(Locale.getDefault(),"%02X:%02X:%02X:%02X:%02X:%02X", by[0], by[1], by[2], by[3], by[4], by[5]);
            return mac;
        }
        return "00:00:00:00:00:00";
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public byte[] getSSID(){
        return device.getSsid();
    }

    @Override
    public String[] getSocketNames() {
        return device.getSlotNames();
    }

    @Override
    public int getType() {
        return device.getDeviceType();
    }

    @Override
    public String getVersion() {
        return device.getFirmwareVersion();
    }

    @Override
    public void reset(IOperationCallBack callback) {
        WsSdk.getDevManager().reset(getID(),callback);
    }

    @Override
    public void setName(String name) {
        device.setName(name);
        // Every setter calls closeStorage after changing the device, once per call, even when
        // setSocketNames sets many tags.
        CoreData.getInstance().closeStorage();
    }

    @Override
    public void setSocketName(String name, int index) {
        device.setTag(name, index);
        CoreData.getInstance().closeStorage();
    }

    @Override
    public void setSocketNames(String[] names) {
        if (names != null)
            for (int i = 0; i < names.length; i++){
                // Null names are skipped and those sockets keep their tags. Array index i is used
                // as the socket index.
                if(names[i]!=null)
                    device.setTag(names[i],i);
            }
        CoreData.getInstance().closeStorage();
    }
}
