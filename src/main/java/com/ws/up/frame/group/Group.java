package com.ws.up.frame.group;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.CommandSender;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.CallbackHolder;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.SeekStopListener;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A class, which encapsulates all devices, forming a group. Commands sent to the group are
 * sent to each of its items. <br>
 *
 */
public class Group implements CommandSender, ISaveRestore {
	public static final String TAG = Group.class.getSimpleName();

    /** The group name. Could be any, intuitive for the user, marker for group of association */
    private String groupName = "DefaultGroup";
    private int groupId = 0;

    /** Channels set on every item */
    private long fullMask = 0;
    /** Bit mask combining all active channels */
    private long activeMask = 0;

    /**
     * Holds GroupCtrlItem entries with distinct ids; addItem keeps them distinct.
     */
    private ArrayList items = new ArrayList();
    /**
     * The default group type.
     */
    private int defaultType = 0;

    /**
     * The status holder.
     */
    public final CallbackHolder statusHolder = new CallbackHolder();

    /**
     * Private count information to keep the masks up to date on dynamic group update operations
     */
    private int[] counts = new int[11];

    /**
     * Checked before limited sends; when it denies, the send is answered with result 7.
     */
    Util.RateLimiter timeout = new Util.RateLimiter(120L);

    /** The group type names */
    private final static String[] groupTypeNames = {
        "GROUP_TYPE_CTRL",
        "GROUP_TYPE_SAVED",
        "GROUP_TYPE_TASK",
        "MAX_GROUP_TYPE"
    };

    public Group() {}

    /**
     * Constructor which defines group ordinal and name.<br>
     *
     * @param ordinal The desired group ordinal.
     * @param name The name of the group.
     */
    public Group(int ordinal, String name) {
        this.groupId = ordinal;
        groupName = name;
    }

    /**
     * Helper method to refresh up the masks according to either added now or removed item.
     * @param mask The mask to update.
     * @param add Whether update for added entity.
     */
    private void updateBitMasks(long mask, boolean add) {
        // counts[x] is how many items have channel bit x set. activeMask gets every bit held by at
        // least one item; fullMask gets bits held by every item. Only bits 0 to 10 are tracked.
        // Callers change items first, so size() already reflects the add or removal. Example:
        // masks 0b01 and 0b11 give counts 2 and 1, activeMask 0b11 and fullMask 0b01.
        long fullMask = 0, activeMask = 0;
        for (int x = 0; x < 11; x++ ) {
            counts[x] += ((mask >> x) & 1) * (add ? 1 : -1);
            if (counts[x] > 0) {
                activeMask |= 1 << x;
                if (counts[x] == size())
                    fullMask |= 1 << x;
            }
        }
        this.fullMask = fullMask;
        this.activeMask = activeMask;
    }

    /**
     * Sends a single command to every item of the group.
     *
     */
    @Override
    public int sendCommand(StandardSlave.SlaveCallback2 command) {
        return sendCommands(new StandardSlave.SlaveCallback2[]{command});
    }

    /**
     * Sends the commands to every item of the group. Returns 8 unless every item has
     * confirmed by the time all sends were issued.
     *
     */
    public int sendCommands(StandardSlave.SlaveCallback2[] commands) {
        // Returns 4 for null commands and 0 for an empty group. The lock is held across all sends.
        // Callbacks on other threads therefore wait until the check below, and results arriving
        // after it do not change the returned value. Callbacks delivered on this thread re-enter
        // the lock and count at once.
        int result = 0;
        // Check that commands were given
        if (commands != null) {
            Lock lock = new ReentrantLock();
            Condition condition = lock.newCondition();
            // Both counters start at the item count; each callback lowers count, and each 0 result
            // also lowers okCount.
            SeekStopListener.Counter count = new SeekStopListener.Counter(items.size()),
                    okCount = new SeekStopListener.Counter(items.size());
            GroupSendCallback callback = new GroupSendCallback(this, lock, okCount, count, condition);
            // Acquire intrinsic lock
            lock.lock();
            // Send to each group's slave
            for (int x  = 0; x < items.size(); x++) {
                GroupCtrlItem item = (GroupCtrlItem) items.get(x);
                item.sendCommands(commands, callback);
            }
            // Both counters must be 0: every item answered, and every answer was 0. An item
            // without a resolved slave never answers, so the result is 8.
            if (count.value != 0 || okCount.value != 0)
                result = 8;
            // Release lock
            lock.unlock();
        } else
            result = 4;
        //
        return result;
    }

