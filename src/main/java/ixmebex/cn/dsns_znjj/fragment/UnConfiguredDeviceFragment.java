/*
 * Shows the devices whose room ID is 0 as a grid of tiles, and lets the user open or close the
 * host's pairing channel and configure each device. On view creation, initView registers for
 * EventBus and local broadcasts and starts a spinning placeholder. initRxData then loads all
 * equipment from the DAO on an IO thread, keeps only the room-0 group via nodeConfig, and renders
 * it with showEquipmentInUi on the main thread. The grid's hierarchy listener hides the spinner
 * when the first tile appears and restarts it on removal, while a five-second runnable armed in
 * onResume gives up waiting and shows a toast. Tapping a tile opens a configuration dialog,
 * tapping a tile's add icon sends a control command, and onDestroy undoes the registrations and
 * sends the close command.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ScrollView;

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
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;
import ixmebex.cn.dsns_znjj.view.SetEquipmentDialog;
import ixmebex.cn.dsns_znjj.view.ShowMagnetDialog;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.ArrayList;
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
 * 功能：未配置设备
 */
@SuppressLint("ValidFragment")
public class UnConfiguredDeviceFragment extends ConFigFragment implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child view through it.
     */
    private View view;
    /**
     * Grid holding one NodeLinearLayout per device tile or room header; this fragment listens to
     * its child additions and removals.
     */
    private GridLayout node_gl;
    /**
     * Spinning placeholder shown while no tile is present; it runs the infinite rotateAnimation.
     */
    private RelativeLayout empty_view;
    private ShowEquipmentReceiver showEquipmentReceiver;
    /**
     * Handle of the latest data load, unsubscribed in onDestroy; each initRxData call overwrites
     * it.
     */
    private Subscription mSubscription;
    private NodeconfigEquipmentReceiver equipmentReceiver;
    private ScrollView scrollView;
    private RotateAnimation rotateAnimation;
    /**
     * Delayed task that stops the spinner and shows a toast; it stays null until onResume sees the
     * spinner visible, so the cancel and re-post paths skip it before then.
     */
    private Runnable invisiblityImageView;
    /**
     * Activity captured in onAttach; initView and every tile and dialog use it, so onAttach must
     * run before onCreateView, which the fragment lifecycle ensures.
     */
    private Context mContext;

    /**
     * 构造器传入初始化的partnumber
     *
     * @param partnumber
     */
    public UnConfiguredDeviceFragment(SegmentButtonSelected partnumber) {
        // The segment control goes to the superclass; initView later hands mButtonSelected to
        // ShowEquipmentReceiver.
        super(partnumber);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_configured_device, null);
        // initView needs view assigned first because every lookup goes through it.
        initView();
        return view;
    }

    /**
     * RX处理数据
     */
    private void initRxData() {
        // One-shot observable that emits a single grouped list and then completes.
        mSubscription = Observable.create(new Observable.OnSubscribe<List<EquipmentBean>>() {
            @Override
            public void call(final Subscriber<? super List<EquipmentBean>> subscriber) {
                EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryAll();
                // nodeConfig with true keeps only room 0's devices plus that room's header entry,
                // and it refills the same list that queryAll returned.
                subscriber.onNext(nodeConfig(equipmentBeans, true));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())//数据线程处理
                .observeOn(AndroidSchedulers.mainThread())//ui线程接受数据
                .subscribe(new Subscriber<List<EquipmentBean>>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so a failed load leaves the grid unchanged and
                        // the spinner timeout decides the user message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<EquipmentBean> equipmentBeans) {
                        showEquipmentInUi(equipmentBeans);
                    }
                });
    }

    /**
     * 将节点的数据按房间排列一次
     */
    @Override
    public List<EquipmentBean> nodeConfig(List<EquipmentBean> equipmentBeans, boolean isAddZero) {
        // Null or empty input is returned unchanged, so no header entries are added.
        if (equipmentBeans == null || equipmentBeans.size() == 0) return equipmentBeans;
        //所有设备的房间id
        List<Integer> roomIds = new ArrayList<>();
        // Collects each distinct room ID once, in first-seen order.
        for (EquipmentBean equipmentBean : equipmentBeans) {
            if (!roomIds.contains(equipmentBean.getROOM_ID())) {
                roomIds.add(equipmentBean.getROOM_ID());
            }
        }

        //同一房间的设备
        ConcurrentHashMap<Integer, ArrayList<EquipmentBean>> equipmentHashMap = new ConcurrentHashMap<>();
        for (Integer roomId : roomIds) {
            ArrayList<EquipmentBean> equipmentBean1 = new ArrayList<>();
            equipmentHashMap.put(roomId, equipmentBean1);
        }

        for (EquipmentBean equipmentBean : equipmentBeans
                ) {
            int roomId = equipmentBean.getROOM_ID();
            // Every room ID was pre-seeded above, so get never returns null here.
            ArrayList<EquipmentBean> equipmentBeen = equipmentHashMap.get(roomId);
            equipmentBeen.add(equipmentBean);
        }
        // The caller's list is cleared and refilled, so the returned list is the same object that
        // was passed in. Example: beans A(room 0), B(room 2) and C(room 0) with isAddZero true
        // give the map 0→[A, C], 2→[B]; after headers are inserted the result is [header of room
        // 0, A, C], and room 2 is dropped.
        equipmentBeans.clear();
        Set<Map.Entry<Integer, ArrayList<EquipmentBean>>> entries = equipmentHashMap.entrySet();
        for (Map.Entry<Integer, ArrayList<EquipmentBean>> entry : entries
                ) {
            int key = entry.getKey();
            // The room name is read for every room, including the ones the filter below drops.
            RoomBean roomBean = RoomDao.getInstance().query(key);

            /**
             * false 表示将每个房间的设备按类型重新排列
             */
            if (!isAddZero) {
                // Buckets are filled in one pass and then concatenated, so devices keep their
                // relative order inside each bucket. The sort keys on getTYPE, while
                // showEquipmentInUi branches on getEQUIPMENT_TYPE.
                List<EquipmentBean> one = new ArrayList<>();
                List<EquipmentBean> two = new ArrayList<>();
                List<EquipmentBean> three = new ArrayList<>();
                //窗帘
                List<EquipmentBean> curtain = new ArrayList<>();
                //插座
                List<EquipmentBean> slot = new ArrayList<>();
                //环境温湿度
                List<EquipmentBean> hw = new ArrayList<>();
                //CJ
                List<EquipmentBean> cj = new ArrayList<>();
                //cj三合一
                List<EquipmentBean> cj_three = new ArrayList<>();
                //消息类磁力
                List<EquipmentBean> message_magnet = new ArrayList<>();
                //门锁设备
                List<EquipmentBean> lock = new ArrayList<>();
                // 其他
                List<EquipmentBean> other = new ArrayList<>();

                for (EquipmentBean equipmentBean : entry.getValue()
                        ) {
                    int type = equipmentBean.getTYPE();

                    if (type == 0x50 || type == 0x01) {
                        one.add(equipmentBean);
                    } else if (type == 0x51 || type == 0x02) {
                        two.add(equipmentBean);
                    } else if (type == 0x52 || type == 0x03) {
                        three.add(equipmentBean);
                    } else if (type == 0x04 || type == 0x08) {
                        curtain.add(equipmentBean);
                    } else if (type == 0x09) {
                        slot.add(equipmentBean);
                    } else if (type == 0x10) {
                        hw.add(equipmentBean);
                    } else if (type == 0x21) {
                        cj.add(equipmentBean);
                    } else if (type == 0x31) {
                        message_magnet.add(equipmentBean);
                    } else if (type == 0x40 || type == 0x41) {
                        lock.add(equipmentBean);
                    } else if (type == 0x26) {
                        cj_three.add(equipmentBean);
                    } else {
                        // Codes matching none of the groups go to other, which is appended last.
                        other.add(equipmentBean);
                    }
                }

                // Rewrites the room's list in place, so the map entry now holds the type-ordered
                // sequence.
                entry.getValue().clear();
                entry.getValue().addAll(one);
                entry.getValue().addAll(two);
                entry.getValue().addAll(three);
                entry.getValue().addAll(curtain);
                entry.getValue().addAll(slot);
                entry.getValue().addAll(hw);
                entry.getValue().addAll(cj);
                entry.getValue().addAll(cj_three);
                entry.getValue().addAll(message_magnet);
                entry.getValue().addAll(lock);
                entry.getValue().addAll(other);
            }

            // In both modes, a header entry carrying the room's name is put first in each room's
            // list.
            entry.getValue().add(0, new EquipmentBean(0, roomBean.getROOM_NAME()));

            // With isAddZero only room 0 is kept; without it every room except 0 is kept, so the
            // two modes split the rooms between them.
            if (isAddZero && key == 0) {
                equipmentBeans.addAll(entry.getValue());
            } else if (!isAddZero && key != 0) {
                equipmentBeans.addAll(entry.getValue());
            }
        }

        return equipmentBeans;
    }

    //初始化View
    private void initView() {
        //将正在显示设备的状态改为false
        SPUtils.put(mContext, "is_showing_equipment", false);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Starting value read by onClick: while it is true, pressing the toggle sends the open
        // command, and only a false value makes it send the close command.
        SPUtils.put(mContext, "ADD_NEW_EQUIPMENT", true);
        // The spinner starts at once and keeps turning until a tile is added or the timeout fires.
        empty_view = ViewFindUtils.find(view, R.id.empty_view);
        //设置旋转动画,方向修改旋转中心点所修改
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Pivots at the view's own centre so the spinner turns in place, one turn per second,
        // repeating until clearAnimation.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        empty_view.startAnimation(rotateAnimation);
        //NodeLinearLayout的容器
        node_gl = ViewFindUtils.find(view, R.id.node_gl);
        // Set before initRxData adds tiles, so the first addition reaches onChildViewAdded and
        // hides the spinner.
        node_gl.setOnHierarchyChangeListener(this);
        //初始化滚动控件,以便于在添加设备的时候滚动ScrollView
        scrollView = ViewFindUtils.find(view, R.id.scrollview);
        // 开启通道
        ToggleButton toggle = ViewFindUtils.find(view, R.id.toggle);
        toggle.setOnClickListener(this);
        //初始化数据,并将处理好的数据更新到界面
        initRxData();
        //注册广播接收开启了网络修改数据
        showEquipmentReceiver = new ShowEquipmentReceiver(mContext, toggle, mButtonSelected);
        // Actions the show-equipment receiver reacts to, added by AddFunctionUtils.addAction into
        // a fresh filter; the receiver is removed in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(showEquipmentReceiver, AddFunctionUtils.addAction(new IntentFilter(), "jsonbean", "magnetometer", "OPENNETWORKSUCCESS"));
        //节点配置界面数据修改的接收者
        equipmentReceiver = new NodeconfigEquipmentReceiver(this);
        // Receiver for changes coming from the node configuration screen; it is given this
        // fragment and is also removed in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(equipmentReceiver, AddFunctionUtils.addAction(new IntentFilter(), "nodeconfigequipment", "ADDNODECONFIGEQUIPMENT", "ModifyRoomEquipment", "deleteonoffdevices"));
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果是可见的情况下,会显示加载布局动画
        if (empty_view.getVisibility() == View.VISIBLE) {
            invisiblityImageView = new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time, because tiles may have arrived during the five
                    // seconds.
                    if (empty_view.getVisibility() == View.VISIBLE) {
                        empty_view.clearAnimation();
                        empty_view.setVisibility(View.INVISIBLE);
                        // mHidden comes from the superclass, and the toast is skipped while the
                        // fragment is hidden. An empty DAO gives the no-data message; otherwise
                        // devices exist but lie in rooms, so the user is pointed to the configured
                        // view.
                        if (!mHidden) {
                            if (EquipmentDao.getInstance().queryAll().size() == 0) {
                                Commonutils.showToast(Smart360Application.instance, "未获取到数据或者重新添加设备");
                            } else {
                                Commonutils.showToast(Smart360Application.instance, "请到已配置查看设备");
                            }
                        }
                    }
                }
            };
            // Five-second timeout on the shared handler; onPause and onChildViewAdded cancel it.
            Commonutils.getHandler().postDelayed(invisiblityImageView, 5000);
        }
    }

    /**
     * 创建设备节点并添加到界面
     */

    private void getNormalDevices(int res, EquipmentBean equipmentBean, String equipmentName) {
        NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(mContext);
        // This fragment handles the tile's click, and the tile's tag is the bean, so onClick opens
        // the configuration dialog.
        nodeLinearLayout.setOnClickListener(this);
        nodeLinearLayout.setIcon(res);
        nodeLinearLayout.setText(equipmentName);
        nodeLinearLayout.setTag(equipmentBean);
        nodeLinearLayout.setAdd_equpment(R.drawable.config_equipment);
        // Only these six codes, the first three groups in nodeConfig's sort, get a clickable add
        // icon. Its tag is {type, bean}, which sends onClick into its Object[] branch.
        if (equipmentBean.getEQUIPMENT_TYPE() == 0x50
                || equipmentBean.getEQUIPMENT_TYPE() == 0x01
                || equipmentBean.getEQUIPMENT_TYPE() == 0x51
                || equipmentBean.getEQUIPMENT_TYPE() == 0x02
                || equipmentBean.getEQUIPMENT_TYPE() == 0x52
                || equipmentBean.getEQUIPMENT_TYPE() == 0x03) {
            Object[] data = new Object[2];
            data[0] = equipmentBean.getEQUIPMENT_TYPE();
            data[1] = equipmentBean;
            nodeLinearLayout.getAdd_equpment().setTag(data);
            nodeLinearLayout.getAdd_equpment().setOnClickListener(this);
        }
        // Adding the tile fires onChildViewAdded.
        node_gl.addView(nodeLinearLayout);
    }


    //接收传递过来的数据,并进行设备的修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Intent intent) {
        // setNodifyEquipment is inherited and may be unset, in which case the intent is ignored.
        if (setNodifyEquipment != null) {
            setNodifyEquipment.setNodifyEquipment(intent, node_gl);
        }
    }

    //刷新UI
    @Override
    public void showEquipmentInUi(List<EquipmentBean> equipmentBeans) {
        // Clearing fires onChildViewRemoved for the removed tiles, which restarts the spinner and
        // may re-arm the timeout; the first tile added below hides it again.
        node_gl.removeAllViews();
        // The branches below look up key 1, 2, 3, 4, 9 or 32 depending on the type group; the
        // lookup is unboxed to int, so the chosen key must be present.
        HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours.MapDeviceOpen();
        HashMap<Integer, Integer> mapDeviceBroke = DeviceImageResours.MapDeviceBroke();

        for (EquipmentBean equipmentBean : equipmentBeans
                ) {
            int type = equipmentBean.getEQUIPMENT_TYPE();
            String equipmentName = equipmentBean.getEQUIPMENT_NAME();
            int onlineoffline;
            // Header entries have no online state, so their state is forced to 0.
            if (type == 0x00) {
                onlineoffline = 0;
            } else {
                onlineoffline = equipmentBean.getEQUIPMENT_ONLINEOFFLINE();
            }

            // Only the value 1 counts as online; any other value picks the broken icon and adds
            // the offline suffix.
            if (type == 0x50 || type == 0x01) {
                int res = onlineoffline == 1 ? mapDeviceOpen.get(1) : mapDeviceBroke.get(1);
                equipmentName = onlineoffline == 1 ? equipmentName : equipmentName + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x51 || type == 0x02) {
                //多路设备的每一路名称用逗号分隔
                String[] names = equipmentName.split(",");
                for (String name : names) {
                    int res = onlineoffline == 1 ? mapDeviceOpen.get(2) : mapDeviceBroke.get(2);
                    getNormalDevices(res, equipmentBean, onlineoffline == 1 ? name : name + "(离线)");
                }
            } else if (type == 0x52 || type == 0x03) {
                String[] names = equipmentName.split(",");
                for (String name : names) {
                    int res = onlineoffline == 1 ? mapDeviceOpen.get(3) : mapDeviceBroke.get(3);
                    getNormalDevices(res, equipmentBean, onlineoffline == 1 ? name : name + "(离线)");
                }
            } else if (type == 0x04 || type == 0x08) {
                int res = onlineoffline == 1 ? mapDeviceOpen.get(4) : mapDeviceBroke.get(4);
                equipmentName = onlineoffline == 1 ? equipmentName : equipmentName + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x09) {
                int res = onlineoffline == 1 ? mapDeviceOpen.get(9) : mapDeviceBroke.get(9);
                equipmentName = onlineoffline == 1 ? equipmentName : equipmentName + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x21) {
                // Expects at least two comma-separated parts: the first tile uses part 0 and the
                // second uses part 1, each with its own online icon but a shared offline icon.
                String[] names = equipmentName.split(",");
                int res = onlineoffline == 1 ? R.drawable.online_go_home : mapDeviceBroke.get(32);
                equipmentName = onlineoffline == 1 ? names[0] : names[0] + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
                res = onlineoffline == 1 ? R.drawable.online_away_home : mapDeviceBroke.get(32);
                equipmentName = onlineoffline == 1 ? names[1] : names[1] + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x31) {
                int res = onlineoffline == 1 ? R.drawable.message_magnet : R.drawable.offline_magnet;
                // For this type and several below, the state chooses between "(布防)" for 1 and
                // "(撤防)" for anything else, instead of adding the offline suffix.
                equipmentName = onlineoffline == 1 ? equipmentName + "(布防)" : equipmentName + "(撤防)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x40 || type == 0x41) {
                // Lock tiles keep the plain name, so only the icon shows the state.
                int res = onlineoffline == 1 ? R.drawable.message_door_lock : R.drawable.smart_lock_offline;
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x10) {
                int res = onlineoffline == 1 ? R.drawable.ba_main_smart_icon_satellite : R.drawable.service_detail_default;
                equipmentName = onlineoffline == 1 ? equipmentName : equipmentName + "(离线)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x32) {
                int res = onlineoffline == 1 ? R.drawable.message_body : R.drawable.sensor;
                equipmentName = onlineoffline == 1 ? equipmentName + "(布防)" : equipmentName + "(撤防)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x33) {
                int res = onlineoffline == 1 ? R.drawable.message_hmth : R.drawable.sensor;
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x34) {
                int res = onlineoffline == 1 ? R.drawable.message_sos : R.drawable.sensor;
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x35) {
                int res = onlineoffline == 1 ? R.drawable.message_gas : R.drawable.sensor;
                equipmentName = onlineoffline == 1 ? equipmentName + "(布防)" : equipmentName + "(撤防)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x36) {
                int res = onlineoffline == 1 ? R.drawable.message_water : R.drawable.sensor;
                equipmentName = onlineoffline == 1 ? equipmentName + "(布防)" : equipmentName + "(撤防)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x37) {
                int res = onlineoffline == 1 ? R.drawable.message_fog : R.drawable.sensor;
                equipmentName = onlineoffline == 1 ? equipmentName + "(布防)" : equipmentName + "(撤防)";
                getNormalDevices(res, equipmentBean, equipmentName);
            } else if (type == 0x26) {
                String[] names = equipmentName.split(",");
                for (String name : names) {
                    getNormalDevices(R.drawable.three_way_equipment, equipmentBean, onlineoffline == 1 ? name : name + "(离线)");
                }
            } else if (type == 0x00) {
                // Room header from nodeConfig: a styled tile with no click listener and no tag.
                // Type codes matching no branch produce no tile at all.
                NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(mContext);
                nodeLinearLayout.setText(AddFunctionUtils.getRoomName(equipmentName));
                nodeLinearLayout.setColor("#464646");
                nodeLinearLayout.setBackgroundColor("#DDDDDD");
                nodeLinearLayout.setVisiblity(View.GONE);
                node_gl.addView(nodeLinearLayout);
            }
        }
    }

    /**
     * 收到0x2e命令的返回时，重新加载数据
     *
     * @param argc
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Object[] argc) {
        // argc[0].equals(0x2e) compares against a boxed Integer, so only an Integer 0x2e matches;
        // the reload is skipped while the grid is still empty.
        if (argc != null && argc.length == 3 && argc[0].equals(0x2e) && node_gl != null && node_gl.getChildCount() != 0) {
            initRxData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消消息的显示
        if (invisiblityImageView != null) {
            // Stops the timeout so no toast appears while the fragment is paused; onResume arms a
            // new one.
            Commonutils.getHandler().removeCallbacks(invisiblityImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes both broadcast receivers registered in initView.
        AddFunctionUtils.unregisterReceiver(showEquipmentReceiver, equipmentReceiver);

        //退出当前Fragment,发送关闭命令
        try {
            // The same close command the toggle sends, issued on leaving the screen; failures are
            // only printed.
            ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":02,\"TYPE\":0,\"MAC\":0}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果rx未关闭,关闭rx线程
        AddFunctionUtils.rxjavaUnSubscription(mSubscription);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toggle:
                // If ConnectionManager has no entries, a toast asks the user to add a host first
                // and nothing is sent.
                if (ConnectionManager.getInstance().getAllEntries().size() == 0) {
                    Commonutils.showToast(Smart360Application.instance, "还未添加主机，请前往添加主机");
                    return;
                }
                // The preference, set true in initView, picks the open or the close command. If
                // send throws, the exception is printed and no toast is shown.
                if (SPUtils.getBoolean(mContext, "ADD_NEW_EQUIPMENT")) {
                    try {
                        ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":01,\"TYPE\":0,\"MAC\":0}");
                        Commonutils.showToast(mContext, "正在打开中，请稍后");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ConnectionManager.getInstance().send("{\"PID\":0xC,\"COMMAND\":02,\"TYPE\":0,\"MAC\":0}");
                        Commonutils.showToast(mContext, "正在关闭中，请稍后");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                //普通情况,设备的设置
                Object tag = v.getTag();
                if (tag instanceof EquipmentBean) {
                    EquipmentBean equipmentBean = (EquipmentBean) tag;
                    int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
                    // These seven codes get the sensor dialog; every other type gets
                    // SetEquipmentDialog.
                    if (equipmentType == 0x31
                            || equipmentType == 0x32
                            || equipmentType == 0x33
                            || equipmentType == 0x34
                            || equipmentType == 0x35
                            || equipmentType == 0x36
                            || equipmentType == 0x37) {
                        ShowMagnetDialog dialog = new ShowMagnetDialog(mContext, equipmentBean);
                        dialog.setTitle("设备配置");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        Commonutils.setDialogParas(dialog, mContext);

                        //弹出框消失时的操作
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // Resets the flag that initView also cleared, marking that no
                                // device dialog is open.
                                SPUtils.put(mContext, "is_showing_equipment", false);
                            }
                        });
                    } else {
                        //弹出设备configure设置pop
                        SetEquipmentDialog dialog = new SetEquipmentDialog(mContext, equipmentBean);
                        // The receiver is fetched before show so that the dismiss listener can
                        // unregister it from the application-wide LocalBroadcastManager.
                        final ModifyOutTextReceiver modwifyTextReceiver = dialog.getModwifyTextReceiver();
                        dialog.setTitle("设备配置");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        Commonutils.setDialogParas(dialog, mContext);

                        //弹出框消失时的操作
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SPUtils.put(mContext, "is_showing_equipment", false);
                                if (modwifyTextReceiver != null) {
                                    LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(modwifyTextReceiver);
                                }
                            }
                        });
                    }
                } else if (tag instanceof Object[]) {
                    Object[] data = (Object[]) tag;
                    // Layout set by getNormalDevices: index 0 holds the boxed type and index 1 the
                    // bean.
                    int type = (Integer) data[0];
                    EquipmentBean equipmentBean = (EquipmentBean) data[1];
                    if (type == 0x50 || type == 0x01) {
                        JsonUtils.getInstance().openOneLight(equipmentBean.getROOM_ID(), "未配置", equipmentBean.getEQUIPMENT_NAME(), equipmentBean.get_MAC(), type);
                    } else if (type == 0x51 || type == 0x02) {
                        JsonUtils.getInstance().controlTwoLight(equipmentBean.getROOM_ID(), "未配置", equipmentBean.getEQUIPMENT_NAME(), equipmentBean.get_MAC(), 51, type);
                    } else {
                        // Only 0x52 and 0x03 reach here, since getNormalDevices tags the add icon
                        // for just six codes.
                        JsonUtils.getInstance().controlThreeLight(equipmentBean.getROOM_ID(), "未配置", equipmentBean.getEQUIPMENT_NAME(), equipmentBean.get_MAC(), 63, type);
                    }
                }
                break;
        }

    }


    /**
     * 监听子布局的变化,以便实现动画的隐藏
     *
     * @param parent
     * @param child
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        // A count of 1 means the first tile just arrived, so the spinner stops; later additions
        // leave it alone.
        if (node_gl.getChildCount() == 1) {
            empty_view.clearAnimation();
            empty_view.setVisibility(View.GONE);
        }
        //如果存在设备就取消掉隐藏的Runnable
        if (invisiblityImageView != null) {
            // Any addition cancels the pending timeout, even after the spinner is already gone.
            Commonutils.getHandler().removeCallbacks(invisiblityImageView);
        }
    }

    /**
     * 监听子布局的移除,以便实现动画的显示
     *
     * @param parent
     * @param child
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Every removal restarts the spinner, even when tiles remain; the next first-tile addition
        // hides it again.
        empty_view.setVisibility(View.VISIBLE);
        empty_view.startAnimation(rotateAnimation);
        //如果设备为空,执行隐藏的runnable
        if (node_gl.getChildCount() == 0 && invisiblityImageView != null) {
            // The timeout is re-armed only when the grid is empty and onResume has already created
            // the runnable.
            Commonutils.getHandler().postDelayed(invisiblityImageView, 5000);
        }
    }

    @Override
    public void fullScroll() {
        //将ScrollView滚动到顶部
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 500);
    }
}
