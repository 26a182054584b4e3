package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.UdpConnection;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.proto.msg.timer.TimerMessages;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.base.protocol.Messages.UprMessage.TimerPayload;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.devices.slaves.TimerManager;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.utils.ISRUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.light.LightDevice;

/** The lighting core against the Wi-Fi stand-in device (stubs.light.LightDevice on 127.0.0.1:7681). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightingCoreTest {
    private static final CommAddr DEVICE_ADDR = new CommAddr(LightDevice.PORT, new byte[] {127, 0, 0, 1});
    /**
     * Id last reported by the scan callback; it stays 0 if the callback has not fired, a case the
     * switch-on test accepts.
     */
    private final AtomicLong heard = new AtomicLong();
    private LightDevice dev;

    @Before
    public void start() throws Exception {
        dev = LightDevice.start();
        WsSdk.initialize(RuntimeEnvironment.getApplication(), null); // what LaunchActivity does first
    }

    @AfterClass
    public static void stopDevice() {
        LightDevice.stop();
    }

    /** the SDK's UDP scan; returns the connection UdpManager opened to the device that answered. */
    private UdpConnection scan() throws InterruptedException {
        // The scan runs for 5000 ms, but success is judged by the id manager learning the address,
        // polled for up to 15 s, not by the callback.
        WsSdk.getDevManager().getDeviceScanner().startScan(ConnectionType.UDP, 5000, (id, isNew) -> heard.set(id.toLong()));
        assertTrue("the scan found no device", waitFor(() -> CoreData.getInstance().idManager.lookupId(DEVICE_ADDR) != null, 15000));
        // The cast relies on the UDP scan having opened a UdpConnection for this address.
        return (UdpConnection) CoreData.getInstance().connManager.getConnection(DEVICE_ADDR);
    }

    /** sends one request through the device's own send path and returns the reply's bytes after its Message2 header. */
    private static ByteCursor exchange(UniId id, Message body, int type) throws InterruptedException {
        BaseDevice device = CoreData.getInstance().idManager.getDevice(id);
        assertNotNull("the scanned device was not bound", device);
        AtomicReference<ByteCursor> reply = new AtomicReference<>();
        BaseDevice.ResultListener l = new BaseDevice.ResultListener() {
            @Override
            public void onResult(Message2 head, ByteCursor c, int status) {
                // Only a status-0 reply of the request's type plus one counts (a type-6 request is
                // answered by type 7); other traffic on the shared reply queue is ignored.
                if (status == 0 && head.type == type + 1) reply.set(c);
            }
        };
        // a send is refused during the device's 3 s send cooldown; the device's own status queries share the reply queue
        long end = System.currentTimeMillis() + 12000;
        // Each round waits up to 4 s for the send to be accepted, which outlasts the 3 s cooldown,
        // then up to 3.5 s for the reply; the 12 s budget covers one full round and most of a
        // second.
        while (reply.get() == null && System.currentTimeMillis() < end)
            if (waitFor(() -> device.sendCommandWithOptions(body, type, l, BaseDevice.SendOptions.DEFAULT), 4000))
                waitFor(() -> reply.get() != null, 3500);
        assertNotNull("no reply to request type " + type, reply.get());
        return reply.get();
    }

    @Test
    public void commandEncodedAndDeviceReplyDecoded() throws Exception {
        ByteCursor c = exchange(scan().getUniId(), new StandardSlave.RGBCWContext(new UprMessage.RgbcwData(10, 20, 30, 0, 0)).toMessage(), 6);
        UprMessage m = new UprMessage();
        // The reply body is read in order: first the UprMessage header, then the RgbcwData it
        // announces.
        c.read(m);
        UprMessage.RgbcwData colour = new UprMessage.RgbcwData(0);
        c.read(colour);
        assertEquals(UprMessage.RGBCW, m.type);
        assertEquals(30, colour.levels[2]);
        assertEquals(20, dev.levels[1]);
    }

    @Test
    public void deviceFoundByUdpScanIsSwitchedOn() throws Exception {
        UdpConnection conn = scan();
        UniId id = conn.getUniId();
        assertEquals(dev.id, id.toLong());
        assertTrue(heard.get() == 0 || heard.get() == dev.id);
        assertNotNull(CoreData.getInstance().idManager.getDevice(id));
        dev.on = false; // start from a lamp that is off
        WsSdk.getDevManager().getDeviceController(id).setOnOff(true);
        assertTrue("device not switched on", waitFor(() -> dev.on, 15000));
    }

    @Test
    public void timerWrittenAndReadBack() throws Exception {
        UdpConnection conn = scan();
        UniId id = conn.getUniId();
        TimerManager tm = CoreData.getInstance().timerManager;
        TimerManager.DeviceInvokedTimerItemConfig item = tm.getTimerConfig(id).pickTimerItem();
        item.isEnabled = true;
        // One hour in milliseconds.
        item.setDelay(60 * 60 * 1000L);
        item.action = new TimerManager.DeviceTimerInvokedAction.OnOff(true);
        tm.modifyTimer(id, item, null);
        assertTrue(waitFor(() -> dev.timers.containsKey(item.position), 15000));
        assertEquals(item.positionId, dev.timers.get(item.position).positionId);

        TimerPayload read = new TimerPayload();
        read.data = new TimerPayload.ReadRequest();
        UprMessage m = new UprMessage();
        m.type = UprMessage.TIMER;
        m.payload = read;
        ByteCursor c = exchange(id, m, 6);
        c.readByte();
        c.readByte(); // UPr type and timer op, as TimerReadCallback skips them
        TimerMessages.ReadReply reply = new TimerMessages.ReadReply();
        c.read(reply);
        assertEquals(LightDevice.TIMER_SLOTS, reply.count);
        // Masking with 0xffff reads the slot entry as an unsigned 16-bit value, to compare with
        // positionId.
        assertEquals(item.positionId, reply.positions[item.position] & 0xffff);
    }

    @Test
    public void savedArraysOfTextAndNumbersAreReadBack() {
        Map saved = new HashMap();
        ISRUtil.save(new String[] {"hall", "porch"}, "names", saved);
        ISRUtil.save(new Integer[] {3, 7}, "levels", saved);
        // restore and read each take a template array of the saved array's length.
        assertArrayEquals(new String[] {"hall", "porch"}, (Object[]) ISRUtil.restore(new String[] {"", ""}, "names", saved));
        assertArrayEquals(new Integer[] {3, 7}, (Object[]) ISRUtil.read(new Integer[] {0, 0}, "levels", saved));
    }

    /** a bulb added the way the SDK adds a shared one (id, key, config). */
    private static BaseDevice added(long id) {
        IDeviceManager.DeviceAccessInfo info = new IDeviceManager.DeviceAccessInfo();
        info.id = new UniId(id);
        info.accessKey = new byte[16];
        info.config = new HashMap(Collections.singletonMap("name", "bulb " + id));
        // The device is created directly from the access info, with no network exchange.
        return CoreData.getInstance().idManager.createDevice(info);
    }

    @Test
    public void groupItemReboundToAnotherBulbCommandsTheNewOne() {
        BaseDevice first = added(0x5101L), second = added(0x5102L);
        GroupCtrlItem item = new GroupCtrlItem(first);
        assertSame(first, item.getSlave());
        // Rebinding replaces the slave the item controls, so getSlave now returns the second bulb.
        item.bindDevice(second, null);
        assertSame(second, item.getSlave());
    }
}
