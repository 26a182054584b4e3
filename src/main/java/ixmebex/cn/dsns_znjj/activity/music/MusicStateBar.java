/*
 * Shows the current song, artist, a rotating round album cover and a play/pause button, plus a
 * bottom dialog listing the playing queue. On construction it inflates the bar, builds the dialog,
 * draws a cover, paints from the state cached in MusicParamStore and asks the assistant service
 * for a fresh play state. Requests go out through AssistantServiceUtils, and their results come
 * back through an IEngineObserver registered on ObserverFactory's subject. The handler reads the
 * state from MusicParamStore and repaints. Attaching to a window registers the observer and
 * reloads the cover if needed; detaching unregisters it and recycles the cover bitmap.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;
import ixmebex.cn.dsns_znjj.view.RotateImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 音乐播放状态栏
 */
public class MusicStateBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = MusicStateBar.class.getSimpleName();

    /**
     * Set in initView before the dialog is built, because the Dialog, the toasts, the Activity
     * cast in the close handler and startActivity all use it.
     */
    private Context mContext;
    /**
     * "正在播放"图片
     */
    private RotateImageView albumIv;

    /**
     * "歌曲名"
     */
    private TextView songNameTv;

    /**
     * "歌手"
     */
    private TextView artistTv;

    /**
     * 播放或暂停按钮
     */
    private ImageView PlayOrPauseBtn;
    /**
     * 弹出列表按钮
     */
    private ImageView ToListBtn;
    /**
     * 当前播放列表
     */
    private ArrayList<SBSongInfo> musicList;
    /**
     * 音乐列表
     */
    private ListView musicListView;
    /**
     * 歌曲列表适配器
     **/
    private MyMusicBottomDialogAdapter musicListAdapter;
    /**
     * 底部弹出对话框
     */
    private Dialog bottomDialog;

    /**
     * The scaled, rounded cover shown in albumIv, owned by this view. It is recycled before being
     * replaced and on detach; null tells onAttachedToWindow to decode the cover again.
     */
    private Bitmap densBitmap;

    /**
     * The play-mode tip and button inside the bottom dialog; changeView keeps them in step with
     * the play state's mPlayMode.
     */
    private TextView bottomDialogPlaymodeTipTv;
    private ImageView bottomDialogPlaymodeBtn;

    /**
     * 音频图片栏宽度
     **/
    private float albumWidth;
    /**
     * Keeps registObserver from adding the observer twice. It is cleared on detach so the next
     * attach registers again.
     */
    private boolean isRegister = false;
    /**
     * 监听布局
     **/
    private LinearLayout musicStateLayout;

    /**
     * The callback gets the store's state after every push or ask media-state result; it may stay
     * null.
     */
    public void setMusicPlayStateCallbk(MusicPlayStateCallbk musicPlayStateCallbk) {
        this.musicPlayStateCallbk = musicPlayStateCallbk;
    }

    private MusicPlayStateCallbk musicPlayStateCallbk;

    /**
     * Each constructor goes through init, so code and XML inflation end in the same setup.
     */
    public MusicStateBar(Context context) {
        super(context);
        init(context);
    }

    public MusicStateBar(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public MusicStateBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * initView must run first: changeView in initData writes to the bar views and the dialog
     * widgets that initView creates.
     */
    private void init(Context context) {
        initView(context);
        initData();
    }

    /**
     * 初始化播放状态
     */
    private void initData() {
        // May be null until a list is known; the dialog's item click and the scroll helper index
        // into it.
        musicList = MusicParamStore.getInstance().getPlayingList();
        SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
        // Paints the cached state at once (a null state resets to defaults), then asks the
        // service; the answer arrives in the observer as RET_ASK_MEDIA_STATE.
        changeView(playState);
        getPlayState();
    }

    /**
     * Only sends the request; the state is applied later by the observer's media-state branch.
     */
    public void getPlayState() {
        AssistantServiceUtils.MusicGetPlayState();
    }

    /**
     * 自定义控件
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        initBottomDialog();
        // Inflated with a null parent, so the root's XML layout attributes are not applied;
        // addView then gives it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.assi_music_state_bar, null);
        addView(view);

        albumIv = (RotateImageView) view.findViewById(R.id.music_state_bar_album_iv);
        PlayOrPauseBtn = (ImageView) view.findViewById(R.id.music_state_bar_play_pause_btn);
        ToListBtn = (ImageView) view.findViewById(R.id.music_state_bar_bottom_to_list_btn);
        songNameTv = (TextView) view.findViewById(R.id.music_state_bar_songName_tv);
        artistTv = (TextView) view.findViewById(R.id.music_state_bar_artist_tv);
        musicStateLayout = (LinearLayout) view.findViewById(R.id.music_state_bar_layout);

        // All three clicks go to onClick, which switches on the view id.
        PlayOrPauseBtn.setOnClickListener(this);
        ToListBtn.setOnClickListener(this);
        musicStateLayout.setOnClickListener(this);

        // Evaluates left to right: with density 2.0, 98 × 2 = 196, × 59 = 11564, / 118 = 98.0 px,
        // so it is 49 dp in effect.
        albumWidth = 98 * AssiUtils.getScreenDensity(mContext) * 59 / 118;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) albumIv.getLayoutParams();
        // The view is 2 px larger than the cover target; with density 2.0 it becomes 100 × 100 px
        // around a 98 px cover.
        param.width = (int) albumWidth + 2;
        param.height = (int) albumWidth + 2;

        // -1 means the store holds no chosen cover, so index 1 is used. Any value must be a valid
        // index into ALBUM_IMAGE_ARRAY.
        int index = MusicParamStore.getInstance().getImageIndex();
        if (index == -1) {
            /**初始化刚进入的时候本机默认图片1**/
            imageIndex = 1;
        } else {
            imageIndex = index;
        }
        setAblum(AssiContacts.KeyList.ALBUM_IMAGE_ARRAY[imageIndex]);

        // Registers during construction; the later call from onAttachedToWindow is skipped by
        // isRegister.
        registObserver(context);
    }

    /**
     * Index into ALBUM_IMAGE_ARRAY for the current cover. It is kept so the cover can be decoded
     * again after a detach recycled it, and CHANGE_ALBUM_BITMAP updates it.
     */
    private int imageIndex;

    private IEngineObserver musicObserver;

    public void registObserver(Context context) {
        if (context != null && !isRegister) {
            // The cast requires a ContextWrapper, such as an Activity. The observer holds the
            // context only through a weak reference.
            WeakReference<ContextWrapper> reference = new WeakReference<ContextWrapper>((ContextWrapper) context);
            musicObserver = new IEngineObserver(reference) {
                @Override
                protected void onChanged(Object data) {
                    // State always comes from the store, not from data. data is an Object[]: [0]
                    // is the action string, [1] a Long result code (any other type fails the
                    // cast), and [2] an action-specific payload.
                    SBMusicPlayState musicPlayState1 = MusicParamStore.getInstance().getMusicPlayState();
                    Object[] dataHashMap = (Object[]) data;
                    long code = (long) dataHashMap[1];
                    // Pushed and requested states are handled alike: repaint everything, then
                    // notify the host callback.
                    if (AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE.equals(dataHashMap[0])) {
                        changeView(musicPlayState1);
                        if (musicPlayStateCallbk != null) {
                            musicPlayStateCallbk.callBack(musicPlayState1);
                        }
                    } else if (AssiContacts.MediaAction.RET_ASK_MEDIA_STATE.equals(dataHashMap[0])) {
                        changeView(musicPlayState1);
                        if (musicPlayStateCallbk != null) {
                            musicPlayStateCallbk.callBack(musicPlayState1);
                        }
                    } else if (AssiContacts.MediaAction.RET_ASK_PAUSE_PLAY_MUSIC.equals(dataHashMap[0])) {
                        //状态栏播放或暂停回调
                        if (!isSuccess(code)) {
                            // Code 0 refreshes only the button and the rotation from the store;
                            // any other code shows a "operation failed" toast.
                            Commonutils.showToast(Smart360Application.instance, "操作失败");
                        } else {
                            changePlayPauseBtn();
                        }
                    } else if (AssiContacts.MediaAction.RET_ASK_LIST_LOOP.equals(dataHashMap[0])
                            || AssiContacts.MediaAction.RET_ASK_RANDOM.equals(dataHashMap[0])
                            || AssiContacts.MediaAction.RET_ASK_SEQUENCE.equals(dataHashMap[0])
                            || AssiContacts.MediaAction.RET_ASK_SINGLE_LOOP.equals(dataHashMap[0])) {
                        // A failed play-mode change toasts and returns without repainting; a
                        // success repaints from the store's state.
                        if (!isSuccess(code)) {
                            Commonutils.showToast(Smart360Application.instance, "操作失败");
                            return;
                        }
                        changeView(musicPlayState1);
                    } else if (AssiContacts.BoxAction.RET_ASK_DEF_BOX_ONOFF_LINE.equals(dataHashMap[0])) {
                        if (isSuccess(code)) {
                            // Payload [2] is the box info; it is read only on success.
                            SBBoxInfo boxInfo = (SBBoxInfo) dataHashMap[2];
                            notifyStateBarByBoxInfo(boxInfo);
                        }
                    } else if (AssiContacts.MediaAction.CHANGE_ALBUM_BITMAP.equals(dataHashMap[0])) {
                        // 更换专辑图片
                        imageIndex = (int) dataHashMap[2];
                        // Payload [2] is the new index. It is stored in imageIndex first so a
                        // later reattach decodes the same cover.
                        int drawableIndex = AssiContacts.KeyList.ALBUM_IMAGE_ARRAY[imageIndex];
                        setAblum(drawableIndex);
                    } else if (AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST.equals(dataHashMap[0])) {
                        if (isSuccess(code)) {
                            // The list is replaced even while the dialog is hidden. The adapter
                            // and the highlight are touched only while it is showing, and opening
                            // the dialog reloads the list from the store anyway.
                            musicList = (ArrayList<SBSongInfo>) dataHashMap[2];
                            if (bottomDialog.isShowing()) {
                                musicListAdapter.setData(musicList);
                                scrollToPosition(musicList);
                            }
                        }
                    }
                }
            };

            // These are the actions the observer is registered for; each one matches a branch in
            // onChanged above.
            List<String> actionList = new ArrayList<String>();
            actionList.add(AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE);
            actionList.add(AssiContacts.MediaAction.RET_ASK_MEDIA_STATE);
            actionList.add(AssiContacts.MediaAction.RET_ASK_PAUSE_PLAY_MUSIC);
            actionList.add(AssiContacts.MediaAction.RET_ASK_RANDOM);
            actionList.add(AssiContacts.MediaAction.RET_ASK_SEQUENCE);
            actionList.add(AssiContacts.MediaAction.RET_ASK_SINGLE_LOOP);
            actionList.add(AssiContacts.MediaAction.RET_ASK_LIST_LOOP);

            actionList.add(AssiContacts.BoxAction.RET_ASK_DEF_BOX_ONOFF_LINE);
            actionList.add(AssiContacts.MediaAction.CHANGE_ALBUM_BITMAP);

            actionList.add(AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST);

            ObserverFactory.objectSubject().registerObserver(musicObserver, actionList);

            // Set only after the observer is registered.
            isRegister = true;
        }
    }

    /**
     * 重新设置playPause按钮状态，并切换专辑图片旋转状态
     */
    protected void changePlayPauseBtn() {
        // "play" or "playing", in any letter case, counts as playing. Any other value, or a null
        // state, shows the play icon and stops the rotation.
        SBMusicPlayState playStateBean = MusicParamStore.getInstance().getMusicPlayState();
        if (playStateBean != null
                && ("play".equalsIgnoreCase(playStateBean.mPlayState) || "playing".equalsIgnoreCase(playStateBean.mPlayState))) {
            PlayOrPauseBtn.setImageResource(R.drawable.music_ico_pause);
            albumIv.startRound();
        } else {
            PlayOrPauseBtn.setImageResource(R.drawable.music_ico_play);
            albumIv.pauseRound();
        }

    }

    /**
     * 根据资源id，进行二次采样，并为封面加上圆角效果
     *
     * @param drawableId
     */
    public void setAblum(int drawableId) {
        //减少内存开销
        //预解析：获取图片的宽高，不需要解析图片存入内存，所以直接取自身图片的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds, decodeResource fills only outWidth and outHeight
        // and allocates no pixels.
        options.inJustDecodeBounds = true;
        // The sample size is computed from these bounds against the albumWidth target on both
        // sides.
        BitmapFactory.decodeResource(getResources(), drawableId, options);
        //通过自身宽高，动态的获取采样率
        int sampleSize = MusicUtil.getInstance().calculateInSampleSize(options, (int) albumWidth, (int) albumWidth);
        //最后对图片采样，根据获取的采样率进行图片采样，并存入内存
        options.inSampleSize = sampleSize;
        // Must be reset before the second decode, or it would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap album = BitmapFactory.decodeResource(getResources(), drawableId, options);

        setAblum(album);

    }

    /**
     * 缩放bitmap图片，并加圆角效果
     *
     * @param bitmap
     */
    public void setAblum(Bitmap bitmap) {
        // Frees the previous cover before a new one is made. The bitmap argument must be non-null.
        recycleAlbumBm();
        // 取宽高中较小的一边作比较
        int bWidth = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        float zoom = albumWidth / bWidth;

        densBitmap = MusicUtil.getInstance().reSizeBitmapAndCutAndRound(bitmap, zoom, true);

        // Only a non-null result is handed to albumIv.
        if (densBitmap != null) {
            int densBitmapHeight = densBitmap.getHeight();
            int densBitmapWidth = densBitmap.getWidth();
            albumIv.setBitmap(densBitmap);
        }
    }

    /**
     * A null state resets the bar to defaults: play icon, no rotation, empty texts and random
     * mode. Otherwise the icon, texts and play mode come from the state.
     */
    private void changeView(SBMusicPlayState musicPlayState) {
        if (musicPlayState != null) {
            if ("playing".equalsIgnoreCase(musicPlayState.mPlayState) || "play".equalsIgnoreCase(musicPlayState.mPlayState)) {
                PlayOrPauseBtn.setImageResource(R.drawable.music_ico_pause);
                albumIv.startRound();
            } else {
                PlayOrPauseBtn.setImageResource(R.drawable.music_ico_play);
                albumIv.pauseRound();
            }
            // Empty or null names clear the text instead of leaving the previous song's.
            if (!TextUtils.isEmpty(musicPlayState.mSongName)) {
                songNameTv.setText(musicPlayState.mSongName);
            } else {
                songNameTv.setText("");
            }
            if (!TextUtils.isEmpty(musicPlayState.mArtist)) {
                artistTv.setText(musicPlayState.mArtist);
            } else {
                artistTv.setText("");
            }

            // Comparing from the constant side tolerates a null mPlayMode. Any unrecognised mode,
            // null included, falls to the random branch.
            if ("singleLoop".equalsIgnoreCase(musicPlayState.mPlayMode)) {
                bottomDialogPlaymodeBtn.setImageResource(R.drawable.player_ico_single_loop_selector);
                bottomDialogPlaymodeTipTv.setText("单曲循环模式");
            } else if ("sequence".equalsIgnoreCase(musicPlayState.mPlayMode)) {
                bottomDialogPlaymodeBtn.setImageResource(R.drawable.player_ico_sequence_selector);
                bottomDialogPlaymodeTipTv.setText("顺序播放队列");
            } else if ("listLoop".equalsIgnoreCase(musicPlayState.mPlayMode)) {
                bottomDialogPlaymodeBtn.setImageResource(R.drawable.player_ico_list_loop_selector);
                bottomDialogPlaymodeTipTv.setText("列表循环模式");
            } else {
                bottomDialogPlaymodeBtn.setImageResource(R.drawable.player_ico_random_selector);
                bottomDialogPlaymodeTipTv.setText("随机播放队列");
            }
            // The list highlight is only kept in sync while the dialog is visible; opening it
            // scrolls anew.
            if (bottomDialog.isShowing()) {
                scrollToPosition(musicList);
            }
        } else {
            //无播放状态时重置显示
            PlayOrPauseBtn.setImageResource(R.drawable.music_ico_play);
            albumIv.pauseRound();
            songNameTv.setText("");
            artistTv.setText("");
            bottomDialogPlaymodeBtn.setImageResource(R.drawable.player_ico_random_selector);
            bottomDialogPlaymodeTipTv.setText("随机播放队列");
        }

    }

    private void initBottomDialog() {

        // Called from initView after mContext is set; the dialog is built once and reused for
        // every open.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.assi_dialog_my_music_bottom, null);
        musicListView = (ListView) contentView.findViewById(R.id.assi_dialog_mymusic_bottom_listview);
        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes musicList, which is set together with the adapter data on open
                // and on a playing-list result. Songs without mUniqueId are ignored.
                SBSongInfo songInfo = musicList.get(position);
                if (songInfo != null && songInfo.mUniqueId != null) {
                    AssistantServiceUtils.MusicPlay(songInfo.mUniqueId);
                }
            }
        });
        bottomDialogPlaymodeTipTv = (TextView) contentView.findViewById(R.id.dialog_my_music_bottom_playmodel_tip_tv);
        bottomDialogPlaymodeTipTv.setText("随机播放队列");

        View closeBtn = contentView.findViewById(R.id.dialog_my_music_bottom_close_btn);
        closeBtn.setOnClickListener(this);

        View clearListBtn = contentView.findViewById(R.id.dialog_my_music_bottom_clear_list_btn);
        clearListBtn.setVisibility(View.GONE);

        bottomDialogPlaymodeBtn = (ImageView) contentView.findViewById(R.id.dialog_my_music_bottom_switch_playmodel_btn);
        bottomDialogPlaymodeBtn.setOnClickListener(this);

        // A transparent selector hides the ListView's own highlight; the adapter marks the current
        // song through setSelectItemByPosition.
        musicListView.setSelector(new ColorDrawable(0));

        // 将布局设置给Dialog
        bottomDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        // LayoutParams here is LinearLayout.LayoutParams, inherited through this class: full
        // width, content height.
        bottomDialog.setContentView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 获取Dialog所在的窗体
        Window dialogWindow = bottomDialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animstyle);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        // A y equal to the screen height places the dialog at the bottom of the screen.
        params.y = AssiUtils.getScreenHeightPx(mContext);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Hands the window attributes to the dialog so the full width and bottom placement take
        // effect.
        bottomDialog.onWindowAttributesChanged(lp);
    }

    /**
     * Covers a view that was detached and attached again: it registers the observer again and
     * decodes the cover that detach recycled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registObserver(mContext);
        if (densBitmap == null) {
            setAblum(AssiContacts.KeyList.ALBUM_IMAGE_ARRAY[imageIndex]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isRegister is cleared so the next attach registers again.
        if (musicObserver != null) {
            ObserverFactory.objectSubject().unregisterObserver(musicObserver);
            isRegister = false;
        }
        // Leaves densBitmap null, which makes onAttachedToWindow decode the cover again.
        recycleAlbumBm();
        super.onDetachedFromWindow();
    }

    /**
     * 把专辑图片回收
     */
    private void recycleAlbumBm() {
        // Recycles only a live bitmap. The field is nulled in every case, so later calls and the
        // attach check see a consistent state; System.gc is only a hint.
        if (densBitmap != null && !densBitmap.isRecycled()) {
            densBitmap.recycle();
            System.gc();
        }
        densBitmap = null;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.music_state_bar_play_pause_btn:
                // 播放和暂停请求
                if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
                    if (MusicUtil.getInstance().musicActionClickAble(R.id.music_state_bar_play_pause_btn)) {
                        AssistantServiceUtils.MusicPlayOrPause();
                    } else {
                        MusicUtil.getInstance().hintActionUnable(mContext);
                    }
                }
                break;
            case R.id.music_state_bar_bottom_to_list_btn:
                // 弹出列表请求
                if (!MusicUtil.getInstance().musicActionClickAble(R.id.music_state_bar_bottom_to_list_btn)) {
                    MusicUtil.getInstance().hintActionUnable(mContext);
                    return;
                }
                // The adapter is created on first open with no data. The list is then reloaded
                // from the store each time, and the dialog is shown before scrolling.
                if (musicListAdapter == null) {
                    musicListAdapter = new MyMusicBottomDialogAdapter(mContext, null);
                    musicListView.setAdapter(musicListAdapter);
                }
                musicList = MusicParamStore.getInstance().getPlayingList();
                musicListAdapter.setData(musicList);

                bottomDialog.show();
                scrollToPosition(musicList);
                break;
            case R.id.dialog_my_music_bottom_clear_list_btn:
                // 清空列表请求
                if (musicList != null && musicList.size() != 0) {
                    ArrayList<String> uniqueList = MusicUtil.getInstance().getUniqueIdFromSongInfo(musicList);
                    if (uniqueList != null && uniqueList.size() != 0) {
                        MusicParamStore.getInstance().setDelMusicUniqueIdList(uniqueList);
                        AssistantServiceUtils.MusicDeleteMusicListItem(1, uniqueList);
                    }
                }
                break;
            case R.id.dialog_my_music_bottom_switch_playmodel_btn:
                // 切换播放模式请求
                if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
                    Commonutils.showToast(mContext, "暂不支持");
                }
                break;
            case R.id.dialog_my_music_bottom_close_btn:
                // 关闭底部弹出
                if (bottomDialog != null && !((Activity) mContext).isFinishing()) {
                    bottomDialog.dismiss();
                }
                break;
            case R.id.music_state_bar_layout:
                //进入正在播放页
                SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
                if (playState != null && playState.mUniqueId != null && playState.mUniqueId.length() != 0) {
                    Intent intent = new Intent(mContext, MyMusicPlayingActivity.class);
                    mContext.startActivity(intent);
                }
        }

    }

    /**
     * 在音箱更新状态的时候刷新状态栏
     *
     * @param boxInfo
     */
    private void notifyStateBarByBoxInfo(SBBoxInfo boxInfo) {
        // A null box info is ignored. Online asks for the play state again, which returns as
        // RET_ASK_MEDIA_STATE; offline only stops the rotation and leaves the texts.
        if (boxInfo != null) {
            if (boxInfo.mIsOnline) {
                // 开机时请求重新获取状态
                AssistantServiceUtils.MusicGetPlayState();
            } else {
                // 关机停止 音乐封面转动
                albumIv.pauseRound();
            }
        }
    }

    /**
     * 判断返回是否成功
     *
     * @param code
     * @return
     */
    private boolean isSuccess(long code) {
        // 0 is success; any other code is a failure.
        return code == 0 ? true : false;
    }

    /**
     * listView滑动到当前播放列表
     */
    private void scrollToPosition(ArrayList<SBSongInfo> musicList) {

        // A position of 0 or less leaves the scroll alone, but the highlight is still set with
        // that value. Callers reach this only after the adapter was created by the first list
        // open.
        int scrollPosition = MusicUtil.getInstance().getMusicListScrollPosition(musicList);
        if (scrollPosition > 0) {
            musicListView.setSelection(scrollPosition);
        }
        ((MyMusicBottomDialogAdapter) musicListView.getAdapter()).setSelectItemByPosition(scrollPosition);
    }

    /**
     * Implemented by the host to receive the store's state after each pushed or requested
     * media-state result.
     */
    public interface MusicPlayStateCallbk {
        void callBack(SBMusicPlayState musicState);
    }


}