    /**
     * Removes the item from underlying items collection.
     * Does nothing if specified device does not belong to the group.<br>
     *
     * Updates full and active masks.<br>
     * @param id A unique device identifier of the item to remove.
     * @return The group object instance.
     */
    public Group removeItem(UniId id) {
        // The masks are recomputed from the removed item's stored channelMask after it leaves the
        // list.
        GroupCtrlItem item;
        if ((item = findItem(id)) != null) {
            items.remove(item);
            updateBitMasks(item.channelMask, false);
        }
        return this;
    }

    /**
     * Adds item to the group, unless an item with the same id is already contained, and updates
     * the masks.<br>
     *
     * @param item A group item to add.
     * @return The group object instance.
     */
    public Group addItem(GroupCtrlItem item) {
        // A null item or one whose id is already present is ignored, and the masks stay as they
        // are.
        if (item != null)
            if (!containsItem(item.id)) {
                items.add(item);
                updateBitMasks(item.channelMask, true);
            }
        return this;
    }

    /**
     * Searches through the underlying items and finds item having specified device.</br>
     * @param id To device identifier.
     * @return The found group item object instance or <code>null</code>.
     */
    public GroupCtrlItem findItem(UniId id) {
        // A null id yields null. Matching uses item.id.equals, so every stored item needs a
        // non-null id.
        if (id != null)
            for (int x = 0; x < items.size(); x++) {
                GroupCtrlItem item = (GroupCtrlItem) items.get(x);
                if (item.id.equals(id))
                    return item;
            }
        return null;
    }

    /**
     * Finds item whose slave's connection is in status 4 and whose primary address matches.
     *
     * @param connectionId The connection identifier.
     * @return The item or null, if not found
     */
    public GroupCtrlItem findItemByConnection(String connectionId) {
        //
        for (int x = 0; x < items.size(); x++) {
            // An item matches only when its connection has status 4 and its primary address string
            // equals connectionId. connectionId must be non-null once such an item is reached.
            GroupCtrlItem item = (GroupCtrlItem) items.get(x);
            if (item.getSlave() != null && item.getSlave().getPrimaryAddr() != null) {
                CommConnection connection = CoreData.getInstance().connManager
                        .findConnection(item.getSlave().getPrimaryAddr());
                //
                if (connection != null && connection.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED) {
                    if (connectionId.equals(item.getSlave().getPrimaryAddr().toString()))
                        return item;
                }
            }
        }
        return null;
    }

    /**
     * @return The group name, which should be used for visualization only.
     */
    public String getName() {
        return groupName;
    }

    /**
     * This function sends a command to the group's items as asynchronous notification, using the
     * quick send option.
     *
     * @param command The command to send as an asynchronous request.
     * @param callback The callback to call upon result notification.
     */
    public void sendCommandAsync(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        // When the rate limiter denies, nothing is sent and the callback gets 7 at once.
        if (timeout.tryAcquire())
            sendCommandAsync(command, callback, BaseDevice.SendOptions.QUICK);
        else
            if (callback != null)
                callback.onResult(7);
    }

    /**
     * This function sends a command to the group's items as asynchronous notification.
     *
     * @param command The command to send as an asynchronous request.
     * @param callback The callback to call upon result notification.
     * @param use_quick_send The send options.
     */
    public void sendCommandAsync(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback, BaseDevice.SendOptions use_quick_send) {
        sendCommandsAsync(new StandardSlave.SlaveCallback2[]{ command }, callback, use_quick_send);
    }

