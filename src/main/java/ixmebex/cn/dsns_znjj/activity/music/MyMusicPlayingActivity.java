/*
 * Runs the now-playing screen for music on a remote box. It reads the last known play state from
 * the shared MusicParamStore singleton and draws the song name, artist, play mode, favourite mark,
 * progress, volume and output channel from it. User actions go out as requests through
 * AssistantServiceUtils. Replies arrive later as events on musicObserver, which is registered in
 * onCreate and unregistered in onDestroy, and most of them redraw the screen from the store
 * through changeView. While the box is online and playing, a Timer moves the seek bar forward
 * locally each second until a fresh state arrives or a tick budget runs out. A bottom dialog
 * listing the playing queue is built the first time it is opened and reused after that.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * titleTv, context, initTitle, getScreenHeightPx and the main-thread task helpers are inherited
 * from SmartBaseActivity. The views pass this activity to setOnClickListener, so the base class
 * must act as the click listener that onClick overrides.
 */
public class MyMusicPlayingActivity extends SmartBaseActivity {
	private static final String TAG = MyMusicPlayingActivity.class
			.getSimpleName();

	private LinearLayout mParent;
	private RotateImageView albumIv;
	private RelativeLayout playerOperateLayout, albumLayout;
	private FrameLayout ThirdPlayerAndVolLayout;
	private LinearLayout ThirdPlayerLayout;// 第三方音乐播放器
	/**
	 * Four channel buttons. Their index order must match the name-to-index mapping in
	 * showPlayPipe(String), because that index picks which button is highlighted.
	 */
	private Button mPlayPipeBtn[] = new Button[4];
	private LinearLayout playerSeekBarLayout;// 播放进度条布局

	private ImageView perviousBtn, playBtn, nextBtn;
	private ImageView ListBtn, addBtn, deleteBtn;
	private ImageView playModeBtn, heartBtn;

	private SeekBar playerSeekBar;// 播放进度
	private TextView playerSeekBarMaxTv, playerSeekBarProgressTv;

	private LinearLayout playerVolSeekBarLayout;
	private SeekBar playerVolSeekBar;// 音量

	/**
	 * Non-null only while local progress ticking is running. clearTimerTask nulls it, which is how
	 * setProgressByAuto knows to create a new timer.
	 */
	private Timer seekTimer = null;
	/**
	 * The tick counter starts here and drops by one each second. Once it goes below zero the
	 * ticking stops, so without a new state from the box the bar advances for at most 16 ticks (15
	 * down to -1).
	 */
	private final int RESET_TIME = 15;// 自动推进进度的最大次数
	private int autoSetProgressTime = RESET_TIME;

	private Context mContext;
	private Dialog bottomDialog;
	private ListView musicListView;// 底部列表
	/**
	 * The playing queue shared by the dialog adapter, item clicks and the clear-list action. It
	 * starts from the store and is replaced wholesale when a RET_ASK_GET_PLAYING_LIST reply
	 * succeeds.
	 */
	private ArrayList<SBSongInfo> musicList;
	private MyMusicBottomDialogAdapter musicListAdapter;
	private ImageView bottomDialogPlaymodeBtn;
	private TextView bottomDialogPlaymodeTipTv;

