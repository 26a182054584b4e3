/*
 * Manages Bluetooth LE for the comm layer. It tracks adapter availability as an integer status,
 * runs timed LE scans, turns scan results into LeConnection objects keyed by CommAddr, and routes
 * each packet to the connection for its address. The connections map is the shared state, and
 * every read and write of it happens inside synchronized(connections). disconnect re-enters that
 * lock when called from disconnectAll and disconnectByStatus, which Java's reentrant monitors
 * allow. Status changes and connection additions and removals go to the inherited listeners holder
 * as dispatch tasks, and the send and receive calls first pass isReady.
 */
package com.ws.up.base.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ws.up.base.packet.OutPacket;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>封装BLE设备的扫描与连接管理</p>
 */
@SuppressLint("NewApi")
public final class BleManager extends CommServer{
	public static final String TAG = BleManager.class.getSimpleName();

	/** 蓝牙适配器 */
	BluetoothAdapter bluetoothAdapter;
	/** 系统蓝牙管理器 */
	private BluetoothManager bluetoothManager;
	/** 保存连接对象 */
	Map connections = new HashMap();
	/** 创建扫描回调时使用的同步锁 */
	List scanLock = new ArrayList();
	/** 扫描到后不再创建连接的地址 */
	private ArrayList ignoredAddrs = new ArrayList();
	/** 更新状态节流 */
	private Util.RateLimiter retryTimer = new Util.RateLimiter(20*1000);
	Util.RateLimiter connectTimer = new Util.RateLimiter(45*1000);

	private CommConnection.ConnectionListener2 connListener;
	/** 扫描结果回调 */
	private BluetoothAdapter.LeScanCallback scanCallback = null;

	public BleManager() {
		// The same listener instance is attached to every stored connection, so addConnection and
		// disconnect can detach it by identity.
		connListener = new BleResetListener(this);
		
		// Sets the first status (0, 1 or 3); since CommServer starts status at -1, this first
		// update always dispatches a state change.
		if(updateBluetoothState()){
			
		}
		
		// Adapter on/off broadcasts reach BluetoothStateReceiver, so adapter changes after
		// construction are observed too.
		CoreData.app.registerReceiver(new BluetoothStateReceiver(this), new IntentFilter(
			BluetoothAdapter.ACTION_STATE_CHANGED));
		
	}

	/**
	 * A scan hit with its signal strength and chip type; equality and hashing use only the device,
	 * so two results for one device with different rssi compare equal.
	 */
	static public class ScanResult2 {
		public BluetoothDevice device;
		public int rssi;
		public LeConnection.ChipType chipType = LeConnection.ChipType.UNKNOWN;

		public ScanResult2(BluetoothDevice device, int rssi, LeConnection.ChipType ct) {
			this.device = device;
			this.rssi = rssi;
			this.chipType = ct;
		}

		@Override
		public boolean equals(Object rhs) {
			return hashCode() == rhs.hashCode();
		}

		@Override
		public int hashCode() {
			return device.hashCode();
		}

		@Override
		public String toString() {
			return "rssi:" + rssi + ", dev:" + device.toString();
		}
	}

	/** 处理扫描结果，为未忽略的设备创建连接对象 */
	void handleScanResult(final ScanResult2 src2) {

		// TI chips map to address type 3 and everything else to type 5, so one MAC seen with
		// different chip types yields two distinct keys.
		CommAddr addr = new CommAddr(src2.device.getAddress(), (src2.chipType == LeConnection.ChipType.TI));

		// Every scan hit for a non-ignored address builds a fresh LeConnection; addConnection then
		// replaces any older one stored under the same key.
		if(!ignoredAddrs.contains(addr)){
			LeConnection conn = new LeConnection(src2.device, (SysConfig.connOnce), src2.chipType);
			conn.rssi = src2.rssi;

			Runnable run = new BleAddDeviceTask(this, addr, src2, conn);

			// 开启时由连接监听器触发添加，否则立即添加
			if((SysConfig.connOnce)){
				conn.addLsnr(new OnStateRunOnce(this, run, conn));
			}else{
				run.run();
			}
		}
	}

	/** 添加连接对象并通知监听者 */
	void addConnection(CommAddr addr, LeConnection conn) {

		// del old
		synchronized(connections){
			// put returns the connection previously stored for this address; detaching the
			// manager's listener from it stops the replaced object from reporting states for an
			// address it no longer owns.
			LeConnection oldConn = (LeConnection)connections.put(addr, conn);
			if(oldConn != null){
				oldConn.remLsnr(connListener);
			}

			conn.addLsnr(connListener);
		}

		// Dispatched after leaving the synchronized block, so the map lock is not held while the
		// task is handed to the listeners.
		listeners.dispatch(new NotifyAddedTask(this, addr));

	}

