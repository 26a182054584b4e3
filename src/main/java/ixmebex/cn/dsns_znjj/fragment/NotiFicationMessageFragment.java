/*
 * Shows stored sensor messages grouped by type code in a list and keeps that list current from
 * EventBus events. initData queries one list per fixed type code for the two strings from
 * AddFunctionUtils.getMessageUsernameAndGateAwayName, puts them into an insertion-ordered map and
 * hands it to the adapter. A HumitureSensorMsg moves its type to the front with freshly queried
 * rows, while an Integer event refills that type's list in place; both go through RxJava
 * Observables built without a scheduler. Becoming visible after the second string changed reloads
 * everything, tapping a row opens MessageOneByOneActivity, and the draggable phone view offers a
 * call to a saved emergency number.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.MessageOneByOneActivity;
import ixmebex.cn.dsns_znjj.adapter.ListMessageTypeAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseFragment;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.interf.HumitureSensorMsg;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.PhoneDragView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 通知消息界面
 */
public class NotiFicationMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, PhoneDragView.onDragViewClickListener {
    private View view;
    private Context mContext;
    private ListView message_list;
    private ListMessageTypeAdapter messageTypeAdapter;
    /**
     * Maps each type code to its message rows; LinkedHashMap keeps the insertion order from
     * setLinkedList, and onHiddenChanged clears and refills this same instance.
     */
    private LinkedHashMap<Integer, List<MagnetAndTimeBean>> mLinkedList = new LinkedHashMap<>();
    private MagnetDao magnetDao = MagnetDao.getInstance();
    /**
     * Two-element array; every query passes index 0 and index 1 in that order. Both event handlers
     * return while the adapter is null, and the adapter is built only after this array is set, so
     * their queries always have it.
     */
    private String[] messageUsernameAndGateAwayName;

