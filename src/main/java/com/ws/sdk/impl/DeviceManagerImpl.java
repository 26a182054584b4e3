/*
 * Implements the SDK device manager as a thin layer over the CoreData singleton. Ids are resolved
 * to devices through its idManager and to connections through its connManager, and results are
 * wrapped in SDK types such as GroupImpl, ControllerImpl and SdkDevice. The scanner and timer
 * objects are static, so every instance hands out the same two. For an unknown device most getters
 * answer with null, ConnectionType.NONE, CONN_STATUS_UNREACHABLE or TYPE_UNKNOWN, while the two
 * controller getters throw RuntimeException.
 */
package com.ws.sdk.impl;

import android.text.TextUtils;

import com.ws.sdk.Constants;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.IController;
import com.ws.sdk.api.IDevice;
import com.ws.sdk.api.IDeviceManager;
import com.ws.sdk.api.IDeviceScanner;
import com.ws.sdk.api.IGroup;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.ITimerOperations;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link IDeviceManager} implementation.
 * <p>
 * A component used to get the DeviceScanner and Controllers.
 */

public class DeviceManagerImpl implements IDeviceManager {
	
    /**
     * Created when the class loads and shared by all instances, so getDeviceScanner and
     * getTimerController always return these same objects.
     */
    private static IDeviceScanner scanner = new SmartLinkScanner();
    private static ITimerOperations timer = new ConfigTimerOperations();

    @Override
    public IDeviceScanner getDeviceScanner() {
        return scanner;
    }

    /**
     * Gets the default group.
     */
    @Override
    public IGroup getDefaultGroup() {
        // Each call builds a new GroupImpl around what CoreData returns; GroupImpl keeps the
        // reference rather than a copy, so edits made through it act on that Group.
        Group group = CoreData.getDefaultGroup();
        return new GroupImpl(group);
    }

    @Override
    public IController getDeviceController(UniId id) {
        if (id == null) {
        	throw new RuntimeException("id is null!");
        }
        // The cast requires the registered device to be a StandardSlave; any other BaseDevice type
        // raises ClassCastException here.
        StandardSlave slave = (StandardSlave) CoreData.getInstance().idManager.getDevice(id);
        if (slave == null) {
        	throw new RuntimeException("device not found!");
        }
        // A new controller is built on each call; it queues its commands on the task pool rather
        // than sending them at once.
        return new ControllerImpl(slave);
    }

    @Override
    public IController getGroupController(IGroup ssdkGroup) {
        if (ssdkGroup == null) {
        	throw new RuntimeException("group is null");
        }
        // Only GroupImpl instances are accepted, because any other IGroup fails this cast.
        Group group = ((GroupImpl) ssdkGroup).getGroup();
        // The Group is passed as the Controllable, so commands from this controller go to the
        // group as a whole.
        return new ControllerImpl(group);
    }

    @Override
    public List getDevicesWithState(ConnectionType connectionType, int priority) {
        List<UniId> ids = new ArrayList<>();
        // BLE reads connection manager 0, UDP reads manager 1, and ALL reads every manager at the
        // given priority. NONE matches no case and gives an empty list, and a null type throws
        // NullPointerException at the switch.
        switch (connectionType) {
            case BLE:
                for (CommConnection connection : (List<CommConnection>) CoreData.getInstance().connManager.getManager(0).getConnections(priority)) {
                    ids.add(CoreData.getInstance().idManager.getId(connection.Addr()));
                }
                break;
            case UDP:
                for (CommConnection connection : (List<CommConnection>) CoreData.getInstance().connManager.getManager(1).getConnections(priority)) {
                    ids.add(CoreData.getInstance().idManager.getId(connection.Addr()));
                }
                break;
            case ALL:
                for (CommConnection connection : (List<CommConnection>) CoreData.getInstance().connManager.getConnections(priority)) {
                    ids.add(CoreData.getInstance().idManager.getId(connection.Addr()));
                }
                break;
        }
        return ids;
    }

    /**
     * ConnectionType.BLE -> all BLE devices
     * ConnectionType.UDP -> all UDPs
     * ConnectionType.ALL -> all devices
     */
    @Override
    public List getExistedDevices(ConnectionType connectionType) {
        List<UniId> resultList = new ArrayList<>();
        // Devices are filtered by the type code of their primary address: codes 3 and 5 count as
        // BLE, and codes 0, 1, 4 and 6 count as UDP. A device with no primary address appears only
        // under ALL, and any other type gives an empty list.
        switch (connectionType) {
            case BLE:
                for (BaseDevice identifiedItem : (List<BaseDevice>) CoreData.getInstance().idManager.getDevices()) {
                    CommAddr addr = identifiedItem.getPrimaryAddr();
                    if (addr != null && (addr.getType() == 3 || addr.getType() == 5)) {
                        resultList.add(identifiedItem.getId());
                    }
                }
                break;
            case UDP:
                for (BaseDevice identifiedItem : (List<BaseDevice>) CoreData.getInstance().idManager.getDevices()) {
                    CommAddr addr = identifiedItem.getPrimaryAddr();
                    if (addr != null && (addr.getType() == 0
                            || addr.getType() == 4
                            || addr.getType() == 6
                            || addr.getType() == 1)) {
                        resultList.add(identifiedItem.getId());
                    }
                }
                break;
            case ALL:
                for (BaseDevice identifiedItem : (List<BaseDevice>) CoreData.getInstance().idManager.getDevices()) {
                    resultList.add(identifiedItem.getId());
                }
                break;
        }
        return resultList;
    }

