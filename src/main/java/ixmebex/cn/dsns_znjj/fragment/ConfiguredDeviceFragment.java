/*
 * Shows devices that already have a configuration as a grid of tiles grouped under room label
 * rows, with a rotating placeholder while the grid is empty. initRxData reads every equipment row
 * on an IO thread, nodeConfig regroups the rows by sorted room and by type, and showEquipmentInUi
 * turns the result into tiles on the main thread. The grid's hierarchy listener and a delayed
 * runnable share the placeholder: adding a tile hides it, and emptying the grid shows it and can
 * re-arm a timeout. EventBus messages and local broadcasts registered in initView trigger updates,
 * and onDestroy undoes those registrations.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.receiver.ModifyOutTextReceiver;
import ixmebex.cn.dsns_znjj.receiver.NodeconfigEquipmentReceiver;
import ixmebex.cn.dsns_znjj.receiver.ShowEquipmentReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;
import ixmebex.cn.dsns_znjj.view.SetEquipmentDialog;
import ixmebex.cn.dsns_znjj.view.ShowMagnetDialog;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The lint suppression is needed because the fragment takes a constructor argument instead of only
 * a no-argument constructor. The fragment also listens to its own tiles and toggle for clicks, and
 * to the grid for child adds and removes.
 */
@SuppressLint("ValidFragment")
public class ConfiguredDeviceFragment extends ConFigFragment implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {

    /**
     * Set in onAttach, so it is only usable after the fragment is attached; initView and every
     * dialog and toast rely on it.
     */
    private Context context;
    private View view;
    private GridLayout node_gl;
    /**
     * Created only in onResume when the placeholder is still visible, so it stays null until then
     * and the cancel and re-post calls check for null first.
     */
    private Runnable invisiblityImageView;
    /**
     * A single endless rotation instance, kept so onChildViewRemoved can restart the same
     * animation on the placeholder.
     */
    private RotateAnimation rotateAnimation;

    private ShowEquipmentReceiver showEquipmentReceiver;
    private NodeconfigEquipmentReceiver equipmentReceiver;
    /**
     * Replaced on every initRxData call; onDestroy hands the latest one to the unsubscribe helper.
     */
    private Subscription mSubscription;
    /**
     * The rotating placeholder shown while the grid has no tiles.
     */
    private RelativeLayout empty_view;

    public ConfiguredDeviceFragment(SegmentButtonSelected button) {
        super(button);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later use because initView, dialogs and toasts all need a Context, and
        // onCreateView runs after onAttach.
        this.context = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are ignored; the
        // InflateParams lint check is suppressed for that reason.
        view = inflater.inflate(R.layout.fragment_configured_device, null);
        // initView needs the inflated view, so it must run after the inflate and before the view
        // is returned.
        initView();
        return view;
    }

    public void initRxData() {
        // The database query and regrouping run in the subscribe block, which subscribeOn moves to
        // the IO scheduler; only the finished list crosses to the main thread.
        mSubscription = Observable.create((Observable.OnSubscribe<List<EquipmentBean>>) subscriber -> {
            Log.e(TAG, Thread.currentThread().getName());
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            //获取到了所有的数据
            List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryAll();
            //排序
            equipmentBeans = nodeConfig(equipmentBeans, false);
            subscriber.onNext(equipmentBeans);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())//被观察时的线程
                .observeOn(AndroidSchedulers.mainThread())//订阅时用于观察者处理消息
                .subscribe(new Subscriber<List<EquipmentBean>>() {

                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures, such as an exception from the query or regrouping, are only
                        // printed; the grid keeps whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<EquipmentBean> equipmentBeans) {
                        Log.e(TAG, Thread.currentThread().getName());
                        // Runs on the main thread because of observeOn, which is required since it
                        // rebuilds views in the grid.
                        showEquipmentInUi(equipmentBeans);
                    }
                });

    }

