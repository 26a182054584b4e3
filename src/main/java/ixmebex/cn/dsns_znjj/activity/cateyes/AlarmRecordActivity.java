/*
 * Shows one cat-eye device's alarm records in a pull-to-refresh list, with each load requested
 * through the shared CatEyeUtils. Each request passes this activity as the
 * OnCateyeGetDataListener, which receives the time span for the header text. The records come back
 * separately as AlmlistBean events on the main thread through EventBus. dayIndex drives paging:
 * pull-down and date picks set it to 1, which makes onMessage replace the list, and pull-up
 * increments it, which makes onMessage append. Taps open a detail screen chosen by alarm type, and
 * deletes ask for confirmation first.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.DialogInterface;
import android.content.Intent;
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
import ixmebex.cn.dsns_znjj.adapter.AlarmInfosAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.AlmlistBean;
import ixmebex.cn.dsns_znjj.interf.OnCatListDataDeleteLIstener;
import ixmebex.cn.dsns_znjj.interf.OnCateyeGetDataListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmRecordActivity extends BaseActivity implements OnCateyeGetDataListener {


    @BindView(R.id.lv_alarm_infos)
    PullToRefreshListView lvAlarmInfos;
    @BindView(R.id.tv_cat_eyes_alarm_time)
    TextView tvCatEyesAlarmTime;

    /**
     * Device id from the "bid" intent extra; it is passed to every CatEyeUtils request and to the
     * adapter.
     */
    private String bid;
   private AlarmInfosAdapter alarmInfosAdapter;

    /**
     * Backs the adapter, and the positions the adapter reports index straight into it, so every
     * change is followed by setData and notifyDataSetChanged to keep the two in step.
     */
    private List<AlmlistBean.AlarmsBean>nowShowalarms;
    private CatEyeUtils catEyeUtils;
    /**
     * Page counter starting at 1. A value of 1 makes onMessage clear the list and makes
     * catEyeGetData show endTime; any other value appends and shows today as the end.
     */
    private int dayIndex;
    private EventBus eventBus;
    /**
     * Gates pull-up paging. It is false after a date is picked, so pull-up shows a hint instead of
     * requesting, and a pull-down sets it back to true.
     */
    boolean  needUpToRefresh =true;
    private TimeSelector timeSelector;
    /**
     * Created lazily and reused; message, title and buttons are set again on each delete so the
     * positive button captures the current position.
     */
    private CustomDialog.Builder builder;
    private CustomDialog customDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        bid = getIntent().getStringExtra("bid");
        nowShowalarms = new ArrayList<>();
        Log.d("AlarmRecsdordActivity", bid);
        //系统初始为第一天
        dayIndex = 1;
        eventBus = EventBus.getDefault();
        // Registering here lets the AlmlistBean replies reach onMessage; onDestroy unregisters.
        eventBus.register(this);
        catEyeUtils = Smart360Application.catEyeUtils;
        //默认获取
        catEyeUtils.getAlarmRecord(bid,dayIndex,this);
        // The adapter starts with null data, and onMessage hands it nowShowalarms once a result
        // arrives.
        alarmInfosAdapter = new AlarmInfosAdapter(this, null,catEyeUtils,bid);
        alarmInfosAdapter.setOnCatListDataDeleteLIstener(onCatListDataDeleteLIstener);
        lvAlarmInfos.setAdapter(alarmInfosAdapter);
        initView();
    }

    private void initView() {
        initTitle("报 警 消 息");
        setVisibility(View.VISIBLE);
        initRightIv(View.VISIBLE, getResources().getDrawable(R.drawable.ico_timing_off), ontimeClickListener);
        // BOTH turns on pull-down (reload from day 1) and pull-up (load more); the labels below
        // set the text for each end.
        lvAlarmInfos.setMode(PullToRefreshBase.Mode.BOTH);
        lvAlarmInfos.getRefreshableView().setDivider(null);
        lvAlarmInfos.getRefreshableView().setSelector(android.R.color.transparent);
        lvAlarmInfos.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        lvAlarmInfos.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");// 刷新时
        lvAlarmInfos.getLoadingLayoutProxy().setReleaseLabel("放手开始刷新");// 下来达到一定距离时，显示的提示

        // The (false, true) proxy targets the pull-up end, giving the footer its own labels.
        lvAlarmInfos.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载");
        lvAlarmInfos.getLoadingLayoutProxy(false,true).setRefreshingLabel("加载中...");
        lvAlarmInfos.getLoadingLayoutProxy(false,true).setReleaseLabel("放手开始加载");
        lvAlarmInfos.setOnRefreshListener(onRefreshListener);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉加载时,
            dayIndex =1;
            // Re-enables pull-up paging in case a date pick had turned it off.
            needUpToRefresh= true;
            catEyeUtils.getAlarmRecord(bid,dayIndex,AlarmRecordActivity.this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //上拉时加载前一天的记录
            if (needUpToRefresh){
                dayIndex++;
                catEyeUtils.getAlarmRecord(bid,dayIndex,AlarmRecordActivity.this);
            }else {
                //提示刷新后
                Commonutils.runOnuiThread(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(AlarmRecordActivity.this,"亲,请刷新后再加载更多哦");
                        lvAlarmInfos.onRefreshComplete();
                    }
                });
            }

        }
    };

    //时间选择器
    View.OnClickListener ontimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current time is the selector's upper bound and "2015-01-01 00:00" its lower
            // bound; YMD mode limits the pick to a date.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sDateFormat.format(new java.util.Date());
            timeSelector = new TimeSelector(AlarmRecordActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // With dayIndex at 1 the reply replaces the list, and needUpToRefresh false
                    // stops pull-up from incrementing on top of a date-based result.
                    dayIndex =1;
                    needUpToRefresh= false;
                    // This overload takes the picked time string instead of a day index.
                    catEyeUtils.getAlarmRecord(bid,time,AlarmRecordActivity.this);
                    Commonutils.showToast(AlarmRecordActivity.this, "亲,正在重新为您加载");
                }
            }, "2015-01-01 00:00", date);
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.show();

        }
    };
    OnCatListDataDeleteLIstener onCatListDataDeleteLIstener=new OnCatListDataDeleteLIstener() {
        @Override  //点击的某一项
        public void onItemClickLIstener(int position) {
            // The position indexes nowShowalarms directly, and only the first fid is used to build
            // the detail URL.
            AlmlistBean.AlarmsBean alarmsBean = nowShowalarms.get(position);
            int type = alarmsBean.getType();
            List<String> fid = alarmsBean.getFid();
           String bid = alarmsBean.getBid();
            URL alarmInfos = catEyeUtils.getAlarmInfos(fid.get(0), bid);
            //根据不同的报警类型显示不同的图片或者界面
            Intent intent = new Intent();
            // Type 3 passes only the URL to the single-picture screen, while types 4 and 5 also
            // pass the first fid. Any other type returns without starting anything.
            switch (type) {
                case 3:
                    intent.putExtra("url", alarmInfos);
                    intent.setClass(AlarmRecordActivity.this, CatEyesALarmsSingPicActivity.class);
                    break;
                case 4: //可以切换的图片
                    intent.putExtra("url", alarmInfos);
                    intent.putExtra("fid", alarmsBean.getFid().get(0));
                    intent.setClass(AlarmRecordActivity.this, CatEyesALarmsPicsActivity.class);
                    break;
                case 5:
                    intent.putExtra("url", alarmInfos);
                    intent.putExtra("fid", alarmsBean.getFid().get(0));
                    intent.setClass(AlarmRecordActivity.this, CatEyesALarmsVoidActivity.class);
                    break;

                default:
                    return;
            }
            startActivity(intent);



        }

        @Override    //删除
        public void onDeleteListener(final int position) {
            //构造alerDialog
            if (builder==null){
                builder = new CustomDialog.Builder(AlarmRecordActivity.this);
            }
            builder.setMessage("确定要删除这条报警消息么\n\r 删除后不可恢复!");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定",  new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The record is looked up when the user confirms, using the position captured
                    // by this listener.
                    AlmlistBean.AlarmsBean alarmsBean = nowShowalarms.get(position);
                    String aid = alarmsBean.getAid();
                    // deleteAlarm takes an array of ids, so the single aid is wrapped in a
                    // one-element array.
                    String []aids= new String[1];
                    aids[0]=aid;
                    catEyeUtils.deleteAlarm(alarmsBean.getBid(), aids,0);
                    // The local removal and the toast follow the deleteAlarm call directly, in the
                    // same click.
                    nowShowalarms.remove(position);
                     alarmInfosAdapter.setData(nowShowalarms);
                     alarmInfosAdapter.notifyDataSetChanged();
                     Commonutils.showToast(AlarmRecordActivity.this, "删除成功");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // A new dialog is built from the shared builder on each delete request.
            customDialog = builder.create();
            if (!customDialog.isShowing()){
                customDialog.show();
            }

        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AlmlistBean almlistBean){
        // dayIndex 1 means a first load, pull-down or date pick, so the old list is dropped.
        // Otherwise records are appended: for example, 5 records on day 1 plus 3 after one pull-up
        // leaves 8 in the list.
        if (dayIndex==1){
            nowShowalarms.clear();
        }
        List<AlmlistBean.AlarmsBean> alarms = almlistBean.getAlarms();
        // An empty reply leaves the list as it is (already cleared when dayIndex is 1) and shows a
        // hint. Either way the adapter is refreshed and the refresh indicator is stopped.
        if (alarms.size()==0){
            Commonutils.showToast(this,"亲,此时间端内没有更多记录,您可以上拉加载更多或选择显示时间~");
        }else {
            nowShowalarms.addAll(alarms);
            Commonutils.showToast(this,"报警记录加载成功~");
        }
        alarmInfosAdapter.setData(nowShowalarms);
        alarmInfosAdapter.notifyDataSetChanged();
        lvAlarmInfos.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void catEyeGetData(long startTime, long endTime) {
        String t1= Commonutils.dataTime(startTime, "yyyy-MM-dd");
        String t2=null;
        if (dayIndex==1){
            t2 = Commonutils.dataTime(endTime, "yyyy-MM-dd");

        }else {
            t2 = Commonutils.dataTime(new Date().getTime(), "yyyy-MM-dd");

        }
        tvCatEyesAlarmTime.setText("当前显示: "+t1+"至"+t2);

    }

}
