/*
 * Runs one I/O request at a time per direction over a connection. Callers queue requests with
 * submit, and drain takes them from the pool one by one and hands each to the handler. The busy
 * flag is both the claim on the port and the lock for its state. It stays set from handover until
 * complete or a timeout task resets it. complete reports to the request's callback, releases the
 * port and schedules another drain for the next queued request, while IOPortListener turns handler
 * status codes into complete calls.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;
import com.ws.utils.BufferPool;
import com.ws.utils.TaskPool;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class AsyncIOPort
{
	CommConnection connection=null;
	IOHandler handler=null;
	BufferPool pool=null;
	
	/**
	 * Request currently handed to the handler; only meaningful while busy is set, and cleared by
	 * reset.
	 */
	private CommConnection.PendingRequest pending=null;
	/**
	 * Claimed by drain with compareAndSet; also the monitor guarding pending.
	 */
	private final AtomicBoolean busy=new AtomicBoolean(false);
	
	/**
	 * Send ports use the send handler methods and report through onFailure; receive ports use the
	 * receive methods and onSuccess.
	 */
	boolean isSend=true;
	private String tag="AsyncIOPort";
	
	private final HashMap<PortKey, AsyncIOPort> inFlight=new HashMap<PortKey, AsyncIOPort>();
	private boolean keyed=false;
	
	private AsyncIOPort(BufferPool pool, boolean isSend, IOHandler handler, boolean keyed)
	{
		this.pool=pool;
		this.isSend=isSend;
		this.tag=((this.isSend) ? "AsyncSend" : "AsyncRecv");
		this.keyed=keyed;
		this.handler=handler;
		
		// Items the dispatcher reports as added to the pool trigger drain through this listener.
		this.pool.dispatcher.addListener(new AsyncPumpCallback(this));
	}
	
	public AsyncIOPort(boolean isSend, IOHandler handler, CommConnection connection)
	{
		this(new BufferPool(), isSend, handler, false);
		this.connection=connection;
	}
	
	/**
	 * Runs with busy already claimed. A cancelled request, or one with no bytes or (when sending)
	 * zero length, is finished here and the port released, returning false; zero length reports
	 * code 0, missing bytes code 2. Otherwise the request becomes pending and the timed handler
	 * call decides the result; on true busy stays set until complete.
	 */
	private boolean processTask(CommConnection.PendingRequest req)
	{
		boolean sent=false;
		if (busy.get())
		{
			synchronized (busy)
			{
				if (busy.get() && (req!=null))
				{
					synchronized (req)
					{
						if (req.request.cancelled.get())
						{
							req.status=1;
							TaskPool.DefSeqTaskPool().CancelTask(req.timeoutTask);
							this.reset();
							return(sent);
						}
						
						if ((req.request.bytes==null) || (this.isSend && (req.request.length==0)))
						{
							req.status=1;
							TaskPool.DefSeqTaskPool().CancelTask(req.timeoutTask);
							if (req.callback!=null)
							{
								if (this.isSend) req.callback.onFailure(req.request, ((req.request.length==0) ? 0 : 2));
								else req.callback.onSuccess(req.request, ((req.request.length==0) ? 0 : 2));
							}
							this.reset();
							return(sent);
						}
						
						this.pending=req;
						if (this.isSend) sent=this.handler.trySendTimed(this.connection, req.request, req.timeout);
						else sent=this.handler.tryRecvTimed(this.connection, req.request, req.timeout);
						
						if (sent && this.keyed && this.isSend)
						{
							this.inFlight.put(PortKey.fromPacket(this.pending.request), this);
						}
						return(sent);
					}
				}
				
				this.reset();
			}
		}
		
		return(sent);
	}
	
	/**
	 * Processes queued requests until the handler accepts one or the pool is empty. A refused
	 * request releases the port and the loop claims it again for the next one; if another thread
	 * holds busy nothing happens.
	 */
	final void drain()
	{
		boolean active=true;
		
		while (busy.compareAndSet(false, true))
		{
			CommConnection.PendingRequest req=(CommConnection.PendingRequest)this.pool.acquire();
			if (req==null)
			{
				active=false;
				break;
			}
			
			if (this.processTask(req)) break;
			
			this.reset();
		}

		if (!active) this.reset();
	}
	
	
	
	/**
	 * equals compares the full value while hashCode uses only its low byte, which stays consistent
	 * because equal values share a low byte.
	 */
	private static class PortKey
	{
		public int value=0;
		
		public PortKey(int value)
		{
			this.value=value;
		}
		
		// Key built from bytes 5 and 6 of the packet, -1 if the packet is too short
		public static PortKey fromPacket(OutPacket packet)
		{
			// Needs length over 6 and a buffer at least length long; for example bytes[5]=0x12 and
			// bytes[6]=0x34 give 0x1234, hash 0x34.
			int val=-1;
			
			if ((packet!=null) && (packet.bytes!=null) && (packet.length>6))
			{
				if (packet.size()>=packet.length)
				{
					val=((packet.bytes[5]&0xff)<<8);
					val|=(packet.bytes[6]&0xff);
				}
			}
			
			return(new PortKey(val));
		}
		
		@Override
		public boolean equals(Object o)
		{
			return((o==this) || ((o instanceof PortKey) && (((PortKey)o).value==this.value)));
		}
		
		@Override
		public int hashCode()
		{
			return this.value&0xff;
		}
	}
	
	
	
	public abstract static class IOPortListener
	{
		/**
		 * Index is the handler status: 0 and 1 pass through, 2 and 3 both become 3.
		 */
		private static final int[] TYPE_MAP=new int[]{ 0, 1, 3, 3 };
		static
		{
			// mapType indexes entries 0 to 3 directly, so the table must hold exactly four.
			if (TYPE_MAP.length!=4) throw(new IllegalArgumentException("IOPort map length invalid..."));
		}
		
		private AsyncIOPort sendPort=null;
		private AsyncIOPort recvPort=null;
		
		public IOPortListener(AsyncIOPort send, AsyncIOPort recv)
		{
			if ((send==null) || (recv==null))
			{
				throw(new IllegalArgumentException("IOPortLsnr must init with a valid IOConfigMachine!"));
			}
			
			this.sendPort=send;
			this.recvPort=recv;
		}
		
		public static int mapType(int type)
		{
			// Out-of-range codes fall back to entry 2; -1 and 7 both give 3.
			return(((type<0) || (type>=TYPE_MAP.length)) ? TYPE_MAP[2] : TYPE_MAP[type]);
		}
		
		public void onSendReady(int status, CommConnection connection, OutPacket packet)
		{
			this.sendPort.complete(packet, mapType(status));
		}
		
		public void onRecvReady(int status, CommConnection connection, OutPacket packet)
		{
			this.recvPort.complete(packet, mapType(status));
		}
	}
	
	/**
	 * Each default returns false, which processTask treats as not accepted; the untimed methods
	 * are the ones AsyncTimeoutTask calls.
	 */
	public static abstract class IOHandler
	{
		public boolean trySend(CommConnection connection, OutPacket outPkt) { return(false); }
		public boolean trySendTimed(CommConnection connection, OutPacket outPkt, long duration) { return(false); }
		
		public boolean tryRecv(CommConnection connection, OutPacket inPkt) { return(false); }
		public boolean tryRecvTimed(CommConnection connection, OutPacket inPkt, long duration) { return(false); }
	}
	
	/**
	 * Limits the timer delay to 0..20000 ms; 30000 gives 20000 and -5 gives 0.
	 */
	public long clampTimeout(long req)
	{
		req=((req>20000L) ? 20000L : req);
		req=((req>0) ? req : 0);
		return(req);
	}
	
	/**
	 * Releases the port only if claimed; the in-flight map is cleared either way and the result is
	 * always true.
	 */
	public boolean reset()
	{
		synchronized (busy)
		{
			if (busy.get())
			{
				pending=null;
				busy.set(false);
			}
		}
		
		this.inFlight.clear();
		
		return(true);
	}
	
	/**
	 * Returns false at once if the port is idle. The status check lets only the first completion
	 * of a request invoke its callback here.
	 */
	public boolean complete(OutPacket inPkt, int type)
	{
		if (!busy.get()) return(false);
		
		synchronized (busy)
		{
			if (busy.get())
			{
				CommConnection.PendingRequest req=this.pending;
				if (req!=null)
				{
					synchronized (req)
					{
						if (req.status==0)
						{
							req.status=1;
							
							// A positive timeout that has elapsed since startTime overrides the
							// reported type with 1, and the timeout task then runs inline.
							if ((req.timeout>0) && (System.currentTimeMillis()-req.startTime)>req.timeout)
							{
								type=1;
							}
							
							TaskPool.DefSeqTaskPool().CancelTask(req.timeoutTask);
							if ((type==1) && (req.timeoutTask!=null)) req.timeoutTask.run();
							
							if (req.callback!=null)
							{
								if (this.isSend) req.callback.onFailure(req.request, type);
								else
								{
									if (inPkt!=null)
									{
										// Copies the smaller of buffer size and received length;
										// size 20 with 12 bytes received copies 12 and sets length
										// 12.
										int reqLen=req.request.size();
										reqLen=((reqLen>inPkt.length) ? inPkt.length : reqLen);
										req.request.length=reqLen;
										System.arraycopy(inPkt.bytes, 0, req.request.bytes, 0, reqLen);
									}
									
									req.callback.onSuccess(req.request, type);
								}
							}
						}
					}
				}
				this.reset();
				
				if (this.keyed && this.isSend)
				{
					this.inFlight.remove(PortKey.fromPacket(req.request));
				}
			}
		}
		
		// Schedules drain on the default pool so the next queued request starts after this one is
		// released.
		TaskPool.DefTaskPool().PushTask(AsyncPortPumpTask.create(this));
		return(true);
	}
	
	/**
	 * A negative duration becomes 2000 ms and zero means no timeout task. The stored timeout keeps
	 * the requested value while the timer delay is clamped, so 30000 fires after 20000 ms.
	 */
	public boolean submit(OutPacket packet, CommConnection.RequestCallback callback, long duration)
	{
		duration=((duration<0) ? 2000L : duration);
		CommConnection.PendingRequest req=new CommConnection.PendingRequest(packet, callback, duration);
		if (duration>0)
		{
			req.timeoutTask=new AsyncTimeoutTask(this, req, packet, callback);
			TaskPool.DefSeqTaskPool().PushTask(req.timeoutTask, clampTimeout(duration));
		}
		return(this.pool.recycle(req));
	}
}
