/*
 * Shows a cat-eye doorbell's ring records in a pull-to-refresh list, loaded a range at a time
 * through the shared CatEyeUtils for the device id passed in the "bid" intent extra. Requests are
 * sent from init, from the two pull gestures and from the date picker. Loaded records come back as
 * DoorBellInfosBean events on the main thread. There, dayIndex decides whether they replace or
 * extend nowShowRings. nowShowRings is the list the adapter shows, and deletions remove from it by
 * position.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.DoorBellInfosAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.DoorBellInfosBean;
import ixmebex.cn.dsns_znjj.interf.OnCatListDataDeleteLIstener;
import ixmebex.cn.dsns_znjj.interf.OnCateyeGetDataListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmDetailedInformationActivity extends BaseActivity implements OnCateyeGetDataListener {

    @BindView(R.id.lv_door_bell_infos)
    PullToRefreshListView lvDoorBellInfos;
    @BindView(R.id.tv_cat_eyes_doorbell_time)
    TextView tvCatEyesDoorbellTime;

    private String bid;
    private CatEyeUtils catEyeUtils;
    private DoorBellInfosAdapter doorBellInfosAdapter;
    /**
     * Page counter for requests. A value of 1 asks for the first range and makes onMessage clear
     * the list. Each pull-up adds 1, so its results are appended.
     */
    private int dayIndex;
    /**
     * Records currently shown. The adapter is handed this same list, and delete positions index
     * into it.
     */
    private List<DoorBellInfosBean.RingsBean> nowShowRings;
    private CustomDialog.Builder builder;
    private CustomDialog customDialog;
    private EventBus eventBus;
    /**
     * Set to false after a date is picked in the selector. This blocks pull-up paging until a
     * pull-down sets it back to true.
     */
    boolean needUpToRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detailed_information);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy. onMessage only receives results while the
        // activity is registered.
        eventBus.register(this);
        dayIndex = 1;
        bid = getIntent().getStringExtra("bid");
        nowShowRings = new ArrayList<>();
        // Taken from the application's static field rather than created for this screen.
        catEyeUtils = Smart360Application.catEyeUtils;
        // The adapter starts with no data; setData fills it once results arrive.
        doorBellInfosAdapter = new DoorBellInfosAdapter(AlarmDetailedInformationActivity.this, catEyeUtils, null);
        lvDoorBellInfos.setAdapter(doorBellInfosAdapter);
        doorBellInfosAdapter.setOnCatListDataDeleteLIstener(onCatListDataDeleteLIstener);
        initView();
        // First load with dayIndex 1. Passing this as the listener lets the time range be reported
        // through catEyeGetData.
        catEyeUtils.getDoorbellInfos(bid, dayIndex, this);
    }

    private void initView() {
        initTitle("门 铃 信 息");
        setVisibility(View.VISIBLE);
        initRightIv(0, getResources().getDrawable(R.drawable.ico_timing_off), ontimeClickListener);
        //设置下拉刷新模式,两边都可以
        lvDoorBellInfos.setMode(PullToRefreshBase.Mode.BOTH);
        lvDoorBellInfos.getRefreshableView().setDivider(null);
        lvDoorBellInfos.getRefreshableView().setSelector(android.R.color.transparent);
        //设置下拉刷新标签
        lvDoorBellInfos.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        lvDoorBellInfos.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");
        lvDoorBellInfos.getLoadingLayoutProxy().setReleaseLabel("放手开始刷新");
        //设置上拉加载标签
        lvDoorBellInfos.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lvDoorBellInfos.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        lvDoorBellInfos.getLoadingLayoutProxy(false, true).setReleaseLabel("放手开始加载");
        lvDoorBellInfos.setOnRefreshListener(onRefreshListener);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts from the first page and re-enables paging, so the next result
            // replaces the list.
            dayIndex = 1;
            needUpToRefresh = true;
            catEyeUtils.getDoorbellInfos(bid, dayIndex, AlarmDetailedInformationActivity.this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: after two pull-ups dayIndex is 3 and the results are appended. After a date
            // pick, pulling up only shows a hint.
            if (needUpToRefresh) {
                dayIndex++;
                catEyeUtils.getDoorbellInfos(bid, dayIndex, AlarmDetailedInformationActivity.this);
            } else {
                // onRefreshComplete still has to run on the UI thread, so the pull animation stops
                // even though no request is sent.
                Commonutils.runOnuiThread(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(AlarmDetailedInformationActivity.this, "亲,请刷新后再加载更多哦");
                        lvDoorBellInfos.onRefreshComplete();
                    }
                });
            }
        }
    };
    OnCatListDataDeleteLIstener onCatListDataDeleteLIstener = new OnCatListDataDeleteLIstener() {
        @Override
        public void onItemClickLIstener(int position) {
            //暂时用不上
        }

        @Override
        public void onDeleteListener(final int position) {
            // The builder is created once and reused. Title, message and buttons are set again on
            // each call, and a new dialog is built each time.
            if (builder == null)
                builder = new CustomDialog.Builder(AlarmDetailedInformationActivity.this);
            builder.setMessage("确定要删除这条门铃消息么\n\r 删除后不可恢复!");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //真正删除这条消息
                    DoorBellInfosBean.RingsBean ringsBean = nowShowRings.get(position);
                    String fid = ringsBean.getFid();
                    String bid = ringsBean.getBid();
                    List<String> fids = new ArrayList<String>();
                    fids.add(fid);
                    // The bid sent here comes from the record, not from the screen's field. The
                    // row is then removed locally at the same position that was tapped.
                    catEyeUtils.deleteDooebellInfo(bid, fids, 0);
                    nowShowRings.remove(position);
                    doorBellInfosAdapter.setData(nowShowRings);
                    doorBellInfosAdapter.notifyDataSetChanged();
                    Commonutils.showToast(AlarmDetailedInformationActivity.this, "删除成功");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            customDialog = builder.create();
            if (!customDialog.isShowing())
                customDialog.show();
        }
    };

    /**
     * 选择时间方法
     */
    View.OnClickListener ontimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current time is the latest selectable date; the earliest is fixed at 2015-01-01
            // 00:00.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sDateFormat.format(new Date());

            TimeSelector timeSelector = new TimeSelector(AlarmDetailedInformationActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    Log.d("AlarmsRecordActivity", "time:" + time);
                    // A picked date loads through the String-time overload. dayIndex 1 makes
                    // onMessage replace the list, and needUpToRefresh false blocks paging until a
                    // pull-down.
                    dayIndex = 1;
                    needUpToRefresh = false;
                    catEyeUtils.getDoorbellInfos(bid, time, AlarmDetailedInformationActivity.this);
                    Commonutils.showToast(AlarmDetailedInformationActivity.this, "亲,正在重新为您加载");
                }
            }, "2015-01-01 00:00", date);
            // YMD mode lets the user pick only year, month and day.
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.show();
        }
    };

    /**
     * Runs on the main thread because it updates the adapter and the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DoorBellInfosBean doorBellInfosBean) {
        // dayIndex 1 marks a fresh load, so earlier rows are dropped; larger values append.
        if (dayIndex == 1) {
            nowShowRings.clear();
        }
        List<DoorBellInfosBean.RingsBean> rings = doorBellInfosBean.getRings();
        // An empty result still refreshes the adapter and ends the refresh animation below.
        if (rings.size() == 0) {
            Commonutils.showToast(AlarmDetailedInformationActivity.this, "亲,此时间端内没有更多记录,您可以上拉加载更多或选择显示时间~");
        } else {
            nowShowRings.addAll(rings);
            Commonutils.showToast(AlarmDetailedInformationActivity.this, "门铃记录加载成功~");
        }
        doorBellInfosAdapter.setData(nowShowRings);
        doorBellInfosAdapter.notifyDataSetChanged();
        // Ends the pull animation started by either gesture.
        lvDoorBellInfos.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus stops delivering events to this
        // activity once it is destroyed.
        eventBus.unregister(this);
    }

    /**
     * 拿到了开始时间和结束时间
     *
     * @param startTime
     * @param endTime
     */
    @Override
    public void catEyeGetData(long startTime, long endTime) {
        // Example: with dayIndex 1 the label shows the reported start and end dates. With dayIndex
        // above 1 the end shown is today's date, since the list then holds several loaded pages
        // beginning with the first.
        String startTimeStr = Commonutils.dataTime(startTime, "yyyy-MM-dd");
        String s = dayIndex == 1 ? Commonutils.dataTime(endTime, "yyyy-MM-dd") : Commonutils.dataTime(new Date().getTime(), "yyyy-MM-dd");
        tvCatEyesDoorbellTime.setText("当前显示: " + startTimeStr + "至" + s);
    }
}
