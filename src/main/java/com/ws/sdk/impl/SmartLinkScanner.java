package com.ws.sdk.impl;

import com.mediatek.elian.ElianNative;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.IDeviceScanner;
import com.ws.sdk.api.OnNewDeviceScannedListener;
import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scanner for smart link and local scan
 * <p>
 * This Scanner can help you to scan the local devices and using smart link to set device to Wi-Fi connected status
 */
public class SmartLinkScanner implements IDeviceScanner {
    ElianNative smartConnection = new ElianNative();
    /**
     * True between starting and stopping a broadcast, so starts and stops are never doubled.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    String ssid = "";
    String password = "";
    /**
     * The tasks are kept in fields so that cancelling finds the same instance that was pushed.
     */
    private Runnable smartLinkTask = new SmartLinkStarter(this);
    Runnable stopTask = new SmartLinkStopper(this);


    public SmartLinkScanner() {
    }

    /**
     * Start local scan
     *
     * @param mask     Connection type of the devices to scan for
     * @param timeout  Scan timeout
     * @param listener Listener for receiving matching device
     */
    @Override
    public void startScan(ConnectionType mask, int timeout, OnNewDeviceScannedListener listener) {
        CoreData.getInstance().connManager.setScanListener(listener, mask);
        CoreData.getInstance().connManager.startScan(mask, timeout);
    }

    /**
     * Start smart link
     * Having done starting smart link using mobile phone, you can use {@link #stopSmartLink()} to stop it.
     * Do not forget to stop it.
     *
     * @param ssid     Wi-Fi SSID
     * @param password Wi-Fi Password
     * @throws RuntimeException SSID is null or empty, or password is null
     */
    @Override
    public void startSmartLink(String ssid, String password) {
        // An empty password is allowed, and only null is rejected. The SSID must be non-empty.
        if (ssid == null || ssid.length() == 0 || password == null) {
        	throw new RuntimeException("Please input valid SSID(length > 0): " + ssid + ", and password(not null): " + (password == null ? "null" : "***"));
        }
        this.ssid = ssid;
        this.password = password;
        // Cancels first, so repeated starts do not stack two cycles. The new ssid and password are
        // read on the next run.
        TaskPool.DefSeqTaskPool().CancelCycTask(this.smartLinkTask);
        TaskPool.DefSeqTaskPool().PushCycTask(this.smartLinkTask, 10000L, 0L);
    }

    /**
     * Stop the scan task
     */
    @Override
    public void stopScan() {
        CoreData.getInstance().connManager.stopScan();
    }


    /**
     * Stop the smart link
     */
    @Override
    public void stopSmartLink() {
        // Only cancels the cycle. A broadcast already running stops when its queued stopper runs.
        TaskPool.DefSeqTaskPool().CancelCycTask(this.smartLinkTask);
    }

}
