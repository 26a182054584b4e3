/*
 * Gives the music screens one entry point for recommendations, banners, categories, albums and
 * audio lists from several sources, chosen by the MUSIC_RESOURCE_TYPE_* constants. For
 * MUSIC_RESOURCE_TYPE_XIMALAYA it calls the Ximalaya SDK's CommonRequest directly and passes each
 * result straight to the caller's callback; these calls return 0 and can't be cancelled. For every
 * other type it starts a background thread that queries MusicResourceDao, keys the callback by a
 * generated request id in mCallbkMap, and posts each event to the main looper. Those ids can be
 * cancelled, and initialize() must have run first, or the callback is never stored and no event
 * arrives. Recommendations are also cached in SharedPreferences as three titles per source, so the
 * cached copy can be shown before the fresh one arrives.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.banner.DiscoveryBannerList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailTrack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.IDGenerator;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐查询管理
 */
public class MusicResourceQuery {
    private static final String LOGTAG = "[MusicResourceQuery]";
    /**
     * Source ids, passed as the type argument to the query methods and used as the suffix of the
     * recommendation cache key.
     */
    public static final int MUSIC_RESOURCE_TYPE_XIMALAYA = 1;
    public static final int MUSIC_RESOURCE_TYPE_QINGTING = 2;
    public static final int MUSIC_RESOURCE_TYPE_GCSBB = 3;

