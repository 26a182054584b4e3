/*
 * Keeps the device registry: four maps indexed by role type and keyed by UniId, plus a map from
 * each communication address to the id bound to it. Devices enter in three ways: through
 * addDevice, which loads an access record and its key; through bindAddress when a UDP or BLE
 * connection opens; and through replaceId, which re-keys a device. Each change dispatches a
 * notifier to the listeners and keeps CoreData.idKeysMap in step under the id's long value. Only
 * the role-type maps are saved and restored; the address map fills again only as devices register
 * or connections bind.
 */
package com.ws.up.frame.devices;

import com.ws.commons.proto.binary.Proto;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.comm.CommServer;
import com.ws.up.base.comm.LeConnection;
import com.ws.up.base.comm.UdpConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.devices.slaves.X_Light;
import com.ws.utils.CallbackHolder;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//--------------------------------------------------------------------
public class IdManager implements ISaveRestore
{
    private static final String TAG = IdManager.class.getSimpleName();

    //--------------------------------------------------------------------
    public static class DeviceListener
    {
        /**
         * Both callbacks do nothing by default, so a listener overrides only the events it needs;
         * removeDevice delivers onRemoved through DeviceRemovedNotifier.
         */
        public void onAdded(BaseDevice device) { }

        public void onRemoved(BaseDevice device) { }
    }