    /**
     * Sets the group name.<br>
     * @param name The group name.
     */
    public void setName(String name) {
        groupName = name;
    }

    /**
     * This function saves relevant section into the target.
     * @param target A map, which will contain the object's representation.
     */
    @Override
    public void saveTo(Map target) {
        // A null target is ignored. Masks and counts are not saved, and restoreFrom does not
        // rebuild them.
        if (target != null) {
            ISRUtil.writeValue(groupName, "groupName", target);
            ISRUtil.writeValue(Integer.valueOf(groupId), "groupId", target);
            ISRUtil.writeValue(items, "groupItems", target);
            ISRUtil.writeValue(Integer.valueOf(defaultType), "defGroupType", target);
        }
    }

    /**
     * Sends list of commands as asynchronous notification.<br>
     *
     */
    public void sendCommandsAsync(StandardSlave.SlaveCallback2[] commands, StandardSlave.SlaveCallback callback, BaseDevice.SendOptions use_quick_send) {
        // The callback gets 2 right away, even for null commands. Once every item has answered, it
        // gets 0 or 8 through GroupAckCallback. With no items, or an item that never answers, only
        // 2 arrives.
        if (commands != null) {
            // Create groups callback to receive
            SeekStopListener.Counter count = new SeekStopListener.Counter(items.size()),
                    okCount = new SeekStopListener.Counter(items.size());
            GroupAckCallback groupsCallback = new GroupAckCallback(this, okCount, count, callback);
            GroupCtrlItem routing;
            // Send all commands to all group items sending them one by one
            for (int x = 0; x < items.size(); x++) {
                routing = (GroupCtrlItem) items.get(x);
                routing.sendCommands(commands, groupsCallback, use_quick_send);
            }
        }
        // Lastly, send Acknowledge to the calling instance
        if (callback != null)
            callback.onResult(2);
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Sends a command to the group's slaves if the {@link #timeout} allows it; otherwise the call
     * fails without trying to send.
     *
     * @param o The action object to send.
     * @return The call result for operation.
     */
    public int sendCommandIfConnected(StandardSlave.SlaveCallback2 o) {
        // Check the send gate
        if (timeout.tryAcquire())
            return sendCommand(o);
        // Operation not performed
        return 7;
    }

    /**
     * This function restores relevant section from the source.
     *
     * @param source A map, which contains the object's representation.
     */
    @Override
    public Object restoreFrom(Map source) {
        if (source != null) {
            groupName = ISRUtil.restoreValue(groupName, "groupName", source);
            groupId = ISRUtil.restoreInt(Integer.valueOf(groupId), "groupId", source);
            // items is replaced by the stored list, while the masks and counts keep their previous
            // values.
            items = (ArrayList) ISRUtil.restoreValue(items, "groupItems", source);
            defaultType = ISRUtil.restoreInt(Integer.valueOf(defaultType), "defGroupType", source);
        }
        return this;
    }

    /**
     * Sends a command to the group's items as asynchronous notification, using the default send
     * option and without checking the {@link #timeout}.
     *
     * @param command The command to send as an asynchronous request.
     * @param callback The callback to call upon result notification.
     */
    public void sendCommandAsyncDefault(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        // Unlike sendCommandAsync with two arguments, this path skips the timeout check.
        sendCommandAsync(command, callback, BaseDevice.SendOptions.DEFAULT);
    }

    /**
     * @return The number of group's {@link #items items}.
     */
    public int size() {
        return items.size();
    }

    /**
     * Checks whether current group contains specified item (predicate method).</br>
     * @param id The identifier of the item, container of which to check for.
     * @return <code>True</code> for success and <code>false</code> in case the device id does not
     * relate to known group items.
     */
    public boolean containsItem(UniId id) {
        boolean result = false;
        // Perform lock-free linear search in items
        for (int x = 0; x < items.size(); x++)
        if (((GroupCtrlItem) items.get(x)).id.equals(id)) {
            result = true;
            break;
        }
        //
        return result;
    }

    /**
     * Returns a shallow copy of the group items list.<br>
     * @return A copy of the group's {@link #items items}.
     */
    public ArrayList<GroupCtrlItem> copyItems() {
        // The returned list is new, but it holds the same item objects.
        return (ArrayList) items.clone();
    }

    /**
     * Clears items from current group.
     *
     * @return The group object instance.
     */
    public Group clear() {
        // Reset both masks
        activeMask = fullMask = 0L;
        // And all other counters
        for (int x = 0; x < counts.length; x++)
            counts[x] = 0;
        items.clear();
        return this;
    }

    /**
     * This function issues request to actually connect to all listed group's items. <br>
     */
    public void connectAll() {
        // Items without a resolved slave or a known connection are skipped.
        for (int i = 0; i < items.size(); i++) {
            // Get slave instance
            BaseDevice slave = ((GroupCtrlItem) items.get(i)).getSlave();
            // Check if there is an valid connection
            if (slave != null) {
                CommConnection conn = CoreData.getInstance().connManager
                        .findConnection(slave.getPrimaryAddr());
                if (conn != null)
                    conn.Conn();
            }
        }
    }

    /**
     * This function issues request to actually disconnect all group's items. <br>
     */
    public void disconnectAll() {
        // Items without a resolved slave or a known connection are skipped.
        for (int i = 0; i < items.size(); i++) {
            BaseDevice slave = ( (GroupCtrlItem) items.get(i)).getSlave();
            //
            if (slave != null) {
                CommConnection conn = CoreData.getInstance().connManager
                        .findConnection(slave.getPrimaryAddr());
                //
                if (conn != null)
                    conn.DisConn();
            }
        }
    }

    // ---- the names the screens and the services use ----

    /** The items (GroupCtrlItem) themselves, not a copy. */
    public ArrayList<GroupCtrlItem> getItems() {
        return items;
    }

    public int getCount() {
        return size();
    }

    public boolean containsDevice(UniId id) {
        return containsItem(id);
    }

    /** Reads the state of every item's device again (syncAll on each). */
    public void refreshAll() {
        for (Object o : copyItems()) {
            BaseDevice slave = ((GroupCtrlItem) o).getSlave();
            if (slave != null)
                slave.syncAll();
        }
    }

    /** Sends a command to every item; rate limited, the outcome goes to callback. */
    public void apply(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback);
    }

