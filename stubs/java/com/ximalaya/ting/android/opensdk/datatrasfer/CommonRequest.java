// Stand-in for the Ximalaya open SDK (audio catalogue): there is no catalogue
// server, so every list request answers, on the main thread, with an empty list that carries the ids
// of the request (category_id, album_id, page); a column request finds no column and answers onError.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.banner.DiscoveryBannerList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.Map;

public class CommonRequest {
    public static final int ERROR_NOT_FOUND = 404;
    private static CommonRequest instance;
    private int defaultPagesize = 20;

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
        success(callBack, list);
    }

    public static void getDiscoveryBannerList(Map<String, String> params, IDataCallBack<DiscoveryBannerList> callBack) {
        success(callBack, new DiscoveryBannerList());
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        success(callBack, new CategoryList());
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        TrackList list = new TrackList();
        list.setAlbumId(intParam(params, "album_id"));
        list.setCurrentPage(pageParam(params));
        success(callBack, list);
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        success(callBack, new BatchTrackList());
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
