/*
 * Runs a UDP transport that reaches devices either directly on the local network or relayed
 * through a remote server, keeping two maps of connections keyed by CommAddr. The constructor
 * registers for connectivity changes, opens the socket, starts a read thread and a queued
 * SendThread, then schedules periodic server heartbeats. The read loop sends datagrams from the
 * server address to relay and control handling, and all others to processPacket. processPacket
 * parses discovery and heartbeat replies, creates direct connections and lets other payloads reach
 * the matching connection. A scan runs tick repeatedly to broadcast probes, age out silent
 * connections and send heartbeats; restart tears down and rebuilds the socket and both threads.
 */
package com.ws.up.base.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.ws.commons.crypto.ByteUtil;
import com.ws.commons.crypto.CipherKeys;
import com.ws.commons.crypto.KeyTags;
import com.ws.commons.proto.binary.EncryptedPacket;
import com.ws.commons.proto.binary.Proto;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.DeviceInfoMsg;
import com.ws.up.base.msg.Message.JoinRequest;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.msg.Message.PingMsg;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.utils.Logger2;
import com.ws.utils.TaskPool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * UDP渠道的管理器
 */

public class UdpManager extends CommServer implements Runnable{

    /**
     * Single consumer thread that drains a FIFO of datagrams on the shared socket and sleeps on
     * the queue's monitor while it is empty; enqueue and flush wake it through that same monitor.
     */
    public static class SendThread extends Thread{
        public interface SendCallback{
            public void onSent();
        }

        DatagramSocket socket;

        public SendThread(DatagramSocket s){
            socket = s;
        }

        /**
         * Each entry pairs a datagram with an optional callback; all access is guarded by
         * synchronizing on the list itself.
         */
        private LinkedList<Pair<DatagramPacket, SendCallback>> sendQueue = new LinkedList<>();
        private long lastSendTime = 0;

        /**
         * Notifies only on the empty-to-non-empty transition, which is enough because the single
         * consumer waits only after finding the queue empty.
         */
        public void enqueue(DatagramPacket p, SendCallback cb){
            synchronized (sendQueue){
                boolean wasEmpty = sendQueue.isEmpty();
                sendQueue.addLast(new Pair<DatagramPacket, SendCallback>(p, cb));
                if(wasEmpty){
                    sendQueue.notify();     //如果队列之前是空的，现在有新元素加入，需要通知线程
                }
            }
        }

        /**
         * Set by restart before interrupting; an interrupted wait falls through with no packet,
         * and the loop then sees this flag and exits.
         */
        public boolean stopped = false;

        @Override
        public void run() {
            while(!stopped){
                Pair<DatagramPacket, SendCallback> p = null;
                synchronized (sendQueue){
                    if(sendQueue.isEmpty()){
                        try {
                            // wait can return with the queue still empty (interrupt, flush,
                            // spurious wakeup), hence the second emptiness check below.
                            sendQueue.wait();
                        }catch(InterruptedException ex){ ex.printStackTrace(); }
                    }
                    if(!sendQueue.isEmpty()) {
                        p = sendQueue.removeFirst();    //从队列头部取出然后执行发送
                    }
                }
                // A wakeup with nothing to send loops back so the stopped flag is checked again.
                if(p == null){
                    continue;
                }
                try{
                    socket.send(p.first);
                    // Scheduled only after a send that did not throw, and it is given the sent
                    // pair.
                    TaskPool.DefTaskPool().PushTask(new SendDelayTask(this, p), 10);
                }catch(IOException ex){
                    ex.printStackTrace();
                }
                lastSendTime = System.currentTimeMillis();
                // The callback fires whether or not socket.send threw, so it signals that the
                // packet left the queue, not that it was delivered.
                if(p.second != null)
                    p.second.onSent();
            }
        }
    }

    private static final String TAG = UdpManager.class.getSimpleName();

    /**
     * When null, openSocket binds an ephemeral port on any interface; when set it must hold an
     * IpAddr or opening fails.
     */
    private CommAddr localAddr = null;                          //本地地址，可能没有
    private DatagramSocket socket = null;
    /**
     * Holds UdpConnection values looked up for type 0 addresses. Some accesses lock on this map,
     * and groupByStatus also reads relayConnections under this lock.
     */
    private HashMap directConnections = new HashMap();          //本地发现设备指令通道
    /**
     * Holds UdpConnection values looked up for type 4 addresses, keyed by server IP, port 5000 and
     * device id; filled from server control messages and trimmed against idKeysMap by
     * sendHeartbeats.
     */
    private HashMap relayConnections = new HashMap();           //中继设备指令通道

    private InetSocketAddress serverAddr;                       //服务器地址，和本地地址不要混淆
    private SocketAddress broadcastAddr;                        //本地广播地址

    /**
     * Ids are added when a discovered device has no stored key material and removed when reported
     * to deviceListener, whose flag tells whether the device was new.
     */
    private Set newDeviceIds = new HashSet();                   //这里记录本次本地搜索所新发现的设备ID