    /**
     * 返回一个可以直接放到内存中的数据
     *
     * @return equipmentBeans
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public List<EquipmentBean> nodeConfig(List<EquipmentBean> equipmentBeans, boolean isAddZero) {
        // Null or empty input comes back unchanged. Otherwise the same list object is cleared and
        // refilled, so callers get their own list back in the new order.
        if (equipmentBeans == null || equipmentBeans.size() == 0)
            return equipmentBeans;

        // Distinct room IDs in the order they first appear; contains keeps each ID once, for
        // example devices in rooms 3, 0, 3 give [3, 0].
        List<Integer> roomIds = new ArrayList<>();
        for (EquipmentBean equipmentBean : equipmentBeans) {
            if (!roomIds.contains(equipmentBean.getROOM_ID()))
                roomIds.add(equipmentBean.getROOM_ID());
        }

        List<RoomBean> roomBeen = new ArrayList<>();
        for (Integer roomId : roomIds) {
            // Looks each room up by ID only to get its name for sorting; the RoomBean is built
            // fresh from that ID and name.
            roomBeen.add(new RoomBean(roomId, RoomDao.getInstance().query(roomId).getROOM_NAME()));
        }

        // Sorts by RoomBean's natural ordering, which decides the order rooms appear in the
        // output.
        Collections.sort(roomBeen);

        roomIds.clear();
        // Rebuilds roomIds in sorted room order; the later loop walks this list, so this is what
        // orders the rooms in the result.
        for (RoomBean bean : roomBeen) {
            roomIds.add(bean.getROOM_ID());
        }
        roomBeen.clear();

        //有了房间,建立一个HashMap
        ConcurrentHashMap<Integer, ArrayList<EquipmentBean>> equipmentHashMap = new ConcurrentHashMap<>();
        // Every room gets an empty bucket first, so the get in the next loop always finds a list
        // for each device's room.
        for (Integer roomId : roomIds) {
            equipmentHashMap.put(roomId, new ArrayList<>());
        }

        for (EquipmentBean equipmentBean : equipmentBeans) {
            int roomId = equipmentBean.getROOM_ID();
            ArrayList<EquipmentBean> equipmentBeen = equipmentHashMap.get(roomId);
            equipmentBeen.add(equipmentBean);
        }

        // Clears the caller's list only after every device has been copied into a bucket; the
        // buckets now hold the only references.
        equipmentBeans.clear();

        Set<Map.Entry<Integer, ArrayList<EquipmentBean>>> entries = equipmentHashMap.entrySet();
        //按照房间ID排序,对设备信息进行排序
        for (Integer roomId : roomIds) {
            // Scans all entries for the one whose key matches; the ConcurrentHashMap's own order
            // is not used, only roomIds decides the order.
            for (Map.Entry<Integer, ArrayList<EquipmentBean>> entry : entries) {
                int key = entry.getKey();
                if (key == roomId) {
                    RoomBean roomBean = RoomDao.getInstance().query(key);
                    // Type ordering runs only for the normal case; with isAddZero the room's
                    // devices keep their query order.
                    if (!isAddZero) {
                        //需要排序设备
                        List<EquipmentBean> one = new ArrayList<>();
                        List<EquipmentBean> two = new ArrayList<>();
                        List<EquipmentBean> three = new ArrayList<>();
                        List<EquipmentBean> curtain = new ArrayList<>();
                        List<EquipmentBean> slot = new ArrayList<>();
                        List<EquipmentBean> hw = new ArrayList<>();
                        List<EquipmentBean> cj = new ArrayList<>();
                        List<EquipmentBean> cj_three = new ArrayList<>();
                        List<EquipmentBean> message_magnet = new ArrayList<>();
                        List<EquipmentBean> lock = new ArrayList<>();
                        List<EquipmentBean> other = new ArrayList<>();
                        ArrayList<EquipmentBean> value = entry.getValue();
                        // Splits the room's devices into buckets by getTYPE; devices inside one
                        // bucket keep their relative order because each is appended as it is met.
                        for (EquipmentBean equipmentBean : value) {
                            int type = equipmentBean.getTYPE();
                            // The plain and 80-range codes share a bucket, for example types 80
                            // and 1 both land in one.
                            if (type == 80 || type == 1) {
                                one.add(equipmentBean);
                            } else if (type == 81 || type == 2) {
                                two.add(equipmentBean);
                            } else if (type == 82 || type == 3) {
                                three.add(equipmentBean);
                            } else if (type == 4 || type == 8) {
                                //窗帘
                                curtain.add(equipmentBean);
                            } else if (type == 9) {
                                //插座
                                slot.add(equipmentBean);
                            } else if (type == 16) {
                                hw.add(equipmentBean);
                            } else if (type == 33) {
                                cj.add(equipmentBean);
                            } else if (type == 49) {
                                //信息磁
                                message_magnet.add(equipmentBean);
                            } else if (type == 64 || type == 65) {
                                //锁
                                lock.add(equipmentBean);
                            } else if (type == 38) {
                                cj_three.add(equipmentBean);
                            } else
                                other.add(equipmentBean);
                        }

                        // Refills the map's own list in place, so the header insert below and the
                        // copy into the result see the new order. For example types 9, 1, 64, 2
                        // become 1, 2, 9, 64.
                        value.clear();
                        value.addAll(one);
                        value.addAll(two);
                        value.addAll(three);
                        value.addAll(curtain);
                        value.addAll(slot);
                        value.addAll(hw);
                        value.addAll(cj);
                        value.addAll(cj_three);
                        value.addAll(message_magnet);
                        value.addAll(lock);
                        value.addAll(other);
                    }

                    // Puts a header bean built from 0 and the room name in front of the room's
                    // devices; showEquipmentInUi draws type 0 beans as room label rows.
                    entry.getValue().add(0, new EquipmentBean(0, roomBean.getROOM_NAME()));
                    // Only one side ends up in the result: with isAddZero just the room with key
                    // 0, otherwise every room except key 0. Headers are still added to rooms that
                    // are filtered out.
                    if (isAddZero && key == 0)
                        equipmentBeans.addAll(entry.getValue());
                    else if (!isAddZero && key != 0)
                        equipmentBeans.addAll(entry.getValue());
                }
            }
        }

        return equipmentBeans;
    }

    private void initView() {
        // Resets the shared preference that the dialog dismiss listeners below also set back to
        // false.
        SPUtils.put(context, "is_showing_equipment", false);
        ViewFindUtils.find(view, R.id.auto).setVisibility(View.GONE);
        // Registers this fragment for the two onMessage subscribers; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The toggle's click handler reads this flag to choose between the open and close command
        // strings; it is set to true here and not changed in this fragment.
        SPUtils.put(context, "ADD_NEW_EQUIPMENT", true);
        empty_view = ViewFindUtils.find(view, R.id.empty_view);

        // Rotates a full turn around the view's centre, because both pivots are half the view's
        // own size.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        empty_view.startAnimation(rotateAnimation);
        node_gl = ViewFindUtils.find(view, R.id.node_gl);
        // Must be set before initRxData so the tiles the query produces reach onChildViewAdded and
        // hide the placeholder.
        node_gl.setOnHierarchyChangeListener(this);

        ToggleButton toggle = ViewFindUtils.find(view, R.id.toggle);
        toggle.setOnClickListener(this);

        initRxData();
        // Given the toggle and the parent's segment button so the receiver can update them for the
        // three actions registered below.
        showEquipmentReceiver = new ShowEquipmentReceiver(this.context, toggle, mButtonSelected);
        LocalBroadcastManager.getInstance(context).registerReceiver(showEquipmentReceiver, AddFunctionUtils.addAction(new IntentFilter(), "jsonbean", "magnetometer", "OPENNETWORKSUCCESS"));
        // Receives this fragment so the four registered actions can call back into it.
        equipmentReceiver = new NodeconfigEquipmentReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(equipmentReceiver, AddFunctionUtils.addAction(new IntentFilter(), "nodeconfigequipment", "ADDNODECONFIGEQUIPMENT", "ModifyRoomEquipment", "deleteonoffdevices"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arms a five-second timeout only if no tile has arrived yet; a tile added earlier has
        // already hidden the placeholder.
        if (empty_view.getVisibility() == View.VISIBLE) {
            invisiblityImageView = () -> {
                // Checked again when the runnable runs, because a tile may have hidden the
                // placeholder during the delay.
                if (empty_view.getVisibility() == View.VISIBLE) {
                    empty_view.clearAnimation();
                    empty_view.setVisibility(View.INVISIBLE);
                    // The toast is skipped while mHidden is set. Otherwise the message depends on
                    // whether the equipment table is empty, which is queried on the main thread at
                    // that moment.
                    if (!mHidden) {
                        if (EquipmentDao.getInstance().queryAll().size() == 0)
                            Commonutils.showToast(Smart360Application.instance, "未获取到数据或者重新添加设备");
                        else
                            Commonutils.showToast(Smart360Application.instance, "请到未配置查看设备");
                    }
                }

            };
            // onPause, onChildViewAdded and onChildViewRemoved cancel or re-post this same
            // runnable on the shared handler.
            Commonutils.getHandler().postDelayed(invisiblityImageView, 5000);
        }
    }

    /**
     * 得到正常的设备
     *
     * @param res           图片
     * @param equipmentBean JavaBean
     * @param name          名字
     */
    private void getNormalDevices(int res, EquipmentBean equipmentBean, String name) {
        // Every tile is a click target handled by onClick, whose default branch reads the bean
        // back from the tag.
        NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(context);
        nodeLinearLayout.setOnClickListener(this);
        nodeLinearLayout.setIcon(res);
        nodeLinearLayout.setText(name);
        // Multi-part devices create several tiles that all carry this same bean, so a click on any
        // part opens the dialog for the whole device.
        nodeLinearLayout.setTag(equipmentBean);
        nodeLinearLayout.setAdd_equpment(R.drawable.back_right);
        node_gl.addView(nodeLinearLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Intent intent) {
        // setNodifyEquipment is checked before use and may be null; in that case the intent is
        // ignored.
        if (setNodifyEquipment == null)
            return;
        setNodifyEquipment.setNodifyEquipment(intent, node_gl);
    }

    /**
     * 显示设备信息
     *
     * @param equipmentBeans
     */
    @Override
    public void showEquipmentInUi(List<EquipmentBean> equipmentBeans) {
        // Clears the grid first. Each removal reaches onChildViewRemoved, which shows and restarts
        // the placeholder until onChildViewAdded hides it again for the first new tile.
        node_gl.removeAllViews();
        //打开图片
        HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours.MapDeviceOpen();
        HashMap<Integer, Integer> mapDeviceBroke = DeviceImageResours.MapDeviceBroke();

        //判断图片
        for (EquipmentBean equipmentBean : equipmentBeans) {
            // Uses getEQUIPMENT_TYPE, while nodeConfig groups by getTYPE.
            int type = equipmentBean.getEQUIPMENT_TYPE();
            String equipmentName = equipmentBean.getEQUIPMENT_NAME();
            // Stays 0 for room header beans of type 0, which have no online state to read.
            int onlineoffline = 0;
            if (type != 0)
                onlineoffline = equipmentBean.getEQUIPMENT_ONLINEOFFLINE();
            if (type == 80 || type == 1) {
                //单路开关
                int back_resource = onlineoffline == 1 ? mapDeviceOpen.get(1) : mapDeviceBroke.get(1);
                if (onlineoffline != 1)
                    equipmentName += "(离线)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 81 || type == 2) {
                //双路开关
                String[] split = equipmentName.split(",");
                for (String aResult : split) {
                    int back_resource = onlineoffline == 1 ? mapDeviceOpen.get(2) : mapDeviceBroke.get(2);
                    if (onlineoffline != 1)
                        aResult += "(离线)";
                    getNormalDevices(back_resource, equipmentBean, aResult);
                }
            } else if (type == 82 || type == 3) {
                //三路开关
                String[] split = equipmentName.split(",");
                for (String aResult : split) {
                    int back_resource = onlineoffline == 1 ? mapDeviceOpen.get(3) : mapDeviceBroke.get(3);
                    if (onlineoffline != 1)
                        aResult += "(离线)";
                    getNormalDevices(back_resource, equipmentBean, aResult);
                }
            } else if (type == 4 || type == 8) {
                //窗帘
                int back_resource = onlineoffline == 1 ? mapDeviceOpen.get(4) : mapDeviceBroke.get(4);
                if (onlineoffline != 1)
                    equipmentName += "(离线)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 9) {
                //插座
                int back_resource = onlineoffline == 1 ? mapDeviceOpen.get(9) : mapDeviceBroke.get(9);
                if (onlineoffline != 1)
                    equipmentName += "(离线)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 33) {
                // Expects a name with at least two comma-separated parts; the first and second
                // parts become two tiles with different online icons that share the same offline
                // icon.
                String[] split = equipmentName.split(",");
                int back_resource = onlineoffline == 1 ? R.drawable.online_go_home : mapDeviceBroke.get(32);
                if (onlineoffline != 1)
                    split[0] += "(离线)";
                getNormalDevices(back_resource, equipmentBean, split[0]);
                back_resource = onlineoffline == 1 ? R.drawable.online_away_home : mapDeviceBroke.get(32);
                if (onlineoffline != 1)
                    split[1] += "(离线)";
                getNormalDevices(back_resource, equipmentBean, split[1]);
            } else if (type == 49) {
                //信息磁
                int back_resource = onlineoffline == 1 ? R.drawable.message_magnet : R.drawable.offline_magnet;
                // For these sensor types the flag picks an arm or disarm suffix instead of the
                // offline suffix.
                if (onlineoffline != 1)
                    equipmentName += "(撤防)";
                else
                    equipmentName += "(布防)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 16) {
                int back_resource = onlineoffline == 1 ? R.drawable.ba_main_smart_icon_satellite : R.drawable.service_detail_default;
                if (onlineoffline != 1)
                    equipmentName += "(离线)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 50) {
                //人体
                int back_resource = onlineoffline == 1 ? R.drawable.message_body : R.drawable.sensor;
                if (onlineoffline != 1)
                    equipmentName += "(撤防)";
                else
                    equipmentName += "(布防)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 51) {
                //环境温湿度
                int back_resource = onlineoffline == 1 ? R.drawable.message_hmth : R.drawable.sensor;
                // This type, and the two types below it, add no suffix; only the icon shows the
                // state.
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 52) {
                //SOS
                int back_resource = onlineoffline == 1 ? R.drawable.message_sos : R.drawable.sensor;
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 53) {
                //可燃气体
                int back_resource = onlineoffline == 1 ? R.drawable.message_gas : R.drawable.sensor;
                if (onlineoffline != 1)
                    equipmentName += "(撤防)";
                else
                    equipmentName += "(布防)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 54) {
                //水浸
                int back_resource = onlineoffline == 1 ? R.drawable.message_water : R.drawable.sensor;
                if (onlineoffline != 1)
                    equipmentName += "(撤防)";
                else
                    equipmentName += "(布防)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 55) {
                //烟雾
                int back_resource = onlineoffline == 1 ? R.drawable.message_fog : R.drawable.sensor;
                if (onlineoffline != 1)
                    equipmentName += "(撤防)";
                else
                    equipmentName += "(布防)";
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 64 || type == 65) {
                //门锁
                int back_resource = onlineoffline == 1 ? R.drawable.message_door_lock : R.drawable.smart_lock_offline;
                getNormalDevices(back_resource, equipmentBean, equipmentName);
            } else if (type == 38) {
                String[] split = equipmentName.split(",");
                // This type uses one icon whatever the online flag says; only the suffix changes.
                int back_resource = R.drawable.three_way_equipment;
                for (String aResult : split) {
                    if (onlineoffline != 1)
                        aResult += "(离线)";
                    getNormalDevices(back_resource, equipmentBean, aResult);
                }
            } else if (type == 0) {
                //房间
                NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(context);
                // Room rows show a name derived from the header's name, with fixed text and
                // background colours, and hide the tile's extra view.
                nodeLinearLayout.setText(AddFunctionUtils.getRoomName(equipmentName));
                nodeLinearLayout.setColor("#464646");
                nodeLinearLayout.setBackgroundColor("#DDDDDD");
                nodeLinearLayout.setVisiblity(View.GONE);
                node_gl.addView(nodeLinearLayout);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Object[] ints) {
        // Reloads only for an array of three items whose first item equals the Integer 46, and
        // only when the grid already has tiles. Because of autoboxing, a Long 46 does not match.
        if (ints != null && ints.length == 3 && ints[0].equals(46))
            if (node_gl != null && node_gl.getChildCount() != 0)
                initRxData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending placeholder timeout from firing while the fragment is paused; onResume
        // posts it again if needed.
        if (invisiblityImageView != null)
            Commonutils.getHandler().removeCallbacks(invisiblityImageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations from initView, so no callback reaches the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        AddFunctionUtils.unregisterReceiver(showEquipmentReceiver, equipmentReceiver);
        try {
            // Sends the same command string as the toggle's close branch; a send failure is only
            // printed so the rest of the teardown still runs.
            ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":02,\"TYPE\":0,\"MAC\":0}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the most recent initRxData subscription is handed over, since each call replaces
        // the field.
        AddFunctionUtils.rxjavaUnSubscription(mSubscription);
    }

    @Override
    public void onClick(View v) {
        // The default branch comes first but only runs for views other than the toggle, which in
        // this fragment are the grid tiles that carry an EquipmentBean tag.
        switch (v.getId()) {
            default:
                //所有添加进去的组件
                final EquipmentBean equipmentBean = (EquipmentBean) v.getTag();
                int type = equipmentBean.getEQUIPMENT_TYPE();
                // These sensor types open ShowMagnetDialog; every other type, including
                // multi-channel switches, opens SetEquipmentDialog.
                if (type == 49 || type == 50 || type == 51 || type == 52 || type == 53 || type == 54 || type == 55) {
                    ShowMagnetDialog dialog = new ShowMagnetDialog(context, equipmentBean);
                    dialog.setTitle("设备配置");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Dialog parameters are applied after show.
                    Commonutils.setDialogParas(dialog, context);
                    // Dismissing the dialog resets the same preference flag that initView clears.
                    dialog.setOnDismissListener(dialog1 -> SPUtils.put(context, "is_showing_equipment", false));
                } else {
                    SetEquipmentDialog dialog = new SetEquipmentDialog(context, equipmentBean);
                    // The receiver is taken from the dialog before it is shown, so the dismiss
                    // listener can unregister it from the application-wide LocalBroadcastManager.
                    final ModifyOutTextReceiver modwifyTextReceiver = dialog.getModwifyTextReceiver();
                    dialog.setTitle("设备配置");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    Commonutils.setDialogParas(dialog, context);
                    dialog.setOnDismissListener(dialog1 -> {
                        SPUtils.put(context, "is_showing_equipment", false);
                        if (modwifyTextReceiver != null)
                            LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(modwifyTextReceiver);
                    });
                }
                break;
            case R.id.toggle:
                //开启
                boolean aBoolean = SPUtils.getBoolean(context, "ADD_NEW_EQUIPMENT");
                // The flag set in initView picks the branch, so in this fragment the open command
                // is chosen whenever the flag is still true.
                if (aBoolean) {
                    try {
                        ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":01,\"TYPE\":0,\"MAC\":0}");
                        // The toast appears only after send returns without throwing; on an
                        // exception only the stack trace is printed.
                        Commonutils.showToast(context, "正在打开中，请稍后");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //关闭
                    try {
                        ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":02,\"TYPE\":0,\"MAC\":0}");
                        Commonutils.showToast(context, "正在关闭中，请稍后");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // A count of 1 means this is the first tile, so the placeholder's animation stops and it
        // is removed from layout.
        if (node_gl.getChildCount() == 1) {
            empty_view.clearAnimation();
            empty_view.setVisibility(View.GONE);
        }
        // Any added tile cancels a pending timeout, so the empty-grid toast does not appear once
        // data is shown.
        if (invisiblityImageView != null)
            Commonutils.getHandler().removeCallbacks(invisiblityImageView);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Every removal shows and restarts the placeholder, even while other tiles remain; the
        // next added tile hides it again.
        empty_view.setVisibility(View.VISIBLE);
        empty_view.startAnimation(rotateAnimation);
        // The timeout is re-posted only when the grid is empty and onResume has already created
        // the runnable.
        if (node_gl.getChildCount() == 0 && invisiblityImageView != null)
            Commonutils.getHandler().postDelayed(invisiblityImageView, 5000);
    }

}
