/*
 * Shows a paged list of background music tracks read from the device whose IP arrives in the "ip"
 * extra, plus a control bar for the track now playing. Startup binds views and sets up the two-way
 * pull list. initData then points BackGroundMusicUtils at the IP and asks for the track total,
 * whose callback starts getTwentyMusic. getTwentyMusic fetches up to twenty entries on a worker
 * thread and signals the handler, which pushes the list to the adapter and, when needInitAllView
 * is set, refreshes name, singer and play icon. backMusicList, nowGetMusicIndex and musicTotle are
 * shared by the worker loop, the callbacks and the handler, and paging relies on getAllMusicTotle
 * resetting them before the first page.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.BackGroundMusicListAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.BackMusicMusicBean;
import ixmebex.cn.dsns_znjj.interf.BackGroundUtilsCallBackLIstener;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.BackGroundMusicUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO: 背景音乐列表
 * @Package: ixmebex.cn.dsns_znjj.activity
 */
public class BackGroundMusicListActivity extends BaseActivity {
    @BindView(R.id.pull_lv_music_list)
    PullToRefreshListView pullLvMusicList;
    @BindView(R.id.iv_background_music_contol_playorstop)
    ImageView ivBackgroundMusicContolPlayorstop;
    @BindView(R.id.tv_background_music_contol_musicname)
    TextView tvBackgroundMusicContolMusicname;
    @BindView(R.id.tv_background_music_contol_musicsinger)
    TextView tvBackgroundMusicContolMusicsinger;
    @BindView(R.id.rl_music_contol)
    RelativeLayout rlMusicContol;
    /**
     * Track entries gathered across pages. getAllMusicTotle clears it and the parse callback in
     * getTwentyMusic appends to it, so a pull-up adds to what is shown rather than replacing it.
     */
    private List<BackMusicMusicBean> backMusicList;
    /**
     * Track count reported by the device; paging stops when nowGetMusicIndex reaches it.
     */
    private int musicTotle = 0;
    /**
     * Next track index to request; reset to 0 on a full reload and advanced once per loop pass.
     */
    private int nowGetMusicIndex = 0;
    private BackGroundMusicListAdapter backGroundMusicListAdapter;
    private NormalDialog dialog;
    private String backMusicDeviceIp;
    private BackGroundMusicUtils backGroundMusicUtilsInstance;
    /**
     * Entries requested in the current page, starting at 1 so the loop condition getMusicNumber <=
     * 20 allows exactly twenty passes.
     */
    private int getMusicNumber;
    /**
     * When true, a successful load also refreshes the now-playing bar. onResume and pull-down set
     * it; pull-up clears it so paging does not re-query the current track.
     */
    boolean needInitAllView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground_music_list);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initView();
        backMusicDeviceIp = getIntent().getStringExtra("ip");
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        needInitAllView = true;
    }

    /**
     * Pull-down reloads from the first track; pull-up fetches the next page after the entries
     * already loaded.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            needInitAllView = true;
            getAllMusicTotle();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            needInitAllView = false;
            getTwentyMusic();
        }
    };
    /**
     * Message codes for the handler. The worker thread and the total callback post only these, and
     * every one of them stops the refresh spinner and closes the progress dialog.
     */
    int GET_MUSIC_SUCCESS = 0;
    int GET_MUSIC_FILED = 1;
    int GET_MUSIC_NOMORE = 2;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker thread may post after the activity is destroyed, so late messages are
            // ignored here instead of touching its views.
            if (isDestroyed()) return;
            if (msg.what == GET_MUSIC_SUCCESS) {
                // The control bar is disabled while a page loads and re-enabled here, so opening
                // the play screen waits for a loaded list.
                rlMusicContol.setClickable(true);
                backGroundMusicListAdapter.setData(backMusicList);
                if (needInitAllView)
                    getNowPlayMusicData();
            } else if (msg.what == GET_MUSIC_FILED) {
                rlMusicContol.setClickable(false);
            } else if (msg.what == GET_MUSIC_NOMORE) {
                Commonutils.showToast(BackGroundMusicListActivity.this, "没有更多啦");
            }
            // Runs for failure and no-more as well as success, so the pull gesture does not stay
            // in its refreshing state.
            pullLvMusicList.onRefreshComplete();
            dismissCircleProgressDialog();
        }
    };
    BackGroundMusicListAdapter.OnBackGroundMusicItemClickLIstener onBackGroundMusicItemClickLIstener = new BackGroundMusicListAdapter.OnBackGroundMusicItemClickLIstener() {
        @Override
        public void onBackGroundMusicItemClickLIstener(final int position) {
            if (backMusicList != null) {
                backGroundMusicUtilsInstance.playMusicByIndex(backMusicList.get(position).getIndex(), new BackGroundUtilsCallBackLIstener() {
                    @Override
                    public void intCallBack(int restore) {

                    }

                    @Override
                    public void stringCallBack(String restore) {

                    }

                    @Override
                    public void boolenCallBack(boolean restore) {
                        if (restore) {
                            tvBackgroundMusicContolMusicname.setText(backMusicList.get(position).getMusicName());
                            tvBackgroundMusicContolMusicsinger.setText(backMusicList.get(position).getMusicSinger());
                            initNowPLayState();
                        }
                    }
                });
            }
        }
    };

    private void initView() {
        initTitle("我 的 音 乐");
        setVisibility(View.VISIBLE);
        // BOTH enables pull-down and pull-up, which map to the two methods of onRefreshListener.
        pullLvMusicList.setMode(PullToRefreshBase.Mode.BOTH);
        pullLvMusicList.getRefreshableView().setDivider(null);
        pullLvMusicList.getRefreshableView().setSelector(R.color.common_bg);
        // 下拉刷新
        pullLvMusicList.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        pullLvMusicList.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");
        pullLvMusicList.getLoadingLayoutProxy().setReleaseLabel("放手开始刷新");
        // 上拉加载更多
        pullLvMusicList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pullLvMusicList.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        pullLvMusicList.getLoadingLayoutProxy(false, true).setReleaseLabel("放手开始加载");
        // 下啦监听
        pullLvMusicList.setOnRefreshListener(onRefreshListener);
        // 刷新适配器
        backGroundMusicListAdapter = new BackGroundMusicListAdapter(null);
        pullLvMusicList.setAdapter(backGroundMusicListAdapter);
        backGroundMusicListAdapter.setOnBackGroundMusicItemClickLIstener(onBackGroundMusicItemClickLIstener);
    }

    private void initData() {
        backGroundMusicUtilsInstance = BackGroundMusicUtils.getBackGroundMusicUtilsInstance();
        // initIp must run before any device query so that the requests go to the IP from the
        // intent. The list is created before getAllMusicTotle, which calls size() on it.
        backGroundMusicUtilsInstance.initIp(backMusicDeviceIp);
        backMusicList = new ArrayList<>();
        getAllMusicTotle();
    }

    /**
     * Sends separate requests for name and singer, then reads the play state. Each callback
     * updates only its own view, so the bar can change piece by piece.
     */
    private void getNowPlayMusicData() {
        // 获取当前音乐名称
        backGroundMusicUtilsInstance.getNowPlayMusicData(new BackGroundUtilsCallBackLIstener() {
            @Override
            public void intCallBack(int restore) {

            }

            @Override
            public void stringCallBack(String restore) {
                tvBackgroundMusicContolMusicname.setText(restore);
            }

            @Override
            public void boolenCallBack(boolean restore) {

            }
        });
        // 获取当前音乐歌手
        backGroundMusicUtilsInstance.getPlayMusicSinger(new BackGroundUtilsCallBackLIstener() {
            @Override
            public void intCallBack(int restore) {

            }

            @Override
            public void stringCallBack(String restore) {
                tvBackgroundMusicContolMusicsinger.setText(restore);
            }

            @Override
            public void boolenCallBack(boolean restore) {

            }
        });
        initNowPLayState();
    }

    private void initNowPLayState() {
        backGroundMusicUtilsInstance.getPlayModle(new BackGroundUtilsCallBackLIstener() {
            @Override
            public void intCallBack(int restore) {
                // A mode of 1 shows the stop image; every other value shows the play image.
                ivBackgroundMusicContolPlayorstop.setImageResource(restore == 1 ? R.drawable.back_ground_music_stop : R.drawable.back_ground_music_play);
            }

            @Override
            public void stringCallBack(String restore) {

            }

            @Override
            public void boolenCallBack(boolean restore) {

            }
        });
    }

    /**
     * Full reload: empties the list and resets the index before asking for the total, so the first
     * page starts at track 0. The total arrives through intCallBack, which starts the first page;
     * a false boolean is posted as failure, which closes the dialog.
     */
    private void getAllMusicTotle() {
        if (backMusicList.size() != 0)
            backMusicList.clear();
        nowGetMusicIndex = 0;
        showCircleProgressDialog();
        backGroundMusicUtilsInstance.getMusicTote(new BackGroundUtilsCallBackLIstener() {
            @Override
            public void intCallBack(int restore) {
                musicTotle = restore;
                getTwentyMusic();
            }

            @Override
            public void stringCallBack(String restore) {

            }

            @Override
            public void boolenCallBack(boolean restore) {
                if (!restore)
                    handler.sendEmptyMessage(GET_MUSIC_FILED);
            }
        });
    }

    /**
     * Loads the next page of up to twenty tracks. With musicTotle 45 and nowGetMusicIndex 40, the
     * loop runs for i 40 to 44, five passes, then posts success. A later pull-up finds the index
     * equal to the total and posts the no-more message instead.
     */
    public void getTwentyMusic() {
        // The bar stays disabled until the handler receives a success or failure code.
        rlMusicContol.setClickable(false);
        getMusicNumber = 1;
        // 判断是否最后一条数据
        if (nowGetMusicIndex == musicTotle) {
            handler.sendEmptyMessage(GET_MUSIC_NOMORE);
        } else {
            // The loop sleeps 100 ms per entry, so it is handed to Commonutils.runInThread rather
            // than run inline.
            Commonutils.runInThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = nowGetMusicIndex; i < musicTotle && getMusicNumber <= 20; i++) {
                        // i and nowGetMusicIndex advance together on each pass; the request uses
                        // nowGetMusicIndex, so the field names the track being asked for.
                        backGroundMusicUtilsInstance.getSingMusicData(nowGetMusicIndex, new BackGroundUtilsCallBackLIstener() {
                            @Override
                            public void intCallBack(int restore) {

                            }

                            @Override
                            public void stringCallBack(String restore) {
                                // A reply is a "::"-separated record and is kept only with more
                                // than four fields. Fields 0 to 3 go to the bean constructor as
                                // int, string, long and string; a record whose numbers fail to
                                // parse is logged and dropped.
                                String[] singMusicDataStr = restore.split("::");
                                if (singMusicDataStr != null && singMusicDataStr.length > 4) {
                                    try {
                                        BackMusicMusicBean backMusicMusicBean = new BackMusicMusicBean(Integer.valueOf(singMusicDataStr[0]), singMusicDataStr[1], Long.valueOf(singMusicDataStr[2]), singMusicDataStr[3]);
                                        backMusicList.add(backMusicMusicBean);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void boolenCallBack(boolean restore) {

                            }
                        });
                        try {
                            // Each request is followed by a 100 ms pause, so a full page of twenty
                            // takes about two seconds before success is posted.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        nowGetMusicIndex = nowGetMusicIndex + 1;
                        getMusicNumber += 1;
                    }
                    // Posted after the loop however many replies were parsed, so the adapter shows
                    // whatever arrived.
                    handler.sendEmptyMessage(GET_MUSIC_SUCCESS);
                }
            });
        }
    }

    private void showCircleProgressDialog() {
        // A new dialog is built on each call; the field keeps only the latest, which
        // dismissCircleProgressDialog cancels.
        dialog = new NormalDialog(this);
        dialog.showCircleProgressDialog("加载背景音乐列表中...");
    }

    private void dismissCircleProgressDialog() {
        if (dialog != null) dialog.cancel();
    }

    @OnClick({R.id.iv_background_music_contol_left, R.id.iv_background_music_contol_playorstop, R.id.iv_background_music_contol_next, R.id.rl_music_contol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_background_music_contol_left:
                // false selects the previous track and true the next; on success the whole
                // now-playing bar is re-read from the device.
                backGroundMusicUtilsInstance.setLastOrNextMusic(false, new BackGroundUtilsCallBackLIstener() {
                    @Override
                    public void intCallBack(int restore) {

                    }

                    @Override
                    public void stringCallBack(String restore) {

                    }

                    @Override
                    public void boolenCallBack(boolean restore) {
                        if (restore) {
                            getNowPlayMusicData();
                        }
                    }
                });
                break;
            case R.id.iv_background_music_contol_playorstop:
                // Toggles play and pause, then re-reads the mode to swap the icon.
                backGroundMusicUtilsInstance.setPlayPause(new BackGroundUtilsCallBackLIstener() {
                    @Override
                    public void intCallBack(int restore) {

                    }

                    @Override
                    public void stringCallBack(String restore) {

                    }

                    @Override
                    public void boolenCallBack(boolean restore) {
                        if (restore) {
                            Commonutils.showToast(BackGroundMusicListActivity.this, "操作成功");
                            initNowPLayState();
                        }
                    }
                });
                break;
            case R.id.iv_background_music_contol_next:
                backGroundMusicUtilsInstance.setLastOrNextMusic(true, new BackGroundUtilsCallBackLIstener() {
                    @Override
                    public void intCallBack(int restore) {

                    }

                    @Override
                    public void stringCallBack(String restore) {

                    }

                    @Override
                    public void boolenCallBack(boolean restore) {
                        if (restore) {
                            getNowPlayMusicData();
                        }
                    }
                });
                break;
            case R.id.rl_music_contol:
                // Opens the play screen for the same device. The request code must match the check
                // in onActivityResult.
                Intent intent = new Intent(this, BackGroundPlayActivity.class);
                intent.putExtra("ip", backMusicDeviceIp);
                startActivityForResult(intent, 25535);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the now-playing bar only when the play screen returns RESULT_REFRESH for this
        // request code.
        if (requestCode == 25535 && resultCode == BackGroundPlayActivity.RESULT_REFRESH) getNowPlayMusicData();
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped before teardown; anything the worker thread posts afterwards
        // is caught by the isDestroyed check in handleMessage.
        handler.removeCallbacksAndMessages(null);
        dismissCircleProgressDialog();
        super.onDestroy();
        // Undoes the AppManager registration made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
