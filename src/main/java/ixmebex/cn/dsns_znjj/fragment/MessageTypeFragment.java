/*
 * Shows the stored messages of one sensor type, given to the constructor, in a pull-to-refresh
 * list, and lets the user delete them all. onAttach registers this fragment on EventBus and titles
 * the host from the type. onCreateView prepares the list and its "no more" footer, wires the
 * title-bar delete icon and calls initData. initData queries the database on an RxJava io thread,
 * marks messages as read, then on the main thread either creates the adapter or swaps its list; a
 * matching HumitureSensorMsg event runs it again. Pulling up loads further pages through
 * DataAsyncTask, and onDestroy releases the bus registration and both subscriptions.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.MessageOneByOneAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.interf.HumitureSensorMsg;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The message type reaches the fragment only through this constructor, not through fragment
 * arguments, hence the lint suppression.
 */
@SuppressLint("ValidFragment")
public class MessageTypeFragment extends Fragment implements View.OnClickListener {

    private PullToRefreshListView one_by_one;
    private BaseActivity mMessageOneByOneActivity;
    private ListView one_by_one_listview;

    private MagnetDao magnetDao = MagnetDao.getInstance();

    private MessageOneByOneAdapter messageOneByOneAdapter;

    private View mNoMoreView;
    /**
     * Type filter passed to every query and compared with incoming events; it must be non-null
     * because onAttach switches on it.
     */
    private Integer mMessageType;

    /**
     * Number of matching messages pushed since the fragment opened; each one raises it by 1, and
     * it is passed with page to queryByPage.
     */
    private int offset;
    /**
     * Next page index, starting at 0; it is read by the pull-up task and by initData's paged
     * branch and is incremented after each read.
     */
    private int page;
    /**
     * Holds the subscriptions from initData and from the delete confirmation, both released in
     * onDestroy; each new call overwrites the previous reference.
     */
    private Subscription mSubscribe;
    private Subscription mSubscription;


    public MessageTypeFragment(Integer messageType) {
        this.mMessageType = messageType;

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //广播注册
        EventBus.getDefault().register(this);

        // The host must be a BaseActivity, or this cast throws.
        mMessageOneByOneActivity = (BaseActivity) activity;
        // Types 64 and 65 share one title, and any type not listed leaves the title unchanged.
        switch (mMessageType) {
            case 55:
                mMessageOneByOneActivity.initTitle("烟 雾 传 感 器 消 息");
                break;
            case 50:
                mMessageOneByOneActivity.initTitle("人 体 红 外 消 息");
                break;
//            智能门锁
            case 64:
            case 65:
                mMessageOneByOneActivity.initTitle("门 锁 消 息");
                break;
            case 53:
                mMessageOneByOneActivity.initTitle("可 燃 气 体 消 息");
                break;
            case 49:
                mMessageOneByOneActivity.initTitle("门 磁 消 息");
                break;
            case 54:
                mMessageOneByOneActivity.initTitle("水 浸 消 息");
                break;
            case 52:
                mMessageOneByOneActivity.initTitle("SOS 消 息");
        }
        mMessageOneByOneActivity.setVisibility(View.VISIBLE);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onMessage(HumitureSensorMsg humitureSensorMsg) {
        Integer type = humitureSensorMsg.getType();
        // Objects.equals compares the Integer values, so an equal type from another boxed instance
        // still matches.
        if (type != null && Objects.equals(type, mMessageType)) {
            offset++;
            Commonutils.showToast(mMessageOneByOneActivity, "有新消息推送啦");

            initData();

        }
    }


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_type_message, null);
        one_by_one = ViewFindUtils.find(mView, R.id.one_by_one);

        View emptyView = ViewFindUtils.find(mView, R.id.empty_view);

        one_by_one.setEmptyView(emptyView);


        initListView();

        initDele();