    /**
     * Runs this object's run loop; it stops when running is cleared or the socket field becomes
     * null.
     */
    private Thread readThread = null;                           //循环接收数据的线程
    private SendThread sendThread = null;                       //队列发送所用线程

    /**
     * Result of the last openSocket; when false no threads are started.
     */
    private boolean socketReady = false;
    String ssid;
    WifiManager wifiManager;

    /**
     * Registered in initWifi for connectivity broadcasts.
     */
    private BroadcastReceiver connectivityReceiver = new WifiStateReceiver(UdpManager.this);    //网络状态变化的处理类

    /**
     * True for the whole duration of restart.
     */
    boolean restarting = false;

    /**
     * Scratch list reused by tick to collect keys so they are removed only after iteration over
     * the map ends.
     */
    private ArrayList staleAddrs = new ArrayList();             //本地暂存的过期（长时间未收到回应）的IP目标列表
    /**
     * Flips on each tick so probes alternate between a timestamp message and a session message.
     */
    private boolean pingToggle = false;                         //ping指令间隔发送

    private ByteBuffer recvBuffer = ByteBuffer.allocate(1500);

    /**
     * initWifi must run first because restart and openSocket read wifiManager; startCycle then
     * begins the periodic server heartbeat check.
     */
    public UdpManager() {
        super();
        initWifi();           //启动监听后，同步网络配置信息
        restart();
        startCycle();
    }

    //数据包最大长度，字节单位
    private final int bufSize = 256;
    /**
     * Read-loop flag; cleared by restart and set again by startThreads.
     */
    private boolean running = true;

    //启动扫描，开始局域网发现
    @Override
    public void startScan(int timeout) {
        // Marks every known direct connection initialized, enabling reply counting and aging in
        // tick; tick goes through the shared cycleTask so stopScan cancels the same Runnable, and
        // stopScan itself is scheduled after the timeout.
        setOnline(true);
        //定时任务，定时检查局域网设备
        TaskPool.DefTaskPool().PushCycTask(cycleTask, 1000, 0);
        //定时停止扫描
        TaskPool.DefTaskPool().PushTask(
                () -> stopScan(),
                timeout);
    }

    //停止扫描等同于停止局域网发现
    @Override
    public void stopScan(){
        // Clearing initialized freezes aging, because tick skips uninitialized connections, so
        // nothing is dropped while no scan runs.
        setOnline(false);
        TaskPool.DefTaskPool().CancelCycTask(cycleTask);
    }

    @Override
    public void send(OutPacket pk) {
        CommConnection conn = null;
        // Type 0 addresses use direct connections and type 4 relay ones; any other type finds
        // nothing and the packet is dropped silently.
        if(pk.addr.type == 0){
            conn = (CommConnection)directConnections.get(pk.addr);
        }else if(pk.addr.type == 4){
            conn = (CommConnection)relayConnections.get(pk.addr);
        }

        if(conn != null){
            // Fire-and-forget: no callback and a -1 timeout, unlike asyncSend's 3000 ms.
            conn.AsyncSend(pk, null, -1);
        }
    }

    /**
     * Skips CommConnection and queues the raw datagram; requires a successfully opened socket,
     * since sendThread is created only then.
     */
    public void sendDatagram(DatagramPacket packet, SendThread.SendCallback cb) {
        sendThread.enqueue(packet, cb);
    }

    @Override
    public boolean asyncSend(OutPacket pk, CommConnection.RequestCallback cb) {
        CommConnection conn = null;
        if(pk.addr.type == 0){
            conn = (CommConnection)directConnections.get(pk.addr);
        }else if(pk.addr.type == 4){
            conn = (CommConnection)relayConnections.get(pk.addr);
        }

        // false means no connection is known for that address; otherwise the connection's own
        // result is returned.
        if(conn == null){
            return false;
        }else{
            return conn.AsyncSend(pk, cb, 3000L);
        }
    }

    //这里和AsyncSend区别在于读操作使用另一个串行队列
    @Override
    public boolean asyncRecv(OutPacket pk, CommConnection.RequestCallback cb){
        // Same address routing as asyncSend but through the connection's AsyncRecv, with the same
        // 3000 ms timeout.
        CommConnection con = null;
        if(pk.addr.type == 0) {
            con = (CommConnection) directConnections.get(pk.addr);
        }else if(pk.addr.type == 4){
            con = (CommConnection)relayConnections.get(pk.addr);
        }

        if(con == null){
            return false;
        }else{
            return con.AsyncRecv(pk, cb, 3000L);
        }
    }

    @Override
    public void disconnect(CommAddr addr) {

    }

    @Override
    public CommConnection getConnection(CommAddr addr) {
        // Any non-zero type, not only 4, is looked up in the relay map.
        if(addr.type == 0){
            return (CommConnection)directConnections.get(addr);
        }else{
            return (CommConnection)relayConnections.get(addr);
        }
    }

