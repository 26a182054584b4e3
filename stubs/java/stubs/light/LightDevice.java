// Stands in for a Wi-Fi lighting device of the lighting app (an X-Light bulb or plug speaking UPr over UDP): it
// answers the app's scan broadcast (com.ws.up.base.comm.UdpManager, port 7681, sent to 127.0.0.1 when
// -Ddsns.hosts=127.0.0.1) with its DeviceInfoMsg, and answers the requests the app sends it (power, colour, ambience, value,
// query, timer read/set/delete, join, status query, phone sync), keeping its power, colour and timers in memory.
// Built from the packet layer's own classes: EncryptedPacket frames, Message2/ByteCursor, the UPr Messages.
// Use from tests: LightDevice.start() / LightDevice.stop(); LightDevice.get() for its state.
// It is a bulb unless `type` is set to PLUG_TYPE (a three-socket power strip: sockets = bits of its port value);
// `pairing` makes it hand out its link key as a freshly provisioned device does. LightDevice.setUp(type) is a device
// in set-up mode: it joins (starts, pairing) when it hears the Wi-Fi name and password that smart link sends it
// (com.mediatek.elian.ElianNative: "ssid\npassword" on UDP 127.0.0.1:8302).
package stubs.light;

import com.mediatek.elian.ElianNative;
import com.ws.commons.crypto.CipherKeys;
import com.ws.commons.proto.binary.EncryptedPacket;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.base.protocol.Messages.UprMessage.TimerPayload;
import com.ws.up.base.proto.msg.timer.TimerMessages;
import com.ws.utils.Util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public final class LightDevice implements Runnable {
    public static final int PORT = 7681;
    /** owner type of an X-Light bulb (UdpConnection/IdManager: 10240..10244 lights, 10256.. plugs). */
    public static final int LIGHT_TYPE = 10240;
    /** a three-socket plug (power strip): owner type and device type (com.ws.sdk.Constants.TYPE_PLUG_THREE_SLOT). */
    public static final int PLUG_TYPE = 10258;
    public static final int TIMER_SLOTS = 7;

    private static LightDevice running;

    public final long id;
    public final int shortId = 0x1234;
    /** what the device presents itself as in its scan answer: LIGHT_TYPE (default) or PLUG_TYPE. */
    public volatile int type = LIGHT_TYPE;
    /** just provisioned (smart link): each scan answer is followed by a heartbeat answer in pairing state that
     *  hands the phone this device's link key (UdpManager, pkType 1). */
    public volatile boolean pairing;
    /** the Wi-Fi name that it heard while being set up (setUp), else null. */
    public volatile String wifi;
    public final byte[] linkKey = "strip-link-key16".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    public volatile boolean on;
    public volatile long value;
    public final int[] levels = {255, 255, 255, 0, 0};
    /** slot index -> timer item. */
    public final Map<Integer, TimerPayload.TimerItem> timers = new TreeMap<>();
    public volatile int requests;
    /** the last ambience settings (UPr type 8) a light speaker was sent. */
    public volatile com.ws.up.frame.devices.slaves.X_LightSpeaker.Settings ambience;
    /** the last colour command received (a breath or programme has mode 1 and its steps). */
    public volatile UprMessage.RgbcwData lastColour;
    /** how many colour commands were received. */
    public volatile int colours;
    /** how many power (on/off) commands were received. */
    public volatile int powers;

    private final DatagramSocket socket;
    private final Thread thread;

    private LightDevice(long idHigh) throws Exception {
        id = makeId(idHigh);
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        thread = new Thread(this, "light-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** starts the device (once); its id has the given upper 6 bytes and the check bytes the app verifies. */
    public static synchronized LightDevice start() throws Exception {
        if (running == null) {
            running = new LightDevice(0x0000A1B2C3D4E5L);
        }
        return running;
    }

    /**
     * A device of this type in set-up mode: off the network until smart link's first datagram on 127.0.0.1:8302
     * reaches it; then it joins the network as start() does and hands out its link key (pairing). Returns at once.
     */
    public static void setUp(int type) throws java.io.IOException {
        DatagramSocket air = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), ElianNative.PORT));
        Thread t = new Thread(() -> {
            try (DatagramSocket s = air) {
                DatagramPacket p = new DatagramPacket(new byte[512], 512);
                s.receive(p);
                LightDevice d = start();
                d.type = type;
                d.pairing = true;
                d.wifi = new String(p.getData(), 0, p.getLength(), java.nio.charset.StandardCharsets.UTF_8).split("\n")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "light-device-setup");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized LightDevice get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.socket.close();
            running = null;
        }
    }

    /** 6 id bytes, then the first 2 bytes of their AES block under the fixed key (UdpManager.verifyId). */
    static long makeId(long high6) {
        byte[] data = new byte[16];
        new ByteCursor(data, 0).writeLong(high6 << 16);
        CipherKeys.KeyMaterial km = new CipherKeys.KeyMaterial();
        for (byte i = 0; i < 16; i++) {
            km.iv[i] = i;
            km.key[15 - i] = i;
        }
        try {
            byte[] enc = CipherKeys.createCipher(km, 0, Cipher.ENCRYPT_MODE).doFinal(data);
            data[6] = enc[0];
            data[7] = enc[1];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ByteCursor(data, 0).readLong();
    }

    @Override
    public void run() {
        byte[] buf = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                handle(p.getData(), p.getLength(), p.getSocketAddress());
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(byte[] data, int len, SocketAddress from) throws Exception {
        if (len < 12 || data[0] != (byte) 0x55 || data[1] != (byte) 0xAA) {
            return;
        }
        ByteBuffer bb = ByteBuffer.allocate(len);
        bb.put(data, 0, len);
        EncryptedPacket in = EncryptedPacket.parse(bb);
        if (in.body == null || in.body.remaining() < 4) {
            return;
        }
        byte[] body = new byte[in.body.remaining()];
        in.body.get(body);
        if (in.channelId != 0) {            // OutPacket.encrypt: the payload went through Util.encrypt
            body = Util.encrypt(body, 0, body.length);
        }
        int cmd = body[2] & 0xff, sub = body[3] & 0xff;
        if ((cmd == 0x00 && sub == 21) || (cmd == 0x02 && sub == 4)) {
            send(scanReply(), false, from);  // Proto.ProtoSession / ProtoTimestamp probe
            if (pairing) {
                send(pairingReply(), false, from);
            }
        } else if (cmd != 0x0A) {           // 0x0A: Proto.RequestJoin, nothing to answer
            ByteCursor c = new ByteCursor(body, 0);
            Message2 req = new Message2();
            if (c.read(req) && (req.type & 1) == 0) {
                requests++;
                send(answer(req, c), true, from);
            }
        }
    }

    /** pkType 3 (scan answer), flags, 0, then this device's DeviceInfoMsg. */
    private byte[] scanReply() {
        Message.DeviceInfoMsg info = new Message.DeviceInfoMsg();
        info.type = (short) type;
        info.deviceType = (short) (type == LIGHT_TYPE ? 1 : type);
        info.firmwareVer = 3;
        info.shortId = (short) shortId;
        byte[] out = new byte[64];
        ByteCursor c = new ByteCursor(out, 0);
        c.writeShort(0).writeByte(3).writeByte(0).writeByte(0).write(info);
        int n = c.position();
        out[0] = (byte) (n >> 8);
        out[1] = (byte) n;
        return java.util.Arrays.copyOf(out, n);
    }

    /** pkType 1 (heartbeat answer), flags, device/guest type, version, id, mac, short id, sub-type 1 (pairing),
     *  then 16 bytes, a length byte and the 16-byte link key. */
    private byte[] pairingReply() {
        byte[] out = new byte[80];
        ByteCursor c = new ByteCursor(out, 0);
        c.writeShort(0).writeByte(1).writeByte(0).writeByte(0).writeByte(0).writeShort(3)
                .writeLong(id).writeLong(id).writeShort(shortId).writeByte(1);
        c.writeLong(0).writeLong(0).writeByte(16);
        for (byte b : linkKey) {
            c.writeByte(b);
        }
        int n = c.position();
        out[0] = (byte) (n >> 8);
        out[1] = (byte) n;
        return java.util.Arrays.copyOf(out, n);
    }

    /** the reply: the request's header with the odd type, status 0, then the answer body. */
    private synchronized byte[] answer(Message2 req, ByteCursor c) {
        Message body = null;
        switch (req.type) {
            case 0: {                       // join: the id the device gives the phone, protocol 3
                Message.JoinReply r = new Message.JoinReply();
                r.id = new com.ws.up.frame.UniId(id);
                r.version = 3;
                body = r;
                break;
            }
            case 10: {                      // status query: the phone is known
                Message.StatusQueryMsg q = new Message.StatusQueryMsg();
                c.read(q);
                Message.CompleteMessage r = new Message.CompleteMessage();
                r.id = q.id;
                body = r;
                break;
            }
            case 14:                        // phone sync: mode 0, no approval pending
                body = new Message.ModeMessage.Reply();
                break;
            case 6:
                body = upr(c);
                break;
            default:
                break;
        }
        Message2 reply = new Message2();
        reply.seq = req.seq;
        reply.type = (short) (req.type + 1);
        reply.protocol = req.protocol;
        reply.src = req.dst;
        reply.dst = req.src;
        byte[] out = new byte[400];
        ByteCursor w = new ByteCursor(out, 0);
        w.write(reply).write(new Message.StatusReply()).write(body);
        return java.util.Arrays.copyOf(out, w.position());
    }

    /** applies a UPr command; answers with the state it concerns. */
    private Message upr(ByteCursor c) {
        UprMessage m = new UprMessage();
        if (!c.read(m)) {
            return null;
        }
        UprMessage r = new UprMessage();
        r.type = m.type;
        switch (m.type) {
            case UprMessage.POWER: {
                UprMessage.PowerState p = new UprMessage.PowerState();
                c.read(p);
                on = p.isOn();
                powers++;
                r.payload = new UprMessage.PowerState(on);
                break;
            }
            case UprMessage.RGBCW: {
                UprMessage.RgbcwData d = new UprMessage.RgbcwData(0);
                c.read(d);
                lastColour = d;
                colours++;
                for (int i = 0; i < 5; i++) {
                    if (d.levels[i] != UprMessage.RgbcwData.UNSET) {
                        levels[i] = d.levels[i];
                    }
                }
                on = true;
                r.payload = colour();
                break;
            }
            case UprMessage.PORT_VALUE:
            case UprMessage.VALUE_STATES: {
                UprMessage.PortValue v = new UprMessage.PortValue();
                c.read(v);
                // a port value sets the sockets named in its upper half-word to the states in its lower one
                long mask = m.type == UprMessage.PORT_VALUE ? v.value >>> 16 & 0xffff : -1;
                value = value & ~mask | v.value & mask;
                on = value != 0;
                v.value = value;
                r.payload = v;
                break;
            }
            case UprMessage.QUERY: {        // a plug's sockets (port value), else power, then colour
                UprMessage.Query q = new UprMessage.Query();
                c.read(q);
                if (q.what == UprMessage.PORT_VALUE) {
                    r.type = UprMessage.PORT_VALUE;
                    UprMessage.PortValue v = new UprMessage.PortValue();
                    v.value = value;
                    r.payload = v;
                    break;
                }
                r.type = UprMessage.POWER;
                final UprMessage.RgbcwData col = colour();
                final UprMessage.PowerState pow = new UprMessage.PowerState(on);
                r.payload = new Message() {
                    @Override
                    public void writeTo(ByteCursor w) {
                        w.write(pow).write(col);
                    }

                    @Override
                    public void readFrom(ByteCursor rd) {
                    }
                };
                break;
            }
            case UprMessage.TIMER:
                r.payload = timer(c);
                break;
            case com.ws.up.frame.devices.slaves.X_LightSpeaker.TYPE_AMBIENCE: {
                com.ws.up.frame.devices.slaves.X_LightSpeaker.Settings a = new com.ws.up.frame.devices.slaves.X_LightSpeaker.Settings();
                c.read(a);
                ambience = a;
                r.payload = a;
                break;
            }
            default:
                break;
        }
        return r;
    }

    private UprMessage.RgbcwData colour() {
        return new UprMessage.RgbcwData(levels[0], levels[1], levels[2], levels[3], levels[4]);
    }

    /** op 0 read: slot count and each slot's position id; 1 set and 2 delete: the item now in the slot. */
    private TimerPayload timer(ByteCursor c) {
        TimerPayload t = new TimerPayload();
        c.read(t);
        TimerPayload r = new TimerPayload();
        r.op = t.op;
        if (t.op == 0) {
            TimerMessages.ReadReply rr = new TimerMessages.ReadReply();
            rr.count = TIMER_SLOTS;
            rr.positions = new short[TIMER_SLOTS];
            for (Map.Entry<Integer, TimerPayload.TimerItem> e : timers.entrySet()) {
                rr.positions[e.getKey()] = (short) e.getValue().positionId;
            }
            r.data = rr;
            return r;
        }
        int index;
        if (t.op == 1) {
            TimerPayload.SetRequest s = new TimerPayload.SetRequest();
            c.read(s);
            index = s.index;
            if (s.item.active != 0) {
                timers.put(index, s.item);
            } else {
                timers.remove(index);
            }
        } else {
            TimerPayload.DeleteRequest d = new TimerPayload.DeleteRequest();
            c.read(d);
            index = d.index;
            timers.remove(index);
        }
        TimerMessages.ItemReply ir = new TimerMessages.ItemReply();
        TimerPayload.TimerItem now = timers.get(index);
        if (now != null) {
            ByteCursor copy = new ByteCursor(new byte[300], 0);
            copy.write(now);
            copy.read(ir.item);
        }
        r.data = ir;
        return r;
    }

    /** frames bytes as the device does: UAK1-encrypted for answers, plain for the scan answer. */
    private void send(final byte[] body, boolean encrypted, SocketAddress to) throws Exception {
        EncryptedPacket ep = new EncryptedPacket();
        ep.encrypted = encrypted;
        ep.deviceId = id;
        ByteBuffer out = ep.serialize(b -> {
            b.put(body);
            return b.position();
        }, true);
        out.flip();
        byte[] bytes = new byte[out.remaining()];
        out.get(bytes);
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
