// Stand-in for the Ximalaya open SDK (audio catalogue): no catalogue server; it holds a small
// catalogue in memory and answers on the main thread. Categories 2 "音乐" and 3 "有声书"; each has two
// albums (id = category * 100 + n, "<category> 专辑n"), each album three tracks (id = album * 10 + n,
// "<album> 第n集", n minutes long, play URLs on 127.0.0.1). Lists are paged by "page" and the default
// page size; category_id 0 pages through every album. Batch tracks look up "ids" (comma separated);
// banners and columns: none (empty banner list; a column request answers onError).
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.banner.DiscoveryBannerList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    public static final int ERROR_NOT_FOUND = 404;
    private static CommonRequest instance;
    private int defaultPagesize = 20;
    private static final String[] CATEGORIES = {null, null, "音乐", "有声书"};

    /**
     * No init call or app secret is needed in this stub, whereas the SDK's CommonRequest must be
     * initialised before its requests work.
     */
    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public void setDefaultPagesize(int size) {
        defaultPagesize = size;
    }

    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        AlbumList list = new AlbumList();
        list.setCategoryId(intParam(params, "category_id"));
        list.setCurrentPage(pageParam(params));
        List<Album> all = new ArrayList<>();
        for (int c = 2; c < CATEGORIES.length; c++) {
            if (list.getCategoryId() == 0 || list.getCategoryId() == c) {
                for (int n = 1; n <= 2; n++) {
                    all.add(album(c * 100 + n));
                }
            }
        }
        list.setTotalCount(all.size());
        list.setAlbums(page(all, pageParam(params)));
        success(callBack, list);
    }

    public static void getDiscoveryBannerList(Map<String, String> params, IDataCallBack<DiscoveryBannerList> callBack) {
        success(callBack, new DiscoveryBannerList());
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        CategoryList list = new CategoryList();
        for (int c = 2; c < CATEGORIES.length; c++) {
            Category category = new Category();
            category.setId(c);
            category.setCategoryName(CATEGORIES[c]);
            list.getCategories().add(category);
        }
        success(callBack, list);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        TrackList list = new TrackList();
        list.setAlbumId(intParam(params, "album_id"));
        list.setCurrentPage(pageParam(params));
        Album album = album((int) list.getAlbumId());
        List<Track> all = new ArrayList<>();
        if (album != null) {
            list.setCategoryId((int) list.getAlbumId() / 100);
            list.setAlbumTitle(album.getAlbumTitle());
            for (int n = 1; n <= 3; n++) {
                all.add(track(list.getAlbumId() * 10 + n));
            }
        }
        list.setTotalCount(all.size());
        list.setTracks(page(all, pageParam(params)));
        success(callBack, list);
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        BatchTrackList list = new BatchTrackList();
        String ids = params == null ? null : params.get("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            try {
                Track track = track(Long.parseLong(id.trim()));
                if (track != null) {
                    list.getTracks().add(track);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        success(callBack, list);
    }

    /** Album id = category * 100 + n (n 1..2), or null when there is no such album. */
    private static Album album(int id) {
        int c = id / 100, n = id % 100;
        if (c < 2 || c >= CATEGORIES.length || n < 1 || n > 2) {
            return null;
        }
        Album album = new Album();
        album.setId(id);
        album.setAlbumTitle(CATEGORIES[c] + " 专辑" + n);
        album.setAlbumIntro(CATEGORIES[c]);
        album.setIncludeTrackCount(3);
        Announcer announcer = new Announcer();
        announcer.setNickname("主播" + n);
        album.setAnnouncer(announcer);
        return album;
    }

    /** Track id = album id * 10 + n (n 1..3), or null when there is no such track. */
    private static Track track(long id) {
        Album album = album((int) (id / 10));
        int n = (int) (id % 10);
        if (album == null || n < 1 || n > 3) {
            return null;
        }
        Track track = new Track();
        track.setDataId(id);
        track.setTrackTitle(album.getAlbumTitle() + " 第" + n + "集");
        track.setAnnouncer(album.getAnnouncer());
        track.setDuration(n * 60);
        track.setPlayUrl32("http://127.0.0.1/ximalaya/" + id + "_32.mp3");
        track.setPlayUrl64("http://127.0.0.1/ximalaya/" + id + "_64.mp3");
        return track;
    }

    private static <T> List<T> page(List<T> all, int page) {
        // The page size always comes from setDefaultPagesize and never from a per-request count
        // parameter, unlike the Ximalaya server, which reads count from each request.
        int size = Math.max(1, getInstanse().defaultPagesize);
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static void getComlumnDetail(Map<String, String> params, final IDataCallBack<ColumnDetail> callBack) {
        final String id = params == null ? null : params.get("id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERROR_NOT_FOUND, "no column " + id);
            }
        });
    }

    private static int pageParam(Map<String, String> params) {
        int page = intParam(params, "page");
        return page > 0 ? page : 1;
    }

    private static int intParam(Map<String, String> params, String key) {
        try {
            return params == null || params.get(key) == null ? 0 : Integer.parseInt(params.get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> void success(final IDataCallBack<T> callBack, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