    //将连接按照状态进行分组
    @Override
    public Map groupByStatus(int statusCode) {
        // Gathers matches from both maps under the direct-map lock; the returned map always has
        // exactly one key, statusCode, even when the list is empty.
        ArrayList list = new ArrayList();
        synchronized (directConnections) {
            for (Object item : directConnections.values()) {
                CommConnection conn = (CommConnection) item;
                if (conn.connStatus == statusCode) {
                    list.add(conn);
                }
            }
            for(Object item : relayConnections.values()){
                CommConnection conn = (CommConnection)item;
                if(conn.connStatus == statusCode){
                    list.add(conn);
                }
            }
        }

        HashMap map = new HashMap();
        map.put(statusCode, list);

        return map;
    }

    @Override
    public List listByStatus(int statusCode) {
        // Same filter as groupByStatus, returned as a flat list and without taking the lock.
        ArrayList list = new ArrayList();
        for (Object item : directConnections.values()) {
            CommConnection conn = (CommConnection) item;
            if (conn.connStatus == statusCode) {
                list.add(conn);
            }
        }
        for(Object item : relayConnections.values()){
            CommConnection conn = (CommConnection)item;
            if(conn.connStatus == statusCode){
                list.add(conn);
            }
        }

        return list;
    }

    @Override
    public void disconnectByStatus(int statusCode) {
    }

    /**
     * Matches on IP bytes only, compared as hex strings, ignoring port and searching only direct
     * connections; the first match in map iteration order wins, null if none.
     */
    public CommConnection findByIp(byte[] address){
        String ip = ByteUtil.toHex(address);
        Iterator it = directConnections.keySet().iterator();
        while(it.hasNext()){
            CommAddr key = (CommAddr)it.next();
            if(ByteUtil.toHex(((CommAddr.IpAddr)key.getAddr()).ip).equals(ip)){
                return (CommConnection)directConnections.get(key);
            }
        }
        return null;
    }

