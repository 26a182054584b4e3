/*
 * Base class for one peer link. It keeps the link state (connection status, rssi, ttl, delay, last
 * connect time and owner device type), derives the peer address lazily through GenAddr, and
 * notifies registered ConnectionListener2 objects through a CallbackHolder when status or rssi
 * change. Subclasses supply the actual connect, disconnect, readiness check and asynchronous send
 * and receive. Send and Recv wrap the asynchronous calls in a blocking wait on a lock and
 * condition, and the short overloads fill in a 3000 ms timeout. The setters dispatch only on a
 * real change, while Close writes the fields directly and drops all listeners.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;
import com.ws.utils.CallbackHolder;
import com.ws.utils.Holder;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class CommConnection{

	/** 延迟：未知 */
	public static final int	DELAY_UNAVAILABLE = -2;
	/** 延迟：不可达 */
	public static final int	DELAY_UNREACHABLE = -1;

	/** 连接模式：始终保持 */
	public static final int	CONN_MODE_ALWAYS = 0;
	/** 连接模式：一次性连接 */
	public static final int	CONN_MODE_ONCE	= 1;

	/** MAX_CONN_MODE 支持连接模式数量 */
	public static final int MAX_CONN_MODE = 2;

	/** 连接状态：未初始化 */
	public static final int	CONN_STATUS_NOT_INIT = 1;
	/** 连接状态：初始化失败 */
	public static final int	CONN_STATUS_INIT_FAILED = 2;
	/** 连接状态：正在连接 */
	public static final int	CONN_STATUS_CONNECTING = 3;
	/** 连接状态：通讯就绪 */
	public static final int	CONN_STATUS_READY = 0;
	/** 连接状态：已建立连接 */
	public static final int	CONN_STATUS_CONNECTED = 4;
	/** 连接状态：正在断开 */
	public static final int	CONN_STATUS_DISCONNECTING = 5;
	/** 连接状态：已断开 */
	public static final int	CONN_STATUS_DISCONNECTED = 6;
	/** 连接状态：内部错误 */
	public static final int	CONN_STATUS_INTERNAL_ERROR = 7;
	/**
	 * Together with the commented statuses these fill 0 to 9, which is why MAX_CONN_STATUS is 10.
	 */
	public static final int	CONN_STATUS_REACHABLE = 8;
	public static final int	CONN_STATUS_UNREACHABLE = 9;

	/**
	 * MAX_CONN_STATUS 支持连接状态数量
	 */
	public static final int MAX_CONN_STATUS = 10;

	/** 信号强度：未知 */
	public static final double	RSSI_UNAVAILABLE = -100000.0f;
	/** 信号强度：不可达 */
	public static final double	RSSI_UNREACHABLE = -10000.0f;

	/** TTL未知 **/
	public static final int		TTL_UNAVAILABLE = -2;
	/** TTL不可达 **/
	public static final int		TTL_UNREACHABLE = -1;

	/** 消息链表节点此包未被处理 */
	public static final int		MSG_LIST_NODE_NOT_PROCED = 0;
	/** 消息链表节点此包已被处理过 */
	public static final int		MSG_LIST_NODE_PROCED = 1;

	protected long		lastConnTime = 0;		// 上次连接时间
	protected boolean		isConnected = false;
	/** 当前节点信号强度 */
	protected double		rssi = RSSI_UNAVAILABLE;
	/** 当前节点TTL - 跳数 **/
	protected int			ttl		= TTL_UNREACHABLE;
	/** 当前节点回包的延迟 **/
	protected int			delay	= DELAY_UNAVAILABLE;
	
	/**
	 * Guards only the lazy creation of addr in Addr().
	 */
	private Object 		addrLock = new Object();
	/** 当前节点地址 */
	protected volatile CommAddr 	addr	= null;
	/** 事件监听器对象 */
	protected CallbackHolder 	lsnrs					= new CallbackHolder();
	/** 连接状态，初始化为未初始化 */
	protected int			connStatus				= CONN_STATUS_NOT_INIT;
	/** 所属设备类型 */
	protected int			ownerDevType			= -1;
	
	public CommConnection(){

	}

	// ///////////////////////////////////////////////////
	// 连接
	// ///////////////////////////////////////////////////
	/** 当前节点连接 */
	public abstract boolean Conn();

	/** 当前节点断开连接 */
	public abstract boolean DisConn();	

	/** 重置连接标记并清除监听器 */
	public void Close(){
		lastConnTime = 0;
		isConnected = false;
		// The fields are written directly, so unlike Clear no status change is dispatched, and the
		// listeners are removed afterwards.
		connStatus = CONN_STATUS_NOT_INIT;
		lsnrs.clear();
	}

	/** 当前节点状态清零 */
	public void Clear(){
		this.lastConnTime = 0;
		this.isConnected = false;
		// Goes through the setters, so listeners hear the rssi and status changes when the values
		// differ.
		this.Rssi(RSSI_UNREACHABLE);
		this.ConnStatus(CONN_STATUS_NOT_INIT);
	}

	public abstract void UpdateRssi();
	
	public int ConnStatus(){
		return connStatus;
	}

	protected void ConnStatus(int newStatus){
		// Only a real change is stored and reported; setting the same status twice dispatches
		// once.
		if(newStatus != connStatus){
			int oldStatus = connStatus;
			connStatus = newStatus;

			lsnrs.dispatch(new ConnStateDispatch(this, newStatus, oldStatus));
		}
	}

	public static class ConnectionListener2 {
		public void onStatusChanged(CommAddr addr,int newStatus,int oldStatus){}

		public void onMessage(CommAddr id,OutPacket pkt){}
	}

	public double Rssi(){
		return rssi;
	}

	protected void Rssi(double rssiV){
		if(rssi != rssiV){
			rssi = rssiV;

			// The dispatched task carries only the connection, not the old or new value.
			lsnrs.dispatch(new NoopConnListener(this));
		}
	}

	public void ConnStamps(){
		lastConnTime = System.currentTimeMillis();
	}

	// ///////////////////////////////////////////////////
	// Others
	// ///////////////////////////////////////////////////
	public int GetOwnerDevType(){
		return ownerDevType;
	}

	public void SetOwnerDevType(int ownerDevType){
		this.ownerDevType = ownerDevType;
	}

	public abstract String Name();
	
	/** 回调方式 */
	public static class RequestCallback {
		public void onSuccess(OutPacket request, int repSeq) {}
		public void onFailure(OutPacket request, int repSeq) {}
	}
	
	public CommAddr Addr() {
		// Double-checked lazy initialisation: addr is volatile, so other threads see a fully built
		// address, and GenAddr runs at most once per connection unless it returns null.
		if (addr == null) {
			synchronized(addrLock) {
				if (addr == null) {
					addr = GenAddr();
				}
			}
		}
		return addr;
	}
	
	protected abstract CommAddr GenAddr();

	/** 初始化判断 */
	protected abstract boolean CheckInited();
	
	public boolean AsyncSend(OutPacket request, RequestCallback cb){
		return AsyncSend(request, cb, 3000);
	}
	
	public boolean AsyncRecv(OutPacket request, RequestCallback cb){
		return AsyncRecv(request, cb, 3000);
	}
	
	/** 异步发送，结果通过回调返回 */
	public abstract boolean AsyncSend(OutPacket pkt, RequestCallback cb, long timeout);
	
	/** 异步接收，结果通过回调返回 */
	public abstract boolean AsyncRecv(OutPacket pkt, RequestCallback cb, long timeout);
	
	public boolean Send(OutPacket request){
		return Send(request, 3000);
	}

	public boolean Recv(OutPacket request){
		return Recv(request, 3000);
	}
	
	/** 同步发送，等待回调结果 */
	public boolean Send(OutPacket request, long timeout){
		boolean ret = false;
		if (CheckInited()) {
			// 同步等待条件设置
			Lock lock = new ReentrantLock();
			Condition condition = lock.newCondition();
			Holder.Value<Integer> ret_wait = new Holder.Value<Integer>(0);
			SyncWaitCallback syncback = new SyncWaitCallback(this, ret_wait, lock, condition);
			// 等待开始
			lock.lock();
			if (this.AsyncSend(request, syncback, timeout)) {
				try {
					condition.await();
				} catch (InterruptedException e) {
					// An interrupt ends the wait with result 3, so Send returns false.
					ret_wait.value = 3;
				}
			}
			// 等待结束
			lock.unlock();
			// Only a result of 0 counts as success.
			ret = ret_wait.value == 0;
		}
		return ret;
	}
	
	/** 同步接收，等待回调结果 */
	public boolean Recv(OutPacket request, long timeout){
		boolean ret = false;
		if (CheckInited()) {
			// 同步等待条件设置
			Lock lock = new ReentrantLock();
			Condition condition = lock.newCondition();
			Holder.Value<Integer> ret_wait = new Holder.Value<Integer>(0);
			// Uses SyncWaitCallbackAlt instead of the send-side callback; the other steps match
			// Send.
			SyncWaitCallbackAlt syncback = new SyncWaitCallbackAlt(this, ret_wait, lock, condition);
			// 等待开始
			lock.lock();
			if (this.AsyncRecv(request, syncback, timeout)) {
				try {
					condition.await();
				} catch (InterruptedException e) {
					ret_wait.value = 3;
				}
			}
			// 等待结束
			lock.unlock();
			ret = ret_wait.value == 0;
		}
		return ret;
	}
	
	/**
	 * Bookkeeping for one outstanding request; startTime plus timeout gives its deadline, e.g. a
	 * request started at time t with 3000 ms ends at t+3000.
	 */
	public static final class PendingRequest {
		public int status = 0;
		/** 请求对象 */
		public OutPacket request;
		public RequestCallback callback;
		/** 请求发起时间 */
		public long startTime;
		public long timeout;
		/**
		 * Stays null until a subclass assigns a timeout task.
		 */
		public Runnable timeoutTask = null;

		public PendingRequest(OutPacket request, RequestCallback callback, long timeout) {
			this.request = request;
			this.callback = callback;
			this.timeout = timeout;
			// 记录开始时间
			this.startTime = System.currentTimeMillis();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// Listeners add/remove
	// /////////////////////////////////////////////////////////////////////////////////////
	public void addLsnr(ConnectionListener2 l){
		lsnrs.add(l);
	}

	public void remLsnr(ConnectionListener2 l){
		lsnrs.remove(l);
	}
	
}
