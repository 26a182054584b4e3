/*
 * Checks that long-pressing a key on a learned remote's TV screen makes the app send a learn
 * request, and that the gateway's answer comes back over XMPP. The test puts a DIY remote and an
 * IR device on the Gateway, and HomeLink.device triggers the app's sync so both reach the app's
 * database. It then opens SmartTvControlActivity with the stored bean. An async message listener
 * is added before the long press and removed at the end; it collects every incoming body so the
 * gateway's answer can be picked out by PID 68, which is 0x44.
 */
package ixmebex.cn.dsns_znjj.ir;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartTvControlActivity;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.gateway.Gateway;
import stubs.gateway.Home;

/** A key of a learned (DIY) remote learned by a long press (0x44), answered by the gateway that learned it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IrLearnJobsTest {

    @Test
    public void longPressLearnsTheKeyAndTheGatewayAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gateway gw = HomeLink.connect("PDLN");
        // IRID 7 is the key used later for the DAO lookup, for the IRID expected in the answer and
        // for gw.home.learned.
        JsonObject diy = new JsonObject(); // a DIY TV remote on the gateway (IRSTUDY 1)
        diy.addProperty("IRID", 7);
        diy.addProperty("IRNAME", "学习电视");
        diy.addProperty("IRTYPE", 2);
        diy.addProperty("IRSTUDY", 1);
        diy.addProperty("IRVER", 1);
        diy.addProperty("ROOM_ID", 1);
        gw.home.irDevices.put(7, diy);
        // The remote reaches the app only through this sync, so query(7) can return a bean only
        // after the await on the next line.
        HomeLink.device(gw, 0x3101, 16, "红外转发器", 1); // the app's 0x2B sync brings both in
        await(() -> IRDevicesDao.getInstance().query(7) != null, "the DIY remote synced");
        IRDevicesBean remote = IRDevicesDao.getInstance().query(7);
        List<JsonObject> heard = new CopyOnWriteArrayList<>();
        // Every incoming message body is parsed. Smack runs async stanza listeners on its own
        // threads, so the list they fill is a CopyOnWriteArrayList.
        StanzaListener in = p -> heard.add(Home.parse(((Message) p).getBody()));
        ConnectionManager.getInstance().getConnection().addAsyncStanzaListener(in, StanzaTypeFilter.MESSAGE);

        SmartTvControlActivity tv = Robolectric.buildActivity(SmartTvControlActivity.class,
                new Intent(app, SmartTvControlActivity.class).putExtra("IRDevicesBean", remote)).setup().get();
        tv.findViewById(R.id.up).performLongClick();
        // The wait is on the listener's list, not on HomeLink.sent, because the answer is an
        // incoming message and not one the app sends.
        await(() -> heard.stream().anyMatch(o -> o.has("PID") && o.get("PID").getAsInt() == 68), "the gateway's answer to 0x44");
        // Only the first PID 68 body is checked. The await above ensures at least one exists, so
        // get() finds a value.
        JsonObject answer = heard.stream().filter(o -> o.get("PID").getAsInt() == 68).findFirst().get();
        assertEquals("succeed", answer.get("OPERATION").getAsString());
        assertEquals(7, answer.get("IRID").getAsInt());
        assertEquals(2, answer.get("COMMAND").getAsInt());
        // The gateway's own record shows that it stored slot 2 for remote 7, and not only that it
        // answered.
        assertTrue(gw.home.learned.get(7).contains(2));
        ConnectionManager.getInstance().getConnection().removeAsyncStanzaListener(in);
    }
}
