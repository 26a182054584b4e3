package ixmebex.cn.dsns_znjj.audio;

import static org.junit.Assert.assertArrayEquals;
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
import ixmebex.cn.dsns_znjj.activity.talk.MultipleSelectWidgetActivity;
import ixmebex.cn.dsns_znjj.activity.talk.ImageFloatActivity;
import android.graphics.Bitmap;
import ixmebex.cn.dsns_znjj.engine.talk.Smart360Service;
import ixmebex.cn.dsns_znjj.engine.talk.SmackHelper;
import org.robolectric.shadows.ShadowToast;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.ImageView;
import ixmebex.cn.dsns_znjj.engine.talk.VoiceRecogEng;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.junit.After;
import stubs.StandIns;
import stubs.http.HttpHosts;
import java.util.Collections;
import java.util.Arrays;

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

import stubs.talk.TalkRobot;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import ixmebex.cn.dsns_znjj.service.AssistantService;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Chat with the robot over the chat link service, which relays the robot's pushes as broadcasts and
 * notifies in the background; single- and multiple-choice reply widgets, a picture full screen. The chat link
 * is TLS with the hosts' own certificate, trusted through the JDK trust store (hosts.args), so the
 * JDK's TLS is used rather than Conscrypt's Android trust store. Third-party audio: category, album, track.
 * Voice input, and a picture, uploaded by FTP (stubs.ftp.FtpHost) in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoiceChatJobsTest {
    static {
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new chat account stored as the app's login stores it, the chat link up, the main screen on the voice tab. */
    private MainActivity chatScreen() throws Exception {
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

        // The chat link service is left running after the test: its SmackHelper is one per process and stops
        // for good when the service is destroyed, which the app never does; the next login and start reuse it.
        Robolectric.buildService(Smart360Service.class,
                new Intent(app, Smart360Service.class)).create().startCommand(0, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_voice)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void robotDown() {
        TalkRobot.stop();
    }

    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    @Test
    public void textOutReplyIn() throws Exception {
        // The voice tab of the main screen: type, send, and the robot's reply appears in the chat.
        MainActivity main = chatScreen();
        EditText edit = main.findViewById(R.id.activity_talk_bottom_edit);
        edit.setText("打开客厅灯");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        ViewGroup messages = main.findViewById(R.id.activity_talk_messages);
        until("the robot's reply", () -> texts(messages).contains("收到: 打开客厅灯"));
        assertTrue(texts(messages).contains("打开客厅灯"));
    }

    @Test
    public void chatLinkLostWithoutMessageIsToldAndComesBack() throws Exception {
        chatScreen();
        SmackHelper helper = SmackHelper.getHelper();
        until("the chat link", helper::isConnectionWoring);
        // The link ends on an error that carries no message, as Smack reports an I/O failure without one.
        Field link = SmackHelper.class.getDeclaredField("mConnection");
        link.setAccessible(true);
        java.lang.reflect.Method error = XMPPTCPConnection.class.getDeclaredMethod("notifyConnectionError", Exception.class);
        error.setAccessible(true);
        error.invoke(link.get(helper), new java.io.EOFException());
        until("the voice tab tells the link is down", () -> "未连接".equals(ShadowToast.getTextOfLatestToast()));
        until("the chat link back", helper::isConnectionWoring);
    }

    @Test
    public void chatLinkLostComesBackAsOneLink() throws Exception {
        chatScreen();
        SmackHelper helper = SmackHelper.getHelper();
        until("the chat link", helper::isConnectionWoring);
        List<Boolean> told = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getBooleanExtra("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE", false));
            }
        }, new IntentFilter("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE"));
        // The link ends on an error while the task thread is idle: the error's reconnect and the task thread's
        // both see it down, and only one of them makes the new link.
        Field link = SmackHelper.class.getDeclaredField("mConnection");
        link.setAccessible(true);
        java.lang.reflect.Method error = XMPPTCPConnection.class.getDeclaredMethod("notifyConnectionError", Exception.class);
        error.setAccessible(true);
        error.invoke(link.get(helper), new java.io.EOFException());
        until("the chat link back", () -> told.contains(true));
        long settled = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < settled) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(false, true), told);
        assertTrue(helper.isConnectionWoring());
    }

    @Test
    public void voiceInputReachesTheChat() throws Exception {
        StandIns.start(); // the FTP file store that takes the recording
        MainActivity main = chatScreen();
        String day = today(); // the upload's day, unless midnight passes meanwhile
        main.findViewById(R.id.activity_talk_bottom_speech).performClick(); // the hold-to-talk panel
        shadowOf(Looper.getMainLooper()).idle();
        View talk = main.findViewById(R.id.activity_talk_bottom2_speech);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The sandbox's recorder writes no sound: the test writes the recording where VoiceRecogEng told it to.
        Field recorder = VoiceRecogEng.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        File audio = new File(shadowOf((MediaRecorder) recorder.get(VoiceRecogEng.getInstance())).getOutputPath());
        Files.write(audio.toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // released on the button
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("打开空调")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        // The recording goes up by FTP, then "#@<its address>#@打开空调" to the robot, which answers the words.
        ViewGroup messages = main.findViewById(R.id.activity_talk_messages);
        until("the robot answers the recognised text", () -> texts(messages).contains("收到: 打开空调"));
        assertTrue(stored("voice", day, audio.getName()).isFile());
    }

    @Test
    public void pictureUploadedByFtpAndShown() throws Exception {
        StandIns.start(); // the FTP file store and the HTTP host that serves its files under /smart360
        MainActivity main = chatScreen();
        File picture = new File(app.getCacheDir(), "sofa" + System.nanoTime() % 100000 + ".png");
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
        String day = today();
        // The gallery's answer (VoiceFragment takes it as request 1; nothing in the app opens the gallery).
        VoiceFragment voice = (VoiceFragment) main.getFragmentManager().findFragmentByTag("main_tab_" + R.id.main_tab_voice);
        voice.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ViewGroup messages = main.findViewById(R.id.activity_talk_messages);
        assertTrue("the sent picture in the chat", shown(messages, R.id.talk_image_right_image));
        // Uploaded by FTP, its address goes to the robot, which sends it back: the chat loads it from there.
        until("the picture back from its address", () -> shown(messages, R.id.talk_image_confirm_image));
        File stored = stored("image", day, picture.getName());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void mixedReplyTextHasTheChatTextSize() throws Exception {
        MainActivity main = chatScreen();
        ((EditText) main.findViewById(R.id.activity_talk_bottom_edit)).setText("你好");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        ViewGroup messages = main.findViewById(R.id.activity_talk_messages);
        until("the robot's reply", () -> texts(messages).contains("收到: 你好"));
        // Text and a picture in one bubble: its text is as large as the chat's text size says.
        TalkRobot.push("[SESSION]TxtImgRes", "明天有雨#@http://127.0.0.1/rain.png");
        until("the mixed reply", () -> texts(messages).contains("明天有雨"));
        assertEquals(app.getResources().getDimension(R.dimen.talk_text_size), textView(messages, "明天有雨").getTextSize(), 0.5f);
    }

    /** The visible text view under v that shows text, or null. */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The FTP host's file kind/<day>/name, from the day before the upload or, if midnight passed, today's. */
    private static File stored(String kind, String before, String name) {
        File f = new File(HttpHosts.ftpRoot, kind + "/" + before + "/" + name);
        return f.isFile() ? f : new File(HttpHosts.ftpRoot, kind + "/" + today() + "/" + name);
    }

    /** Whether a view with this id under root shows a picture (a bitmap). */
    private static boolean shown(View root, int id) {
        if (root.getId() == id && root instanceof ImageView && ((ImageView) root).getDrawable() instanceof BitmapDrawable) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), id)) return true;
            }
        }
        return false;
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
    public void multipleChoiceGoesBackAndAPictureFullScreen() {
        String[] picked = new String[1];
        MultipleSelectWidgetActivity.setOnSelected((componentId, widgetId, value) -> picked[0] = componentId + "/" + widgetId + ":" + value);
        Intent intent = new Intent(app, MultipleSelectWidgetActivity.class)
                .putExtra("buttons", "牛奶#@面包#@鸡蛋").putExtra("componentId", 2).putExtra("widgetId", 4);
        MultipleSelectWidgetActivity widget = Robolectric.buildActivity(MultipleSelectWidgetActivity.class, intent).setup().get();
        widget.findViewById(R.id.widget_details_button3).performClick();
        widget.findViewById(R.id.widget_details_button1).performClick();
        widget.findViewById(R.id.widget_details_button2).performClick();
        widget.findViewById(R.id.widget_details_button3).performClick(); // picked again: dropped
        widget.findViewById(R.id.widget_details_button12).performClick(); // confirm
        assertEquals("2/4:牛奶#@面包", picked[0]);
        assertTrue(widget.isFinishing());

        // A chat picture tapped: the chat hands its bitmap over, the full-screen view shows it; a touch closes it.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ImageFloatActivity.setImageBitmap(picture);
        ImageFloatActivity full = Robolectric.buildActivity(ImageFloatActivity.class, new Intent(app, ImageFloatActivity.class)).setup().get();
        assertTrue(((BitmapDrawable) ((ImageView) full.findViewById(R.id.float_image)).getDrawable()).getBitmap() == picture);
        full.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(full.isFinishing());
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

    @Test
    public void linkServiceRelaysPushesAndNotifies() throws Exception {
        MainActivity main = chatScreen();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSH_MESSAGE");
        filter.addAction("BROADCAST_ACTION_PUSH_BANNER");
        filter.addAction("BROADCAST_ACTION_PUSH_HOME_PAGE");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        // A text first: the link is up and the robot knows this app; then the service side pushes over the link.
        ((EditText) main.findViewById(R.id.activity_talk_bottom_edit)).setText("你好");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        until("the robot's reply", () -> texts(main.findViewById(R.id.activity_talk_messages)).contains("收到: 你好"));
        TalkRobot.push("[PushMessage]coupon", "满100减20");
        TalkRobot.push("[PushMessage]adColumn", "{\"imgUrl\":\"http://127.0.0.1/b.png\",\"url\":\"http://127.0.0.1/\",\"sort\":2}");
        TalkRobot.push("[PushMessage]homePage", "[{\"serviceProviderId\":7,\"serviceProviderName\":\"家政\"}]");
        until("three broadcasts", () -> heard.size() == 3);
        assertEquals(Arrays.asList("BROADCAST_ACTION_PUSH_MESSAGE", "BROADCAST_ACTION_PUSH_BANNER", "BROADCAST_ACTION_PUSH_HOME_PAGE"), heard);
        assertEquals(2, Smart360Service.pushBannerPkg.getSort());
        assertEquals("家政", Smart360Service.pushHomePageList.get(0).getServiceProviderName());

        // Wi-Fi connected, not to the box's own access point: the service asks the box engine for the box list.
        while (shadowOf(app).getNextStartedService() != null) { }
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent boxList = shadowOf(app).getNextStartedService();
        assertEquals(AssistantService.class.getName(), boxList.getComponent().getClassName());

        // Another app on top: the robot's reply becomes TalkNotificater's notification.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        TalkRobot.push("[SESSION]TxtRes", "晚上好");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("小智给您发送了新的消息", String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText));
    }
}