    public void applyColor(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback);
    }

    public void applyContext(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback);
    }

    /** Sends a command to every item without rate limit and waits for the items. */
    public int execute(StandardSlave.SlaveCallback2 command) {
        return sendCommand(command);
    }

    public void execute(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback, BaseDevice.SendOptions.DEFAULT);
    }

    /** Sends a command to every item; the outcome goes to callback (may be null). */
    public void sendCommand(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback, BaseDevice.SendOptions.DEFAULT);
    }

    /** Sends a breath (RGBCWContext, or a stored CustomedBreath) to every item. */
    public void applyBreath(Object breath, StandardSlave.SlaveCallback callback) {
        StandardSlave.SlaveCallback2 command = breath instanceof StandardSlave.RGBCWContext.CustomedBreath
                ? StandardSlave.RGBCWContext.fromBreath((StandardSlave.RGBCWContext.CustomedBreath) breath)
                : (StandardSlave.SlaveCallback2) breath;
        sendCommandAsync(command, callback);
    }

    /** Keeps the items connected while the widget works with them (connects all now). */
    public void keepConnection() {
        connectAll();
    }

    /** The widget is done: items may be disconnected. */
    public void releaseConnection() {
        disconnectAll();
    }

    public int send(StandardSlave.SlaveCallback2 command) {
        return sendCommand(command);
    }

    public void send(StandardSlave.SlaveCallback2 command, StandardSlave.SlaveCallback callback) {
        sendCommandAsync(command, callback, BaseDevice.SendOptions.DEFAULT);
    }
}