        return mView;
    }

    private void initDele() {
        View deleteMessage = mMessageOneByOneActivity.find(R.id.base_title_right_iv);
        deleteMessage.setOnClickListener(this);

        //获取数据 填充listview
        initData();
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        // Pull-to-refresh starts disabled, so initData's first load takes the full-list branch.
        one_by_one.setMode(PullToRefreshBase.Mode.DISABLED);
        one_by_one.setOnRefreshListener(refreshListener);
//            初始化无数据view
        mNoMoreView = mMessageOneByOneActivity.getLayoutInflater().inflate(R.layout.no_device_more_footer, null);
        TextView text = ViewFindUtils.find(mNoMoreView, R.id.no_more_text);
        text.setText("无更多消息");
//      先添加进去，必须在setAdapter()之前，不然无法显示
        one_by_one_listview = one_by_one.getRefreshableView();
        // The footer is added before setAdapter, and initData removes it once the adapter is
        // attached.
        one_by_one_listview.addFooterView(mNoMoreView);
    }

    private void initData() {
        // The query runs on the io scheduler and results arrive on the main thread; onError is
        // empty, so a failed query leaves the list as it was.
        mSubscribe = Observable.create((Observable.OnSubscribe<List<MagnetAndTimeBean>>) subscriber -> {
            //        获取网关号，用户名
            String[] messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
//        查询全部的类型数据
            List<MagnetAndTimeBean> magnetAndTimeBeans = magnetDao.querySensor(mMessageType, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]);
            //          第一次进来，将其全部ISREADING设被为1；
            if (messageOneByOneAdapter == null) {
                // On first load, every message not already at ISREADING 1 is set to 1 and written
                // back, and rows already read are skipped.
                for (MagnetAndTimeBean magnetAndTimeBean : magnetAndTimeBeans) {
                    if (magnetAndTimeBean.getISREADING() != null && magnetAndTimeBean.getISREADING() == 1) {
                        continue;
                    }
                    magnetAndTimeBean.setISREADING(1);
                    magnetDao.update(magnetAndTimeBean);
                }
            } else {
                // On a reload triggered by a pushed message, only the first result is marked read.
                if (magnetAndTimeBeans != null && magnetAndTimeBeans.size() != 0) {
                    MagnetAndTimeBean magnetAndTimeBean = magnetAndTimeBeans.get(0);
                    magnetAndTimeBean.setISREADING(1);
                    magnetDao.update(magnetAndTimeBean);
                }
            }

            // The paged query replaces the full list only on first load and only while pull-up is
            // enabled; page then advances so the next pull-up asks for the following page.
            if (messageOneByOneAdapter == null) {
                if (one_by_one.getMode() != PullToRefreshBase.Mode.DISABLED) {
                    magnetAndTimeBeans = magnetDao.queryByPage(mMessageType, page, offset, messageUsernameAndGateAwayName);
                    page++;
                }
            }

            subscriber.onNext(magnetAndTimeBeans);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MagnetAndTimeBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<MagnetAndTimeBean> magnetAndTimeBeans) {
                Log.d("MessageTypeFragment", "magnetAndTimeBeans:" + magnetAndTimeBeans);
                // The first delivery creates and attaches the adapter and drops the footer; later
                // deliveries replace the adapter's list and scroll to the top so new rows are in
                // view.
                if (messageOneByOneAdapter == null) {
                    messageOneByOneAdapter = new MessageOneByOneAdapter(magnetAndTimeBeans);
                    one_by_one.setAdapter(messageOneByOneAdapter);
                    one_by_one_listview.removeFooterView(mNoMoreView);
                } else {
                    messageOneByOneAdapter.setmMagnetAndTimeBean(magnetAndTimeBeans);
                    //是新增的数据，就在头部显示
                    one_by_one_listview.setSelection(0);
                }

                // After each load, the type itself is posted as an Integer event for other
                // EventBus subscribers.
                EventBus.getDefault().post(mMessageType);
            }
        });
    }
//          监听
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            Commonutils.showToast(Smart360Application.instance, "暂无新消息");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The task captures the current page before it is incremented: with page 2, this pull
            // loads page 2 and the next pull asks for page 3.
            new DataAsyncTask(page, false).execute();
            page++;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onAttach, so the bus stops calling onMessage on this
        // instance.
        EventBus.getDefault().unregister(this);
        AddFunctionUtils.rxjavaUnSubscription(mSubscribe, mSubscription);
    }

    @Override
    public void onClick(View v) {
        // The lambda runs only after the user confirms the dialog, and the adapter is emptied at
        // once, before the rows are deleted in the background.
        AddFunctionUtils.getAlertDialog(mMessageOneByOneActivity, () -> {
            if (messageOneByOneAdapter != null) {
                messageOneByOneAdapter.setmMagnetAndTimeBean(null);
            }
            mSubscription = Observable.create((Observable.OnSubscribe<List<MagnetAndTimeBean>>) subscriber -> {
                //        获取网关号，用户名
                String[] messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        //        查询全部的类型数据
                List<MagnetAndTimeBean> magnetAndTimeBeans = magnetDao.querySensor(mMessageType, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]);
                // Every message of this type for the current user and gateway is deleted one row
                // at a time.
                if (magnetAndTimeBeans != null && magnetAndTimeBeans.size() != 0) {
                    //        删除这些数据
                    for (MagnetAndTimeBean magnetAndTimeBean : magnetAndTimeBeans) {
                        magnetDao.delete(magnetAndTimeBean);
                    }
                }

                subscriber.onNext(magnetAndTimeBeans);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MagnetAndTimeBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<MagnetAndTimeBean> magnetAndTimeBeans) {
                    // Sends the same Integer event as after a load, once deletion has finished.
                    EventBus.getDefault().post(mMessageType);

                }
            });
        }, "是否删除全部消息");
    }

    /**
     * Loads one more page in the background for pull-up; headerOrFooter false means the rows are
     * appended at the end.
     */
    private class DataAsyncTask extends AsyncTask<Void, Void, List<MagnetAndTimeBean>> {
        private int page;
        private boolean headerOrFooter;

        DataAsyncTask(int page, boolean headerOrFooter) {
            this.page = page;
            this.headerOrFooter = headerOrFooter;
        }

        @Override
        protected void onPreExecute() {
            //如果是追加数据，先移除末尾view
            if (!headerOrFooter) {
                // The footer is removed before appending so the new rows do not land below it.
                one_by_one_listview.removeFooterView(mNoMoreView);
            }
        }

        @Override
        protected void onPostExecute(List<MagnetAndTimeBean> magnetAndTimeBeans) {
            // This needs the adapter created by initData, and the new rows are appended to its
            // existing list in place.
            messageOneByOneAdapter.getmMagnetAndTimeBean().addAll(magnetAndTimeBeans);
            messageOneByOneAdapter.notifyDataSetChanged();


            //      这句代码必须写，不然listview就刷新不了
            one_by_one.onRefreshComplete();
            // Fewer than 10 rows marks the last page: 7 rows puts the "无更多消息" footer back and
            // disables pulling, while 10 rows leaves pull-up enabled.
            if (magnetAndTimeBeans.size() < 10) {
                one_by_one_listview.addFooterView(mNoMoreView);
                one_by_one.setMode(PullToRefreshBase.Mode.DISABLED);
            }

        }

        @Override
        protected List<MagnetAndTimeBean> doInBackground(Void... params) {
            //        获取网关号，用户名
            String[] messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
            // The one-second pause runs on the worker thread, so it delays the results but not the
            // UI.
            SystemClock.sleep(1000);
            return magnetDao.queryByPage(mMessageType, page, offset, messageUsernameAndGateAwayName);
        }
    }

}
