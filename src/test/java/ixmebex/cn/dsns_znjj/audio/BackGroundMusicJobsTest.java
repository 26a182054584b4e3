/*
 * Runs one end-to-end test against MusicHost, a music host started inside the test. The home
 * tile's discovery must find the host, the list screen must load its songs and the current song
 * name, and clicks on the list and now-playing screens must change the host's song, state, mode
 * and volume. until watches both sides: it reads host fields and screen text, and idles the main
 * looper between checks so answers from the host that are posted to the UI get handled.
 */
package ixmebex.cn.dsns_znjj.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.BackGroundMusicListActivity;
import ixmebex.cn.dsns_znjj.activity.BackGroundPlayActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.music.MusicHost;

/** Background music: the home tile finds the LAN music host, lists its songs, controls it; now playing. */
@RunWith(RobolectricTestRunner.class)
public class BackGroundMusicJobsTest {
    static {
        // Set once when the class loads, before any test builds the application.
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls done every 50 ms for up to 15 s. Each round idles the main looper so answers from
     * background connections posted to the UI are handled, and the sleep lets those connections
     * progress. A timeout fails with what in the message.
     */
    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void findsTheHostListsItsSongsAndControlsIt() throws Exception {
        MusicHost host = MusicHost.start();
        EquipmentBean device = new EquipmentBean(); // the home tiles open only with a device
        device.setEQUIPMENT_SHORT_MAC(0x2301);
        device.setEQUIPMENT_TYPE(1);
        device.setEQUIPMENT_NAME("灯");
        device.setROOM_ID(1);
        EquipmentDao.getInstance().insert(device);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.smart_home_music).performClick();
        // A one-element array lets the lambda keep the intent it pops, which would otherwise be
        // lost once the poll ends.
        Intent[] next = new Intent[1];
        until("the host answers discovery", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BackGroundMusicListActivity.class.getName(), next[0].getComponent().getClassName());
        // The list screen is given the host's address through the ip extra.
        assertEquals(MusicHost.HOST, next[0].getStringExtra("ip"));

        BackGroundMusicListActivity list = Robolectric.buildActivity(BackGroundMusicListActivity.class, next[0]).setup().get();
        ListView songs = ((PullToRefreshListView) list.findViewById(R.id.pull_lv_music_list)).getRefreshableView();
        TextView name = list.findViewById(R.id.tv_background_music_contol_musicname);
        ListAdapter rows = songs.getAdapter(); // each song and the name come on their own connection, in any order
        // Both conditions are awaited together; checking one first could see the other still
        // empty.
        until("songs and now playing", () -> name.getText().toString().equals(host.songName()) && rows.getCount() == MusicHost.SONGS.length);
        assertEquals(MusicHost.SONGS.length, rows.getCount());
        assertEquals("月亮代表我的心", ((TextView) rows.getView(1, null, songs).findViewById(R.id.tv_music_name)).getText().toString());
        rows.getView(2, null, songs).findViewById(R.id.rl_music).performClick(); // play the third song
        // Song indexes count from zero, so song 2 is the third song tapped above; the host's state
        // and the shown name must both follow.
        until("song 3 plays", () -> host.song == 2 && host.state == MusicHost.PLAYING && name.getText().toString().equals("夜曲"));
        list.findViewById(R.id.iv_background_music_contol_playorstop).performClick();
        until("paused", () -> host.state == MusicHost.PAUSED);

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through once its post has run
        list.findViewById(R.id.rl_music_contol).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(BackGroundPlayActivity.class.getName(), play.getComponent().getClassName());
        BackGroundPlayActivity now = Robolectric.buildActivity(BackGroundPlayActivity.class, play).setup().get();
        TextView singer = now.findViewById(R.id.tv_back_ground_play_singer);
        TextView song = now.findViewById(R.id.tv_back_ground_play_name); // asked apart from the singer
        until("now playing", () -> singer.getText().toString().equals("周杰伦") && song.getText().toString().equals("夜曲"));
        // Read before the clicks, so the expected values follow from whatever the host began with.
        int mode = host.mode, volume = host.volume;
        now.findViewById(R.id.tv_back_ground_play_mode).performClick();
        now.findViewById(R.id.iv_back_ground_play_vol_add).performClick();
        // One mode tap moves the mode to the next of four values, so 3 wraps to 0; one volume-up
        // tap adds 5, so 40 becomes 45.
        until("mode and volume", () -> host.mode == (mode + 1) % 4 && host.volume == volume + 5);
        TextView modeText = now.findViewById(R.id.tv_back_ground_play_mode);
        // The mode label shows the host's mode number after a fixed prefix.
        until("mode shown", () -> modeText.getText().toString().equals("播放模式: " + host.mode));
        // Stops the host so no later test finds it.
        MusicHost.stop();
    }
}
