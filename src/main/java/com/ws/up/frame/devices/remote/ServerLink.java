/*
 * Keeps a single link to a cloud server and runs a status handshake over it. Packets go out
 * through the connection manager with this object as callback, so replies return to onSuccess,
 * which decodes an envelope and routes a register ack, status or relay by its type. A register
 * ack, or a status whose sequence equals localSeq, authenticates the link and starts a cyclic
 * HeartbeatTask that sends the local status each tick until 10 seconds pass without activity. The
 * remote state turning to 2 sets the local state to 2, the only state in which dispatchMessage
 * sends; onConnected tears the link down.
 */
package com.ws.up.frame.devices.remote;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.comm.UdpConnection;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.base.protocol.CloudMsg;
import com.ws.up.base.protocol.Payload;
import com.ws.commons.proto.binary.Proto;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.utils.IdUtils;
import com.ws.utils.TaskPool;

public class ServerLink extends CommConnection.RequestCallback {

    public static ServerLink INSTANCE = new ServerLink(ixmebex.cn.dsns_znjj.constants.Hosts.host("203.0.113.48"), 9090);

    private static final String TAG = ServerLink.class.getSimpleName();

    private static int instanceCount = 0;

    public static interface ServerLinkListener {

        void onConnected();

        void onAuthenticated();

        void onStatus(byte st, byte seq);

        void onDisconnected();

    }

    private String host;
    private int port;

    private Session session;

    private UniId remoteId = null;
    private CommAddr addr = null;

    private ServerLinkListener listener;

    /**
     * Link state: -1 after reset, 1 once a status arrives before any matched one, 2 once the
     * remote switches into state 2.
     */
    public byte state = (byte) -1;
    /**
     * 0 means unauthenticated; a register ack sets 1, a matching status handshake sets 2.
     */
    public byte authState = (byte) 0;

    private byte localSeq = -1;
    /**
     * Stays 0 until a status with a matching sequence arrives; HeartbeatTask uses 0 to choose its
     * first-contact timeout.
     */
    private long lastActiveTime = 0;

    HeartbeatTask heartbeatTask = null;

    private byte remoteState = 0;
    private byte remoteSeq = -1;
    /**
     * -1 marks that no remote state has been recorded, so the first status never counts as a
     * transition.
     */
    private byte prevRemoteState = -1;

    /**
     * Start of the first-contact window, set each time the heartbeat is started.
     */
    private long lastHeartbeatTime = 0;

    private ServerLink(String host, int port) {
        this.host = host;
        this.port = port;
        // The static INSTANCE is the expected construction; any second one throws.
        instanceCount++;
        if (instanceCount > 1) {
            throw new RuntimeException("singleton created twice!");
        }
    }

    private void dispatchMessage(Payload.Content msg) {
        // Outside state 2 the message is dropped without notice.
        if (state != (byte) 2) {
            return;
        }
        OutPacket packet = new CloudMsg(addr, true)
                .setTarget((byte) 0, remoteId)
                .setPayload(msg)
                .build().encode();
        // Passing this as callback routes the reply into onSuccess or onFailure.
        CoreData.getInstance().connManager.send(packet, this);

    }

    private void handleRelay(CloudMsg.Relay msg) {
        switch (msg.type) {
            case 1:
                handleData(msg);
                break;
            default:
                break;
        }
    }

    private void handleStatus(CloudMsg.Status statusMsg, Proto.Frame.Header header) {
        // A status before any matched one moves the link to state 1 even when its sequence does
        // not match.
        if (lastActiveTime == 0) {
            state = 1;
        }
        remoteSeq = statusMsg.seq;

        // Only a status echoing localSeq counts as activity; any other sequence is recorded in
        // remoteSeq and otherwise ignored.
        if (localSeq == remoteSeq) {
            lastActiveTime = System.currentTimeMillis();
            if (authState == (byte) 0) {
                // A link authenticated this way adopts the sender's id as the remote target for
                // later sends.
                remoteId = header.srcId;
                authState = (byte) 2;
                onAuthenticated();
                if (listener != null) {
                    if (localSeq == remoteSeq) {
                        listener.onAuthenticated();
                    }
                }
            }
            remoteState = statusMsg.state;
            // the remote side switched into state 2
            if (prevRemoteState != -1 && prevRemoteState != remoteState && remoteState == (byte) 2) {
                // Example: previous 1 and new 2 notify the listener, set state 2 and send the
                // local status; previous -1 and new 2 only record the value.
                if (listener != null) {
                    listener.onDisconnected();
                }
                state = (byte) 2;
                onDisconnected();
            }
            prevRemoteState = remoteState;
            switch (statusMsg.state) {
                default:
                    break;
            }
        }
    }

