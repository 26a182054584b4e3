package com.ws.up.base.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.OnNewDeviceScannedListener;
import com.ws.up.R;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.base.packet.PacketHandler;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.ISaveRestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** General-purpose connection manager; supports the communication link BLE/UDP
 * and fake ones. There are 3 virtual link types, two of which support BLE/UDP and
 * the third is for fake devices. GeneralConnManager uses separated CommServer's
 * for each link type.
 */
public final class GeneralConnManager extends CommServer implements PacketHandler, ISaveRestore {
    /** DEBUG tag. */
    @SuppressWarnings("unused")
    private static final String TAG = GeneralConnManager.class.getSimpleName();

    /** Available link types.*/
    private CommServer[] servers = new CommServer[3];
    /** Map device types to servers. */
    private final int[] typeToServerIndex = new int[]{1, 1, 0, 0, 1, 0};
    /** Construct a GeneralConnManager. */
    public GeneralConnManager() {
        // Each slot falls back to a FakeManager when its link is unsupported, so no slot is ever
        // null after construction.
        if (WsSdk.getConf().isBleSupported) {
            servers[0] = new BleManager();
        } else {
            servers[0] = new FakeManager();
        }
        if (WsSdk.getConf().isWifiSupported) {
            servers[1] = new UdpManager();
        } else {
            servers[1] = new FakeManager();
        }
        servers[2] = new FakeManager();
        // Every server reports back through this manager, so events from all links arrive at one
        // place.
        for (CommServer server : servers) {
            server.addListener(new GeneralServerListener(this));
        }
    }
    
    /** Find the specified server for packet p.*/
    @SuppressWarnings("boxing")
    private CommServer getServer(OutPacket p) {
        // The device type picks the server through typeToServerIndex, so only types 0 to 5 are
        // accepted and any other throws ArrayIndexOutOfBoundsException. Those types map only to
        // slots 0 and 1, so slot 2 is never chosen here.
        return servers[typeToServerIndex[p.addr.type]];
    }
    
    /** Find the specified server for address addr.*/
    @SuppressWarnings("boxing")
    private CommServer getServer(CommAddr addr) {
        // Same type-to-slot rule as for packets. Types outside 0 to 5 throw.
        return servers[typeToServerIndex[addr.type]];
    }
    
