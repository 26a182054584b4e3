/*
 * Declares the central registry for devices: listing them by connection type or state, scanning,
 * building a device from access data, looking up its controller, name, type and status,
 * connecting, renaming, deleting and resetting, plus a default group and timer control.
 * DeviceAccessInfo holds the credentials that identify a device and carries them as JSON text,
 * with fromString parsing and checking them and toString writing the same keys back.
 */
package com.ws.sdk.api;

import android.util.Base64;

import com.ws.up.frame.UniId;
import com.ws.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public interface IDeviceManager {
    List getExistedDevices(ConnectionType connectionType);
    List getDevicesWithState(ConnectionType connectionType, int state);
    IDeviceScanner getDeviceScanner();
    IController getDeviceController(UniId id);
    boolean buildDevice(DeviceAccessInfo deviceAccessInfo);
    DeviceAccessInfo getDeviceAccessInfo(UniId id);
    IDevice getDevice(UniId id);
    void connectDevice(UniId id);
    void disconnectDevice(UniId id);


    String getDeviceName(UniId id);
    ConnectionType getConnectionTypeById(UniId id);
    int getDeviceConnectionStatus(UniId id);
    int getDeviceType(UniId id);

    IController getGroupController(IGroup group);

    void rename(UniId id, String newName);

    class DeviceAccessInfo {
        public int version = 1;
        public UniId id;
        public byte[] keyId = new byte[4];
        public byte[] accessKey;
        public Map config;

        /**
         * Parses the JSON text and returns true only when it passes the checks below; any thrown
         * error, such as a missing key, a malformed UUID or bad Base64, is caught and gives false,
         * and fields assigned before the failure keep their new values.
         */
        public boolean fromString(String s)
        {
            try {
                if(s != null)
                {
                    JSONObject obj = new JSONObject(s);
                    version = Integer.parseInt(obj.getString("version"));
                    id = new UniId(UUID.fromString(obj.getString("deviceID")));
                    keyId = Base64.decode(obj.getString("keyID"), Base64.NO_WRAP);
                    accessKey = Base64.decode(obj.getString("accessKey"), Base64.NO_WRAP);
                    config = Util.jsonToMap(obj);
                    // The key id must decode to exactly 4 bytes and the access key to at least 16,
                    // so a 3-byte key id is rejected.
                    if(id != null && id.isValid() && keyId.length==4 && accessKey.length >= 16 && config != null)
                    {
                        // Building a JSONObject from the map is a last check; if it throws, the
                        // catch turns it into false.
                        new JSONObject(config);
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public String toString()
        {
            //new一个HashMap子类对象的方法，并且传入两个括号实现，初始化调用super的双括号初始化方法
            final DeviceAccessInfo mThis = this;
            // The config entries go in first, so the fixed keys written after them replace any
            // config entry with the same name.
            Map ret = new HashMap() {
                {
                    putAll(mThis.config);
                    put("version", mThis.version);
                    put("deviceID", mThis.id.toUUID().toString());
                    if (mThis.keyId != null && mThis.accessKey != null) {
                        put("keyID", Base64.encodeToString(mThis.keyId, Base64.NO_WRAP));
                        put("accessKey", Base64.encodeToString(mThis.accessKey, Base64.NO_WRAP));
                    }
                }
            };
            return new JSONObject(ret).toString();
        }
    }

    IGroup getDefaultGroup();
    void delete(UniId id);

    void reset(UniId id, IOperationCallBack callBack);

    ITimerOperations getTimerController();
}
