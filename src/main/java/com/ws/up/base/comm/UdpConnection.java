/*
 * Represents one UDP peer, reached directly or through a relay, as a CommConnection. AsyncSend
 * frames the payload with EncryptedPacket, hands the datagram to the shared UdpManager and can
 * block until the manager reports it sent. Incoming datagrams arrive at onPacketReceived, which
 * either passes them to a registered callback or holds them in a bounded queue that AsyncRecv and
 * RecvPollTask drain. Conn and DisConn only switch the status flag that Recv and Send check. The
 * peer id comes from the seed given to the constructor, combined with this phone's id for address
 * type 4.
 */
package com.ws.up.base.comm;

import com.ws.commons.proto.binary.EncryptedPacket;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.utils.CallbackHolder;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UdpConnection extends CommConnection {
    private static final String TAG = UdpConnection.class.getSimpleName();

    /**
     * This is 0 for address type 0 (a direct IP address) and 1 for any other type, which the
     * constructor reads as a relay address.
     */
    public int addrType = 0;
    private CommAddr commAddr = null;
    private SocketAddress remoteAddr;
    private UdpManager udpManager;
    /**
     * Holds at most 8 datagrams. onPacketReceived fills it, AsyncRecv and RecvPollTask drain it,
     * and each waiting send clears it.
     */
    private ArrayBlockingQueue recvQueue;
    /**
     * When this is non-null, onPacketReceived hands every datagram to it and the queue is not
     * used.
     */
    private CommConnection.RequestCallback recvCallback = null;
    /**
     * Used as the peer id for address type 0, or XORed with this phone's id for type 4; see
     * getUniId.
     */
    private long uniSeed;

    public boolean initialized = false;
    public DatagramPacket recvPacket;
    public AtomicInteger sendCounter = new AtomicInteger(0);
    /**
     * nextSeq returns this value and then increments it.
     */
    private short seqNo = 0;

    public UdpConnection(CommAddr commAddr, UdpManager manager, long uniSeed) {
        super();
        this.commAddr = commAddr;
        if(commAddr.type == 0) {
            addrType = 0;

            InetAddress inetAddress = null;
            CommAddr.IpAddr ipAddr = (CommAddr.IpAddr) commAddr.addr;

            try {
                inetAddress = InetAddress.getByAddress(ipAddr.ip);
            } catch(UnknownHostException exception) {
                exception.printStackTrace();
            }
            // If getByAddress rejects the byte array, inetAddress stays null and InetSocketAddress
            // uses the wildcard address with the given port.
            remoteAddr = new InetSocketAddress(inetAddress, ipAddr.port);
        } else {
            addrType = 1;

            InetAddress inetAddress = null;
            CommAddr.Ip4UdpRelayAddress relayAddr = (CommAddr.Ip4UdpRelayAddress) commAddr.addr;

            try {
                inetAddress = InetAddress.getByAddress(relayAddr.ip);
            } catch(UnknownHostException exception) {
                exception.printStackTrace();
            }
            remoteAddr = new InetSocketAddress(inetAddress, relayAddr.port);
        }

        udpManager = manager;
        // Room for the replies of several requests in flight at once (each is matched to its
        // request by sequence number); when full, the oldest datagram makes way.
        recvQueue = new ArrayBlockingQueue(8);
        this.uniSeed = uniSeed;

        // A new connection starts disconnected, so the status checks in Recv and Send fail until
        // Conn runs.
        connStatus = CONN_STATUS_DISCONNECTED;
    }

    @Override
    protected boolean CheckInited() {
        return true;
    }

    @Override
    public boolean Conn() {

        // Only the status changes here; no socket is opened, because datagrams go out through the
        // shared UdpManager.
        connStatus = CONN_STATUS_CONNECTED;
        return true;
    }

    @Override
    public boolean DisConn() {
        connStatus = CONN_STATUS_DISCONNECTED;
        return true;
    }

    @Override
    protected CommAddr GenAddr() {
        return commAddr;
    }

    @Override
    public boolean Recv(OutPacket packet, long timeout) {
        // Both branches return false whatever the status. Queued datagrams are read through
        // AsyncRecv.
        if(connStatus != CONN_STATUS_CONNECTED) {

            return false;
        }

        return false;
    }

    @Override
    public boolean Send(OutPacket packet, long timeout) {
        // Both branches return false whatever the status. Datagrams are sent through AsyncSend.
        if(connStatus != CONN_STATUS_CONNECTED) {

            return false;
        }

        return false;
    }

    @Override
    public void SetOwnerDevType(int devtype) {
        super.SetOwnerDevType(devtype);
    }

    @Override
    public void UpdateRssi() {

    }

    // Result codes: 0 ok, 1 timeout, 3 interrupted
    @Override
    public boolean AsyncRecv(OutPacket packet, final CommConnection.RequestCallback callback, long timeout) {
        boolean ret = true;

        // A negative timeout returns true at once and leaves the wait to RecvPollTask on the
        // default pool. That task delivers the raw datagram without parsing its body or notifying
        // listeners.
        if(timeout < 0) {
            TaskPool.DefTaskPool().PushTask(new RecvPollTask(packet, callback, this));
        } else if(timeout >= 0) {
            // Not cleared here (the reply to a send can arrive before the follow-up receive starts):
            // AsyncSend drops the datagrams that arrived before its request went out.
            DatagramPacket receivedFromQueue = null;

            try {
                // A timeout of zero waits up to 10 days, in effect with no limit. A positive value
                // is a wait in milliseconds.
                if(timeout != 0)
                    receivedFromQueue = (DatagramPacket)recvQueue.poll(timeout, TimeUnit.MILLISECONDS);
                else
                    receivedFromQueue = (DatagramPacket)recvQueue.poll(10, TimeUnit.DAYS);
            }
            catch(InterruptedException ex) {
                callback.onSuccess(packet, 3);
                return false;
            }

            // poll returns null when the wait runs out, and that is reported as code 1.
            if(receivedFromQueue == null) {
                callback.onSuccess(packet, 1);
                return false;
            }

            packet.data = receivedFromQueue.getData();
            packet.length = receivedFromQueue.getLength();
            // EncryptedPacket.parse(ByteBuffer) parses the incoming data
            ByteBuffer byteBuffer;

            // The buffer holds at least 256 bytes. A 40-byte datagram gets 256 bytes, and a
            // 300-byte one gets 300.
            byteBuffer = ByteBuffer.allocate(Math.max(256, packet.length));
            byteBuffer.put(packet.data, 0, packet.length);

            ByteBuffer sliceBuffer = EncryptedPacket.parse(byteBuffer).body;    //Body
            byte[] payload = new byte[sliceBuffer.remaining()];
            sliceBuffer.get(payload);

            // The caller's packet now holds only the body, replacing the raw datagram bytes set
            // above.
            packet.data = payload;
            packet.length = payload.length;

            //Callback
            callback.onSuccess(packet, 0);

            //Listener
            CallbackHolder.Callback2 listenerCall = new RecvDispatchListener(this, packet);
            // Listeners are told about each parsed packet after the request callback.
            // RecvDispatchListener passes the peer address along with it.
            lsnrs.broadcast(listenerCall);
        }

        return ret;
    }

    @Override
    public boolean AsyncSend(OutPacket outPacket, final CommConnection.RequestCallback callback, final long timeout) {
        // An empty packet is refused with false, and no callback is made.
        if(outPacket.length <= 0)
            return false;

        byte[] encryptedData;
        ByteBuffer intermediateBuffer;
        // Encrypted payload when requested, otherwise a plain copy
        if(outPacket.encrypt) {
            encryptedData = Util.encrypt(outPacket.data, 0, outPacket.length);
        } else {
            encryptedData = new byte[outPacket.length];
            System.arraycopy(outPacket.data, 0, encryptedData, 0, encryptedData.length);
        }

        // This id is looked up in idKeysMap to choose between the keyed build and the plain build.
        long destUniId = getUniId().toLong();

        // The keyed build is used only when encryption is requested and idKeysMap has the
        // destination id. Otherwise buildPlain, framed (unframed, it writes header fields over the payload).
        if(CoreData.getInstance().idKeysMap.containsKey(destUniId) && outPacket.encrypt) {
            intermediateBuffer = EncryptedPacket.build(PlainPayloadWriter.wrap(encryptedData), outPacket.keyed, destUniId, true);
        } else {
            intermediateBuffer = EncryptedPacket.buildPlain(EncryptedPayloadWriter.wrap(encryptedData), true);
        }

        ((Buffer) intermediateBuffer).flip();    //Must do this!!!

        // outPacket.length is overwritten with the framed size, so after the call it no longer
        // describes the caller's payload.
        outPacket.length = intermediateBuffer.remaining();
        byte[] packetData = new byte[outPacket.length];

        intermediateBuffer.get(packetData, 0, outPacket.length);

        DatagramPacket packet = new DatagramPacket(packetData, 0, packetData.length);
        packet.setSocketAddress(remoteAddr);

        if(timeout < 0) {
            // A negative timeout sends without waiting and never calls the callback.
            udpManager.sendDatagram(packet, null);
        } else {
            // a queued datagram answers an earlier request (sent without waiting, or timed out)
            recvQueue.clear();
            long startTime = System.currentTimeMillis();
            SendWaiter sendWaiter = new SendWaiter(this);
            // The monitor is taken before sendDatagram because onSent needs the same monitor to
            // notify, so it cannot fire before wait releases it. A zero timeout waits until
            // notified.
            synchronized(sendWaiter) {
                udpManager.sendDatagram(packet, sendWaiter);
                try {
                    sendWaiter.wait(timeout);
                } catch(InterruptedException e) {
                    // An interrupt ends the wait early, and execution still falls through to the
                    // callback below.
                    e.printStackTrace();
                }
            }

            long endTime = System.currentTimeMillis();
            // The result is reported through onFailure in both cases: 1 if more time than a
            // nonzero timeout passed, 0 otherwise. For example, a 500 ms timeout and 520 ms elapsed give
            // 1.
            if(timeout != 0 && endTime - startTime > timeout)
                callback.onFailure(outPacket, 1);
            else
                callback.onFailure(outPacket, 0);
        }

        return true;
    }

    @Override
    public String Name() {
        // A registered device's name takes priority. The fallback below applies only when no
        // device is found, and it gives an empty string when commAddr.addr is null.
        BaseDevice foundDevice = CoreData.getInstance().idManager.getDevice(this.getUniId());
        String returnName = "";

        if(foundDevice == null) {
            if(commAddr.addr != null) {
                // Fallback name built from the device type and the id's hash
                String fingerPrint = "Unknown ";

                int i = 127;
                // Device types 0 and 10240 to 10244 are labelled Light, 10256 to 10259 are
                // labelled Plug, and any other type keeps Unknown.
                switch(ownerDevType) {
                    case 0:
                    case 10240:

                    case 10241:

                    case 10242:

                    case 10243:

                    case 10244:{
                        fingerPrint = "Light ";
                        break;
                    }

                    case 10256:

                    case 10257:

                    case 10258:

                    case 10259: {
                        fingerPrint = "Plug ";
                        break;
                    }
                }

                // Java's % keeps the sign of the hash, so the suffix ranges from -126 to 126. For
                // example, a hash of 300 with type 0 gives "Light 46".
                returnName = fingerPrint + this.getUniId().hashCode() % i;
            }
        } else {
            returnName = foundDevice.getName();
        }

        return returnName;
    }

    public UniId getUniId() {
        UniId destUniId;
        // Type 0 uses the seed as the id. Type 4 XORs the seed with this phone's id: phone id 0x0F
        // and seed 0x3C give 0x33, and XORing with the phone id again gives back the seed. Other
        // types return null.
        if(commAddr.getType() == 0)
            destUniId = new UniId(uniSeed);
        else if(commAddr.getType() == 4) {
            long thisUniId = CoreData.getInstance().thisPhone.getId().toLong();
            long xorValue = thisUniId ^ (uniSeed);
            destUniId = new UniId(xorValue);
        } else
            destUniId = null;

        return destUniId;
    }

    //=================================================================
    public void setRecvCallback(CommConnection.RequestCallback callback) {
        this.recvCallback = callback;
    }

    public void onPacketReceived(DatagramPacket packet) {
        // A registered callback receives every datagram with code 0, wrapped in a new OutPacket
        // for this address, and the queue is bypassed.
        if(this.recvCallback != null) {
            OutPacket out = new OutPacket(this.commAddr);
            out.data = packet.getData();
            out.length = packet.getLength();
            this.recvCallback.onSuccess(out, 0);
            return;
        }

        // When the queue is full the oldest packet makes way. The second offer covers another
        // thread refilling the slot in between.
        if(recvQueue.offer(packet) == false) {
            Object polledPacket = recvQueue.poll();
            if(polledPacket == null) {

            }
            if(recvQueue.offer(packet) == false) {

            }
        }
    }

    public short nextSeq() {
        // The first call returns 0. After 32767 the short wraps to -32768.
        return seqNo++;
    }


    /**
     * Waits up to 10 hours for one queued datagram and delivers it raw. After an interrupt the
     * callback gets code 3 only.
     */
    private static class RecvPollTask implements Runnable {
        private OutPacket pkt;
        private CommConnection.RequestCallback cb;
        private UdpConnection connection;

        public RecvPollTask(OutPacket pkt, CommConnection.RequestCallback cb, UdpConnection connection) {
            super();
            this.pkt = pkt;
            this.cb = cb;
            this.connection = connection;
        }

        public void run() {
            DatagramPacket packet = null;

            try {
                packet = (DatagramPacket) this.connection.recvQueue.poll(10, TimeUnit.HOURS);
            } catch(InterruptedException exception) {
                this.cb.onSuccess(this.pkt, 3);
                return;
            }

            // Null means ten hours passed with nothing queued, and that is reported as code 1.
            if(packet == null)
                this.cb.onSuccess(this.pkt, 1);
            else {
                this.pkt.data = packet.getData();
                this.pkt.length = packet.getLength();
                this.cb.onSuccess(this.pkt, 0);
            }
        }
    }

    /**
     * Copies the whole array at dest's position and returns its length. ByteBuffer.put throws
     * BufferOverflowException if dest has less room than that.
     */
    static int putPayload(byte[] src, ByteBuffer dest) {
        dest.put(src);
        return src.length;
    }

    /**
     * Performs the same copy as putPayload; PlainPayloadWriter uses it.
     */
    static int putPayloadPlain(byte[] src, ByteBuffer dest) {
        dest.put(src);
        return src.length;
    }
}