    private MusicResourceQuery() {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking; every caller shares
     * the same callback map.
     */
    private static MusicResourceQuery instance = new MusicResourceQuery();

    public static MusicResourceQuery getInstance() {
        return instance;
    }

    /**
     * Only creates the callback map if it is absent, so calling it again keeps the callbacks
     * already registered; always returns 0.
     */
    public int initialize() {
        if (mCallbkMap == null) {
            mCallbkMap = new HashMap<Integer, IMusicResourceQueryCallbk>();
        }
        return 0;
    }

    /**
     * Drops every registered callback, so events still in flight on background threads find no
     * receiver and are discarded; queries made after this and before the next initialize() get no
     * events from the thread-based sources.
     */
    public int unInitialize() {
        if (mCallbkMap != null) {
            mCallbkMap.clear();
        }
        mCallbkMap = null;
        return 0;
    }


    /**
     * Emits CALLBACK_TYPE_RECOMMEND_RESULT events whose payload is {sourceType, String[] titles},
     * so one call can fire the callback several times: cached then fresh for each source. The
     * Ximalaya part goes straight to the argument callback; the other sources go through the
     * returned request id, which cancelRequest can detach.
     */
    public int getRecommends(final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        //读取上次缓存
        String[] lastRecommend = getRecommendHistory(1);
        // The cached Ximalaya titles are delivered on the caller's thread before any request
        // starts; the literal 1 is the value of MUSIC_RESOURCE_TYPE_XIMALAYA.
        if (lastRecommend != null) {
            Object[] datas = new Object[]{1, lastRecommend};
            musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
        }
        //请求最新推荐
        Map<String, String> params = new HashMap<String, String>();
        // A category id of 0 is passed as given; with the page size of 3 set next, the first page
        // holds at most three albums to use as recommendations.
        params.put("category_id", String.valueOf(0));
        // The page size is set on the SDK's shared CommonRequest instance, and the other album and
        // track queries here set it again just before each request for the same reason.
        CommonRequest.getInstanse().setDefaultPagesize(3);
        CommonRequest.getAlbums(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // Caps the result at three titles, the count getRecommendHistory requires when
                // reading the cache back. If only 2 albums come back, 2 titles are saved, and the
                // next read finds 2 parts and returns null.
                int arraySize = 3;
                List<Album> response = albumList.getAlbums();
                if (response.size() < 3) {
                    arraySize = response.size();
                }
                String[] lastRecommend = new String[arraySize];
                for (int i = 0; i < lastRecommend.length; i++) {
                    lastRecommend[i] = response.get(i).getAlbumTitle();
                }

                Object[] datas = new Object[]{1, lastRecommend};
                //缓存本次结果
                MusicResourceQuery.getInstance().saveRecommendToHistory(lastRecommend, 1);
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
            }

            @Override
            public void onError(int code, String msg) {
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_EXCEPTION, new Exception(code + ":" + msg));
            }
        });

        //请求其他资源的最新推荐
        final int requestId = IDGenerator.generateId();
        // Registered before the thread starts so the first notifyUpLayer can already find the
        // callback; without initialize() this does nothing and every event below is dropped.
        addCallBack(requestId, musicResourceQueryCallbk);
        // All steps run one after another on this thread: cached MUSIC_RESOURCE_TYPE_QINGTING,
        // cached MUSIC_RESOURCE_TYPE_GCSBB, then a fresh fetch and save for each in that order.
        new Thread() {
            @Override
            public void run() {
                try {
                    //读取上次缓存
                    String[] lastRecommend = getRecommendHistory(MUSIC_RESOURCE_TYPE_QINGTING);
                    // A missing or malformed cache entry is skipped quietly rather than reported
                    // as an error.
                    if (lastRecommend != null) {
                        Object[] datas = new Object[]{MUSIC_RESOURCE_TYPE_QINGTING, lastRecommend};
                        notifyUpLayer(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
                    }
                    lastRecommend = getRecommendHistory(MUSIC_RESOURCE_TYPE_GCSBB);
                    if (lastRecommend != null) {
                        Object[] datas = new Object[]{MUSIC_RESOURCE_TYPE_GCSBB, lastRecommend};
                        notifyUpLayer(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
                    }
                    //请求最新推荐
                    lastRecommend = new MusicResourceDao().getRecommend(MUSIC_RESOURCE_TYPE_QINGTING);
                    //缓存本次结果
                    saveRecommendToHistory(lastRecommend, MUSIC_RESOURCE_TYPE_QINGTING);
                    // Delivered with notifyUpLayer, which keeps the callback registered so the
                    // MUSIC_RESOURCE_TYPE_GCSBB result can still reach it.
                    Object[] datas = new Object[]{MUSIC_RESOURCE_TYPE_QINGTING, lastRecommend};
                    notifyUpLayer(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
                    //请求最新推荐
                    lastRecommend = new MusicResourceDao().getRecommend(MUSIC_RESOURCE_TYPE_GCSBB);
                    //缓存本次结果
                    saveRecommendToHistory(lastRecommend, MUSIC_RESOURCE_TYPE_GCSBB);
                    datas = new Object[]{MUSIC_RESOURCE_TYPE_GCSBB, lastRecommend};
                    // The last event uses notifyUpLayerFinal, which removes the callback from the
                    // map, so nothing more can reach it for this id.
                    notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_RESULT, datas);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the chain ends the request: if the
                    // MUSIC_RESOURCE_TYPE_QINGTING fetch throws, the MUSIC_RESOURCE_TYPE_GCSBB
                    // fetch never runs and only this exception event follows the cached ones.
                    notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_RECOMMEND_EXCEPTION, e);
                }
            }
        }.start();
        // This id only covers the thread-based sources; the Ximalaya callback above is not in the
        // map and stays attached.
        return requestId;
    }

    /**
     * Fetches discovery banners and keeps only those whose content type is in a fixed set; a null
     * or empty response still produces a success event with an empty list.
     */
    public int getXimalayaBanner(final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        //请求最新banner
        Map<String, String> params = new HashMap<String, String>();
        CommonRequest.getDiscoveryBannerList(params, new IDataCallBack<DiscoveryBannerList>() {
            @Override
            public void onSuccess(DiscoveryBannerList bannerList) {
                List<Banner> banners = new ArrayList<>();
                if (bannerList != null && bannerList.getBannerList() != null && !bannerList.getBannerList().isEmpty()) {
                    List<Banner> ximalayaBannerList = bannerList.getBannerList();
                    // Banners with content types outside this set are dropped, and the kept ones
                    // stay in server order.
                    Integer[] arr = {2,3,4,9,10};
                    List<Integer> intList = Arrays.asList(arr);
                    for (int i = 0; i < ximalayaBannerList.size(); i++) {
                        Banner banner = ximalayaBannerList.get(i);
                        if (intList.contains(banner.getBannerContentType())) {
                            banners.add(banner);
                        }
                    }
                }

                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_XIMALAYA_BANNER_RESULT, banners);
            }

            @Override
            public void onError(int code, String msg) {
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_XIMALAYA_BANNER_EXCEPTION, new Exception(code + ":" + msg));
            }
        });
        return 0;
    }


    /**
     * For MUSIC_RESOURCE_TYPE_XIMALAYA the SDK categories are mapped to ThirdMusicCategory and 0
     * is returned; any other type goes through MusicResourceDao on a thread and returns a
     * cancellable request id.
     */
    public int getMusicResourceCategory(final int type, final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        // Any type that is not MUSIC_RESOURCE_TYPE_XIMALAYA, including unknown values, falls
        // through to the DAO branch.
        if (type == MUSIC_RESOURCE_TYPE_XIMALAYA) {
            //请求最新分类
            Map<String, String> params = new HashMap<String, String>();
            CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
                @Override
                public void onSuccess(CategoryList categories) {
                    ArrayList<ThirdMusicCategory> categoryList = new ArrayList<>();
                    if (categories != null && categories.getCategories() != null && !categories.getCategories().isEmpty()) {
                        for (int i = 0; i < categories.getCategories().size(); i++) {
                            ThirdMusicCategory category = new ThirdMusicCategory();
                            Category xmlyCategory = categories.getCategories().get(i);
                            // The numeric id is turned into a string, so every source gives the
                            // caller string ids.
                            category.setId(xmlyCategory.getId() + "");
                            category.setName(xmlyCategory.getCategoryName());
                            categoryList.add(category);
                        }
                    }

                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_RESULT, categoryList);
                }

                @Override
                public void onError(int code, String msg) {
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_EXCEPTION, new Exception(code + ":" + msg));
                }
            });
            return 0;
        } else {
            //请求其他资源的最新分类
            final int requestId = IDGenerator.generateId();
            // Has effect only after initialize(); the one event is delivered with
            // notifyUpLayerFinal, so the map entry is removed once it has fired.
            addCallBack(requestId, musicResourceQueryCallbk);
            new Thread() {
                @Override
                public void run() {
                    try {
                        ArrayList<ThirdMusicCategory> response = new MusicResourceDao().getMusicResourceCategory(type);
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_RESULT, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_EXCEPTION, e);
                    }
                }
            }.start();
            return requestId;
        }
    }


    /**
     * Pages through a category's albums; isHot is passed only to MusicResourceDao, so the Ximalaya
     * branch ignores it.
     */
    public int getMusicResourceAlbum(final String cat_id, final int curpage, final int pagesize, final boolean isHot, final int type, final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        if (type == MUSIC_RESOURCE_TYPE_XIMALAYA) {
            //请求最新专辑
            Map<String, String> params = new HashMap<String, String>();
            params.put("category_id", cat_id);
            params.put("page", curpage + "");
            // Sets the SDK-wide page size right before the request, because the last value set by
            // any method here would otherwise apply.
            CommonRequest.getInstanse().setDefaultPagesize(pagesize);
            CommonRequest.getAlbums(params, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList albumList) {
                    ArrayList<ThirdMusicAlbum> albumListArrayList = new ArrayList<ThirdMusicAlbum>();
                    if (albumList != null && albumList.getAlbums() != null && !albumList.getAlbums().isEmpty()) {
                        List<Album> albums = albumList.getAlbums();
                        // The AlbumList is passed in as well as its albums so the category id and
                        // total count can be copied onto every entry.
                        parseXimalayaAlbum(albumList, albums, albumListArrayList);
                    }
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_RESULT, albumListArrayList);
                }

                @Override
                public void onError(int code, String msg) {
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_EXCEPTION, new Exception(code + ":" + msg));
                }
            });
            // Returns 0 because the Ximalaya result goes directly to the argument callback and no
            // request id is registered.
            return 0;
        } else {
            //请求其他资源的最新专辑
            final int requestId = IDGenerator.generateId();
            addCallBack(requestId, musicResourceQueryCallbk);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The DAO call runs off the main thread, and its result or exception
                        // reaches the caller on the main looper.
                        ArrayList<ThirdMusicAlbum> response = new MusicResourceDao().getMusicResourceAlbum(cat_id, curpage, pagesize, isHot, type);
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_RESULT, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_EXCEPTION, e);
                    }
                }
            }.start();
            return requestId;
        }
    }

    /**
     * Same split as the album query, keyed by album id and page; Ximalaya tracks are mapped by
     * parseXimalayaAudio and other sources come from MusicResourceDao.
     */
    public int getMusicResourceAudio(final String albumId, final int curpage, final int pagesize, final int type, final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        if (type == MUSIC_RESOURCE_TYPE_XIMALAYA) {
            //请求最新音频
            Map<String, String> params = new HashMap<String, String>();
            params.put("album_id", albumId);
            params.put("page", curpage + "");
            // The SDK-wide page size must be set before getTracks, as in the album query.
            CommonRequest.getInstanse().setDefaultPagesize(pagesize);
            CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
                @Override
                public void onSuccess(TrackList trackList) {
                    ArrayList<ThirdMusicAudio> audioArrayList = new ArrayList<>();
                    if (trackList != null && trackList.getTracks() != null && !trackList.getTracks().isEmpty()) {
                        List<Track> tracks = trackList.getTracks();
                        parseXimalayaAudio(trackList,tracks,audioArrayList);
                    }
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT, audioArrayList);
                }

                @Override
                public void onError(int code, String msg) {
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, new Exception(code + ":" + msg));
                }
            });
            return 0;
        } else {
            //请求其他资源的最新音频
            final int requestId = IDGenerator.generateId();
            addCallBack(requestId, musicResourceQueryCallbk);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Any exception from the DAO, including a failed request, turns into
                        // CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, and the callback is
                        // removed.
                        ArrayList<ThirdMusicAudio> response = new MusicResourceDao().getMusicResourceAudio(albumId, curpage, pagesize, type);
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyUpLayerFinal(requestId, IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, e);
                    }
                }
            }.start();
            return requestId;
        }
    }

    /**
     * Looks up tracks by id through the batch endpoint; only the Ximalaya source is supported.
     */
    public int getXimalayaAudioByAudioId(final String audioId, final int type, final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        // A wrong type is reported at once, on the caller's thread, as an exception event, and no
        // request is made.
        if (type != MUSIC_RESOURCE_TYPE_XIMALAYA) {
            RuntimeException e = new RuntimeException("type error");
            musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, e);
            return 0;
        }
        //请求最新音频
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", audioId);
        CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                ArrayList<ThirdMusicAudio> audioArrayList = new ArrayList<>();
                if (batchTrackList != null && batchTrackList.getTracks() != null && !batchTrackList.getTracks().isEmpty()) {
                    List<Track> tracks = batchTrackList.getTracks();
                    // A TrackList is built so parseXimalayaAudio can fill list-level fields; only
                    // the total count and category id are copied from the batch result.
                    TrackList trackList = new TrackList();
                    trackList.setTotalCount(batchTrackList.getTotalCount());
                    trackList.setCategoryId(batchTrackList.getCategoryId());
                    parseXimalayaAudio(trackList,tracks,audioArrayList);
                }
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT, audioArrayList);
            }

            @Override
            public void onError(int code, String msg) {
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, new Exception(code + ":" + msg));
            }
        });
        return 0;
    }

    /**
     * Loads a column and accepts it only when its content type equals the type argument, so here
     * type means the column kind and not a source id.
     */
    public int getXimalayaColumnById(final String columnId, final int type, final IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        //请求最新音频
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", columnId);
        CommonRequest.getComlumnDetail(params, new IDataCallBack<ColumnDetail>() {
            @Override
            public void onSuccess(ColumnDetail columnDetail) {
                // Column content types compared against the SDK value: 1 marks an album column, 2
                // a track column.
                final int XIMALAYA_COLUMN_TYPE_ALBUM = 1;
                final int XIMALAYA_COLUMN_TYPE_AUDIO = 2;
                int column_type = columnDetail.getColumnContentType();
                // A mismatch is reported as an exception, so a caller expecting tracks never gets
                // an album list by mistake.
                if (column_type == type) {
                    // 专辑或音频列表，按栏目类型填充
                    ArrayList audioArrayList = null;
                    if (column_type == XIMALAYA_COLUMN_TYPE_ALBUM) {
                        ColumnDetailAlbum columnDetailAlbum = (ColumnDetailAlbum) columnDetail;
                        audioArrayList = new ArrayList<>();
                        List<Album> tracks = columnDetailAlbum.getAlbumList();
                        // A null AlbumList is passed, so the category id and total count stay
                        // unset: the null access throws inside their try blocks and is ignored.
                        parseXimalayaAlbum(null, tracks, audioArrayList);
                    } else if (column_type == XIMALAYA_COLUMN_TYPE_AUDIO) {
                        ColumnDetailTrack columnDetailTrack = (ColumnDetailTrack) columnDetail;
                        audioArrayList = new ArrayList<>();
                        List<Track> tracks = columnDetailTrack.getTrackList();
                        // With a null TrackList, parseXimalayaAudio skips the list-level fields
                        // and fills only per-track data.
                        parseXimalayaAudio(null, tracks, audioArrayList);
                    } else {
                        // Reached only when the caller's type matches the column but is neither 1
                        // nor 2; returning here stops the result event below.
                        musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, new RuntimeException("ximalaya column no match"));
                        return;
                    }
                    // Both branches report CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT, so the
                    // receiver tells albums from tracks by the element type (ThirdMusicAlbum or
                    // ThirdMusicAudio).
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT, audioArrayList);
                } else {
                    musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, new RuntimeException("ximalaya column_type not equals"));
                }

            }

            @Override
            public void onError(int code, String msg) {
                musicResourceQueryCallbk.onEvent(IMusicResourceQueryCallbk.CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION, new Exception(code + ":" + msg));
            }
        });
        return 0;
    }

    //不取消请求 只移除回调
    public void cancelRequest(int requestId) {
        // Once the callback is removed, events already posted or still to come for this id find
        // nothing in the map and are dropped. Ids of 0 from the Ximalaya paths match no entry.
        removeCallBack(requestId);
    }


    private synchronized String[] getRecommendHistory(int type) {
        String recommends = SPUtils.getString(Smart360Application.instance, "MUSIC_RESOURCE_RECOMMEND_" + type);
        // "#@" has no regex metacharacters, so String.split treats it as a literal separator.
        String[] recommendArray = recommends.split("#@");
        if (recommendArray.length != 3) {
            return null;
        }
        return recommendArray;
    }

    /**
     * Synchronized with getRecommendHistory because the SDK callback and the background
     * recommendation thread can both reach the cache.
     */
    public synchronized void saveRecommendToHistory(String[] recommend, int type) {
        StringBuilder recommends = new StringBuilder();
        for (int i = 0; i < recommend.length; i++) {
            // Empty titles are skipped rather than saved as empty parts, so such a list fails the
            // three-part check when read back.
            if (!TextUtils.isEmpty(recommend[i])) {
                recommends.append(recommend[i]);
                recommends.append("#@");
            }
        }

        // Removes the trailing two-character "#@" separator; e.g. {"A","B","C"} becomes "A#@B#@C".
        // When nothing was appended, an empty string is saved.
        if (recommends.length() != 0) {
            recommends.deleteCharAt(recommends.length() - 1);
            recommends.deleteCharAt(recommends.length() - 1);
        }
        // One preference key per source, e.g. MUSIC_RESOURCE_RECOMMEND_2 for
        // MUSIC_RESOURCE_TYPE_QINGTING.
        SPUtils.put(Smart360Application.instance, "MUSIC_RESOURCE_RECOMMEND_" + type, recommends.toString());
    }

    /**
     * Maps request id to the callback for thread-based queries; null until initialize() and again
     * after unInitialize(), and every accessor below treats null as "nothing registered".
     */
    private Map<Integer, IMusicResourceQueryCallbk> mCallbkMap;

    /**
     * Ignored when the map is null, which means the request then runs but no event is ever
     * delivered.
     */
    private void addCallBack(int id, IMusicResourceQueryCallbk musicResourceQueryCallbk) {
        if (mCallbkMap != null) {
            mCallbkMap.put(id, musicResourceQueryCallbk);
        }
    }

    /**
     * Returns the removed callback so notifyUpLayerFinal can remove and fetch it in one step.
     */
    private IMusicResourceQueryCallbk removeCallBack(int id) {
        return mCallbkMap != null ? mCallbkMap.remove(id) : null;
    }

    private IMusicResourceQueryCallbk getCallBack(int id) {
        return mCallbkMap != null ? mCallbkMap.get(id) : null;
    }

    /**
     * Used for intermediate events: the callback is looked up when the runnable runs on the main
     * thread, not when the event is posted, so a cancel in between drops it.
     */
    private void notifyUpLayer(final int requestId, final int type, final Object obj) {
        // Posting to the main looper means every event from a thread-based query reaches the
        // callback on the UI thread, in the order it was posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IMusicResourceQueryCallbk callBack = getCallBack(requestId);
                if (callBack != null) {
                    callBack.onEvent(type, obj);
                }
            }
        });
    }

    /**
     * Used for the last event of a request: removing the entry here both delivers the event and
     * frees the map slot, so later events for the id are ignored.
     */
    private void notifyUpLayerFinal(final int requestId, final int type, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the request was cancelled or the map cleared, remove returns null and the
                // event is discarded.
                IMusicResourceQueryCallbk callBack = removeCallBack(requestId);
                if (callBack != null) {
                    callBack.onEvent(type, obj);
                }
            }
        });
    }

    /**
     * Copies each SDK album into a ThirdMusicAlbum. albumList may be null, and each field sits in
     * its own try so one failing getter leaves only that field unset and the entry is still added.
     */
    private void parseXimalayaAlbum(AlbumList albumList, List<Album> albums, ArrayList<ThirdMusicAlbum> albumListArrayList) {
        for (int i = 0; i < albums.size(); i++) {
            ThirdMusicAlbum thirdMusicAlbum = new ThirdMusicAlbum();
            Album album = albums.get(i);
            // With a null albumList this throws a NullPointerException, which is swallowed, so the
            // category id and total count stay at their defaults.
            try {
                thirdMusicAlbum.setCategoryId(albumList.getCategoryId() + "");
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setTotalCount(albumList.getTotalCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setArtist(album.getAnnouncer().getNickname());
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setDesc(album.getAlbumIntro());
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setId(album.getId() + "");
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setName(album.getAlbumTitle());
            } catch (Exception e) {
            }

            try {
                thirdMusicAlbum.setPicUrl(album.getCoverUrlLarge());
            } catch (Exception e) {
            }
            try {
                // The counts are cast to int for the ThirdMusicAlbum setters.
                thirdMusicAlbum.setPlayCount((int) album.getPlayCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setIncludeAudioCount((int) album.getIncludeTrackCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAlbum.setFavoriteCount((int) album.getFavoriteCount());
            } catch (Exception e) {
            }
            albumListArrayList.add(thirdMusicAlbum);
        }
    }

    /**
     * Copies each SDK track into a ThirdMusicAudio; list-level fields are filled only when
     * trackList is non-null, and per-field try blocks keep one bad getter from dropping the track.
     */
    private void parseXimalayaAudio(TrackList trackList,List<Track> tracks, ArrayList<ThirdMusicAudio> audioArrayList) {
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            ThirdMusicAudio thirdMusicAudio = new ThirdMusicAudio();
            // Callers that have no list context pass null, e.g. the column query.
            if (trackList != null) {
                try {
                    thirdMusicAudio.setTotalCount(trackList.getTotalCount());
                } catch (Exception e) {
                }
                try {
                    thirdMusicAudio.setAlbumId(trackList.getAlbumId() + "");
                } catch (Exception e) {
                }
                try {
                    thirdMusicAudio.setAlbumName(trackList.getAlbumTitle());
                } catch (Exception e) {
                }
                try {
                    thirdMusicAudio.setCategoryId(trackList.getCategoryId() + "");
                } catch (Exception e) {
                }
            }
            try {
                thirdMusicAudio.setId(track.getDataId() + "");
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setName(track.getTrackTitle());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setIntro(track.getTrackIntro());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setPicUrl(track.getCoverUrlSmall());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setArtist(track.getAnnouncer().getNickname());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setDuration(track.getDuration());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setPlayCount(track.getPlayCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setFavoriteCount(track.getFavoriteCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setCommentCount(track.getCommentCount());
            } catch (Exception e) {
            }
            try {
                thirdMusicAudio.setDownloadCount(track.getDownloadCount());
            } catch (Exception e) {
            }
            try {
                // The 32 URL is tried first; the 64 URL below is used only when this one is
                // unusable.
                thirdMusicAudio.setPlayUrl(track.getPlayUrl32());
            } catch (Exception e) {
            }

            // Treats null, empty, and the literal text "null" in any case or padding as missing.
            // For a null URL, isEmpty returns true first, so trim() is never reached.
            if (TextUtils.isEmpty(thirdMusicAudio.getPlayUrl()) || "null".equalsIgnoreCase(thirdMusicAudio.getPlayUrl().trim())) {
                try {
                    // The file size is taken from the same bitrate as the chosen URL, so the URL
                    // and size always match.
                    thirdMusicAudio.setPlayUrl(track.getPlayUrl64());
                } catch (Exception e) {
                }

                try {
                    thirdMusicAudio.setFileSize(track.getPlaySize64());
                } catch (Exception e) {
                }
            } else {
                // The 32 URL was kept, so its matching size is recorded.
                try {
                    thirdMusicAudio.setFileSize(track.getPlaySize32());
                } catch (Exception e) {
                }
            }
            audioArrayList.add(thirdMusicAudio);
        }
    }

    /**
     * Every event passes through onEvent with one of these codes, odd for results and even for
     * exceptions. Result payloads are a list or {sourceType, String[]}; exception payloads are the
     * Exception.
     */
    public interface IMusicResourceQueryCallbk {
        int CALLBACK_TYPE_RECOMMEND_RESULT = 1;
        int CALLBACK_TYPE_RECOMMEND_EXCEPTION = 2;

        int CALLBACK_TYPE_XIMALAYA_BANNER_RESULT = 3;
        int CALLBACK_TYPE_XIMALAYA_BANNER_EXCEPTION = 4;

        int CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_RESULT = 5;
        int CALLBACK_TYPE_MUSIC_RESOURCE_CATEGORY_EXCEPTION = 6;

        int CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_RESULT = 7;
        int CALLBACK_TYPE_MUSIC_RESOURCE_ALBUM_EXCEPTION = 8;

        int CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_RESULT = 9;
        int CALLBACK_TYPE_MUSIC_RESOURCE_AUDIO_EXCEPTION = 10;


        /**
         * Called on the main thread for thread-based queries and directly from the SDK callback or
         * the caller's thread for Ximalaya queries, so implementations should not assume a thread.
         */
        void onEvent(int type, Object event);
    }
}
