/*
 * Provides helpers for the music playback screen, with one shared instance. Bitmap helpers scale,
 * center-crop and round album art, recycling the bitmaps they replace. An AsyncTask decodes an
 * album resource chosen by index off the UI thread, then sets the matching background and the
 * rounded album bitmap on the views. The remaining methods read the current play state and song
 * lists from MusicParamStore to decide which buttons respond, where the playing song sits in a
 * list, and which song matches an id or URL. When the song changes, a random image index is stored
 * and published to observers through ObserverFactory.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.view.RotateImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * ClassName:MusicUtil 音乐播放单元
 */

public class MusicUtil {

    private final String TAG = MusicUtil.class.getSimpleName();

    private static MusicUtil instance = null;
    public static final int ALBUM_WIDTH = 465;
    public static final int BAR_WIDTH = 96;

    /**
     * 获取单例
     */
    public static MusicUtil getInstance() {
        // Creates the shared instance on the first call; later calls return that same object.
        if (instance == null) {
            synchronized (MusicUtil.class) {
                instance = new MusicUtil();
            }
        }
        return instance;
    }

    /**
     * 等比例压缩并裁剪图片成圆角(如果方形，则默认使用短边等比例)
     */
    public Bitmap reSizeBitmapAndCutAndRound(Bitmap bitmap, float size, boolean isRecycled) {
        // Scales by size, keeps the centered square, then rounds with radii of half the side, so
        // the result is a circle. isRecycled decides whether the input and the scaled copy are
        // recycled. The rounding step always recycles its own input.
        Bitmap resizeBmp = resizeBitmap(bitmap, size, isRecycled);
        Bitmap cutBitmap = cutBitmap(isRecycled, resizeBmp);
        return toRoundCorner(cutBitmap, 2.0f);
    }

    /**
     * 等比例压缩图片并处理成圆角
     */
    public Bitmap reSizeBitmapAndRound(Bitmap bitmap, float size, boolean isRecycled) {
        // Same as above but without the crop, so a non-square input ends up as an ellipse rather
        // than a circle.
        Bitmap resizeBmp = resizeBitmap(bitmap, size, isRecycled);
        return toRoundCorner(resizeBmp, 2.0f);
    }

    /**
     * 将图片修改为圆角
     */
    public Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
        Bitmap output = null;
        // A null or already recycled input gives a null result instead of throwing.
        if (bitmap != null && !bitmap.isRecycled()) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            // The radii are the width and height divided by pixels; with pixels 2.0 on a 200x150
            // bitmap they are 100 and 75, so the rounded rect becomes a full ellipse.
            final float roundPx = bitmap.getWidth() * 1.0f / pixels;
            final float roundPx2 = bitmap.getHeight() * 1.0f / pixels;
            paint.setAntiAlias(true);
            // The output starts fully transparent, so pixels outside the rounded shape stay clear.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx2, paint);
            // SRC_IN keeps source pixels only where the rounded shape was already painted, which
            // clips the bitmap to that shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // 回收old_bitmap
            if (bitmap != output && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
        return output;
    }

    /**
     * 按比例缩放Bitmap
     */
    private Bitmap resizeBitmap(Bitmap bitmap, float size, boolean isRecycled) {
        Bitmap resizeBmp = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            // Uniform scale on both axes keeps the aspect ratio; size 0.5 turns 400x300 into
            // 200x150, and the filter flag smooths the result.
            matrix.postScale(size, size);
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            //回收原图
            if (isRecycled && bitmap != resizeBmp && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }

        return resizeBmp;
    }

    /**
     * 裁剪图片
     */
    private Bitmap cutBitmap(boolean isRecycled, Bitmap resizeBmp) {
        Bitmap cutBitmap = null;
        if (resizeBmp != null && !resizeBmp.isRecycled()) {
            int w = resizeBmp.getWidth();
            int h = resizeBmp.getHeight();
            // Center crop to a square of the short side; for 300x200 the x offset is (300-200)/2 =
            // 50, giving the 200x200 middle.
            if (w > h) {
                cutBitmap = Bitmap.createBitmap(resizeBmp, (w - h) / 2, 0, h, h);
            } else {
                cutBitmap = Bitmap.createBitmap(resizeBmp, 0, (h - w) / 2, w, w);
            }
            // The scaled intermediate is freed only when requested and only if the crop produced a
            // new bitmap.
            if (isRecycled && resizeBmp != cutBitmap && !resizeBmp.isRecycled()) {
                resizeBmp.recycle();
                System.gc();
            }
        }
        return cutBitmap;
    }