    @Override
    public void delete(UniId webId) {
        CoreData.getInstance().idManager.remove(webId);
        // Storage is closed after every removal.
        CoreData.getInstance().closeStorage();
    }

    @Override
    public IDevice getDevice(UniId uid) {
        BaseDevice ibd = CoreData.getInstance().idManager.getDevice(uid);
        // Gives null for an unknown id; otherwise it builds a new SdkDevice wrapper on each call.
        return ibd != null ? new SdkDevice(ibd) : null;
    }

    @Override
    public boolean buildDevice(DeviceAccessInfo di) {
        // Gives false for null info, which never reaches createDevice, and also when createDevice
        // returns null.
        return di != null && CoreData.getInstance().idManager.createDevice(di) != null;
    }

    @Override
    public int getDeviceConnectionStatus(UniId id) {
        CommAddr addr = CoreData.getInstance().idManager.getAddr(id);
        CommConnection conn = CoreData.getInstance().connManager.getConnection(addr);
        if (conn != null) {
            return conn.ConnStatus();
        }
        // Goes from id to address to connection; with no connection the result is
        // CONN_STATUS_UNREACHABLE rather than NOT_INIT or DISCONNECTED.
        return Constants.CONN_STATUS_UNREACHABLE;
    }

    @Override
    public void connectDevice(UniId id) {
        CommAddr addr = CoreData.getInstance().idManager.getAddr(id);
        CommConnection conn = CoreData.getInstance().connManager.getConnection(addr);
        // With no connection for the id this does nothing, and no result is reported either way.
        if (conn != null) {
            conn.Conn();
        }
    }

    @Override
    public void disconnectDevice(UniId id) {
        CommAddr addr = CoreData.getInstance().idManager.getAddr(id);
        CommConnection conn = CoreData.getInstance().connManager.getConnection(addr);
        if (conn != null) {
            conn.DisConn();
        }
    }

    @Override
    public void reset(UniId id, IOperationCallBack cb) {
        BaseDevice device = CoreData.getInstance().idManager.getDevice(id);
        // A missing device fails at once through cb, so cb must not be null here; ResetCallback
        // itself accepts a null callback.
        if (device == null) {
            cb.onFailed("Device not found!");
            return;
        }

        // reset!
        device.handleMessageType(12, new ResetCallback(this, cb));
    }

    @Override
    public ConnectionType getConnectionTypeById(UniId id) {
        BaseDevice device = CoreData.getInstance().idManager.getDevice(id);
        CommAddr addr = null;
        if (device != null) {
            addr = device.getPrimaryAddr();
        }
        if (addr != null) {
            // This mapping is narrower than in getExistedDevices: a device whose address code is 5
            // is listed there as BLE but is reported here as NONE.
            if (addr.getType() == 3) {
                return ConnectionType.BLE;
            } else if (addr.getType() == 0 || addr.getType() == 4) {
                return ConnectionType.UDP;
            }
            return ConnectionType.NONE;
        }
        return ConnectionType.NONE;
    }

    /**
     * simply returns a String of the device name to identify the device.
     *
     * @param id The id of this device
     * @return device name. null if not found.
     */
    @Override
    public String getDeviceName(UniId id) {
        BaseDevice baseDevice = CoreData.getInstance().idManager.getDevice(id);
        String name = null;
        if (baseDevice != null) {
            name = baseDevice.getName();
        } else {
            CommAddr addr = CoreData.getInstance().idManager.getAddr(id);
            CommConnection connection = CoreData.getInstance().connManager.getConnection(addr);
            // With no registered device, the name comes from a connection found for the id's
            // address; if neither exists, the result is null.
            if (connection != null) {
                name = connection.Name();
            }
        }
        return name;
    }

    @Override
    public DeviceAccessInfo getDeviceAccessInfo(UniId id) {
        BaseDevice baseDevice = CoreData.getInstance().idManager.getDevice(id);
        if (baseDevice != null) {
            return baseDevice.getAccessInfo();
        } else {
            return null;
        }
    }

    /**
     * Simply get a device type to differentiate a light, plug or switch...
     * @param id The uniId of the device
     * @return The device type, for example TYPE_LIGHT or TYPE_PLUG_THREE_SLOT;
     * TYPE_UNKNOWN if the device is not found.
     */
    @Override
    public int getDeviceType(UniId id) {
        BaseDevice baseDevice = CoreData.getInstance().idManager.getDevice(id);
        if (baseDevice != null) {
            return baseDevice.getDeviceType();
        }
        return Constants.TYPE_UNKNOWN;
    }

    /**
     * get the timer controller to start and delete timers.
     *
     * @return the timerController
     */
    @Override
    public ITimerOperations getTimerController() {
        return timer;
    }

    @Override
    public void rename(UniId id, String newName) {
        // TextUtils.isEmpty rejects both null and "", but a name of only spaces passes. An unknown
        // id is ignored without error.
        if (TextUtils.isEmpty(newName)) {
        	throw new IllegalArgumentException("newName can not be empty!");
        }
        BaseDevice baseDevice = CoreData.getInstance().idManager.getDevice(id);
        if (baseDevice != null) {
            baseDevice.setName(newName);
        }
    }

}
