/*
 * Shows the song a background-music host is playing and controls it through the shared
 * BackGroundMusicUtils instance. Each control issues one call and handles the answer in a Result
 * callback that updates the screen. refreshSong asks for name, singer, mode, play state and
 * length, and the length answer then triggers a progress read, so the seek bar's max is set before
 * its progress. Going back sets RESULT_REFRESH as the result.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.interf.BackGroundUtilsCallBackLIstener;
import ixmebex.cn.dsns_znjj.utils.BackGroundMusicUtils;

/**
 * 背景音乐正在播放: the song that the background-music host (extra "ip") plays, its progress, and
 * play/pause, previous/next, play mode and volume. Going back returns 25536 so the list refreshes.
 */
public class BackGroundPlayActivity extends BaseActivity {
    /**
     * Result code the caller can check to reload its list.
     */
    public static final int RESULT_REFRESH = 25536;

    private BackGroundMusicUtils music;
    private TextView tvName;
    private TextView tvSinger;
    private TextView tvMode;
    private TextView tvProgress;
    private ImageView ivPlay;
    private SeekBar sbProgress;
    /**
     * Song length in seconds, kept for the progress text; it is 0 until the first length answer.
     */
    private int length;

    /** Listener that ignores the result kinds a call does not give. */
    private abstract static class Result implements BackGroundUtilsCallBackLIstener {
        @Override
        public void stringCallBack(String msg) {
        }

        @Override
        public void intCallBack(int msg) {
        }

        @Override
        public void boolenCallBack(boolean msg) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground_play);
        tvName = (TextView) findViewById(R.id.tv_back_ground_play_name);
        tvSinger = (TextView) findViewById(R.id.tv_back_ground_play_singer);
        tvMode = (TextView) findViewById(R.id.tv_back_ground_play_mode);
        tvProgress = (TextView) findViewById(R.id.tv_back_ground_play_progress);
        ivPlay = (ImageView) findViewById(R.id.iv_back_ground_play_playorstop);
        sbProgress = (SeekBar) findViewById(R.id.sb_back_ground_play_progress);
        music = BackGroundMusicUtils.getBackGroundMusicUtilsInstance();
        // The host address from the caller's intent goes to the shared instance before any
        // request.
        music.initIp(getIntent().getStringExtra("ip"));
        findViewById(R.id.iv_back_ground_play_back).setOnClickListener(v -> onBackPressed());
        // After play/pause the state is read again rather than guessed, so the icon follows the
        // host.
        ivPlay.setOnClickListener(v -> music.setPlayPause(new Result() {
            @Override
            public void boolenCallBack(boolean ok) {
                refreshPlayState();
            }
        }));
        findViewById(R.id.iv_back_ground_play_last).setOnClickListener(v -> switchSong(false));
        findViewById(R.id.iv_back_ground_play_next).setOnClickListener(v -> switchSong(true));
        // Tapping the mode passes false, where refreshSong passes true; whatever int comes back is
        // shown.
        tvMode.setOnClickListener(v -> music.getOrSetPlayModle(false, new Result() {
            @Override
            public void intCallBack(int mode) {
                tvMode.setText("播放模式: " + mode);
            }
        }));
        // The volume calls pass no listener, so nothing on screen changes.
        findViewById(R.id.iv_back_ground_play_vol_add).setOnClickListener(v -> music.setPlayVol(true, null));
        findViewById(R.id.iv_back_ground_play_vol_sub).setOnClickListener(v -> music.setPlayVol(false, null));
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the thumb is let go. Progress is in seconds because
                // the max is the length in seconds.
                music.setPlayMusicPrgIndexNow(seekBar.getProgress(), new Result() {
                    @Override
                    public void boolenCallBack(boolean ok) {
                        refreshProgress();
                    }
                });
            }
        });
        refreshSong();
    }

    private void switchSong(boolean next) {
        music.setLastOrNextMusic(next, new Result() {
            @Override
            public void boolenCallBack(boolean ok) {
                // Song data is reread only when the switch reports success.
                if (ok) {
                    refreshSong();
                }
            }
        });
    }

    /** Reads name, singer, play state, mode and progress of the song now playing. */
    private void refreshSong() {
        music.getNowPlayMusicData(new Result() {
            @Override
            public void stringCallBack(String name) {
                tvName.setText(name);
            }
        });
        music.getPlayMusicSinger(new Result() {
            @Override
            public void stringCallBack(String singer) {
                tvSinger.setText(singer);
            }
        });
        music.getOrSetPlayModle(true, new Result() {
            @Override
            public void intCallBack(int mode) {
                tvMode.setText("播放模式: " + mode);
            }
        });
        refreshPlayState();
        music.getNowPlayMusicLength(new Result() {
            @Override
            public void intCallBack(int seconds) {
                length = seconds;
                sbProgress.setMax(seconds);
                // Runs after setMax so the progress fits the new range and the text uses this
                // length.
                refreshProgress();
            }
        });
    }

    private void refreshPlayState() {
        music.getPlayModle(new Result() {
            @Override
            public void intCallBack(int state) {
                // State 1 shows the stop image; any other value shows the play image.
                ivPlay.setImageResource(state == 1 ? R.drawable.back_ground_music_stop : R.drawable.back_ground_music_play);
            }
        });
    }

    private void refreshProgress() {
        music.getPlayMusicPrgIndexNow(new Result() {
            @Override
            public void intCallBack(int seconds) {
                sbProgress.setProgress(seconds);
                // For example, 125 of 200 seconds shows 2:05 / 3:20.
                tvProgress.setText(String.format("%d:%02d / %d:%02d", seconds / 60, seconds % 60, length / 60, length % 60));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller gets the refresh
        // code.
        setResult(RESULT_REFRESH);
        super.onBackPressed();
    }
}