    //加载数据
    private void setLinkedList() {
        // Each put below queries one type code for the same pair of strings, and the order of the
        // puts is the map's initial order, 49 first and 64 last.
        messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        mLinkedList.put(49, magnetDao.querySensor(49, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
        mLinkedList.put(54, magnetDao.querySensor(54, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
        mLinkedList.put(55, magnetDao.querySensor(55, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));

        mLinkedList.put(52, magnetDao.querySensor(52, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
        mLinkedList.put(53, magnetDao.querySensor(53, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
        mLinkedList.put(50, magnetDao.querySensor(50, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
        mLinkedList.put(64, magnetDao.querySensor(64, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Paired with the unregister in onDestroy, so events reach this fragment from attach until
        // destroy.
        EventBus.getDefault()
                .register(this);
    }

    /**
     * Held so onDestroy can unsubscribe it; each new event overwrites the previous one.
     */
    private Subscription mSubscription;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public synchronized void onMessage(HumitureSensorMsg humitureSensorMsg) {
        Integer type = humitureSensorMsg.getType();
        // Null, 16 and -1 are dropped before any work, as are events arriving before initData
        // built the adapter or while the adapter has no map.
        if (type == null || type.intValue() == 16 || type.intValue() == -1) return;//默认类型不做显示不予接收
        if (messageTypeAdapter == null) return;
        if (messageTypeAdapter.getMessageTypes() == null) return;

        // Rebuilds the map with the event's type first. With types 49, 54, 55, 52, 53, 50, 64 and
        // an event of type 52, the 52 entry is removed, requeried and put first, giving 52, 49,
        // 54, 55, 53, 50, 64. A type not yet in the map is simply added at the front.
        mSubscription = Observable.create((Observable.OnSubscribe<LinkedHashMap<Integer, List<MagnetAndTimeBean>>>) subscriber -> {
            LinkedHashMap<Integer, List<MagnetAndTimeBean>> messageTypes = messageTypeAdapter.getMessageTypes();
            Set<Map.Entry<Integer, List<MagnetAndTimeBean>>> entries = messageTypes.entrySet();
            Iterator<Map.Entry<Integer, List<MagnetAndTimeBean>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<MagnetAndTimeBean>> next = iterator.next();
                if (Objects.equals(next.getKey(), type)) {
                    // The removal goes through the entry-set view, so it changes the map returned
                    // by getMessageTypes. It runs on the main thread, which sets the result at once.
                    iterator.remove();
                    break;
                }
            }
            // The old list for this type is discarded; only a fresh query goes into the new map.
            List<MagnetAndTimeBean> magnetAndTimeBeans = magnetDao.querySensor(type, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]);
            LinkedHashMap<Integer, List<MagnetAndTimeBean>> data = new LinkedHashMap<>();
            data.put(type, magnetAndTimeBeans);

            // entries is a live view of the map after the removal, so this copies the remaining
            // types in their existing order.
            for (Map.Entry<Integer, List<MagnetAndTimeBean>> entry : entries) {
                Integer key = entry.getKey();
                List<MagnetAndTimeBean> value = entry.getValue();
                data.put(key, value);
            }
            subscriber.onNext(data);
            subscriber.onCompleted();
        })
                .subscribe(new Subscriber<LinkedHashMap<Integer, List<MagnetAndTimeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LinkedHashMap<Integer, List<MagnetAndTimeBean>> integerListLinkedHashMap) {
                        messageTypeAdapter.setMessageTypes(integerListLinkedHashMap);
                        // Jumps back to the first row after the reordering.
                        message_list.setSelection(0);
                    }
                });
    }

    private Subscription mSubscribe;

    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Integer mMessageType) {
        if (mMessageType == null) return;
        if (messageTypeAdapter == null) return;
        // Unlike the handler above, this keeps the order and the list objects: only the matching
        // type's list is cleared and refilled from a new query, and the same map is passed back to
        // the adapter. If no key matches, the map is unchanged but still handed to the adapter.
        mSubscribe = Observable.create((Observable.OnSubscribe<LinkedHashMap<Integer, List<MagnetAndTimeBean>>>) subscriber -> {
            LinkedHashMap<Integer, List<MagnetAndTimeBean>> messageTypes = messageTypeAdapter.getMessageTypes();
            Set<Map.Entry<Integer, List<MagnetAndTimeBean>>> entries = messageTypes.entrySet();
            for (Map.Entry<Integer, List<MagnetAndTimeBean>> entry : entries) {
                Integer key = entry.getKey();
                if (Objects.equals(key, mMessageType)) {
                    List<MagnetAndTimeBean> magnetAndTimeBeans = entry.getValue();
                    // Clearing mutates the list object already in the map, and addAll then puts
                    // the requeried rows into that same object.
                    magnetAndTimeBeans.clear();
                    List<MagnetAndTimeBean> magnetAndTimeBeanList = magnetDao.querySensor(mMessageType, messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]);
                    magnetAndTimeBeans.addAll(magnetAndTimeBeanList);
                }
            }
            subscriber.onNext(messageTypes);
            subscriber.onCompleted();
        })
                .subscribe(new Subscriber<LinkedHashMap<Integer, List<MagnetAndTimeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LinkedHashMap<Integer, List<MagnetAndTimeBean>> integerListLinkedHashMap) {
                        messageTypeAdapter.setMessageTypes(integerListLinkedHashMap);
                    }
                });
    }

    @Override
    protected void initData() {
        setLinkedList();
        // setLinkedList must run first so the adapter is created with every type's list.
        messageTypeAdapter = new ListMessageTypeAdapter(mLinkedList);
        message_list.setAdapter(messageTypeAdapter);
        message_list.setOnItemClickListener(this);
    }

    @Override
    protected void initView(View view_title, TextView title_tv, ImageView title_iv, LinearLayout title_right) {
        this.view = view_title;
        title_iv.setVisibility(View.GONE);
        title_tv.setText("消 息");
        message_list = (ListView) ViewFindUtils.find(view, R.id.message_list);
        //拖动view
        PhoneDragView telephone = (PhoneDragView) ViewFindUtils.find(view, R.id.telephone);
        telephone.setOnDragViewClickListener(this);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_notifycation_message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
        // Hands both held subscriptions to AddFunctionUtils for unsubscribing, after the EventBus
        // registration is removed.
        AddFunctionUtils.rxjavaUnSubscription(mSubscription, mSubscribe);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //处理item点击事件
        if (messageTypeAdapter != null) {
            List<Integer> getmPositions = messageTypeAdapter.getmPositions();
            Intent intent = new Intent(mContext, MessageOneByOneActivity.class);
            // The clicked row index is mapped through the adapter's position list, and that value,
            // not the raw index, goes out as the irposition extra.
            intent.putExtra("irposition", getmPositions.get(position));
            mContext.startActivity(intent);
        }

    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetched before the hidden check but used only when the fragment becomes visible.
        String[] messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        if (hidden)
            return;
        // Only a change in the second string triggers a reload; a change in the first alone keeps
        // the current lists.
        if (messageUsernameAndGateAwayName[1].equals(this.messageUsernameAndGateAwayName[1]))
            return;
        this.messageUsernameAndGateAwayName = messageUsernameAndGateAwayName;
        // The map is emptied even when no adapter exists yet; it is refilled only once initData
        // has created the adapter.
        mLinkedList.clear();
        if (messageTypeAdapter != null) {
            setLinkedList();
            messageTypeAdapter.setMessageTypes(mLinkedList);
        }
    }

    @Override
    public void onDragViewClick(View v) {
        String userName = SPUtils.getString(Smart360Application.instance, "username");
        // The emergency number is stored per user, under the username followed by SAVE_TELEPHONE.
        String telephone = SPUtils.getString(Smart360Application.instance, userName + "SAVE_TELEPHONE");
        if (!TextUtils.isEmpty(telephone)) {
            //拨打紧急号码
            AddFunctionUtils.getAlertDialog(context, () -> {
                        int checkCallPhonePermission = PackageManager.PERMISSION_GRANTED;
                        // Below Android 6.0 permissions are granted at install, so the preset
                        // PERMISSION_GRANTED stands and the call goes ahead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkCallPhonePermission = context.checkSelfPermission(Manifest.permission.CALL_PHONE);
                        }
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            Commonutils.showToast(context, "亲,请前往手机设置允许app拨号哦");
                        } else {
                            // ACTION_CALL dials at once without showing the dialer, which is why
                            // the CALL_PHONE check comes first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                            context.startActivity(intent);
                        }

                    }
                    , "是否拨打紧急号码");

        } else {
            Commonutils.showToast(Smart360Application.instance, "还没有储存紧急号码哦");
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern {0, 1000}: start at once and vibrate for one second; -1 plays it once
            // without repeating.
            vibrator.vibrate(new long[]{0, 1000}, -1);

        }

    }
}