    /**
     * Self-check of a device id: only the first six bytes written by the cursor feed a fixed-key
     * encryption, and the id's bytes 6 and 7 must equal the first two ciphertext bytes. Returns
     * false if no cipher is created or encryption throws.
     */
    private boolean verifyId(long deviceId){
        //6 bytes id + 10 bytes zero
        byte[] data = new byte[16];

        ByteCursor bc = new ByteCursor(data, 0);
        // writeLong fills data[0..7]; bytes 6 and 7 are then zeroed so the plaintext depends only
        // on the six id bytes.
        bc.writeLong(deviceId);

        //id限定在6字节
        for(int i = 6; i < 16; i++){
            data[i] = (byte)0;
        }

        //id加密后不能保证随机，这里也采用id自校验的方法
        byte[] encrypted = new byte[16];

        //这里固定指定密钥和向量
        CipherKeys.KeyMaterial km = new CipherKeys.KeyMaterial();
        // Key and IV are filled deterministically by the loop below, so a given id always yields
        // the same check bytes.
        km.iv = new byte[16];
        km.key = new byte[16];
        for(byte i = 0; i < 16; i++){
            km.iv[i] = i;
            km.key[15 - i] = i;
        }
        km.status = CipherKeys.KeyMaterial.KeyStatus.VALID;

        Cipher cipher = CipherKeys.createCipher(km, 0, Cipher.ENCRYPT_MODE);
        if(cipher != null) {
            try {
                cipher.doFinal(data, 0, data.length, encrypted, 0);
                byte[] fidbuf = new byte[8];
                for(int i = 0; i < 6; i++){
                    fidbuf[i] = data[i];
                }
                for(int i = 0; i < 2; i++){
                    fidbuf[6 + i] = encrypted[i];
                }

                // Rebuilds a long from the six plaintext bytes plus two check bytes using the same
                // cursor type; it equals deviceId only when the id carries those check bytes
                // itself.
                long fid = new ByteCursor(fidbuf, 0).readLong(0L);

                return fid == deviceId;     //id校验
            } catch (ShortBufferException | IllegalBlockSizeException | BadPaddingException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 处理接收到的报文
     * @param recv
     * @return 是否消息需要上传给上层处理
     */
    private boolean processPacket(DatagramPacket recv){
        // Returns true for encrypted packets, for plain packets whose type is neither 1 nor 3, for
        // a heartbeat reply from an unknown address that passes the length and id checks, and
        // after a new device is registered from a discovery reply.
        int olen = recv.getLength();
        boolean ret = false;    //默认不反馈给上层
        // Datagrams under 10 bytes are logged and dropped.
        if(olen < 10){
            Logger2.log(TAG, "Udp packet's length too short: " + recv.getLength());
        }else{
            byte[] pk = recv.getData();
            // The first two bytes must be 0x55 then 0xAA.
            if(pk[0] != (byte)0x55 || pk[1] != (byte)0xAA){
                Logger2.log(TAG, String.format(Locale.getDefault(),"Udp packet's header cannot be: 0x%02X%02X", pk[0], pk[1]));
            }else{
                // Copies only the received length, since recv.getData() is the whole receive
                // buffer.
                ByteBuffer bb = ByteBuffer.allocate(recv.getLength());
                bb.put(pk, 0, recv.getLength());
                EncryptedPacket ep = EncryptedPacket.parse(bb);
                // Encrypted payloads are not decoded here and are left to the connection.
                if(ep.encrypted){
                    ret = true;
                }else{
                    ByteBuffer data = ep.body;
                    if(data == null){
                        Logger2.log(TAG, "ProtoUdpPackage's command ByteBuffer is null: " + ep);
                    }else{
                        // The body starts with a length short, a type byte and a flags byte.
                        data.getShort();    //read package length
                        byte pkType = data.get();
                        data.get();         //flags

                        // Any heartbeat reply resets the sender's missed-reply counter, if its
                        // connection is initialized, before any payload checks.
                        if(pkType == 1){     //心跳包应答
                            CommAddr addr = new CommAddr(recv.getPort(), recv.getAddress().getAddress());

                            Iterator it = directConnections.keySet().iterator();
                            while(it.hasNext()){
                                Object key = it.next();
                                UdpConnection conn = (UdpConnection)directConnections.get(key);
                                if(!conn.initialized)
                                    continue;

                                if(key.equals(addr)){
                                    conn.sendCounter.set(0);
                                }
                            }

                            // Needs at least 23 more bytes: 1 device type, 1 guest type, 2
                            // version, 8 id, 8 mac, 2 session id and 1 sub type.
                            if(data.remaining() < 8 + 15){    //bytes(8) + header(15)
                                return false;
                            }
                            data.get();         //device type
                            data.get();         //guest type
                            data.getShort();    //版本号

                            if(!verifyId(data.getLong()))
                                return false;

                            data.getLong();     //mac
                            // Read as unsigned, e.g. bytes 0xFF 0xFE give 65534; it becomes the
                            // session id passed to sendJoin.
                            int devId = data.getShort() & 0xFFFF;
                            byte subType = data.get();
                            // Key data counts only with a non-zero sub type and more than 32 bytes
                            // left, enough for the 17 skipped bytes plus the 16-byte key.
                            boolean keyGot = subType != 0 && data.remaining() > 32;

                            if(directConnections.containsKey(addr)){
                                UdpConnection conn = (UdpConnection)directConnections.get(addr);
                                if(conn != null){   //心跳包一定是设备发过来的
                                    if(keyGot){
                                        data.getInt();
                                        data.getInt();
                                        data.getInt();
                                        data.getInt();
                                        data.get();
                                        byte[] key = new byte[16];
                                        data.get(key);

                                        Proto.RequestJoin.KeyInfo ki = new Proto.RequestJoin.KeyInfo();
                                        ki.setLlkKey(key);
                                        // Stores the key under the packet header's device id,
                                        // replacing any KeyInfo already there.
                                        CoreData.getInstance().idKeysMap.put(ep.deviceId, ki);
                                    }

                                    // Sub type 0 triggers a Join for this connection; either way a
                                    // reply from a known address is consumed here.
                                    if(subType == 0){   //如果设备未在配对状态，则立即发送Join请求
                                        sendJoin(conn, devId);
                                        return false;
                                    }
                                }
                                return false;
                            }
                        }else if(pkType == 3){      //Udp广播寻址响应包
                            // Only a zero status byte is accepted; anything else is dropped.
                            if(data.get() != 0){
                                return false;
                            }

                            DeviceInfoMsg dim = new DeviceInfoMsg();
                            // The cursor reads straight from the backing array at the buffer's
                            // current position.
                            new ByteCursor(data.array(), data.position()).readMessage(dim);
                            int devType = dim.type & 0xFFFF;

                            CommAddr addr = new CommAddr(recv.getPort(), recv.getAddress().getAddress());

                            UdpConnection conn = (UdpConnection)directConnections.get(addr);
                            // Known address: refresh the device's config and re-record its IP,
                            // without passing the packet on.
                            if(conn != null){
                                BaseDevice dev = CoreData.getInstance().idManager.findDevice(conn.getUniId());
                                if(dev != null){
                                    dev.applyConfig(dim);
                                }
                                //记录设备的IP
                                CoreData.getInstance().idManager.ipRegion.add(addr);
                                return false;
                            }

                            conn = new UdpConnection(addr, this, ep.deviceId);
                            conn.SetOwnerDevType(devType);
                            // Verifies the id of the connection built from the header's device id;
                            // a failure drops the packet before anything is stored.
                            if(!verifyId(conn.getUniId().toLong())){
                                return false;
                            }

                            //如果本地密钥表没有当前id的记录，则标记为未配对设备
                            if(CipherKeys.loadKeyMaterial(ep.deviceId, KeyTags.of("LLK1")) == null) {
                                newDeviceIds.add(ep.deviceId);
                            }

                            synchronized (directConnections) {
                                directConnections.put(addr, conn);
                            }
                            // bound at once, so the device exists when the scan listener hears of it below
                            listeners.dispatch(new UdpAddrCallback(this, addr));
                            //记录设备的IP
                            CoreData.getInstance().idManager.ipRegion.add(addr);

                            //删除中继连接中相同设备ID的连接
                            Map.Entry<CommAddr, UdpConnection> relayed = null;
                            if((relayed = findEntryById(ep.deviceId)) != null){
                                // A relay entry for the same id is removed only when the new
                                // direct connection's addrType is lower than the relay one's.
                                if(conn.addrType < relayed.getValue().addrType){
                                    relayConnections.remove(relayed.getKey());
                                }
                            }

                            if(deviceListener != null) {
                                // remove returns true only if the id was added as unpaired above,
                                // so the listener learns whether the device is new.
                                deviceListener.onNewDevice(conn.getUniId(), newDeviceIds.remove(conn.getUniId().toLong()));
                            }
                        }
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Sends a reliable, unencrypted Join carrying the device's KeyInfo and the session id taken
     * from the heartbeat reply.
     */
    private void sendJoin(UdpConnection conn, int sessionId){
        //先确认是否已提取到完整的密钥信息
        ensureKeyInfo(conn.getUniId().toLong());
        Proto.RequestJoin.KeyInfo ki = (Proto.RequestJoin.KeyInfo)CoreData.getInstance().idKeysMap.get(conn.getUniId().toLong());
        Proto.RequestJoin join = new Proto.RequestJoin(ki, conn.getUniId().toLong(), sessionId);
        OutPacket opk = new OutPacket(conn.GenAddr());

        ByteBuffer bb = ByteBuffer.wrap(opk.data);
        join.encode(bb);
        // The encoded size is the buffer position after encode.
        opk.length = bb.position();
        opk.reliable = true;
        opk.secure = false;

        // Routed by address type like any asyncSend, with an empty callback and a 3000 ms timeout.
        asyncSend(opk, new CommConnection.RequestCallback());
    }

    /**
     * Linear search of relay connections by device id; returns the first match or null.
     */
    private Map.Entry<CommAddr, UdpConnection>findEntryById(long id){
        for(Object item : relayConnections.entrySet()){  //id对应只会有一个对象
            Map.Entry<CommAddr, UdpConnection> e = (Map.Entry<CommAddr, UdpConnection>)item;
            if(e.getValue().getUniId().toLong() == id){
                return e;
            }
        }

        return null;
    }

    //广播探测包，并清理长时间无应答的本地连接
    final void tick(){
        // Runs only while CoreData reports page 3; sendHeartbeats has the same gate.
        if(CoreData.getInstance().getPage() != 3)
            return;

        Proto prot = null;
        if(pingToggle){
            prot = new Proto.ProtoTimestamp();
        }else{
            prot = new Proto.ProtoSession();
        }
        pingToggle = !pingToggle;

        // A plain packet sent straight on the socket to the broadcast address rather than through
        // the send queue.
        ByteBuffer pk = EncryptedPacket.buildPlain(prot, true);
        pk.flip();
        byte[] bytes = new byte[pk.remaining()];
        pk.get(bytes);
        try {
            DatagramPacket dp = new DatagramPacket(bytes, 0, bytes.length, broadcastAddr);
            socket.send(dp);
        }catch (IOException e){
            e.printStackTrace();
        }

        // Each tick raises the counter of every initialized connection; once it exceeds 8, e.g.
        // from 8 to 9, the connection is dropped, so nine ticks with no heartbeat reply remove it.
        staleAddrs.clear();
        synchronized (directConnections) {
            for (Iterator it = directConnections.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                if(((UdpConnection)entry.getValue()).initialized){
                    if(((UdpConnection)entry.getValue()).sendCounter.incrementAndGet() > 8){  //表示8次没有通过
                        staleAddrs.add(entry.getKey());
                    }
                }
            }
        }
        // Removal runs after iteration so the entry-set iterator stays valid.
        for(Object k : staleAddrs){
            synchronized (directConnections) {
                directConnections.remove(k);    //删除过期对象
            }
        }

        //发送heartbeat
        sendHeartbeats();
    }

    //解析服务器地址
    final void resolveServer(){
        // Resolves the configured server host and pairs it with port 5000; on failure serverAddr
        // stays unset and heartbeats are skipped.
        InetAddress sa = null;
        try {
            sa = Inet4Address.getByName(ixmebex.cn.dsns_znjj.constants.Hosts.host("server.example"));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if(sa != null) {
            serverAddr = new InetSocketAddress(sa, 5000);
        }
    }

    //立即唤醒发送线程，发送队列中等待的数据包
    final void flush(){
        // Reads the field once so the null check and the lock use the same thread object; a notify
        // with an empty queue just lets the thread wait again.
        SendThread t = sendThread;
        if(t != null){
            synchronized (t.sendQueue){
                t.sendQueue.notify();
            }
        }
    }

    final void initWifiManager(){
        wifiManager = (WifiManager)CoreData.app.getSystemService(Context.WIFI_SERVICE);
    }

    final void refreshIfOpen(){
        // Heartbeats go out only while the socket is open and the server address has been
        // resolved.
        if(socket != null && !socket.isClosed()){
            if(serverAddr != null) {
                sendHeartbeats();
            }
        }
    }

    /**
     * Reused snapshot of the ids in idKeysMap for one heartbeat round.
     */
    private ArrayList joinIds = new ArrayList();

    private void sendHeartbeats(){

        // Three gates: page 3, a resolved server and at least one stored key; if any fails,
        // nothing is sent and relay connections are not trimmed.
        if(CoreData.getInstance().getPage() != 3)
            return;

        if(serverAddr == null)
            return;

        Set keys = CoreData.getInstance().idKeysMap.keySet();
        if(keys.isEmpty())
            return;

        //cleanup first
        joinIds.clear();
        for (Object k : keys) {
            joinIds.add(k);
        }
        {
            // Iterates a copy of the keys so entries can be removed; drops relay connections whose
            // device id no longer has keys.
            LinkedList removeAddrs = new LinkedList(relayConnections.keySet());
            for (Object addr : removeAddrs) {
                if (!joinIds.contains(((UdpConnection) relayConnections.get(addr)).getUniId().toLong())) {
                    //去除已删除的对象
                    relayConnections.remove(addr);
                }
            }
        }

        for(Object id : joinIds){
            // One ping per stored id: state 3 under command 22, wrapped by EncryptedPacket.build
            // and queued for the server address.
            Long fakeId = (Long)id;
            PingMsg pm = new PingMsg();
            pm.setState(3);
            pm.flags = 0;
            pm.uniId = new UniId(fakeId.longValue()).toBytes();

            Message2 msg = new Message2();
            msg.cmd = 22;
            msg.payload = pm;

            // writeMessage appends the message at the buffer position inside build.
            ByteBuffer com = EncryptedPacket.build(buffer -> writeMessage(msg, buffer), true, 0L, true);
            com.flip();
            byte[] buf = new byte[com.remaining()];
            com.get(buf);
            DatagramPacket dp = new DatagramPacket(buf, 0, buf.length);
            dp.setSocketAddress(serverAddr);

            sendThread.enqueue(dp, null);
        }
    }

    /**
     * Held in one field so startScan and stopScan schedule and cancel the same Runnable.
     */
    private Runnable cycleTask = () -> tick();

    private void startCycle(){
        // Periodic server heartbeat check, independent of scanning.
        final Runnable impl = () -> refreshIfOpen();
        TaskPool.DefTaskPool().PushCycTask(
                impl,
                30000,
                1000 * 5);
    }

    /**
     * Inserts an empty KeyInfo when none is stored for the id, leaving existing entries untouched.
     */
    private void ensureKeyInfo(long mac){
        Proto.RequestJoin.KeyInfo ki = (Proto.RequestJoin.KeyInfo)CoreData.getInstance().idKeysMap.get(mac);
        if(ki == null){
            ki = new Proto.RequestJoin.KeyInfo();
            CoreData.getInstance().idKeysMap.put(mac, ki);
        }
    }


    private void initSocket(){
        // Threads start only if the socket opened; a failed open leaves both unstarted.
        socketReady = openSocket();

        if(socketReady){
            Logger2.log(TAG, "####socket initialization succeed!");
            startThreads();
        }else{
            Logger2.log(TAG, "####socket initialization failed!!");
        }
    }

    private void initWifi(){
        // Connectivity broadcasts go to WifiStateReceiver; the SSID is read once here.
        IntentFilter netStateFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        CoreData.app.registerReceiver(connectivityReceiver, netStateFilter);
        initWifiManager();

        if(wifiManager != null){
        }
        WifiInfo winfo = wifiManager.getConnectionInfo();
        ssid = winfo.getSSID();
    }

    private void startThreads(){
        // running is set before start so a loop restarted after restart cleared the flag does not
        // exit at once.
        readThread = new Thread(this);
        running = true;
        readThread.start();
        Logger2.log(TAG, "####after read thread started!");

        sendThread = new SendThread(socket);
        // Built around the socket just opened; each restart creates new threads for the new
        // socket.
        sendThread.setPriority(Thread.MAX_PRIORITY);    //保障最快的发送速率
        sendThread.start();

        Logger2.log(TAG, "####send packet thread started!");
    }

    /**
     * 开启UDP端口，并更新广播地址
     * @return
     */
    private boolean openSocket(){
        // A local address that is not an IP fails the open before any socket is created.
        if (localAddr != null && !(localAddr.getAddr() instanceof CommAddr.IpAddr)){
            Logger2.log(TAG, "local address is not an ip address!");
            return false;
        }

        if(localAddr != null){
            SocketAddress bindAddr = toSocketAddress((CommAddr.IpAddr)localAddr.getAddr());
            try {
                socket = new DatagramSocket(bindAddr);
            }catch(SocketException ex){
                ex.printStackTrace();
                return false;
            }

            Logger2.log(TAG, "local socket bound to:" + bindAddr);
        }
        else{
            try {
                socket = new DatagramSocket();
            }catch(SocketException ex){
                ex.printStackTrace();
                return false;
            }
        }

        {   //广播地址目前是实时获取的
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            int broadcast = dhcpInfo == null ? -1 : (dhcpInfo.ipAddress | ~dhcpInfo.netmask);   //无DHCP信息时用全网广播

            InetAddress brpt = null;
            try {
                brpt = ixmebex.cn.dsns_znjj.constants.Hosts.addr(InetAddress.getByAddress(ByteUtil.intToBytes(broadcast)));
            }catch(UnknownHostException ex){
                ex.printStackTrace();
            }

            // Discovery probes from tick go to port 7681 on that address.
            broadcastAddr = new InetSocketAddress(brpt, 7681);
        }

        // Resolution runs on the task pool, so heartbeats wait until it finishes.
        if(serverAddr == null){
            //异步解析服务器地址
            TaskPool.DefTaskPool().PushTask(() -> resolveServer());
        }

        return true;
    }


    /**
     * Returns null when the IP bytes cannot form an address.
     */
    public static SocketAddress toSocketAddress(CommAddr.IpAddr addr){
        InetAddress inetAddr = toInetAddress(addr);
        if(inetAddr == null){
            return null;
        }else{
            return new InetSocketAddress(inetAddr, addr.port);
        }
    }

    public static InetAddress toInetAddress(CommAddr.IpAddr addr){
        InetAddress inetAddr = null;
        try {
            // getByAddress rejects arrays of illegal length; that case is logged and null is
            // returned.
            inetAddr = Inet4Address.getByAddress(addr.ip);
        }catch(UnknownHostException ex){
            ex.printStackTrace();
        }
        return inetAddr;
    }

    /**
     * Order matters: the socket is closed and nulled first so a blocked receive returns and the
     * read thread can leave its loop before join.
     */
    public void restart(){
        restarting = true;

        if(!wifiManager.isWifiEnabled()){
        }

        //先断开所有连接
        if(socket != null && socket.isBound()){
            socket.close();
            socket = null;
        }
        if(readThread != null){
            running = false;
            readThread.interrupt();  //interrupt read thread if it's on hold
            try {
                readThread.join();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }
        if(sendThread != null){
            // stopped is set before interrupt so the interrupted wait leads straight to loop exit.
            sendThread.stopped = true;
            sendThread.interrupt();
            try {
                sendThread.join();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }

        //重新开启连接
        initSocket();
        restarting = false;
    }

    @Override
    public void saveTo(Map cfg){
    }

    @Override
    public Object restoreFrom(Map cfg){
        return this;
    }

    //阻塞读取UDP数据并分发处理
    @Override
    public void run() {

        // A fresh buffer each time because connections keep a reference to the last packet;
        // datagrams longer than 256 bytes are truncated.
        while(running) {
            byte[] buf = new byte[bufSize];
            DatagramPacket recv = new DatagramPacket(buf, buf.length);
            try {
                if(socket == null)
                    break;
                socket.receive(recv);
                Logger2.log(TAG, "####got a packet size:"+recv.getLength());

                InetSocketAddress addr = (InetSocketAddress)recv.getSocketAddress();
                // Datagrams from the server address take the relay and control path; everything
                // else is treated as local traffic.
                if(addr.equals(serverAddr)){
                    handleIncoming(recv);
                }else{
                    // Looked up before processPacket, so a connection created by this very packet
                    // is not handed that packet.
                    UdpConnection conn = (UdpConnection)findByIp(addr.getAddress().getAddress());

                    boolean cargo = processPacket(recv);     //process udp packet in app

                    if(cargo && conn != null){
                        conn.onPacketReceived(recv);
                        conn.recvPacket = recv;
                    }
                }
            }
            catch (IOException e) {
                // IO errors, including those from a closed socket, are logged and the loop
                // re-checks running.
                Logger2.log(TAG, "####read socket" + e.getLocalizedMessage());
            }
        }
    }

    private void handleIncoming(DatagramPacket recv){
        byte[] pk = recv.getData();
        // Server datagrams must carry the same 0x55 0xAA header.
        if(pk[0] != (byte)0x55 || pk[1] != (byte)0xAA){
            Logger2.log(TAG, "header error");
        }else{
            ByteBuffer bb = ByteBuffer.allocate(recv.getLength());
            bb.put(pk, 0, recv.getLength());
            EncryptedPacket ep = EncryptedPacket.parse(bb);
            // A non-zero key type marks a relayed device packet; key type 0 is a control message
            // from the server.
            if(ep.keyType != 0){
                handleRelayPacket(ep, recv);
            }else{
                handleControl(ep);
            }
        }
    }

    //经服务器中继的设备报文，交给对应的中继连接处理
    private void handleRelayPacket(EncryptedPacket ep, DatagramPacket recv){
        // Rebuilds the relay key from server IP, port 5000 and the packet's device id; packets for
        // ids with no relay connection are ignored.
        InetAddress serv = serverAddr.getAddress();
        CommAddr myAddr = new CommAddr(serv.getAddress(), 5000, ep.deviceId);
        if(relayConnections.containsKey(myAddr)){
            UdpConnection conn = (UdpConnection)relayConnections.get(myAddr);
            conn.onPacketReceived(recv);
            conn.recvPacket = recv;
        }
    }

    /**
     * Control body: length short, type byte, flags byte, then a type-specific payload.
     */
    private void handleControl(EncryptedPacket pk){
        ByteBuffer data = pk.body;

        data.getShort();
        byte dataType = data.get();
        data.get();

        if(dataType == 127){
            // Type 127 lists online devices as a signed count followed by that many 8-byte ids;
            // relay connections the list does not confirm are removed afterwards.
            short uids = data.getShort();
            ArrayList list = new ArrayList();
            for (Object item : relayConnections.keySet()) {
                list.add(item);
            }

            for(short i = 0; i < uids; i++){
                long deviceId = data.getLong();
                CoreData cd = CoreData.getInstance();
                if(cd.idKeysMap.containsKey(deviceId)){
                    // The connection id is this phone's id XOR the device id, e.g. 0x10 ^ 0x03 =
                    // 0x13.
                    long mac = cd.thisPhone.getId().toLong() ^ deviceId;
                    InetAddress sa = serverAddr.getAddress();

                    CommAddr addr = new CommAddr(sa.getAddress(), 5000, deviceId);
                    if(!relayConnections.containsKey(addr)) {
                        UdpConnection conn = new UdpConnection(addr, this, mac);
                        BaseDevice dev = CoreData.getInstance().idManager.findDevice(conn.getUniId());
                        // Only devices the id manager already knows get a relay connection.
                        if(dev != null) {   //只加入已知设备
                            relayConnections.put(addr, conn);

                            listeners.post(new UdpAddrCallback(UdpManager.this, addr));
                            //执行上线回调
                            if(deviceListener != null){
                                deviceListener.onNewDevice(new UniId(deviceId), false);
                            }
                        }
                    }else{
                        listeners.post(new UdpAddrCallbackAlt(UdpManager.this, addr));
                    }

                    // Only keyed ids leave the snapshot, e.g. relay holds A and B and the list
                    // names keyed A and C: A is kept, C added if known, B removed below.
                    list.remove(addr);
                }
            }

            //Turn off those non-newly-online (not include) devices
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                CommAddr addr = (CommAddr) it.next();
                relayConnections.remove(addr);
            }
        }else if(dataType == 23){   //中继设备主动上线了，需要放到连接列表中
            ByteCursor cursor = new ByteCursor(data.array(), data.arrayOffset() + data.position());
            // First byte 0 marks a device-originated join; other senders are ignored.
            if(cursor.readByte((byte)0) == 0) {  //0: device
                JoinRequest join = new JoinRequest();
                cursor.readMessage(join);

                byte[] ids = join.idBytes;
                long deviceId = new UniId(ids).toLong();
                CoreData cd = CoreData.getInstance();

                if(cd.idKeysMap.containsKey(deviceId)){ //能找到密钥才处理
                    long mac = cd.thisPhone.getId().toLong() ^ deviceId;
                    InetAddress sa = serverAddr.getAddress();

                    CommAddr addr = new CommAddr(sa.getAddress(), 5000, deviceId);
                    // A join with no members means the device went offline.
                    if(join.members.size() == 0){
                        //下线指令
                        relayConnections.remove(addr);
                    }else{
                        if(!relayConnections.containsKey(addr)) {
                            UdpConnection conn = new UdpConnection(addr, this, mac);
                            BaseDevice dev = CoreData.getInstance().idManager.findDevice(conn.getUniId());
                            if(dev != null) {   //只加入已知设备
                                relayConnections.put(addr, conn);

                                // New connections post DeviceAddedTask; existing ones post
                                // DeviceUpdatedTask instead.
                                listeners.post(new DeviceAddedTask(UdpManager.this, addr));
                                //执行上线回调
                                if(deviceListener != null){
                                    deviceListener.onNewDevice(new UniId(deviceId), false);
                                }
                            }
                        }else{
                            listeners.post(new DeviceUpdatedTask(UdpManager.this, addr));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets every direct connection's initialized flag to v.
     */
    private void setOnline(boolean v){
        Set addrs = directConnections.keySet();
        for (Object addr : addrs) {
            UdpConnection conn = (UdpConnection)directConnections.get(addr);
            if (v) {
                conn.initialized = true;
            } else {
                conn.initialized = false;
            }
        }
    }

    /**
     * Writes through a cursor at the buffer's current position, moves the buffer to where the
     * cursor stopped and returns that position.
     */
    static int writeMessage(Message2 msg, ByteBuffer bb){
        ByteCursor bc = new ByteCursor(bb.array(), bb.position());
        bc.writeMessage(msg);

        bb.position(bc.position());
        return bb.position();
    }
}