    /**
     * Decodes the album image for one index on a background thread; onPostExecute then runs on the
     * UI thread to update the parent background and the rotating image.
     */
    class GetSrcBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

        private final String TAG = GetSrcBitmapTask.class.getSimpleName();

        private Context mContext;

        private LinearLayout mParent;

        private int mImageIndex;

        private float mWidth;

        private RotateImageView mRotateImg;

        public GetSrcBitmapTask(Context context, LinearLayout parent, float width, RotateImageView rotateImg) {
            super();
            mContext = context;
            mParent = parent;
            mWidth = width;
            mRotateImg = rotateImg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The index is kept in a field so that onPostExecute can pick the matching background
            // after decoding.
            mImageIndex = params[0];

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image dimensions into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
           BitmapFactory.decodeResource(mContext.getResources(), getAlbumImage
                    (mImageIndex), options);

            // A sample size is computed against a square target of mWidth, so the full decode
            // loads a smaller bitmap.
            options.inSampleSize = MusicUtil.getInstance().calculateInSampleSize(options,
                    (int) mWidth, (int) mWidth);

            //inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of four, which halves memory at the cost of
            // alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap srcBitmap = BitmapFactory.decodeResource(mContext.getResources(),getAlbumImage
                    (mImageIndex), options);

            int srcHeight =srcBitmap.getHeight();
            int srcWidth = srcBitmap.getWidth();
            // The scale maps the shorter side to mWidth; a 600x800 decode with mWidth 300 gives
            // 300/600 = 0.5, producing 300x400 before rounding.
            float scale = mWidth / ((srcHeight > srcWidth) ? srcWidth : srcHeight);
            // Passing true lets the resize step recycle the decoded bitmap once the scaled copy
            // exists.
            Bitmap denBitmap = MusicUtil.getInstance().reSizeBitmapAndRound(srcBitmap, scale, true);

            if (denBitmap == null) {
                return null;
            }

