/*
 * Tests the smart box music screens against the box engine reached through AssistantServiceUtils.
 * Each engine request is followed by TestTools.serve before its result is checked. Each test has
 * its own account id and box serial, set up by accountWithBox, so stored lists do not leak between
 * tests. Results are read from MusicParamStore, BoxEntity, the adapters of the screens' lists, or
 * from engine answers captured by observe. Screens started by a tap are popped and built with
 * next. The library screen is destroyed in finally blocks.
 */
package ixmebex.cn.dsns_znjj.audio;

import static ixmebex.cn.dsns_znjj.TestTools.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicActivity;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAlbumActivity;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicAudioActivity;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicCategoryActivity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import java.time.Duration;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicListActivity;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicPlayingActivity;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicSearchActivity;
import ixmebex.cn.dsns_znjj.activity.music.search.MusicAlbumSongActivity;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Box music library: the box's player, its favourite and history lists (and editing one), searching songs
 * and albums and playing an album; a third-party track played from there on the box. The box's player is the SBEngine stand-in (stubs/native); each test has its own box.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxMusicJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A logged-in account with one box: its box list makes it the default box, which opens the box's player. */
    private void accountWithBox(int id, String sn) {
        // The mobile is 138000000 followed by the id, so id 21 gives 13800000021.
        SPUtils.put(app, "PRE_KEY_USER_ID_INT", id);
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", "138000000" + id);
        // The engine is created, bound to sn and then asked for its box list, in that order; the
        // final assert proves the list made sn the selected box.
        AssistantServiceUtils.BoxEngineCreate();
        AssistantServiceUtils.BoxEngineBind(null, sn);
        AssistantServiceUtils.BoxEngineGetBoxList();
        serve();
        assertEquals(sn, BoxEntity.getInstance().getSelBoxSN());
    }

    /** The library screen of an account whose one box is reached through gateway gw<id>. */
    private ActivityController<MyMusicActivity> library(int id, String sn) {
        accountWithBox(id, sn);
        // The gateway key begins with gw and the id, for example gw23 for id 23, so each library
        // test has its own gateway.
        SPUtils.put(app, "gateawy_sel_jid", "gw" + id + "@hub.example");
        return Robolectric.buildActivity(MyMusicActivity.class).setup();
    }

    /** The search screen once keyword was searched for and the engine answered. */
    private MyMusicSearchActivity searched(String keyword) {
        // Builds the screen and runs one search through the same helper later searches use.
        MyMusicSearchActivity search = Robolectric.buildActivity(MyMusicSearchActivity.class).setup().get();
        search(search, keyword);
        return search;
    }

    private void search(MyMusicSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.music_title_content_txv)).setText(keyword);
        search.findViewById(R.id.title_right_tv_btn).performClick();
        serve();
    }

    /** The player's buttons ignore a second tap within 500 ms. */
    private void tap(android.app.Activity screen, int id) throws InterruptedException {
        // 510 ms is just past the 500 ms window, so back-to-back tap() calls all count.
        Thread.sleep(510);
        screen.findViewById(id).performClick();
        serve();
    }

    private static List<String> names(List<SBSongInfo> songs) {
        List<String> names = new ArrayList<>();
        for (SBSongInfo s : songs) names.add(s.mSongName);
        return names;
    }

    private static List<Object[]> observe(String... actions) {
        final List<Object[]> got = new ArrayList<>();
        // Registers an anonymous observer on the object subject for the given action names. Each
        // notification's data is cast to Object[] and appended in arrival order. The list is
        // returned before anything arrives and fills as the engine answers, so callers read it
        // after serve.
        ObserverFactory.objectSubject().registerObserver(new IEngineObserver(new WeakReference<>(RuntimeEnvironment.getApplication())) {
            @Override
            protected void onChanged(Object data) {
                got.add((Object[]) data);
            }
        }, Arrays.asList(actions));
        return got;
    }

    @Test
    public void playerPlaysAndSkipsTheBoxsSongs() throws Exception {
        accountWithBox(21, "SN0211");
        ActivityController<MyMusicPlayingActivity> playing = Robolectric.buildActivity(MyMusicPlayingActivity.class).setup();
        MyMusicPlayingActivity player = playing.get();
        serve();
        // The first play shows the first song's title.
        tap(player, R.id.music_playing_player_play_btn);
        assertEquals("茉莉花", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
        // Next moves to the second song.
        tap(player, R.id.music_playing_player_next_btn);
        assertEquals("小河淌水", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
        // Destroyed so the player does not outlive the test.
        playing.destroy();
    }

    @Test
    public void searchFindsSongsAndAlbumsAndAnAlbumPlays() {
        accountWithBox(22, "SN0221");
        // Registered before the search, so the song answer is not missed; found.get(0) is that
        // answer.
        List<Object[]> found = observe(AssiContacts.MediaAction.RET_ASK_SEARCH_SONG, AssiContacts.MediaAction.RET_ASK_SEARCH_ALBUM);
        MyMusicSearchActivity search = searched("邓丽君");
        // Element 2 of an answer is an Intent carrying the songs under SONG_INFO_LIST.
        ArrayList<SBSongInfo> songs = ((Intent) found.get(0)[2]).getParcelableArrayListExtra("SONG_INFO_LIST");
        assertEquals(Arrays.asList("月亮代表我的心", "甜蜜蜜"), names(songs));

        // The album tab asks for the albums; one of them opens its songs, and a tap plays from there.
        ((ViewPager) search.findViewById(R.id.music_search_result_page)).setCurrentItem(1);
        // Switching to page 1 makes the album tab request albums; serve delivers that answer as
        // found.get(1).
        serve();
        ArrayList<SBAlbumInfo> albums = ((Intent) found.get(1)[2]).getParcelableArrayListExtra("ALBUM_INFO_LIST");
        assertEquals("邓丽君精选", albums.get(0).mAlbum);
        // The first album goes in a Bundle under "album", passed as the KEY_BUNDLE extra of the
        // album page's intent.
        Bundle album = new Bundle();
        album.putParcelable("album", albums.get(0));
        ActivityController<MusicAlbumSongActivity> albumPage = Robolectric.buildActivity(MusicAlbumSongActivity.class,
                new Intent(app, MusicAlbumSongActivity.class).putExtra("KEY_BUNDLE", album)).setup();
        MusicAlbumSongActivity albumSongs = albumPage.get();
        serve();
        // Position 1 is the album's second song, which must become the playing song.
        albumSongs.onItemClick(1);
        serve();
        assertEquals("甜蜜蜜", MusicParamStore.getInstance().getMusicPlayState().mSongName);
        // The play state string begins with "play" while the song plays.
        assertTrue(MusicParamStore.getInstance().getMusicPlayState().mPlayState.startsWith("play"));

        // Once the album page is closed, a later search's songs no longer reach it.
        ListView albumList = albumSongs.findViewById(R.id.my_music_all_type_list_view);
        // The count is taken before the page closes; a new search for the same keyword must leave
        // it unchanged, showing the closed page no longer receives songs.
        int shown = albumList.getAdapter().getCount();
        albumPage.pause().stop().destroy();
        search(search, "邓丽君");
        assertEquals(shown, albumList.getAdapter().getCount());
    }

    @Test
    public void aSearchThatFindsNothingEmptiesTheSongResults() {
        accountWithBox(25, "SN0251");
        MyMusicSearchActivity search = searched("邓丽君");
        ListView songs = search.findViewById(R.id.music_search_result_list);
        // The adapter's count includes header and footer rows, so they are subtracted: two songs
        // are found first, then none for a title that does not exist.
        assertEquals(2, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
        search(search, "没有这首歌");
        assertEquals(0, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
    }

    @Test
    public void aFoundSongAddedToTheListIsConfirmed() {
        accountWithBox(26, "SN0261");
        MyMusicSearchActivity search = searched("稻香");
        ListView songs = search.findViewById(R.id.music_search_result_list);
        // The first song row sits after the header rows. Its menu button opens a bottom dialog
        // whose add-to-list button sends the request.
        songs.getAdapter().getView(songs.getHeaderViewsCount(), null, songs).findViewById(R.id.my_music_list_item_menu_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_music_list_bottom_dialog_add_to_list_btn).performClick();
        serve();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAndHistoryListsAndEditingOne() throws Exception {
        ActivityController<MyMusicActivity> library = library(23, "SN0231");
        try {
            libraryLists(library);
        } finally {
            library.destroy(); // its observer would outlive the test
        }
    }

    private void libraryLists(ActivityController<MyMusicActivity> library) throws Exception {
        ActivityController<MyMusicPlayingActivity> playing = Robolectric.buildActivity(MyMusicPlayingActivity.class).setup();
        MyMusicPlayingActivity player = playing.get();
        serve();
        tap(player, R.id.music_playing_player_play_btn);
        tap(player, R.id.music_playing_player_next_btn);
        tap(player, R.id.music_playing_heart_btn); // the song playing now goes to the favourites
        assertEquals(Arrays.asList("小河淌水"), names(MusicParamStore.getInstance().getFavouriteList()));
        // History lists the newest first: the second song played comes before the first.
        assertEquals(Arrays.asList("小河淌水", "茉莉花"), names(MusicParamStore.getInstance().getHistoryList()));
        playing.destroy();

        // The recent list (what the library's "最近播放" opens), edited: its first song selected and deleted.
        MyMusicListActivity recent = Robolectric.buildActivity(MyMusicListActivity.class,
                new Intent(app, MyMusicListActivity.class).putExtra("EXTRA_KEY_MUSIC_LIST_TYPE_INT", 3)).setup().get();
        ListView songs = recent.findViewById(R.id.my_music_all_type_list_view);
        assertEquals(1 + 2, songs.getAdapter().getCount()); // a header row and the two songs
        // Enters multi-select, selects item 0 (the newest song) and deletes it, which leaves only
        // the first song played in the history and one song row under the header.
        recent.onMultiSelectClick();
        recent.onItemClick(0);
        recent.findViewById(R.id.my_music_list_delete_btn).performClick();
        serve();
        assertEquals(Arrays.asList("茉莉花"), names(MusicParamStore.getInstance().getHistoryList()));
        assertEquals(1 + 1, songs.getAdapter().getCount());
        // Editing the recent list must not close the library screen.
        assertTrue(!library.get().isFinishing());
    }

    @Test
    public void libraryTitleButtonSwitchesToAnotherBox() throws Exception {
        ActivityController<MyMusicActivity> library = library(25, "SN0251");
        try {
            // The second box is bound while the library is open.
            AssistantServiceUtils.BoxEngineBind(null, "SN0252"); // a second box, reported to the open library
            serve();
            library.get().findViewById(R.id.title_right_parent).performClick();
            // The title button opens a popup listing both boxes.
            ListView boxes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.assi_dialog_mymusic_listview);
            assertEquals(2, boxes.getAdapter().getCount());
            // The popup's order is not fixed, so the row holding SN0252 is found: if row 0 holds
            // SN0251, other is 1.
            int other = "SN0252".equals(((SBBoxInfo) boxes.getAdapter().getItem(0)).mSn) ? 0 : 1;
            boxes.performItemClick(boxes.getAdapter().getView(other, null, boxes), other, other);
            serve();
            assertEquals("SN0252", BoxEntity.getInstance().getSelBoxSN());
        } finally {
            library.destroy();
        }
    }

    /** The screen the last tap started, built and given time for the audio catalogue's answer. */
    private <T extends android.app.Activity> T next(Class<T> screen) {
        // Pops the recorded start and checks that it targets screen before building it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T built = Robolectric.buildActivity(screen, started).setup().get();
        // Advances 500 ms of main-looper time so delayed catalogue answers posted there are
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return built;
    }

    @Test
    public void thirdPartyTrackPlaysFromThereOnTheBox() throws Exception {
        accountWithBox(24, "SN0241");
        AssistantServiceUtils.MusicPlayOrPause(); // the box is playing (an idle box's list is not replaced)
        serve();
        ThirdMusicCategoryActivity categories = Robolectric.buildActivity(ThirdMusicCategoryActivity.class,
                new Intent(app, ThirdMusicCategoryActivity.class).putExtra("MUSIC_RESOURCE_TYPE", 1)).setup().get();
        // Gives the category list the same 500 ms for the catalogue answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = categories.findViewById(R.id.third_music_category_listview);
        // Drains the starts recorded while the categories loaded, so next() sees only the one from
        // the tap.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        list.getAdapter().getView(1, null, list).findViewById(R.id.third_music_category_more_layout).performClick();
        ListView albums = next(ThirdMusicAlbumActivity.class).findViewById(R.id.third_music_album_listview);
        // Clicks row 1 by position, with no view, to open that album's tracks.
        albums.performItemClick(null, 1, 1);
        ListView tracks = next(ThirdMusicAudioActivity.class).findViewById(R.id.third_music_audio_listview);
        // As in tap(), 510 ms pass first so the tap falls outside a 500 ms repeat window.
        Thread.sleep(510);
        tracks.performItemClick(null, 2, 2); // play from the second track on
        serve();
        SBMusicPlayState state = MusicParamStore.getInstance().getMusicPlayState();
        // The box now plays the tapped track, whose name joins its album and episode, and its
        // state begins with "play".
        assertEquals("音乐 专辑1 第2集", state.mSongName);
        assertTrue(state.mPlayState.startsWith("play"));
    }
}
