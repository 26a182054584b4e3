package com.ws.up.frame.group;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.CommandSender;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;

/**
 * An item which is associated with a single slave instance. Sends commands to the
 * associated slave.
 *
 */
public class GroupCtrlItem implements CommandSender, ISaveRestore {
    static final String TAG = GroupCtrlItem.class.getSimpleName();

    /**
     * Id of an associated slave.
     */
    UniId id = new UniId(0L);

    /**
     * The resolved device instance for the {@link #id}.
     */
    BaseDevice device = null;

    /**
     * The item listener.
     */
    ItemListener listener = null;

    /**
     * The default configurations, which the item is associated with.
     *
     */
    LinkedList defConfigs = new LinkedList();

    /**
     * The channel mask for the slave.
     */
    long channelMask = 0;

    /**
     * The cached slave instance reference. Corresponds to the current bound "id".
     */
    private StandardSlave slave = null;

    /**
     * The lock is used to resolve the device instance, prior to operating with the slave.
     */
    private Object lock = new Object();

    /**
     * Used for restore; id stays 0 until restoreFrom or bindDevice sets it.
     */
    public GroupCtrlItem() {}

    /**
     * Constructor with specified {@link #id item id}.<br>
     * @param id The identifier of the slave ({@link #listener listener} is set to <code>null</code>).
     */
    public GroupCtrlItem(UniId id) {
        // bindDevice ignores a null device, so the assignment after it keeps the requested id even
        // when no device is found yet.
        bindDevice(CoreData.getInstance().idManager.findDevice(id),null);
        this.id = id;
    }

    /**
     * A constructor, which binds item ({@link #id}) to the specified device.
     * @param device The device to bind item to.
     */
    public GroupCtrlItem(BaseDevice device) {
        // A null device leaves id at its default of 0.
        bindDevice(device, null);
    }

    /**
     * Sends a command to the associated slave.<br>
     * @return The slave's result, or 6 when no slave is attached.
     */
    @Override
    public int sendCommand(StandardSlave.SlaveCallback2 command) {
        // Result 6 means no StandardSlave could be resolved for the id.
        BaseDevice slave = getSlave();
        //
        int result = 6; // Assume no attached slave yet
        // Check if slave not NULL (we have attached one)
        if (slave != null)
            result = getSlave().sendCommand(command);
        //
        return result;
    }

    /**
     * @return The {@link #id item id}.
     */
    public UniId getId() {
        return id;
    }

    /** the id of the item as the screens use it. */
    public UniId getItemId() {
        return id;
    }

    /** the item's device, as a slave (null while unknown). */
    public StandardSlave getDevice() {
        return getSlave();
    }

    /**
     * Binds device to the item. Clears the defConfigs on any device change cases.
     * @param device The device to bind item to.
     * @param listener Item's listener.
     */
    public void bindDevice(BaseDevice device, ItemListener listener) {
        //
        if (device != null) {
            // Set the new device to be associated with the item
            this.id = device.getId();
            // Reset default configuration on device change
            defConfigs.clear();
            // Drop the cached device and slave, so getSlave resolves the new id
            this.device = null;
            this.slave = null;
            // The listener is replaced only together with a non-null device; a null device leaves
            // the item unchanged.
            this.listener = listener;
        }
    }

    /**
     * Sends a command to the associated slave, using particular send options.
     *
     */
    public void sendCommand(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback, BaseDevice.SendOptions options) {
        // The command is dropped without a result when no StandardSlave is resolved.
        StandardSlave slave = getSlave();
        if (slave != null)
            slave.sendCommand(command, callback, options);
    }

    /**
     * This function saves relevant section into the target.
     * @param target A map, which will contain the object's representation.
     */
    @Override
    public void saveTo(Map target) {
        // A null target is ignored. Only id and defConfigs are saved; device, slave, listener and
        // channelMask are not.
        if (target != null) {
            ISRUtil.writeValue(id, "id", target);
            ISRUtil.writeValue(defConfigs, "defConfigs", target);
        }
    }

    /**
     * Sends the commands to the associated slave.<br>
     *
     */
    public void sendCommands(StandardSlave.SlaveCallback2[] commands, StandardSlave.SlaveCallback callback) {
        // With no resolved StandardSlave, nothing is sent and the callback is never called.
        StandardSlave slave = getSlave();
        if (slave != null)
            slave.sendCommands(commands, callback);
    }

    /**
     * Sends the commands to the associated slave, using particular send options.<br>
     *
     */
    public void sendCommands(StandardSlave.SlaveCallback2[] commands, StandardSlave.SlaveCallback callback, BaseDevice.SendOptions options) {
        // With no resolved StandardSlave, nothing is sent and the callback is never called.
        StandardSlave slave = getSlave();
        if (slave != null)
            slave.sendCommands(commands, callback, options);
    }

    /**
     * @return The {@link StandardSlave StandardSlave} instance, associated with the item (if any).
     */
    public StandardSlave getSlave() {
        // A device whose id became null counts as gone, so both caches are dropped and it is
        // looked up again by id. A found device that is not a StandardSlave stays cached as device
        // while slave stays null. Later calls then return null without searching again.
        if (device == null || device.getId() == null) {
            slave = null;
            device = null;
        }
        // Check if local reference was not resolved yet
        if (device == null) {
            // Resolve under the lock
            synchronized (lock) {
                // Check again when locked if local reference is still NULL
                if (device == null) {
                    // Try search new device instance by specified ID
                    device = CoreData.getInstance().idManager.findDevice(id);
                    // If valid device instance is bound to the item, then try get slave too
                    if (device != null && device instanceof StandardSlave)
                        slave = (StandardSlave) device;
                }
            }
        }
        // Return current result
        return slave;

    }

    /**
     * This function restores relevant section from the source.
     *
     * @param source A map, which contains the object's representation.
     */
    @Override
    public Object restoreFrom(Map source) {
        // Always returns this instance; id and defConfigs change only when source is non-null.
        Object result = this;
        if (source != null) {
            // Simple case is to read directly all standard fields
            this.id = (UniId) ISRUtil.restoreValue(this.id, "id", source);
            // Restore the default configurations, if any is present
            this.defConfigs.clear();
            this.defConfigs = (LinkedList) ISRUtil.restoreValue(this.defConfigs, "defConfigs", source);
        }
        return result;
    }

    @Override
    public String toString() {
            return "{ groupItemId: " + getId() + "}";

    }

    public static class ItemListener implements Serializable {
    }
}