	private TextView mMusicName, singerTv;
	/**
	 * The unrounded album image side in pixels, set in setupView. It must be set before
	 * setAlbumBgImage runs, which the call order in onCreate guarantees.
	 */
	private float albumWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_playing);
		// Adds the activity to the application's activityList.
		Smart360Application.getInstance().activityList.add(this);

		// initView must run first, because regObserver's callbacks and changeView both touch the
		// views it looks up.
		initView();
		regObserver();

		int index = MusicParamStore.getInstance().getImageIndex();
		// A stored index of -1 is treated as image 1. For example, -1 becomes 1 and 3 stays 3.
		index = (index == -1) ? 1 : index;
		initGgImage(index);
		setAlbumBgImage(index);

		SBMusicPlayState playingState = MusicParamStore.getInstance()
				.getMusicPlayState();
		// Draws the cached state right away. The request below then asks the box for a fresh
		// state, whose RET_ASK_MEDIA_STATE reply redraws the screen through the observer.
		changeView(playingState);
		AssistantServiceUtils.MusicGetPlayState();
	}

	private void initView() {
		mContext = this;
		initTitle("", "");
		// The title bar's text view doubles as the song-name display, so changeView writes the
		// song name into it.
		mMusicName = titleTv;
		((ImageView) findViewById(R.id.title_left_iv))
				.setImageResource(R.drawable.nav_ico_down_selector);

		((RelativeLayout) findViewById(R.id.title_layout)).setBackgroundColor(Color.parseColor("#b4000000"));
		findViewById(R.id.music_playing_main_layout).setBackgroundColor(Color.parseColor("#b4000000"));

		playerSeekBar = (SeekBar) findViewById(R.id.music_playing_player_seekbar);
		playerSeekBarProgressTv = (TextView) findViewById(R.id.music_playing_player_seekbar_progress_tv);
		playerSeekBarMaxTv = (TextView) findViewById(R.id.music_playing_player_seekbar_max_tv);

		playerVolSeekBarLayout = (LinearLayout) findViewById(R.id.music_playing_player_volumn_seekbar_layout);
		playerVolSeekBar = (SeekBar) findViewById(R.id.music_playing_player_volumn_seekbar);

		perviousBtn = (ImageView) findViewById(R.id.music_playing_player_pervious_btn);
		playBtn = (ImageView) findViewById(R.id.music_playing_player_play_btn);
		nextBtn = (ImageView) findViewById(R.id.music_playing_player_next_btn);
		ListBtn = (ImageView) findViewById(R.id.music_playing_list_btn);
		addBtn = (ImageView) findViewById(R.id.music_playing_add_btn);
		heartBtn = (ImageView) findViewById(R.id.music_playing_heart_btn);
		playModeBtn = (ImageView) findViewById(R.id.music_playing_play_mode_btn);
		deleteBtn = (ImageView) findViewById(R.id.music_playing_delete_btn);
		singerTv = (TextView) findViewById(R.id.music_playing_singer_tv);
		mParent = (LinearLayout) findViewById(R.id.music_playing_main_parent);
		albumIv = (RotateImageView) findViewById(R.id.music_playing_album_iv);

		ThirdPlayerLayout = (LinearLayout) findViewById(R.id.music_playing_third_player_layout);
		ThirdPlayerAndVolLayout = (FrameLayout) findViewById(R.id.music_playing_third_player_and_vol_layout);
		albumLayout = (RelativeLayout) findViewById(R.id.music_playing_album_layout);

		playerSeekBarLayout = (LinearLayout) findViewById(R.id.music_playing_player_seekbar_layout);
		playerOperateLayout = (RelativeLayout) findViewById(R.id.music_playing_player_operate_layout);

		mPlayPipeBtn[0] = (Button) findViewById(R.id.music_playing_Dlna_btn);
		mPlayPipeBtn[1] = (Button) findViewById(R.id.music_playing_AirPlay_btn);
		mPlayPipeBtn[2] = (Button) findViewById(R.id.music_playing_AuxIn_btn);
		mPlayPipeBtn[3] = (Button) findViewById(R.id.music_playing_Bluetooth_btn);

		// Keeps the store's list reference as it is; it may be null, which the clear-list branch
		// checks for.
		musicList = MusicParamStore.getInstance().getPlayingList();

		setupView();
	}

	@SuppressWarnings("deprecation")
	private void setupView() {
		// The volume bar runs from 0 to 15. Its layout stays hidden until the main area is tapped.
		playerVolSeekBar.setMax(15);
		playerVolSeekBarLayout.setVisibility(View.GONE);
		// 以1280像素高的屏幕为基准缩放
		float scale = (float) getScreenHeightPx() / 1280.0f;

		LinearLayout.LayoutParams playLayoutParams = (LinearLayout.LayoutParams) singerTv.getLayoutParams();
		playLayoutParams.topMargin = (int) (40.0f * scale);
		singerTv.setLayoutParams(playLayoutParams);

		LinearLayout.LayoutParams thirdPlayLayoutParams = (LinearLayout.LayoutParams) ThirdPlayerAndVolLayout.getLayoutParams();
		thirdPlayLayoutParams.topMargin = (int) (30.0f * scale);
		ThirdPlayerAndVolLayout.setLayoutParams(thirdPlayLayoutParams);

		LinearLayout.LayoutParams albumLayoutParams = (LinearLayout.LayoutParams) albumLayout.getLayoutParams();
		albumLayoutParams.topMargin = (int) (40.0f * scale);
		albumLayoutParams.height = (int) (488.0f * scale);
		albumLayoutParams.width = (int) (488.0f * scale);
		albumLayout.setLayoutParams(albumLayoutParams);

		LinearLayout.LayoutParams playSeekLayoutParams = (LinearLayout.LayoutParams) playerSeekBarLayout.getLayoutParams();
		playSeekLayoutParams.topMargin = (int) (50.0f * scale);
		playerSeekBarLayout.setLayoutParams(playSeekLayoutParams);

		LinearLayout.LayoutParams playOperateLayoutParams = (LinearLayout.LayoutParams) playerOperateLayout.getLayoutParams();
		playOperateLayoutParams.topMargin = (int) (50.0f * scale);
		playerOperateLayout.setLayoutParams(playOperateLayoutParams);

		RelativeLayout.LayoutParams playImageLayoutParams = (RelativeLayout.LayoutParams) albumIv.getLayoutParams();
		playImageLayoutParams.height = (int) (465.0f * scale);
		playImageLayoutParams.width = (int) (465.0f * scale);
		albumIv.setLayoutParams(playImageLayoutParams);
		// Kept as a float without the int cut, so the example above stores 697.5 here.
		albumWidth = 465.0f * scale;

		addListeners();
	}

	@SuppressWarnings("deprecation")
	private void addListeners() {
		ListBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		heartBtn.setOnClickListener(this);
		playModeBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);

		perviousBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		findViewById(R.id.music_playing_main_layout).setOnClickListener(this);

		playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 相应播放进度做调整
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_seekbar);
				if (canClick) {
					SBMusicPlayState playStateBean = MusicParamStore
							.getInstance().getMusicPlayState();
					if (null == playStateBean) {
						AssistantServiceUtils.MusicSeekTo(null, seekBar.getProgress());
					} else {
						AssistantServiceUtils.MusicSeekTo(playStateBean.mUniqueId, seekBar.getProgress());
					}
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This fires on user drags and on every programmatic setProgress alike, because
				// fromUser is ignored. Values are milliseconds, since Date(long) reads them as
				// milliseconds since the epoch.
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_seekbar);
				if (canClick) {
					int maxValue = seekBar.getMax();
					int postion = progress;
					SimpleDateFormat sdf = AssiUtils.getInstance().getMusicProgressDateFormat();
					playerSeekBarMaxTv.setText(sdf.format(new Date(maxValue)));
					playerSeekBarProgressTv.setText(sdf.format(new Date(postion)));
				}
			}
		});

		playerVolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends the volume on release and schedules r to hide the bar after 3 s. Touching
				// the bar again removes that pending hide, so the bar stays visible while it is
				// being dragged.
				AssistantServiceUtils.MusicSetVolumn(seekBar.getProgress());

				RunTaskInMainThreadDelayed(r, 3 * 1000);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				removeTask(r);
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	/**
	 * @dec 根据返回状态栏更新界面     
	 */
	private void updateMusicProgress(SBMusicPlayState musicStateBean) {
	
		// Handles pushed progress. It updates only the bar and its labels, and does not start or
		// stop the local ticking.
		if(musicStateBean!=null){
			
			 SBMusicPlayState playStateBean =
					 MusicParamStore.getInstance().getMusicPlayState();
			 
			
			 
			    int maxValue = musicStateBean.mDuration;
				int postion = musicStateBean.mPostion;
				SimpleDateFormat sdf = AssiUtils.getInstance().getMusicProgressDateFormat();
				playerSeekBarMaxTv.setText(sdf.format(new Date(maxValue)));
				playerSeekBarProgressTv.setText(sdf.format(new Date(postion)));
				playerSeekBar.setMax(maxValue);
				playerSeekBar.setProgress(postion);
				
				// Asks for a full state when the store holds none, or when both ids are non-empty
				// and differ, which means the pushed progress belongs to another song. If either
				// id is empty, nothing is requested.
				if(playStateBean==null){
					  AssistantServiceUtils.MusicGetPlayState();
				}else{
					if(!TextUtils.isEmpty(musicStateBean.mUniqueId)&&(!TextUtils.isEmpty(playStateBean.mUniqueId))){
						
						if(!musicStateBean.mUniqueId.equals(playStateBean.mUniqueId))
						 	{
							 AssistantServiceUtils.MusicGetPlayState();
						 	}
					}
					
				}
			    
			
		}
		
	}

	/**
	 * The central redraw. It is used at start-up and for the full-state and play-mode replies, and
	 * it falls back to changeNormalView when no state exists.
	 */
	private void changeView(SBMusicPlayState musicStateBean) {
		if (null != musicStateBean) {
			changePalyState(musicStateBean);
			setViewText(mMusicName, musicStateBean.mSongName);//设置音乐的名字
			setViewText(singerTv, musicStateBean.mArtist);
			// Modes are matched without regard to case. Any other value, including null, shows the
			// random icon.
			if ("singleLoop".equalsIgnoreCase(musicStateBean.mPlayMode)) {
				playModeBtn.setImageResource(R.drawable.player_ico_single_loop_selector);
			} else if ("sequence".equalsIgnoreCase(musicStateBean.mPlayMode)) {
				playModeBtn.setImageResource(R.drawable.player_ico_sequence_selector);
			} else if ("listLoop".equalsIgnoreCase(musicStateBean.mPlayMode)) {
				playModeBtn.setImageResource(R.drawable.player_ico_list_loop_selector);
			} else {
				playModeBtn.setImageResource(R.drawable.player_ico_random_selector);
			}

			if (musicStateBean.mIsCollect) {
				heartBtn.setImageResource(R.drawable.player_ico_hearts_pressed);
			} else {
				heartBtn.setImageResource(R.drawable.player_ico_hearts_normal);
			}

			setProgressByCallback(musicStateBean);
			playerVolSeekBar.setProgress(musicStateBean.mSongVolume);
			showPlayPipe(musicStateBean.mPlayPipe);

			// This has an effect only after the bottom dialog has been built; before that
			// musicListView is null.
			scrollToPosition(musicList);
		} else {
			changeNormalView();
		}

	}

	/**
	 * Resets every control to its empty look. showPlayPipe(-1) draws all four channel buttons in
	 * the unselected style.
	 */
	private void changeNormalView() {
		playBtn.setImageResource(R.drawable.player_ico_play);
		albumIv.pauseRound();
		initTitle("","");
		singerTv.setText("");
		playModeBtn.setImageResource(R.drawable.player_ico_random_selector);
		heartBtn.setImageResource(R.drawable.player_ico_hearts_selector);
		playerSeekBarMaxTv.setText("");
		playerSeekBarProgressTv.setText("");
		playerSeekBar.setMax(0);
		playerSeekBar.setProgress(0);
		playerVolSeekBar.setProgress(0);
		showPlayPipe(-1);
	}

	/**
	 * @dec 根据服务器返回状态栏更新 播放 或者暂停动画    
	 */
	private void changePlayPauseBtn() {
		// Reads the play state from the store rather than from the event payload, so it relies on
		// the store already holding the reply's state.
		SBMusicPlayState playStateBean = MusicParamStore.getInstance().getMusicPlayState();
		if (null != playStateBean) {
			changePalyState(playStateBean);
		}
	}

	/**
	 * @dec 根据服务器返回状态栏更新 播放 或者暂停动画    
	 */
	private void changePalyState(SBMusicPlayState musicStateBean){
		// "play" and "playing" are matched without regard to case. Even then, an offline box shows
		// the play icon and stops the album rotation.
		if ("play".equalsIgnoreCase(musicStateBean.mPlayState)  
				|| "playing".equalsIgnoreCase(musicStateBean.mPlayState)) {
			
			boolean  isOnLlne = BoxEntity.getInstance().defBoxIsOnline(mContext);
			if(isOnLlne){
				playBtn.setImageResource(R.drawable.player_ico_pause);
				albumIv.startRound();
			}else{
				playBtn.setImageResource(R.drawable.player_ico_play);
				albumIv.pauseRound();
			}
			
		} else {
			playBtn.setImageResource(R.drawable.player_ico_play);
			albumIv.pauseRound();
		}
		
	}

	/**
	 * @dec  设置标题/名字/无效字不显示    
	 */
	private void setViewText(TextView srcTxv, String str) {
		// Null or empty text clears the view instead of keeping the old value.
		if(!TextUtils.isEmpty(str)){
			srcTxv.setText(str);
		}else{
			srcTxv.setText("");
		}
		
	}

	private void setProgressByCallback(SBMusicPlayState musicStateBean) {
		int maxValue = musicStateBean.mDuration;
		int postion = musicStateBean.mPostion;
		SimpleDateFormat sdf = AssiUtils.getInstance().getMusicProgressDateFormat();
		
		playerSeekBarMaxTv.setText(sdf.format(new Date(maxValue)));
		playerSeekBarProgressTv.setText(sdf.format(new Date(postion)));
		// The maximum is set before the progress so the SeekBar does not clamp the position to an
		// older, smaller maximum.
		playerSeekBar.setMax(maxValue);
		playerSeekBar.setProgress(postion);

		// The ticking is started or stopped only for an online box. When the box is offline, a
		// running timer is left as it is.
		boolean isOnline = BoxEntity.getInstance().defBoxIsOnline(mContext);
		if (isOnline) {
			setProgressByAuto(musicStateBean);
		}
	}

	/**
	 * A single runnable reused for every tick. The timer thread updates its value and posts it to
	 * the main thread, and clearTimerTask removes any copy still queued.
	 */
	private ProgressRunnable progressRunnable = null;// 自动变化的进度条

	private void setProgressByAuto(SBMusicPlayState musicStateBean) {
		if (isPlaying(musicStateBean)) {
			// 播放时开放进度变动

			resetAutoSetProgressTime();// 重置自动变更次数
			if (null == seekTimer) {
				// The timer is captured in a final local so the posted stop checks can tell
				// whether seekTimer is still this timer. A newer timer started after a clear is
				// therefore never cancelled by stale callbacks from an old one.
				final Timer timer = new Timer();
				seekTimer = timer;

				seekTimer.schedule(new TimerTask() {
					public void run() {
						// This runs on the Timer thread, not the main thread.
						autoSetProgressTime--;

						int currProgress = playerSeekBar.getProgress();
						int maxProgress = playerSeekBar.getMax();
						SimpleDateFormat sdf = AssiUtils.getInstance().getMusicProgressDateFormat();

						// Steps by 1000 ms, capped at the maximum. For example, with a maximum of
						// 180000 a position of 178500 becomes 179500; on the next tick 180500 >=
						// 180000, so it becomes 180000, which triggers the stop below.
						if ((currProgress + 1000) >= maxProgress) {
							currProgress = maxProgress;
						} else {
							currProgress = currProgress + 1000;
						}

						if (null == progressRunnable) {
							progressRunnable = new ProgressRunnable(currProgress);
						} else {
							progressRunnable.setProgress(currProgress);
						}

						RunTaskInMainThread(progressRunnable);

						// At the end of the song the timer stops with isOver true, so the album
						// rotation is not paused here.
						if (currProgress == maxProgress) {
							progressRunnable.setProgress(maxProgress);
							RunTaskInMainThread(new Runnable() {
								public void run() {
									if (seekTimer == timer) {
										clearTimerTask(true);
									}
								}
							});
						}

						// The counter is checked again on the main thread, because a state update
						// may have reset it between the post and the run.
						if (autoSetProgressTime < 0) {
							RunTaskInMainThread(new Runnable() {
								public void run() {
									if (seekTimer == timer && autoSetProgressTime < 0) {
										clearTimerTask(false);
									}
								}
							});
						}
					}
				}, 0, 1000);
			}
		} else {
			clearTimerTask(false);
		}
	}

	/**
	 * Runs on the main thread and writes the seek bar and its progress label from mCurrProgress.
	 */
	class ProgressRunnable implements Runnable {
		private int mCurrProgress;

		public ProgressRunnable(int currProgress) {
			this.mCurrProgress = currProgress;
		}

		public void setProgress(int currProgress) {
			this.mCurrProgress = currProgress;
		}

		public void run() {
			playerSeekBar.setProgress(mCurrProgress);
			playerSeekBarProgressTv.setText(AssiUtils.getInstance().getMusicProgressDateFormat().format(new Date(mCurrProgress)));
		}
	}

	/**
	 * Safe to call with no timer running. Nulling seekTimer lets the next setProgressByAuto create
	 * a fresh one. isOver true leaves the album rotating; false pauses it.
	 */
	private void clearTimerTask(boolean isOver) {
		if (null != seekTimer) {
			seekTimer.cancel();
			seekTimer.purge();
			seekTimer = null;

			if (null != progressRunnable) {
				removeTask(progressRunnable);
			}
		}

		if (null != albumIv && !isOver) {// 自动播放结束
			albumIv.pauseRound();
		}
	}

	private void resetAutoSetProgressTime() {
		autoSetProgressTime = RESET_TIME;
	}

	private void showPlayPipe(String playPipe) {
		// Each branch overwrites this initial value. A null or unknown name maps to -1, because
		// equalsIgnoreCase(null) returns false.
		int MITag = 0;
		if ("Dlna".equalsIgnoreCase(playPipe)) {
			MITag = 0;
		} else if ("AirPlay".equalsIgnoreCase(playPipe)) {
			MITag = 1;
		} else if ("AuxIn".equalsIgnoreCase(playPipe)) {
			MITag = 2;
		} else if ("Bluetooth".equalsIgnoreCase(playPipe)) {
			MITag = 3;
		} else {
			MITag = -1;
		}
		showPlayPipe(MITag);
	}

	/**
	 * The matching index gets the larger, highlighted style and every other button gets the plain
	 * style. -1, or any index outside 0 to 3, leaves all four plain.
	 */
	private void showPlayPipe(int MITag) {
		if (-1 == MITag) {
			for (int i = 0; i < mPlayPipeBtn.length; i++) {
				mPlayPipeBtn[i].setTextSize(11);
				mPlayPipeBtn[i].setTextColor(Color.parseColor("#555555"));
				mPlayPipeBtn[i].setBackgroundResource(R.drawable.player_ico_tag);
			}
		} else {
			for (int i = 0; i < mPlayPipeBtn.length; i++) {
				if (MITag == i) {
					mPlayPipeBtn[i].setTextSize(12);
					mPlayPipeBtn[i].setTextColor(Color.parseColor("#ff6868"));
					mPlayPipeBtn[i].setBackgroundResource(R.drawable.player_ico_tag_current);
				} else {
					mPlayPipeBtn[i].setTextSize(11);
					mPlayPipeBtn[i].setTextColor(Color.parseColor("#555555"));
					mPlayPipeBtn[i].setBackgroundResource(R.drawable.player_ico_tag);
				}
			}
		}
	}

	/**
	 * Hides the volume bar. It is posted with a 3 s delay and removed again whenever the user
	 * touches the bar or toggles it off.
	 */
	Runnable r = new Runnable() {
		public void run() {
			playerVolSeekBarLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		// Most actions need the default box to be online and must pass the fast double-click
		// check; otherwise the tap is ignored silently.
		switch (v.getId()) {
		case R.id.music_playing_main_layout:// 点击音量显示区域，主要是隐藏音量
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				// The volume toggle is gated by the permission for the previous-song button, not a
				// volume-specific one.
				if(MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_pervious_btn)){
					if (playerVolSeekBarLayout.getVisibility() == View.VISIBLE) {
						playerVolSeekBarLayout.setVisibility(View.GONE);
						removeTask(r);
					} else {
						playerVolSeekBarLayout.setVisibility(View.VISIBLE);
						RunTaskInMainThreadDelayed(r, 3 * 1000);
					}
				}else{
					MusicUtil.getInstance().hintActionUnable(mContext);	

				}
			}
			break;
		case R.id.music_playing_player_pervious_btn:// 上一首
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_pervious_btn);
				if(canClick){
					AssistantServiceUtils.MusicPrevSong();
				}else{
					MusicUtil.getInstance().hintActionUnable(mContext);	

				}	
			}
			break;
		case R.id.music_playing_player_play_btn:// 播放或暂停
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_play_btn);
				if(canClick){
					AssistantServiceUtils.MusicPlayOrPause();
				}else{
					MusicUtil.getInstance().hintActionUnable(mContext);	

				}
			}
			break;
		case R.id.music_playing_player_next_btn:// 下一首
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_player_next_btn);
				if(canClick){
					AssistantServiceUtils.MusicNextSong();
				}else{
					MusicUtil.getInstance().hintActionUnable(mContext);	

				}	
			}
			break;
		case R.id.music_playing_heart_btn:// 收藏
			// If the song is not yet a favourite, it is found in the playing list and added to
			// list type 2. If it is a favourite, the matching favourite entry is found by source
			// address and its own unique id is deleted from list 2. If either lookup fails,
			// nothing is sent.
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				SBMusicPlayState playStateBean = MusicParamStore.getInstance().getMusicPlayState();
				if (null != playStateBean) {
					String uniqueId = MusicParamStore.getInstance().getMusicPlayState().mUniqueId;
					SBSongInfo songInfo = MusicUtil.getInstance().getSongInfoByUniqueIdFromPlayingList(uniqueId);
					if (!playStateBean.mIsCollect) {// 不喜欢
						if (null != songInfo) {
							ArrayList<SBSongInfo> songList = new ArrayList<SBSongInfo>();
							songList.add(songInfo);
							addMusicToList(2, songList);
						}
					} else {// 喜欢
						if (null != songInfo) {
							String srcAddr = songInfo.mSourceAddr;// 用于某一首歌曲的唯一标示
							SBSongInfo songFromFavourite = MusicUtil.getInstance().getSongInfoByUrlFromFavouriteList(srcAddr);
							if (null != songFromFavourite) {
								// The id is recorded in the store first, and the request then
								// sends the store's whole pending-delete list.
								MusicParamStore.getInstance().setDelMusicUniqueId(songFromFavourite.mUniqueId);// 要删除的歌曲添加到列表
								AssistantServiceUtils.MusicDeleteMusicListItem(2,MusicParamStore.getInstance().getDelMusicUniqueIdList());
							}
						}
					}
				}
			}
			break;
		case R.id.music_playing_play_mode_btn:// 播放模式
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				boolean canClick = MusicUtil.getInstance().musicActionClickAble(R.id.music_playing_play_mode_btn);
				if(!canClick){
					MusicUtil.getInstance().hintActionUnable(mContext);	

				}
			}
			break;
		case R.id.music_playing_add_btn:// 添加
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				Commonutils.showToast(context, "add");
			}
			break;
		case R.id.music_playing_delete_btn:// 删除当前歌曲
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				// Deletes the current song from list type 1 through the store's pending-delete
				// list.
				SBMusicPlayState currentState = MusicParamStore.getInstance().getMusicPlayState();
				if (null != currentState) {
					String uniqueId = currentState.mUniqueId;
					MusicParamStore.getInstance().setDelMusicUniqueId(uniqueId);
					ArrayList<String> uniqueIdList = MusicParamStore.getInstance().getDelMusicUniqueIdList();
					AssistantServiceUtils.MusicDeleteMusicListItem(1, uniqueIdList);
				}
			}
			break;
		case R.id.music_playing_list_btn:// 底部列表
			if (BoxEntity.getInstance().defBoxIsOnline(mContext) && !AssiUtils.getInstance().isFastDoubleClick()) {
				// The dialog and adapter are created once and reused. Each time the list opens,
				// the current musicList is set again, and scrolling is done after show.
				if (null == bottomDialog) {
					initBottomDialog();
				}

				if (null == musicListAdapter) {
					musicListAdapter = new MyMusicBottomDialogAdapter(mContext,
							null);
					musicListView.setAdapter(musicListAdapter);
				}
				musicListAdapter.setData(musicList);
				bottomDialog.show();
				
				scrollToPosition(musicList);// 显示后滚动到当前歌曲
			}
			break;
		case R.id.dialog_my_music_bottom_switch_playmodel_btn:
			Commonutils.showToast(mContext, "暂不支持!");
			break;
		case R.id.dialog_my_music_bottom_clear_list_btn:
			// Returns early on an empty or null queue, or when no ids can be taken from it. The
			// whole id list replaces the store's pending-delete list before it is sent.
			if (null == musicList || 0 == musicList.size()) {
				return;
			}
			ArrayList<String> uniqueIdList = MusicUtil.getInstance().getUniqueIdFromSongInfo(musicList);
			if (null == uniqueIdList || 0 == uniqueIdList.size()) {
				return;
			}
			MusicParamStore.getInstance().setDelMusicUniqueIdList(uniqueIdList);
			AssistantServiceUtils.MusicDeleteMusicListItem(1, uniqueIdList);
			break;
		case R.id.dialog_my_music_bottom_close_btn:
			// The dialog's close button is wired to this listener in initBottomDialog.
			if (null != bottomDialog && bottomDialog.isShowing()) {
				bottomDialog.dismiss();
			}
			break;

		case R.id.title_left_btn:// 返回
			// This is the last case, so no break is needed.
			finish();
		}
	}

	private void regObserver() {
		// Only these events reach musicObserver through this registration. The add-to-list reply
		// is registered separately, once, in addMusicToList.
		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE);// 所有歌曲状态信息
		events.add(AssiContacts.MediaAction.RET_ASK_MEDIA_STATE);// 获取播放音乐状态
		events.add(AssiContacts.MediaAction.RET_ASK_PLAY_MUSIC);// 播放音乐
		events.add(AssiContacts.MediaAction.RET_ASK_PAUSE_PLAY_MUSIC);// 暂停音乐
		events.add(AssiContacts.MediaAction.RET_ASK_PREV_MUSIC);// 上一首
		events.add(AssiContacts.MediaAction.RET_ASK_NEXT_MUSIC);// 下一首
		events.add(AssiContacts.MediaAction.RET_ASK_SET_VOLUME);// 调整音量
		events.add(AssiContacts.MediaAction.RET_ASK_SEEK);// 调整播放进度
		events.add(AssiContacts.MediaAction.RET_ASK_RANDOM);// 随机播放
		events.add(AssiContacts.MediaAction.RET_ASK_SEQUENCE);// 顺序播放
		events.add(AssiContacts.MediaAction.RET_ASK_SINGLE_LOOP);// 单曲循环播放
		events.add(AssiContacts.MediaAction.RET_ASK_LIST_LOOP);// 列表循环播放
		events.add(AssiContacts.MediaAction.RET_PUSH_MUSIC_PROGRESS);// 语音主动转发修改播放进度
		events.add(AssiContacts.BoxAction.RET_ASK_DEF_BOX_ONOFF_LINE);// 查询默认盒子在线状态
		events.add(AssiContacts.MediaAction.CHANGE_ALBUM_BITMAP);//根据背景图片切换对应专辑图片
		events.add(AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST);//获取正在播放列表

		ObserverFactory.objectSubject().registerObserver(musicObserver, events);
	}

	/**
	 * The activity is passed in a WeakReference. data is an Object[] holding the event name at
	 * [0], a Long error code at [1] (0 means success) and, for some events, a payload at [2].
	 */
	private IEngineObserver musicObserver = new IEngineObserver(new WeakReference<>(this)) {
		protected void onChanged(Object data) {
			// The store state is read once before dispatch, and several branches redraw from it
			// rather than from the payload.
			SBMusicPlayState musicStateBean = MusicParamStore.getInstance().getMusicPlayState();
			Object[] objArray = (Object[]) data;
			long errCode = (Long) objArray[1];
			if (AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE.equals(objArray[0])) {// 所有歌曲状态信息
				changeView(musicStateBean);
			} else if (AssiContacts.MediaAction.RET_ASK_MEDIA_STATE.equals(objArray[0])) {// 获取播放音乐状态
				changeView(musicStateBean);
			} else if (AssiContacts.MediaAction.RET_ASK_PLAY_MUSIC.equals(objArray[0])) {// 播放音乐
			} else if (AssiContacts.MediaAction.RET_ASK_PAUSE_PLAY_MUSIC.equals(objArray[0])) {// 暂停音乐
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				} else {
					changePlayPauseBtn();
				}
			} else if (AssiContacts.MediaAction.RET_ASK_PREV_MUSIC.equals(objArray[0])) {// 上一首
					if (!isSuccess(errCode)) {
						Commonutils.showToast(context, "操作失败");
					}
			} else if (AssiContacts.MediaAction.RET_ASK_NEXT_MUSIC.equals(objArray[0])) {// 下一首
					if (!isSuccess(errCode)) {
						Commonutils.showToast(context, "操作失败");
					}
			} else if (AssiContacts.MediaAction.RET_ASK_FAVORITE_ADD.equals(objArray[0])) {// 添加至收藏夹
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				} else {
					heartBtn.setImageResource(R.drawable.player_ico_hearts_pressed);
				}
			} else if (AssiContacts.MediaAction.RET_ASK_FAVORITE_REMOVE.equals(objArray[0])) {// 从收藏夹删除
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				} else {
					heartBtn.setImageResource(R.drawable.player_ico_hearts_normal);
				}
			} else if (AssiContacts.MediaAction.RET_ASK_SET_VOLUME.equals(objArray[0])) {// 调整音量
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				}
			} else if (AssiContacts.MediaAction.RET_ASK_SEEK.equals(objArray[0])) {// 调整播放进度
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				}
			} else if (AssiContacts.MediaAction.RET_ASK_RANDOM.equals(objArray[0])
					|| AssiContacts.MediaAction.RET_ASK_SEQUENCE.equals(objArray[0])
					|| AssiContacts.MediaAction.RET_ASK_SINGLE_LOOP.equals(objArray[0])
					|| AssiContacts.MediaAction.RET_ASK_LIST_LOOP.equals(objArray[0])) {
				if (!isSuccess(errCode)) {
					Commonutils.showToast(context, "操作失败");
				} else {
					changeView(musicStateBean);
				}
			} else if (AssiContacts.MediaAction.RET_PUSH_MUSIC_PROGRESS.equals(objArray[0])) {// 语音主动转发修改播放进度
				// A progress push carries its own state in the payload; the store copy is not used
				// here.
				SBMusicPlayState playState = (SBMusicPlayState) objArray[2];
				updateMusicProgress(playState);
			} else if (AssiContacts.BoxAction.RET_ASK_DEF_BOX_ONOFF_LINE.equals(objArray[0])) {//默认盒子在线状态
				if(isSuccess(errCode)){
					SBBoxInfo dinfo = (SBBoxInfo) objArray[2];
					// Online triggers a new state request; offline stops the ticking.
					notifyStateBarByBoxInfo(dinfo);
				}
			} else if (AssiContacts.MediaAction.CHANGE_ALBUM_BITMAP.equals(objArray[0])) {//切换背景图片，在音乐页面专辑图片也跟着改变
				int index = (Integer) objArray[2];
				// The index is passed through raw, and setAlbumBgImage maps -1 to 1.
				setAlbumBgImage(index);
			}else if (AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST.equals(objArray[0])) {//获取正在播放列表
				if(isSuccess(errCode)){
					// Replaces the list reference. The adapter is refreshed only while the dialog
					// is showing; otherwise the next open picks up this list.
					musicList=(ArrayList<SBSongInfo>) objArray[2];
					if(bottomDialog != null && bottomDialog.isShowing()){
						if(musicListAdapter!=null){
							musicListAdapter.setData(musicList);
							scrollToPosition(musicList);
						}
					}
				}
			} else if (AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST.equals(objArray[0])) {//添加歌曲到指定列表
				// Reached through the one-time registration made in addMusicToList, and reports
				// the result of the favourite add.
				if(isSuccess(errCode)){
					Commonutils.showToast(context, "收藏成功");
				}else{
					Commonutils.showToast(context, "收藏失败");
				}
			} 
		};
	};

	private void notifyStateBarByBoxInfo(SBBoxInfo dinfo) {
		// A null box info is ignored.
		if(null != dinfo){
			if (dinfo.mIsOnline) {
				AssistantServiceUtils.MusicGetPlayState();
			} else {// 暂停
				stopPlayState();
	 		}
		}
	}

	private void stopPlayState() {
		// Stops the ticking and pauses the album rotation.
		clearTimerTask(false);
	}

	private boolean isSuccess(long errCode) {
		// Only 0 counts as success.
		if (errCode == 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isPlaying(SBMusicPlayState playState) {
		// Requires a non-null mPlayState and matches the two words exactly, with case.
		if (playState.mPlayState.equals("playing") || playState.mPlayState.equals("play")) {
			return true;
		}
		return false;
	}

	private void initGgImage(int index){
		// MusicUtil maps the index to the background drawable.
		mParent.setBackgroundResource(MusicUtil.getInstance().getBackgroundImage(index));
	}

	private void setAlbumBgImage(int index) {
		// Maps -1 to 1 here too, because the observer passes the pushed index unchanged.
		int ggImageIndex=(index == -1) ? 1 : index;
		MusicUtil.getInstance().setAlbumBgImage(mContext, albumWidth,albumIv, mParent, ggImageIndex);
	}

	@SuppressWarnings("deprecation")
	private void initBottomDialog() {
		// Inflates the queue dialog, sends its close and play-mode buttons to onClick, hides the
		// clear-list button and shows a fixed mode tip.
		View view = LayoutInflater.from(mContext).inflate(R.layout.assi_dialog_my_music_bottom, null);
		musicListView = (ListView) view.findViewById(R.id.assi_dialog_mymusic_bottom_listview);
		musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The position indexes musicList directly, so the adapter must hold the same
				 // list, which both setData calls ensure.
				 SBSongInfo songInfo =musicList.get(position);
				 if (null!=songInfo&&null!=songInfo.mUniqueId) {
					 AssistantServiceUtils.MusicPlay(songInfo.mUniqueId);
				}
			}
		});
		bottomDialogPlaymodeTipTv = (TextView) view.findViewById(R.id.dialog_my_music_bottom_playmodel_tip_tv);
		bottomDialogPlaymodeTipTv.setText("随机播放队列");
		view.findViewById(R.id.dialog_my_music_bottom_close_btn).setOnClickListener(this);
		view.findViewById(R.id.dialog_my_music_bottom_clear_list_btn).setVisibility(View.GONE);
		bottomDialogPlaymodeBtn = (ImageView) view.findViewById(R.id.dialog_my_music_bottom_switch_playmodel_btn);
		bottomDialogPlaymodeBtn.setOnClickListener(this);
		// A ColorDrawable of color 0 is fully transparent, so the list draws no selector.
		musicListView.setSelector(new ColorDrawable(0));
		bottomDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		bottomDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = bottomDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Sets y to the screen height and the width to match the parent, then applies these window
		// attributes through onWindowAttributesChanged.
		wl.y = ((SmartBaseActivity) mContext).getScreenHeightPx();
		wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		bottomDialog.onWindowAttributesChanged(wl);
	}
	
	private void scrollToPosition(ArrayList<SBSongInfo> songList){
		// The position comes from the field musicList, not from songList. A negative result, or a
		// dialog not yet built, does nothing.
		int scrollPosition = MusicUtil.getInstance().getMusicListScrollPosition(musicList);
		if (scrollPosition >= 0) {
			if (musicListView != null) {
				musicListView.setSelection(scrollPosition);
				((MyMusicBottomDialogAdapter)musicListView.getAdapter()).setSelectItemByPosition(scrollPosition);
			}				
		}
	}
	
	/**
	 * @param listType
	 *            : 1：可删除列表；2：我的收藏列表；
	 */
	private void addMusicToList(int listType, ArrayList<SBSongInfo> songList) {
		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST);
		// The once-only observer is registered before the request is sent, so the reply cannot
		// arrive unheard.
		ObserverFactory.objectSubject().registerObserverOnce(musicObserver,events);
		AssistantServiceUtils.MusicAddMusicToList(listType, songList);
	}

	protected void onDestroy() {
		// Unregisters first so no callback touches the views. The timer is then cancelled, which
		// stops further progress posts.
		ObserverFactory.objectSubject().unregisterObserver(musicObserver);
		clearTimerTask(false);
		super.onDestroy();
	}
}