    /**
     * The index is the role type 0 to 3, and each map goes from UniId to BaseDevice. findDevice
     * and removeDevice scan the maps from index 0 and stop at the first hit.
     */
    protected Map[] devicesByType;
    /**
     * Maps an address to its bound id. Entries are added on registration, binding and id
     * replacement, and nothing in this class removes them.
     */
    protected Map<CommAddr, UniId> idByAddr;
    /**
     * Receives the online, offline, registered and removed notifiers dispatched by the methods
     * below.
     */
    public final CallbackHolder listeners;
    /**
     * Addresses at which Wi-Fi devices answered the UDP scan.
     */
    public final java.util.Set<CommAddr> ipRegion = java.util.Collections.synchronizedSet( new java.util.HashSet<CommAddr>());
    /**
     * Listener for servers
     */
    public final CommServer.ServerListener serverCallback;
    /**
     * Listener for connections
     */
    private final CommConnection.ConnectionListener2 connectionCallback;

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public IdManager()
    {
        // registerDevice and replaceId index this array with getRoleType() unchecked, so a role
        // type outside 0 to 3 throws there, while getDevice and getIds return null for it.
        devicesByType = new HashMap[4];

        for (int i = 0; i < devicesByType.length; i++)
        {
            devicesByType[i] = new HashMap<>();
        }

        idByAddr = new HashMap<>();
        listeners = new CallbackHolder();
        serverCallback = new ServerEventListener( this);
        // connectionCallback is attached to BLE connections in bindAddress and detached in
        // unbindAddress.
        connectionCallback = new ConnectionEventListener( this);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public boolean removeDeviceById(UniId id)
    {
        // Full removal: timers for the id are cleared as well.
        return removeDevice(id, true);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    private void bindAddress(CommAddr addr)
    {
        // A null address, or one whose type is not 0, 3, 4 or 5, is ignored.
        if (addr != null)
        {
            BaseDevice device;
            BaseDevice temp;
            boolean found;

            switch (addr.getType())
            {
            case 0:
            case 4:
                // Types 0 and 4 are UDP. The cast assumes the manager returns a UdpConnection for
                // them, and the device id is that connection's own UniId.
                UdpConnection udpConnection = (UdpConnection) CoreData.getInstance().connManager.getConnection(addr);

                if (udpConnection != null)
                {
                    long value = udpConnection.getUniId().toLong();

                    if (addr.getType() == 4)
                    {
                    }

                    device = findDevice(new UniId(value));
                    found = (device != null);

                    if (!found)
                    {
                        // Only owner types 0, 10240 to 10244 and 10256 to 10259 create a
                        // StandardSlave named after the connection; any other type leaves device
                        // null and the address unbound.
                        switch (udpConnection.GetOwnerDevType())
                        {
                        case 0:
                            device = new StandardSlave(new UniId(value));
                            device.setName(udpConnection.Name());
                            break;

                        case 10240:
                        case 10241:
                        case 10242:
                        case 10243:
                        case 10244:
                            device = new StandardSlave(new UniId(value));
                            device.setName(udpConnection.Name());
                            break;

                        case 10256:
                        case 10257:
                        case 10258:
                        case 10259:
                            device = new StandardSlave(new UniId(value));
                            device.setName(udpConnection.Name());
                            break;

                        default:
                            break;
                        }
                    }

                    if (device != null)
                    {
                        // bring older protocol versions up to date
                        if (device.getProtVer() < 3)
                        {
                            // The device type comes from the connection's owner type, and link
                            // type, flags and options are zeroed.
                            device.config.protVer = 3;
                            device.config.devType = udpConnection.GetOwnerDevType();
                            device.config.linkType = 0;
                            device.config.flags = 0;
                            device.config.options = 0;
                        }

                        // A new device is registered, which maps its primary address, and this
                        // address is also mapped directly, whichever address getPrimaryAddr
                        // reports.
                        if (!found)
                        {
                            device.setAddress(addr);
                            device.setName(udpConnection.Name());

                            registerDevice(device);
                            idByAddr.put(addr, device.id);
                        }
                        else
                        {
                            // A known device keeps its name; it gains the address, and its stored
                            // device type is written back to the connection.
                            device.setAddress(addr);
                            idByAddr.put(addr, new UniId(value));
                            udpConnection.SetOwnerDevType(device.config.devType);
                        }
                    }
                }
                break;

            case 3:
            case 5:
                try
                {
                    // Types 3 and 5 are BLE. Any exception in this branch is passed to
                    // CoreData.reportThrowable, and the rest of the branch is skipped.
                    CommConnection connection = CoreData.getInstance().connManager.getConnection(addr);

                    if (connection == null)
                    {
                        // This X_Light, named from the connection when there is one, holds the
                        // derived id and becomes the device itself if none is stored under that
                        // id.
                        device = new X_Light(new UniId(0L));
                    }
                    else
                    {
                        device = new X_Light(new UniId( 0L), connection.Name());
                    }

                    device.setAddress(addr);
                    // The id is the BLE address as a long with its top byte forced to 0xff; for
                    // example, an address value 0x0000112233445566 gives 0xff00112233445566.
                    device.id = new UniId(((CommAddr.BleAddr) addr.getAddr()).toLong() | 0xff00000000000000L);

                    // An id that isValid rejects leads to the address being disconnected instead
                    // of bound.
                    if (device.id.isValid())
                    {
                        // Only the role type 3 map is searched, so a device stored under another
                        // role type counts as new here.
                        temp = getDevice(device.id, 3);
                        found = (temp != null);

                        if (!found)
                        {
                            temp = device;
                        }

                        // Config is written only for a new device or one below protocol version 2,
                        // and only over an LeConnection; a found device at version 2 or above
                        // keeps its config.
                        if ((!found || (temp.getProtVer() < 2)) && (connection instanceof LeConnection))
                        {
                            // Type 3 gives protocol 2 with device type 0; type 5 gives protocol 3
                            // and takes the device type from the name.
                            if (addr.getType() == 3)
                            {
                                temp.config.protVer = 2;
                                temp.config.devType = 0;
                                temp.config.linkType = 2;
                                temp.config.flags = 0;
                                temp.config.options = 0;
                            }
                            else if (addr.getType() == 5)
                            {
                                temp.config.protVer = 3;
                                temp.config.linkType = 2;
                                temp.config.flags = 0;
                                temp.config.options = 0;

                                // the device type is derived from the advertised name
                                String checker = "- " + connection.Name() + " -";

                                // Wrapping the name in "- " and " -" lets a name that ends in a
                                // keyword still match the trailing space. For example, "smart rgb"
                                // becomes "- smart rgb -", which contains "smart rgb " and gives
                                // 10242, while "smart rgbw" matches "smart rgbw " and gives 10241.
                                // Matching is case-sensitive, and a name matching no pattern
                                // leaves devType unchanged.
                                if (checker.contains("smart rgbwc "))
                                {
                                    temp.config.devType = 10240;
                                }
                                else if (checker.contains("smart rgbcw "))
                                {
                                    temp.config.devType = 10240;
                                }
                                else if (checker.contains("smart ftlight "))
                                {
                                    temp.config.devType = 10240;
                                }
                                else if (checker.contains("smart rgbw "))
                                {
                                    temp.config.devType = 10241;
                                }
                                else if (checker.contains("smart rgb "))
                                {
                                    temp.config.devType = 10242;
                                }
                                else if (checker.contains("smart cw "))
                                {
                                    temp.config.devType = 10243;
                                }
                                else if (checker.contains("smart wc "))
                                {
                                    temp.config.devType = 10243;
                                }
                                else if (checker.contains("smart w "))
                                {
                                    temp.config.devType = 10244;
                                }
                                else if( checker.contains( "smart plug1 "))
                                {
                                    temp.config.devType = 10256;
                                }
                                else if( checker.contains( "smart plug2 "))
                                {
                                    temp.config.devType = 10257;
                                }
                                else if( checker.contains( "smart plug3 "))
                                {
                                    temp.config.devType = 10258;
                                }
                                else if( checker.contains( "smart plug4 "))
                                {
                                    temp.config.devType = 10259;
                                }
                            }
                        }

                        // add the slave into the system
                        if (found)
                        {
                            // A stored device only gains the address; a new one is registered with
                            // the address already set.
                            temp.setAddress( addr);
                        }
                        else
                        {
                            registerDevice( temp);
                        }

                        // The address mapping and connectionCallback are added for found and new
                        // devices alike.
                        idByAddr.put(addr, temp.id);
                        CoreData.getInstance().connManager.getConnection(addr).addLsnr(connectionCallback);
                    }
                    else
                    {
                        CoreData.getInstance().connManager.disconnect(addr);
                    }
                }
                catch (Throwable e)
                {
                    CoreData.reportThrowable(e);
                }

                break;
            }
        }
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    private void unbindAddress(CommAddr addr)
    {
        // Only addresses present in idByAddr are handled, and of those only BLE type 3. The
        // idByAddr entry itself is kept, so getId still answers for it afterwards.
        if ((addr != null) && idByAddr.containsKey(addr))
        {
            switch (addr.getType())
            {
            case 3:
                CommConnection connection;
                // The id is rebuilt exactly as in bindAddress, so the stored role type 3 device
                // can be found and this address dropped from its addrs.
                BaseDevice device = new StandardSlave(new UniId( 0L));

                device.setAddress(addr);
                device.id = new UniId(((CommAddr.BleAddr) addr.getAddr()).toLong() | 0xff00000000000000L);

                if (device.id.isValid())
                {
                    device = getDevice(device.id, 3);

                    if (device != null)
                    {
                        device.addrs.remove(addr);
                    }
                }

                // The listener is detached even when no stored device was found.
                connection = CoreData.getInstance().connManager.getConnection(addr);

                if (connection != null)
                {
                    connection.remLsnr(connectionCallback);
                }

                break;
            }
        }
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public CommAddr getAddr(UniId id)
    {
        BaseDevice device = findDevice(id);
        CommAddr out = null;

        if (device != null)
        {
            // The result is null when no device has the id; otherwise it is that device's primary
            // address.
            out = device.getPrimaryAddr();
        }

        return out;
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public UniId getId(CommAddr addr)
    {
        UniId id = null;

        if (addr != null)
        {
            // Returns null for a null or never-bound address; an entry can outlast the device it
            // names, since nothing here removes it.
            id = idByAddr.get(addr);
        }

        return id;
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public BaseDevice addDevice(IDeviceManager.DeviceAccessInfo deviceAccessInfo)
    {
        // Rejects a missing or invalid id, a key shorter than 16 bytes or a missing config,
        // returning null.
        if ((deviceAccessInfo == null) || (deviceAccessInfo.id == null) || !deviceAccessInfo.id.isValid()
                || (deviceAccessInfo.accessKey == null) || (deviceAccessInfo.accessKey.length < 16)
                || (deviceAccessInfo.config == null))
        {
            return null;
        }

        Map config;

        try
        {
            config = Util.jsonToMap(new JSONObject(deviceAccessInfo.config));

            // An empty config, like a JSON parse error, yields null and registers nothing.
            if (config.size() > 0)
            {
                // A device already known under the id is reused and its config reloaded;
                // registering it again overwrites its map entry and dispatches another online
                // notifier.
                BaseDevice device = findDevice(deviceAccessInfo.id);

                if (device == null)
                {
                    device = new StandardSlave(deviceAccessInfo.id);
                }

                device.loadIdAndConfig(config);

                Proto.RequestJoin.KeyInfo info = new Proto.RequestJoin.KeyInfo();
                info.setLlkKey(deviceAccessInfo.accessKey);
                // The access key is stored under the id's long value, replacing any earlier key
                // for that id.
                CoreData.getInstance().idKeysMap.put(deviceAccessInfo.id.toLong(), info);

                registerDevice(device);

                // A UDP search is queued on the default pool with 1000L after registration.
                Runnable task = new UdpSearchTask( this);
                TaskPool.DefTaskPool().PushTask(task, 1000L);

                return (device);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public BaseDevice getDevice(UniId id, int deviceType)
    {
        // Role types outside 0 to 3 return null instead of throwing.
        if ((deviceType < 0) || (deviceType >= 4))
        {
            return null;
        }

        return (BaseDevice) devicesByType[deviceType].get(id);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public List getDevices()
    {
        // Returns a copy holding role type 3 devices only; other role types are left out.
        return (new ArrayList(devicesByType[3].values()));
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public Set getIds(int deviceType)
    {
        if ((deviceType < 0) || (deviceType >= 4))
        {
            return null;
        }

        // Returns the live key set of the map, not a copy, so it changes as devices are added or
        // removed.
        return (devicesByType[deviceType].keySet());
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public void replaceId( BaseDevice device, UniId newId)
    {
        // Nothing happens for a null argument or when the device already has newId.
        if( (device == null) || (newId == null) || device.getId().equals( newId))
        {
            return;
        }

        // Any device already under newId is captured first so its name can be carried over at the
        // step below. It is then removed with clearTimer false, so timers kept under newId are not
        // cleared.
        BaseDevice existing = findDevice( newId);
        removeDevice( newId, false);

        // remove current reference and id specific data in system
        devicesByType[device.getRoleType()].remove( device.id);
        CoreData.getInstance().timerManager.clearTimers( device.id);
        // Key info is taken out here and stored again under newId below; listeners see the device
        // go offline before its id changes.
        Proto.RequestJoin.KeyInfo info = (Proto.RequestJoin.KeyInfo) CoreData.getInstance().idKeysMap.remove(Long.valueOf(device.id.toLong()));
        listeners.dispatch( new DeviceOfflineNotifier( this, device));

        device.id = newId; // set new id

        if (existing != null) // need to update generic information
        {
            device.setName( existing.getName());
        }

        // Re-added under newId with its primary address and the carried key info, before listeners
        // get the registered notifier.
        devicesByType[device.getRoleType()].put( device.id, device);
        idByAddr.put( device.getPrimaryAddr(), device.getId());
        CoreData.getInstance().idKeysMap.put( device.getId().toLong(), info);
        listeners.dispatch( new DeviceRegisteredNotifier( this, device));
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    @Override
    public void saveTo(Map container)
    {
        // Only the role-type maps are saved, under the key devices.
        ISRUtil.save(devicesByType, "devices", container);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public boolean removeDevice( UniId id, boolean clearTimer)
    {
        BaseDevice device = null;

        for( Map map : devicesByType)
        {
            // Removes from the first map that holds the id; the loop stops there.
            device = (BaseDevice) map.remove( id);

            if( device != null)
            {
                break;
            }
        }

        if( device == null)
        {
            return( false);
        }

        // The device is released before its key and notifier are handled; replaceId passes
        // clearTimer false to keep timers under the id.
        device.release();

        if( clearTimer)
        {
            CoreData.getInstance().timerManager.clearTimers( id);
        }

        CoreData.getInstance().idKeysMap.remove( Long.valueOf( id.toLong()));
        listeners.dispatch( new DeviceRemovedNotifier( this, device));

        return( true);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    boolean registerDevice( BaseDevice device)
    {
        if( device == null)
        {
            return( false);
        }

        // The only method here that locks this. When the primary address is null, HashMap stores
        // the id under a null key.
        synchronized( this)
        {
            devicesByType[ device.getRoleType()].put( device.id, device);
            idByAddr.put( device.getPrimaryAddr(), device.getId());

            CoreData.getInstance().closeStorage();

            listeners.dispatch( new DeviceOnlineNotifier( this, device));

            return( true);
        }
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public BaseDevice findDevice( UniId id)
    {
        BaseDevice device = null;

        if( id != null)
        {
            // Maps are searched from role type 0 upward and the first match wins; a null id
            // returns null.
            for( Map map : devicesByType)
            {
                device = (BaseDevice) map.get( id);

                if( device != null)
                {
                    break;
                }
            }
        }

        return( device);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    @Override
    public Object restoreFrom(Map container)
    {
        // The array is replaced as a whole by whatever ISRUtil restores; idByAddr is not rebuilt
        // here.
        devicesByType = (Map[]) ISRUtil.restore( devicesByType, "devices", container);

        return( this);
    }

    //--------------------------------------------------------------------
    // The names the SDK and the servers call these operations by.

    public Set<UniId> getIdsOfType( int deviceType)
    {
        // Returns the same live set as getIds, or null outside 0 to 3.
        return getIds( deviceType);
    }

    public BaseDevice getDevice( UniId id)
    {
        return findDevice( id);
    }

    public boolean remove( UniId id)
    {
        // Unlike the removal inside replaceId, this path clears timers.
        return removeDeviceById( id);
    }

    public BaseDevice createDevice( IDeviceManager.DeviceAccessInfo info)
    {
        return addDevice( info);
    }

    public UniId getUniId( CommAddr addr)
    {
        return getId( addr);
    }

    public UniId lookupId( CommAddr addr)
    {
        return getId( addr);
    }

    /** A connection of a server opened: its address is bound to a device. */
    public void onCommConnected( CommAddr addr)
    {
        bindAddress( addr);
    }

    public void onCommDisconnected( CommAddr addr)
    {
        // Disconnect handling goes through unbindAddress, which acts only on BLE type 3 addresses
        // already in idByAddr.
        unbindAddress( addr);
    }
}

//--------------------------------------------------------------------