    /** Check the state of a link; only the BLE link (index 0) is checked.
     * @param type Index of the link type.*/
    final void checkBluetoothState(int type) {
        switch (type) {
        case 0:
            // Only the BLE slot is inspected. State 1 shows a toast and state 3 asks the user to
            // enable Bluetooth.
            switch (servers[0].getState()) {
            case 1:
                // prompt user that there's no Bluetooth available.
                UiHelper.postToastRes(R.string.ble_not_supportted, true);
                break;
            case 3:
                // prompt user to turn on Bluetooth
                if (CoreData.activity != null) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    CoreData.activity.startActivity(enableBtIntent);
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }
    
    /** Check all the servers.*/
    public void checkAllStates() {
        // Each slot index is passed in, but only index 0 leads to any action.
        for (int i = 0; i < 3; i++) {
            checkBluetoothState(i);
        }
    }
    
    /** Start scanning for devices on all servers.
     * @param mode Scan mode passed on to each server.*/
    @Override
    public void startScan(int mode) {
        for (CommServer server : servers) {
            server.startScan(mode);
        }
    }
    
    /** Start scanning for devices on the servers of a connection type.
     * @param type Connection type the method works for.
     * @param mode Scan mode passed on to the servers.*/
    public void applyToType(ConnectionType type, int mode) {
        // Only slots 0 and 1 are started here. Unlike startScan, the slot 2 server is never
        // scanned through this method.
        switch (type) {
        case BLE:
            servers[0].startScan(mode);
            break;
        case UDP:
            servers[1].startScan(mode);
            break;
        case ALL:
            servers[0].startScan(mode);
            servers[1].startScan(mode);
            break;
        default:
            break;
        }
    }
    
    /** Set scan listener; the listener is cleared on all other servers.
     * @param listener New scan listener.
     * @param type Connection type the listener is for.*/
    public void setScanListener(OnNewDeviceScannedListener listener, ConnectionType type) {
        // All listeners are cleared first, so a listener set earlier for another type does not
        // keep receiving devices. An unhandled type leaves no listener at all.
        for (CommServer server : servers) {
            server.setDeviceListener(null);
        }
        switch (type) {
        case BLE:
            servers[0].setDeviceListener(listener);
            break;
        case UDP:
            servers[1].setDeviceListener(listener);
            break;
        case ALL:
            servers[0].setDeviceListener(listener);
            servers[1].setDeviceListener(listener);
            break;
        default:
            break;
        }
    }
    
    /** Send the packet.
     * @param p OutPacket intended to be sent.*/
    @Override
    public void send(OutPacket p) {
        getServer(p).send(p);
    }
    
    /** Stop scanning on all servers.*/
    @Override
    public void stopScan() {
        for (CommServer server : servers) {
            server.stopScan();
        }
    }
    
    /** Disconnect specified connection.
     * @param addr The address of the connection.*/
    @Override
    public void disconnect(CommAddr addr) {
        getServer(addr).disconnect(addr);
    }
    
    /** Disconnect all connections by status.
     * @param status Connection status to check.*/
    @Override
    public void disconnectByStatus(int status) {
        for (CommServer server : servers) {
            server.disconnectByStatus(status);
        }
    }

    /** Connect to a device.
     * @param p Out packet that the calling task wishes to send.
     * @param callback Optional. Callback to invoke with a connection request to call
     * CommConnection.tryConnect for the underlying connection.
     * @return true if there are threads working for the request.*/
    @Override
    public boolean connect(OutPacket p, CommConnection.RequestCallback callback) {
        return getServer(p).connect(p, callback);
    }

    /** Disconnect by a packet.
     * @param out Out packet that the calling task wishes to send.
     * @param callback Optional. Callback to invoke with a connection request to call
     * CommConnection.tryDisconnect for the underlying connection.
     * @return true if there are threads working for the request.*/
    @Override
    public boolean disconnect(OutPacket out, CommConnection.RequestCallback callback) {
        return getServer(out).disconnect(out, callback);
    }

    /** Get a connection by address.
     * @param add Connection address.
     * @return Connection of the address or null if not found.*/
    @Override
    public CommConnection getConnection(CommAddr add) {
        // A null address returns null without asking any server.
        return add != null? getServer(add).getConnection(add) : null;
    }

    /** Group connections with the specified status.
     * @param status Connection status to check.
     * @return Map holding the connections having the specified connection status under that status.*/
    @SuppressWarnings({"boxing", "unchecked"})
    @SuppressLint("UseSparseArrays")
    @Override
    public Map groupByStatus(int status) {
        final Map<Integer, List<CommConnection>> connMap =
            new HashMap<Integer, List<CommConnection>>();
        // Keys 0 to 9 each start with an empty list, so callers can look up any of these statuses
        // without a null check. Only the requested status gets filled from the servers.
        for (int i = 0; i < 10; i++) {
            connMap.put(i, new ArrayList<CommConnection>());
        }
        for (CommServer server : servers) {
            if (server != null) {
                Map conns = server.groupByStatus(status);
                if (conns != null) {
                    // Only the requested status is merged. Other keys a server returns are
                    // ignored.
                    List list = (List) conns.get(status);
                    connMap.get(status).addAll(list);
                }
            }
        }
        return connMap;
    }

    /** List connections with the specified status.
     * @param status Connection status to check.
     * @return List of connections having the specified connection status.*/
    @SuppressWarnings({"boxing", "unchecked"})
    @Override
    public List listByStatus(int status) {
        final List<CommConnection> list = new ArrayList<CommConnection>();
        for (CommServer server : servers) {
            if (server != null) {
                List conns = server.listByStatus(status);
                // Null or empty results from a server are skipped.
                if (conns != null && !conns.isEmpty()) {
                    list.addAll(conns);
                }
            }
        }
        return list;
    }

    /** Save to a map.
     * @param map Map to save to.*/
    @SuppressWarnings("rawtypes")
    @Override
    public void saveTo(Map map) {
    }

    /** Restore from a map.
     * @param map Map to restore from.
     * @return This object.*/
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Object restoreFrom(Map map) {
        return this;
    }
    /** Get a server by index.
     * @param i Index of the server.
     * @return The specified server.*/
    public final CommServer getServerAt(int i) {
        // Valid indexes are 0 to 2. Slot 0 holds BLE or fake, slot 1 UDP or fake, slot 2 always
        // fake.
        return servers[i];
    }

    /** Send a packet; the outcome goes to callback, the answer through the connection's listeners.
     * @return false when no connection of the packet's address exists.*/
    @Override
    public boolean sendRequest(OutPacket p, CommConnection.RequestCallback callback) {
        CommConnection conn = getConnection(p.addr);
        if (p.length <= 0) return getServer(p).asyncRecv(p, callback); // an empty follow-up waits for the reply
        return conn != null && conn.AsyncSend(p, callback, p.timeout > 0 ? p.timeout : 3000);
    }

    /** Send a packet; replies and the outcome go to callback (the cloud link). */
    public boolean send(OutPacket p, CommConnection.RequestCallback callback) {
        return sendRequest(p, callback);
    }

    /** Send a packet and tell callback whether it went out. */
    @Override
    public boolean sendWithCallback(OutPacket p, CommConnection.RequestCallback callback) {
        return sendRequest(p, callback);
    }

    /** The server of a link: 0 Bluetooth LE, 1 UDP. */
    public final CommServer getManager(int i) {
        return getServerAt(i);
    }

    /** The connection of an address, or null. */
    public CommConnection findConnection(CommAddr addr) {
        return getConnection(addr);
    }

    /** Periodic check of the links (asks the user to turn Bluetooth on when it is off). */
    public void checkConnections() {
        checkAllStates();
    }

    /** Tries again to open every connection in a status (1 not initialised, 2 failed). */
    public void connectByType(int status) {
        for (Object c : listByStatus(status)) {
            ((CommConnection) c).Conn();
        }
    }

    /** Scans for timeout ms; devices found are connected by the servers' scan callbacks. */
    public void autoConnect(int timeout) {
        startScan(timeout);
    }

    public void setServerCallback(ServerListener listener) {
        addListener(listener);
    }

    /** as groupByStatus (the name the device list uses). */
    public Map getConnectionMap(int status) {
        return groupByStatus(status);
    }

    /** Scans all servers for timeout ms. */
    public void scan(int timeout) {
        startScan(timeout);
    }

    /** Looks at the links again and rescans briefly (the device list's refresh). */
    public void refresh() {
        checkAllStates();
        startScan(3000);
    }

    /** as connectByType: opens the connections in a status again. */
    public void connect(int status) {
        connectByType(status);
    }

    /** Scans on the servers of a connection type (the name the device search uses). */
    public void search(ConnectionType type, int timeout) {
        applyToType(type, timeout);
    }

    /** Scans on the servers of a connection type. */
    public void startScan(ConnectionType type, int timeout) {
        applyToType(type, timeout);
    }
}