	/** 按地址查找连接对象 */
	private LeConnection findConnection(CommAddr addr) {
		return lookupConnection(addr);
	}

	/** 写入状态并通知监听者 */
	final void updateState(int newState) {
		// Only a real change is stored and dispatched; repeating the current state is silent.
		if(newState != status){
			int oldSatus = status;
			status = newState;

			listeners.dispatch(new StateChangedTask(this, status, oldSatus));
		}
	}

	/** 检查BLE蓝牙设备态 */
	private final synchronized boolean updateBluetoothState() {

		Context ctx = CoreData.app;
		boolean ret = true;

		// A missing BLE system feature or a missing Bluetooth service gives status 1 and leaves
		// bluetoothManager and bluetoothAdapter as they were.
		if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || ctx.getSystemService(Context.BLUETOOTH_SERVICE) == null){
			updateState(1);
			return false;
		}

		bluetoothManager = (BluetoothManager)ctx.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// A present but switched-off adapter gives status 3 and false; an enabled one gives status
		// 0 and true.
		if(!bluetoothAdapter.isEnabled()){
			updateState(3);
			ret = false;
		}else{
			updateState(0);
		}

		return ret;
	}

	/** 检查BLE是否可用，必要时刷新状态 */
	private boolean isReady() {
		boolean ret = true;
		int st = getStatus();
		// Status 3 is re-probed on every call, while any other non-zero status is re-probed at
		// most once per 20 s window of retryTimer. Example: status 3 with the adapter now on
		// becomes 0 here, and the method returns true.
		if(st != 0){
			if(st == 3 || retryTimer.tryAcquire()){
				updateBluetoothState();
			}

			if(getStatus() != 0){
				ret = false;
			}
		}

		return ret;
	}

	/** 获取扫描回调，首次使用时创建 */
	final BluetoothAdapter.LeScanCallback getScanCallback() {

		// Double-checked creation under scanLock gives one shared BleScanCallback; stopLeScan only
		// stops a scan started with that same callback object.
		if(null == scanCallback){
			synchronized(scanLock){
				if(null == scanCallback){
					scanCallback = new BleScanCallback(this);
				}
			}

		}
		return scanCallback;
	}

	/** 当前蓝牙管理器状态 */
	public final int getStatus() {
		return status;
	}

	/*************************************************************
	 ***************** ServerInterface-Override *****************
	 ************************************************************/
	/** 开始扫描，超时后自动停止 */
	@Override
	public void startScan(int timeout) {
		if(isReady()){
			// Timeouts outside 1..9999 ms fall back to 10000 ms: 5000 stays 5000, while 0, -1 and
			// 10000 all become 10000.
			timeout = (timeout > 0 && timeout < 10000) ? (timeout) : (10*1000);
			// Stops scanning after the timeout.
			TaskPool.DefTaskPool().PushTask(new StopScanTask(this), timeout);
			Runnable run = new BleScanStarter(this);
			// 交替在当前线程与主线程启动扫描
			if(runImmediately){
				run.run();
			}else{
				new Handler(Looper.getMainLooper()).post(run);
			}
			runImmediately = !runImmediately;
		}
	}
	private boolean runImmediately = false;
	/** 停止扫描 */
	@Override
	public void stopScan() {
		if(isReady()){
			synchronized(scanning){
				bluetoothAdapter.stopLeScan(getScanCallback());
				scanning = false;
			}
		}
	}

	/** 停止扫描并断开所有设备连接 */
	public void disconnectAll() {
		stopScan();
		ignoredAddrs.clear();
		synchronized(connections){
			Set detetedAddrs = new HashSet();
			// Keys are copied first because disconnect removes entries from connections, which
			// would break iteration over the live key set.
			for(Iterator iter = connections.keySet().iterator(); iter.hasNext();){
				CommAddr addr = (CommAddr)iter.next();
				detetedAddrs.add(addr);
			}

			for(Iterator iter = detetedAddrs.iterator(); iter.hasNext();){
				CommAddr addr = (CommAddr)iter.next();
				disconnect(addr);
			}
		}
	}

	/** 断开指定设备连接并移除连接对象 */
	@Override
	public void disconnect(CommAddr addr) {
		LeConnection conn = lookupConnection(addr);
		if(null != conn){
			// The connection is closed before it leaves the map; CommConnection.Close resets its
			// flags and clears that connection's listeners.
			conn.Close();
			synchronized(connections){
				// Checked again under the lock because another thread may have removed the address
				// after lookupConnection returned.
				if(connections.containsKey(addr)){
					LeConnection connRemoved = (LeConnection)connections.remove(addr);

					connRemoved.remLsnr(connListener);

					listeners.dispatch(new NotifyRemovedTask(this, addr));
				}
			}
		}
	}

	@Override
	public void send(OutPacket pkt) {
		if(isReady()){
			LeConnection conn = findConnection(pkt.addr);
			if(conn != null){
				// No callback and a timeout of -1 are passed, and the result of AsyncSend is
				// ignored.
				conn.AsyncSend(pkt, null, -1);
			}
		}
	}

	@Override
	public boolean SendAsync(OutPacket pkt, CommConnection.RequestCallback cb) {
		boolean ret = false;
		if(isReady()){
			LeConnection conn = findConnection(pkt.addr);
			if(conn != null){
				// Uses the two-argument AsyncSend, whose timeout is 3000 ms in CommConnection.
				ret = conn.AsyncSend(pkt, cb);
			}
		}
		return ret;
	}

	@Override
	public boolean RecvAsync(OutPacket pkt, CommConnection.RequestCallback cb) {
		boolean ret = false;
		if(isReady()){
			LeConnection conn = findConnection(pkt.addr);
			if(conn != null){
				ret = conn.AsyncRecv(pkt, cb);
			}
		}
		return ret;
	}

	/**
	 * 清理指定状态类型的设备
	 */
	public @Override
	void disconnectByStatus(int status) {
		synchronized(connections){
			Set detetedAddrs = new HashSet();
			// The same copy-then-disconnect pattern as disconnectAll; only connections whose
			// ConnStatus equals status are removed, e.g. status 6 removes the disconnected ones.
			for(Iterator iter = connections.keySet().iterator(); iter.hasNext();){
				CommAddr addr = (CommAddr)iter.next();
				detetedAddrs.add(addr);
			}

			for(Iterator iter = detetedAddrs.iterator(); iter.hasNext();){
				CommAddr addr = (CommAddr)iter.next();
				LeConnection conn = lookupConnection(addr);
				if(conn != null && conn.ConnStatus() == status){
					disconnect(addr);
				}
			}
		}
	}

	@Override
	/**
	 * 按地址获取连接对象
	 */
	public CommConnection getConnection(CommAddr addr) {
		return lookupConnection(addr);
	}

	/**
	 * 读取缓存中的连接对象
	 */
	public LeConnection lookupConnection(CommAddr addr) {
		LeConnection conn = null;
		// A null address returns null without taking the lock.
		if(addr != null){
			synchronized(connections){
				conn = (LeConnection)connections.get(addr);
			}
		}
		return conn;
	}

	/**
	 * 归类
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public Map groupByStatus(int status) {

		/** 不支持 status 过滤 */
		Map l = new HashMap();
		// Every status from 0 to MAX_CONN_STATUS-1 gets a list, so callers see all ten keys even
		// when some lists are empty.
		for(int i = 0; i < CommConnection.MAX_CONN_STATUS; i++){
			l.put(i, new ArrayList());
		}

		synchronized(connections){
			Collection connlist = connections.values();
			for(Iterator iter = connlist.iterator(); iter.hasNext();){
				CommConnection conn = (CommConnection)iter.next();
				((List)l.get(conn.ConnStatus())).add(conn);
			}
		}

		return l;
	}

	/**
	 * 返回指定状态的连接
	 */
	@Override
	public List listByStatus(int status) {

		// A new list is built on each call, so the caller can keep it after the lock is released.
		List l = new ArrayList();
		synchronized(connections){
			Collection connlist = connections.values();
			for(Iterator iter = connlist.iterator(); iter.hasNext();){
				CommConnection conn = (CommConnection)iter.next();
				if(conn.ConnStatus() == status){
					l.add(conn);
				}
			}
		}
		return l;
	}

	/** 断开所有连接并置为结束状态 */
	public void shutdown() {
		disconnectAll();
		// Status 5 is set only after all connections are removed.
		updateState(5);
	}

	/**
	 * Nothing is persisted, and restoreFrom hands back this manager unchanged.
	 */
	@Override
	public void saveTo(Map m) {
	}

	@Override
	public Object restoreFrom(Map m) {
		return this;
	}

}
