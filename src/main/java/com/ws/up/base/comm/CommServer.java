/*
 * Base class for a transport manager. It holds the server status (starting at -1), a
 * CallbackHolder of ServerListener objects and an optional scanned-device listener, and leaves
 * scanning, connection lookup and disconnects to subclasses.
 */
package com.ws.up.base.comm;

import com.ws.sdk.api.OnNewDeviceScannedListener;
import com.ws.up.base.packet.PacketTransport;
import com.ws.utils.CallbackHolder;
import com.ws.utils.ISaveRestore;

import java.util.List;
import java.util.Map;

public abstract class CommServer implements PacketTransport, ISaveRestore {
	protected final static String CLASS_NAME = CommServer.class.getName();

	/** 扫描状态，同时用作扫描的同步对象 */
	protected static Boolean scanning = false;
	protected int status = -1;
	protected CallbackHolder listeners = new CallbackHolder();
	/**
	 * Starts as a NoopDeviceListener until setDeviceListener replaces it.
	 */
	protected OnNewDeviceScannedListener deviceListener = new NoopDeviceListener(this);

	/*************************************************************
	 ******************** ServerInterface ********************
	 ************************************************************/
	public void addListener(ServerListener cl) {
		listeners.add(cl);
	}

	public int getState() {
		return status;
	}

	/** 可选 */
	public void setDeviceListener(OnNewDeviceScannedListener dl) {
		deviceListener = dl;
	}

	/** 断开指定对象 */
	public abstract void disconnect(CommAddr addr);

	/** 断开指定状态的设备连接 */
	public abstract void disconnectByStatus(int status);

	/** 扫描 */
	public abstract void startScan(int timeout);

	/** 提前结束扫描流程 */
	public abstract void stopScan();

	/** 按地址获取连接对象 */
	public abstract CommConnection getConnection(CommAddr addr);

	/** 连接对象按状态归类返回 */
	public abstract Map groupByStatus(int status);
	
	public abstract List listByStatus(int status);

	/** the connections in a status, as a list. */
	public List getConnections(int status) {
		// Delegates, so it returns whatever listByStatus returns.
		return listByStatus(status);
	}

	public static class ServerListener {
		public void onStateChanged(int newState, int oldState) {}

		public void onConnected(CommAddr addr) {}

		public void onDisconnected(CommAddr addr) {}
	}

}