            return denBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            //更改背景图片
            if(mParent != null){
                // The background changes even when decoding produced no bitmap; the album image is
                // only set for a non-null result.
                mParent.setBackgroundResource(getBackgroundImage(mImageIndex));
            }
            //更改专辑图片
            if(result != null && mRotateImg != null){
                mRotateImg.setBitmap(result);
            }
        }
    }

    /**
     * 为专辑放置随机背景
     */
    public void setAlbumBgImage(Context context, float width, RotateImageView rotateImg, LinearLayout parent, int imageIndex) {
        // Returns at once; views are updated later when the task finishes, and each call starts a
        // new task.
        GetSrcBitmapTask getSrcBitmapTask = new GetSrcBitmapTask(context,parent,width,rotateImg);
        getSrcBitmapTask.execute(imageIndex);
    }

    /**
     * 获得背景图片
     *
     * @param index 图片进行标格式命名对应的index
     */
    public int getBackgroundImage(int index) {
        // The index must lie within the array; the same index selects the album resource in
        // getAlbumImage, so both arrays pair up by position.
        final int[] bgImageArray = AssiContacts.KeyList.BG_IMAGE_ARRAY;
        return bgImageArray[index];
    }

    /**
     * 获得专辑图片资源
     */
    private int getAlbumImage(int index) {
        final int[] albumImageArray = AssiContacts.KeyList.ALBUM_IMAGE_ARRAY;
        return albumImageArray[index];
    }

    /**
     * 等比缩放
     * 用来实现压缩并裁剪
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The factor comes from the shorter side; outWidth 1000, outHeight 800 and a 300 target
        // give round(800/300) = round(2.67) = 3. Images already within bounds keep 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 切换半透明图片
     */
    public void notifyChangeBitmap(SBMusicPlayState playState) {
        //检查歌曲是否需要切换图片
        String songName = null;
        String songArtist = null;

        // The stored state holds the song shown before; playState is the incoming one to compare
        // against it.
        final SBMusicPlayState music = MusicParamStore.getInstance().getMusicPlayState();
        if (music != null) {
            songName = music.mSongName;
            songArtist = music.mArtist;
        }

        if (playState != null) {
            String currName = null;
            String currArtist = null;
            if (playState != null) {
                currName = playState.mSongName;
                currArtist = playState.mArtist;
            }
            // A new random image is chosen only when the song name or artist differs from the
            // stored state. A missing name or artist is compared as null.
            if(!TextUtils.equals(currName, songName) || !TextUtils.equals(currArtist, songArtist)){
                // The index is picked from 0 to 9, saved in MusicParamStore, then sent to
                // observers as the payload of CHANGE_ALBUM_BITMAP with state 0.
                int imageIndex = new Random().nextInt(10);
                MusicParamStore.getInstance().setImageIndex(imageIndex);
                //获得图片随机索引
                notifyWithType(0L, AssiContacts.MediaAction.CHANGE_ALBUM_BITMAP, imageIndex);
            }
        }
    }

    /**
     * 多态type通知
     *
     * @param obj 通知的信息
     */
    public void notifyWithType(long state, String type, Object obj) {
        // Observers receive an array of type, the boxed state, and obj, in that order, and the
        // type also routes the notification.
        final Object[] dataObj = new Object[]{
                type,
                state, obj
        };
        ObserverFactory.objectSubject().notifyChanged(dataObj, type);
    }

    /**
     * 获得当前播放的歌曲在集合当中的位置
     */
    public int getMusicListScrollPosition(ArrayList<SBSongInfo> songList) {
        // -1 means an empty list, no current play state or id, or no song with the playing id.
        if (songList == null || songList.size() == 0) {
            return -1;
        }
        int position = -1;
        final SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
        if (playState == null || playState.mUniqueId == null) {
            return position;
        }

        for (SBSongInfo sbSongInfo : songList) {
            if (sbSongInfo == null || sbSongInfo.mUniqueId == null) {
                continue;
            }

            if (sbSongInfo.mUniqueId.equals(playState.mUniqueId)) {
                // The loop stops at the first song whose id matches, and indexOf gives its
                // position in the full list, null entries included.
                position = songList.indexOf(sbSongInfo);
                break;
            }
        }
        return position;
    }

    /**
     * 根据ID判断当前操作是否可点击
     */
    public boolean musicActionClickAble(int id) {
        final SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
        String playPipeString = null;
        if (playState != null) {
            playPipeString = playState.mPlayPipe;
        }
        boolean clickAble = false;

        // Each action is enabled only for the listed pipe names, compared case-insensitively. With
        // no play state the pipe is null, which disables every group except the last.
        switch (id) {
            case R.id.music_playing_player_seekbar: //拖动
                if ("Dlna".equalsIgnoreCase(playPipeString) || "Remote".equalsIgnoreCase(playPipeString) || "Local".equalsIgnoreCase(playPipeString)) {
                    clickAble = true;
                }
                break;

            case R.id.music_playing_player_pervious_btn:  //上一首
            case R.id.music_playing_player_next_btn:      //下一首
            case R.id.music_playing_player_play_btn:      //播放 & 暂停
            case R.id.music_state_bar_play_pause_btn:
                if ("Dlna".equalsIgnoreCase(playPipeString) || "AirPlay".equalsIgnoreCase(playPipeString) || "Remote".equalsIgnoreCase(playPipeString)
                        || "Local".equalsIgnoreCase(playPipeString) || "".equalsIgnoreCase(playPipeString)) {
                    clickAble = true;
                }
                break;

            case R.id.music_playing_heart_btn:          //喜欢
                if ("Remote".equalsIgnoreCase(playPipeString)) {
                    clickAble = true;
                }
                break;

            case R.id.music_playing_play_mode_btn:      //播放模式
                if ("Remote".equalsIgnoreCase(playPipeString) || "Local".equalsIgnoreCase(playPipeString)) {
                    clickAble = true;
                }
                break;

            case R.id.music_action_replace_song_list:   //推荐歌单
            case R.id.music_playing_list_btn:           //点击歌曲列表
            case R.id.music_playing_main_layout:        //动画点击
            case R.id.music_state_bar_bottom_to_list_btn:
                // This group is the inverse of the others: it is blocked only for Bluetooth, AuxIn
                // and an empty pipe, so a null or any other pipe enables it.
                if ("Bluetooth".equalsIgnoreCase(playPipeString) || "AuxIn".equalsIgnoreCase(playPipeString) || "".equalsIgnoreCase(playPipeString)) {
                    clickAble = false;
                } else {
                    clickAble = true;
                }
                break;

            default:
                break;
        }

        return clickAble;
    }

    /**
     * 根据不同的播放模式来提示页面不可操作
     */
    public void hintActionUnable(Context mContext) {
        final SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
        String playPipeString = null;
        if (playState != null) {
            playPipeString = playState.mPlayPipe;
        }

        // The toast text depends on the pipe name, compared case-insensitively, with a generic
        // message for any other pipe or a null one.
        if ("Bluetooth".equalsIgnoreCase(playPipeString)) {
            Commonutils.showToast(mContext, "您当前处于蓝牙连接状态，不支持该操作");
        } else if ("AuxIn".equalsIgnoreCase(playPipeString)) {
            Commonutils.showToast(mContext, "您当前处于Auxin连接状态，不支持该操作");
        } else {
            Commonutils.showToast(mContext, "您当前处于的状态，不支持该操作");
        }
    }

    /**
     * 根据Id查找SBSongInfo对象
     */
    public SBSongInfo getSongInfoByUniqueIdFromPlayingList(String uniqueId) {
        if (uniqueId != null) {
            final ArrayList<SBSongInfo> songList = MusicParamStore.getInstance().getPlayingList();
            // Scans the current playing list from MusicParamStore and returns the first song whose
            // id equals the argument; a null id returns null at once.
            for (SBSongInfo songInfo : songList) {
                if (songInfo.mUniqueId != null && uniqueId.equals(songInfo.mUniqueId)) {
                    return songInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据url获得收藏列表中的SBSongInfo
     */
    public SBSongInfo getSongInfoByUrlFromFavouriteList(String url) {
        if (url != null) {
            final ArrayList<SBSongInfo> songList = MusicParamStore.getInstance().getFavouriteList();
            for (SBSongInfo songInfo : songList) {
                // The match is on mSourceAddr against the URL, but a song with a null mUniqueId is
                // skipped even when its address matches.
                if (songInfo.mUniqueId != null && songInfo.mSourceAddr != null && url.equals(songInfo.mSourceAddr)) {
                    return songInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据SBSongInfo数组获得unique数组用来查询收藏
     */
    public ArrayList<String> getUniqueIdFromSongInfo(ArrayList<SBSongInfo> song_list) {
        // An empty or null input gives null, while an input holding only null songs or ids gives
        // an empty list.
        if (song_list == null || song_list.size() == 0) {
            return null;
        }
        ArrayList<String> uniqueList = new ArrayList<>();
        for (SBSongInfo songInfo : song_list) {
            if (songInfo != null && songInfo.mUniqueId != null) {
                uniqueList.add(songInfo.mUniqueId);
            }
        }
        return uniqueList;
    }

    /**
     * 获得替换歌单的前50首歌曲
     */
    public ArrayList<SBSongInfo> getReplaceSongList(int selPosition, ArrayList<SBSongInfo> tempSongInfo) {
        if (tempSongInfo == null || tempSongInfo.size() == 0) {
            return null;
        }
        ArrayList<SBSongInfo> replaceSongList = new ArrayList<>();
        //首部歌曲
        int startIndex = selPosition;
        //尾部歌曲
        int endIndex = (selPosition + 49) > tempSongInfo.size() ? tempSongInfo.size() : (selPosition + 49);
        // For 60 songs with selPosition 30, indices 30 to 59 are taken, giving 30 songs; null
        // songs are skipped and don't count.
        for (int i = 0; i < tempSongInfo.size(); i++) {
            if (startIndex <= i && endIndex >= i) {
                SBSongInfo sbSongInfo = tempSongInfo.get(i);
                if (sbSongInfo != null) {
                    replaceSongList.add(sbSongInfo);
                }
            }
        }

        //如果未达到50首则从头部补齐
        if (replaceSongList.size() < 50) {
            // replace tracks the index within tempSongInfo; songs before startIndex are appended
            // from the head until 50 are held, so in the example indices 0 to 19 are added.
            int replace = -1;
            for (SBSongInfo sbSongInfo : tempSongInfo) {
                if (replaceSongList.size() < 50) {
                    replace++;
                    if (replace < startIndex && sbSongInfo != null) {
                        replaceSongList.add(sbSongInfo);
                    }
                } else {
                    break;
                }
            }
        }

        return replaceSongList;
    }
}
