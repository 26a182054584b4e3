package ixmebex.cn.dsns_znjj.parth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.util.List;
import java.util.ArrayList;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAlbum;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAlbumActivity;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAudio;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAudioActivity;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicCategoryActivity;
import ixmebex.cn.dsns_znjj.activity.talk.SingleSelectWidgetActivity;
import ixmebex.cn.dsns_znjj.engine.talk.Smart360Service;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import java.util.Collections;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;

import stubs.talk.TalkRobot;

/**
 * Part H: chat with the robot over the chat link service; a single-choice reply widget. The chat link
 * is TLS with the hosts' own certificate, trusted through the JDK trust store (hosts.args), so the
 * JDK's TLS is used rather than Conscrypt's Android trust store. Third-party audio: category, album, track.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoiceChatJobsTest {
    static {
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textOutReplyIn() throws Exception {
        TalkRobot.start();
        String user = "1380" + (System.nanoTime() % 10000000L);
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(TalkRobot.DOMAIN).setHost("127.0.0.1").setPort(TalkRobot.PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        c.connect();
        AccountManager.getInstance(c).createAccount(user, "pw1234");
        c.disconnect();
        // What the app's login stores (Timetask / LoginActivity).
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", user);
        SPUtils.put(app, "PRE_KEY_USER_PASSWORD_STRING", "pw1234");
        SPUtils.put(app, "PRE_KEY_USER_NOENCRYPTED_PASSWORD_STRING", "pw1234");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "ixmebex.cn.dsns_znjj.activity.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        ServiceController<Smart360Service> link = Robolectric.buildService(Smart360Service.class,
                new Intent(app, Smart360Service.class)).create().startCommand(0, 1);
        // The voice tab of the main screen: type, send, and the robot's reply appears in the chat.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_voice)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = main.findViewById(R.id.activity_talk_bottom_edit);
        edit.setText("打开客厅灯");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        ViewGroup messages = main.findViewById(R.id.activity_talk_messages);
        long end = System.currentTimeMillis() + 20000;
        while (!texts(messages).contains("收到: 打开客厅灯")) {
            assertTrue("no reply in " + texts(messages), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(texts(messages).contains("打开客厅灯"));
        link.destroy();
        TalkRobot.stop();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void singleChoiceGoesBackToTheChat() {
        String[] picked = new String[1];
        SingleSelectWidgetActivity.setOnSelected((componentId, widgetId, value) -> picked[0] = componentId + "/" + widgetId + ":" + value);
        Intent intent = new Intent(app, SingleSelectWidgetActivity.class)
                .putExtra("buttons", "上午#@下午#@晚上").putExtra("componentId", 3).putExtra("widgetId", 1);
        SingleSelectWidgetActivity widget = Robolectric.buildActivity(SingleSelectWidgetActivity.class, intent).setup().get();
        widget.findViewById(R.id.widget_details_button2).performClick();
        assertEquals("3/1:下午", picked[0]);
        assertTrue(widget.isFinishing());
    }

    @Test
    public void thirdPartyCategoriesFromTheCatalogue() {
        // Started by an Intent (nothing in the app starts it); the audio catalogue answers through MusicResourceQuery.
        Intent intent = new Intent(app, ThirdMusicCategoryActivity.class).putExtra("MUSIC_RESOURCE_TYPE", 1);
        ThirdMusicCategoryActivity screen = Robolectric.buildActivity(ThirdMusicCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("喜马拉雅"));
        ListView list = screen.findViewById(R.id.third_music_category_listview);
        assertTrue(list.getAdapter() != null && !screen.isFinishing());
        // Category row 1 (row 0 is the banner head) is the catalogue's first category; "more" opens its albums.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).contains("音乐"));
        row.findViewById(R.id.third_music_category_more_layout).performClick();
        Intent albums = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdMusicAlbumActivity.class.getName(), albums.getComponent().getClassName());

        ThirdMusicAlbumActivity albumScreen = Robolectric.buildActivity(ThirdMusicAlbumActivity.class, albums).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView albumList = albumScreen.findViewById(R.id.third_music_album_listview);
        assertEquals("音乐 专辑1", ((ThirdMusicAlbum) albumList.getAdapter().getItem(1)).getName());
        albumList.performItemClick(null, 1, 1);
        Intent tracks = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdMusicAudioActivity.class.getName(), tracks.getComponent().getClassName());

        ThirdMusicAudioActivity audioScreen = Robolectric.buildActivity(ThirdMusicAudioActivity.class, tracks).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView trackList = audioScreen.findViewById(R.id.third_music_audio_listview);
        assertEquals(3 + 2, trackList.getAdapter().getCount()); // three tracks between the list's header and footer
        assertEquals("音乐 专辑1 第2集", ((ThirdMusicAudio) trackList.getAdapter().getItem(2)).getName());
    }
}