    private void handleData(CloudMsg.Relay msg) {
        // Callers reach here only for relay type 1, whose body is cast to Control; another body
        // type throws ClassCastException.
        CloudMsg.Control data = (CloudMsg.Control) msg.body;
        switch (data.cmd) {
            case 0:
                CloudMsg.Control.Pair status = (CloudMsg.Control.Pair) data.args;
                if (listener != null) {
                    listener.onStatus(status.first, status.second);
                }
                break;
        }
    }

    private void onAuthenticated() {
        // The existing task is reused, so one HeartbeatTask object serves repeated authentications
        // until a cancel task clears it.
        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask(this);
        }
        TaskPool.DefRandTaskPool().PushCycTask(heartbeatTask, 1000L, 0L);
        lastHeartbeatTime = System.currentTimeMillis();
    }

    public void onConnected() {
        // The cast assumes the connection at addr is UDP; when none is found the fields are left
        // as they are.
        UdpConnection udp = (UdpConnection) CoreData.getInstance().connManager.getConnection(addr);
        if (udp != null) {
            // Detaches this link as receive callback before disconnecting; heartbeatTask,
            // lastActiveTime and the remote-state fields are not reset here.
            udp.setRecvCallback((CommConnection.RequestCallback) null);
            // disconn
            CoreData.getInstance().connManager.disconnect(addr);
            session = null;
            remoteId = null;
            listener = null;
            addr = null;
            host = null;
            port = 0;
            state = -1;
            localSeq = -1;
            authState = 0;
        }
    }

    public void setState(byte state) {
        this.state = state;
    }

    // Runs every second: stops itself when the remote side stays silent, otherwise sends the status.
    static class HeartbeatTask implements Runnable {

        ServerLink owner;

        public HeartbeatTask(ServerLink owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Example: started at T with no matched status, the tick at T+10001 queues a cancel;
            // earlier ticks fall through and send status.
            if (owner.lastActiveTime == 0 && now - owner.lastHeartbeatTime > 10000) {
                TaskPool.DefSeqTaskPool().PushTask(new CancelHeartbeatTask(this));
                return;
            }
            // Example: last activity at A, the tick at A+10001 queues a cancel.
            if (now - owner.lastActiveTime > 10000 && owner.lastActiveTime > 0) {
                TaskPool.DefSeqTaskPool().PushTask(new CancelHeartbeatOnTimeoutTask(this));
                return;
            }
            // Each surviving tick sends the local status, which does nothing until authState is
            // set and remoteId is known.
            owner.onDisconnected();
        }
    }

    public void onStatus(byte st, byte seq) {
        CloudMsg.Control msg = new CloudMsg.Control();
        // The pair travels as the Control arguments; the receiving side's handleData hands first
        // and second to its listener.
        msg.args = new CloudMsg.Control.Pair(st, seq);
        dispatchMessage(msg);
    }

    @Override
    public synchronized void onSuccess(OutPacket packet, int code) {
        // Packets under 46 bytes and any nonzero result code are ignored before decoding.
        if (packet.length < 46 || code != 0) {
            return;
        }
        // Header and envelope objects are attached before decode so the decoder fills these typed
        // instances, which the switch then reads.
        Proto.Frame resp = new Proto.Frame();
        resp.header = new Proto.Frame.Header();
        resp.message = new Message2();
        resp.message.payload = new CloudMsg.Envelope();
        CloudMsg.Envelope body = (CloudMsg.Envelope) resp.message.payload;
        Proto.Frame.Header head = resp.header;
        int ofs = resp.decode(packet.data, 0);
        if (ofs != packet.length) {
            // a length mismatch is tolerated
        }
        UniId id = IdUtils.getLocalId();
        switch (body.type) {
            case 0:
                CloudMsg.RegisterAck registerResp = (CloudMsg.RegisterAck) body.body;
                this.remoteId = registerResp.id;
                this.authState = 1;
                if (listener != null) {
                    listener.onConnected();
                }
                onAuthenticated();
                // keepalive
                break;
            case 1:
                CloudMsg.Status statusMsg = (CloudMsg.Status) body.body;
                // Status and relay messages are handled only when addressed to this device's local
                // id; a register ack is not filtered.
                if (id.equals(head.dstId)) {
                    handleStatus(statusMsg, head);
                }
                break;
            case 3:
                CloudMsg.Relay relayMsg = (CloudMsg.Relay) body.body;
                if (id.equals(head.dstId)) {
                    handleRelay(relayMsg);
                }
                break;
            default:
                break;
        }
    }

    public synchronized void onDisconnected() {
        // Nothing is sent before authentication or without a remote target id.
        if (authState == (byte) 0 || remoteId == null) {
            return;
        }
        OutPacket packet = new CloudMsg(addr, true)
                .setTarget((byte) 0, remoteId)
                .setPayload(new CloudMsg.Status(localSeq, state)).build().encode();
        CoreData.getInstance().connManager.send(packet, this);
    }

    @Override
    public synchronized void onFailure(OutPacket packet, int code) {
    }

}
