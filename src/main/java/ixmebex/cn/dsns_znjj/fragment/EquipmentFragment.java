/*
 * Shows the home's devices grouped by room in a vertical list, with a horizontal strip of
 * room-name tabs, an underline indicator and a letter index bar that all move that list.
 * onCreateView fills equipmentBeanMaps from the room, equipment and IR-device DAOs, then builds
 * the adapters and local broadcast receivers, derives the tab titles from the adapter's rooms and
 * sizes the indicator. It also starts a background check for rooms with several type-0x10 devices
 * and schedules a five-second empty-view timeout. After that, tab clicks, the screening activity's
 * result and EventBus events select a tab and scroll the list. The static list and layout manager
 * are reassigned on every onCreateView.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvirio.example.Chinese2Phoneticutils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.activity.ScreeninghouseholdActivity;
import ixmebex.cn.dsns_znjj.adapter.CustomRecyclerViewTabAdapter;
import ixmebex.cn.dsns_znjj.adapter.EquipmentAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.RoomScreeningEvent;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.ConditioningPairEvent;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.TransferDeviceEvent;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.receiver.AddIrDevicesReceiver;
import ixmebex.cn.dsns_znjj.receiver.DeleteIRDevicesReceiver;
import ixmebex.cn.dsns_znjj.receiver.ModifyRoomEquipmentReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.HorizontalScrollTabStrip;
import ixmebex.cn.dsns_znjj.view.QuickIndexBar;
import ixmebex.cn.dsns_znjj.view.SupportRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both constructors are public. The one taking a TextView wires the host's edit button to onClick.
 * The no-argument one leaves editText null.
 */
@SuppressLint("ValidFragment")
public class EquipmentFragment extends Fragment implements View.OnClickListener, HorizontalScrollTabStrip.TagChangeListener, QuickIndexBar.OnLetterChanngedListener {

    /**
     * Used as the log tag for every lifecycle message below.
     */
    private static final String TAG = EquipmentFragment.class.getSimpleName();
    /**
     * Request code for the screening activity. onActivityResult checks it together with
     * ScreeninghouseholdActivity.ResultCode.
     */
    private static final int REQUESTCODE = 1;
    private View id_line;
    private LinearLayout.LayoutParams lineLp;
    private QuickIndexBar quickIndexBar;
    private TextView tvShowLetter;
    private List<RoomBean> roomBeans;//房间信息
    /**
     * Keys are room ids and each value is that room's device list. initData puts an empty list
     * under every room first, so later lookups by room id find a list to append to.
     */
    private ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = new ArrayMap<>();//按房间存放设备
    /**
     * Static, so it holds the view from the most recently created instance. It is handed to the
     * broadcast receivers, which update it directly.
     */
    public static SupportRecyclerView lv_equipment;//房间列表
    private EquipmentAdapter equipmentAdapter;
    private Context context;
    private ModifyRoomEquipmentReceiver equipmentReceiver;
    private AddIrDevicesReceiver addIrDevicesReceiver;
    private DeleteIRDevicesReceiver deleteIRDevicesReceiver;
    /**
     * These hold color resource ids, not color values. initEvent resolves them through
     * getResources().getColor.
     */
    private Integer mActiveColor = R.color.title_blue_light;//点击文字的颜色
    private Integer mDefaultColor = R.color.black;//默认颜色
    public static LinearLayoutManager mLayout;//listview布局
    /**
     * Set to true when a jump targets a row below the last visible one. Neither scroll listener
     * here reads it.
     */
    public boolean move = false;//listview状态
    public boolean Tabmove = false;//tab滚动状态
    /**
     * Updated only by move(int), and only for an index inside 0 to itemCount - 1.
     */
    private int mIndex = 0;//当前位置
    private CustomRecyclerViewTabAdapter mRecyclerViewTabAdapter;//tab适配器
    private LinearLayoutManager mTabLayoutManager;
    /**
     * Tab titles in room order. The tab adapter is built on this same list object, so it must be
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private RecyclerView recyclerViewTab;
    private LinearLayout id_horizontal_view_lin;
    private ImageButton mSearchButton;
    private TextView editText;
    private ImageView empty_view;
    private Runnable invisiblityImageView;
    /**
     * Posted by letterChanged to hide the large letter bubble.
     */
    private final Runnable hideLetter = () -> tvShowLetter.setVisibility(View.GONE);
    /**
     * 记录指示线当前的X位置
     */
    private int mLineLocation_X = 0;

    /**
     * Calls the no-argument constructor, keeps the button and registers this fragment as its click
     * listener. That is the only place onClick is attached.
     */
    public EquipmentFragment(TextView editText) {
        this();
        this.editText = editText;
        editText.setOnClickListener(this);
    }

    public EquipmentFragment() {

    }

    /**
     * Registers with EventBus here, and onDestroy unregisters. It also resets the stored MSHOWADD
     * flag to true, so each attach starts out of edit mode.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        EventBus.getDefault().register(this);
        SPUtils.put(activity, "MSHOWADD", true);
        Log.e(TAG, "onAttach");
    }

    /**
     * 如果滚动不到正确的位置可以修改这里
     * 面板改变
     *
     * @param letter
     */
    @Override
    public void letterChanged(String letter) {
        // Shows the bubble for the touched letter. The adapter then maps the letter's first char
        // to the first row of that section.
        tvShowLetter.setVisibility(View.VISIBLE);
        tvShowLetter.setText(letter);
        // Every letter change cancels the pending hide and posts a new one after 1.5 s.
        Commonutils.getHandler().removeCallbacks(hideLetter);
        Commonutils.getHandler().postDelayed(hideLetter, 1500);
        // getPositionForSection returns -1 when no row starts with the letter. In that case the
        // list stays where it is.
        int position = equipmentAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            lv_equipment.smoothScrollToPosition(position);
        }
    }


    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout root's own layout params are ignored.
        View view = inflater.inflate(R.layout.fragment_equipment, null);
        quickIndexBar = (QuickIndexBar) ViewFindUtils.find(view, R.id.brand_slidebar);
        tvShowLetter = (TextView) ViewFindUtils.find(view, R.id.tv_showLetter);
        lv_equipment = (SupportRecyclerView) ViewFindUtils.find(view, R.id.lv_equipment);
        empty_view = (ImageView) ViewFindUtils.find(view, R.id.empty_view);
        mSearchButton = (ImageButton) ViewFindUtils.find(view, R.id.mSearchButton);
        recyclerViewTab = (RecyclerView)ViewFindUtils.find(view, R.id.id_recyclerview_tab);
        id_line = ViewFindUtils.find(view, R.id.id_line);
        id_horizontal_view_lin = (LinearLayout) ViewFindUtils.find(view, R.id.id_horizontal_view_lin);
        // Spins the empty-view image about its centre once per second, repeating until cleared.
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        // Order matters here. initData must fill the map before initBrcast gives it to the
        // adapter. initTabData reads rooms from that adapter, and initLineParams divides the
        // screen by the title count initTabData produces. initEvent needs the tab adapter from
        // initBrcast.
        initData();
        initBrcast(rotateAnimation);
        initTabData();
        initLineParams();
        initEvent();
        // lineLp is built in initLineParams, so this must follow it.
        id_line.setLayoutParams(lineLp);//设置底部指示线
        // Runs the multi-IR-device check before the empty-view timeout is scheduled. The check
        // cancels that timeout if it fires later.
        startActivity();
        initRunnable();
        initListener();
        Log.e(TAG, "onCreateView");
        return view;
    }

    /**
     * Decodes a raw drawable as ARGB_8888. The finally block closes the stream even if decoding
     * throws, and a failed close is ignored. decodeStream returns null for data it cannot decode.
     */
    protected Bitmap readBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void initEvent() {
        Log.e(TAG, "initEvent");
        // Tabs may not be laid out yet; if the first child exists, it is painted in the default
        // color before index 0 is marked selected.
        if (recyclerViewTab.getChildCount() > 0) {
            TextView view = (TextView) recyclerViewTab.getChildAt(0);
            view.setTextColor(getResources().getColor(mDefaultColor));
        }
        mRecyclerViewTabAdapter.setDefSelect(0);
        mRecyclerViewTabAdapter.setOnItemClickLitener(new CustomRecyclerViewTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String project) {
                // A tab click marks that tab and jumps the list to the same index. Tab index and
                // list position are treated as matching.
                mRecyclerViewTabAdapter.setDefSelect(position);
                moveToPosition(position);
            }
        });

        //搜索按钮
        //相应界面
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchButton != null) {
                    // Swaps the icon to the up arrow. onActivityResult restores the screening icon
                    // when the activity returns the expected result.
                    mSearchButton.setImageBitmap(readBitmap(R.drawable.ic_tabitem_up));
                    final Intent intent = new Intent();
                    // The titles go out twice: as a sticky EventBus event that stays for a later
                    // subscriber, and as the "mTitle" extra.
                    EventBus.getDefault().postSticky(new TransferDeviceEvent(mTitles));
                    intent.setClass(getActivity(), ScreeninghouseholdActivity.class);
                    intent.putStringArrayListExtra("mTitle", mTitles);
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
    }

    private void initListener() {
        // Both listeners only delegate to the base class and add no behaviour.
        recyclerViewTab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        lv_equipment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Accepts n only in 0 to itemCount - 1. For example, with 5 items, 4 sets mIndex and stops any
     * fling, while 5 shows the out-of-range toast.
     */
    private void move(int n) {
        if (n >= 0 && n < getAdapter().getItemCount()) {
            mIndex = n;
            lv_equipment.stopScroll();
        } else {
            Toast.makeText(getActivity(), "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }

    private void initLineParams() {
        // weight 0 keeps the indicator from stretching in its LinearLayout parent, so only the
        // width set here applies.
        lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLp.weight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Divides the screen among the tabs plus 0.7 of a slot. For example, 1080 px wide with 3
        // titles gives 1080 / 3.7 = 291 px. With no titles it is 1080 / 0.7 = 1542 px.
        lineLp.width = (int) (width / (mTitles.size() + 0.7));
        //如果想要屏幕完整的适配像素单位可以选用下面的转换
        lineLp.height = (int) (getResources().getDisplayMetrics().density * 1 + 0.5f);
    }

    @Override
    public void changeLine(final int location_x, final boolean isClick) {
        // Slides horizontally from the last recorded X to the new one. setFillAfter keeps the line
        // at the end point once the animation stops.
        final TranslateAnimation animation = new TranslateAnimation(mLineLocation_X, location_x, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            int delay = 0;
            if (isClick) {
                // Clicked moves last 200 ms per whole 100 px, using integer division, capped at
                // 400 ms. For example, 150 px gives 1 * 200 = 200 ms, and 350 px gives 600, capped
                // to 400. A non-click move has duration 0 and jumps.
                delay = Math.abs(location_x - mLineLocation_X) / 100 * 200;
                if (delay > 400) {
                    delay = 400;
                }
            }
            animation.setDuration(delay);
            animation.setFillAfter(true);
            id_line.startAnimation(animation);
        mLineLocation_X = location_x;
    }

    private void initTabData() {
        // The result of keySet() is discarded, so this line has no effect.
        equipmentBeanMaps.keySet();
        // Titles come from the adapter's room list, not from roomBeans. Each call appends, so
        // callers clear mTitles first, as onMessage does.
        List<RoomBean> rooms = equipmentAdapter.getRoomBeans();
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                String room_name = rooms.get(i).getROOM_NAME();
                if(rooms.get(i).getROOM_ID()<=0){
                     // The unconfigured room (id 0), stored with "1," in front of its name by the
                     // sync, loses those two characters before becoming a tab title.
                     room_name = room_name.substring(2);
                }
                    mTitles.add(room_name);
            }
        }
    }


    private void initBrcast(RotateAnimation rotateAnimation) {
        empty_view.startAnimation(rotateAnimation);
        // The list layout manager is kept in static mLayout because both scroll-to-position
        // methods read its visible range.
        mLayout = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        lv_equipment.setLayoutManager(mLayout);
        lv_equipment.setEmptyView(empty_view, rotateAnimation);
        // The adapter gets the same map and room list that initData filled, plus a separate, newly
        // constructed EquipmentFragment rather than this instance.
        equipmentAdapter = new EquipmentAdapter(context, equipmentBeanMaps,roomBeans,new EquipmentFragment());
        lv_equipment.setAdapter(equipmentAdapter);
        mTabLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewTabAdapter = new CustomRecyclerViewTabAdapter(getActivity(),mTitles);
        recyclerViewTab.setLayoutManager(mTabLayoutManager);
        recyclerViewTab.setAdapter(mRecyclerViewTabAdapter);

        // The receivers get the list, index bar, letter view and tab strip so they can rebuild the
        // views themselves. They are registered on the application-level LocalBroadcastManager and
        // unregistered in onDestroyView and onDestroy.
        equipmentReceiver = new ModifyRoomEquipmentReceiver(context, lv_equipment, quickIndexBar, tvShowLetter,recyclerViewTab);//设置监听事件
        quickIndexBar.setOnletterChangedListener(this);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(equipmentReceiver,
                AddFunctionUtils.addAction(new IntentFilter(), "ModifyRoomEquipment", "jsonbean", "nodeconfigequipment", "deleteonoffdevices"));
        addIrDevicesReceiver = new AddIrDevicesReceiver(context, lv_equipment);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(addIrDevicesReceiver, AddFunctionUtils.addAction(new IntentFilter(), "addirdevices"));
        deleteIRDevicesReceiver = new DeleteIRDevicesReceiver(lv_equipment);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(deleteIRDevicesReceiver, AddFunctionUtils.addAction(new IntentFilter(), "DELETEIRDEVICES", "MODIFYIRDEVICES"));
    }

    /**
     * Setting the same adapter again forces the list to rebind all rows, and then the data-changed
     * notice follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConditioningPairEvent event) {
        lv_equipment.setAdapter(equipmentAdapter);
        equipmentAdapter.notifyDataSetChanged();
        Log.e(TAG + "onMessageEvent", event.getMessage());
    }

    /**
     * Schedules the timeout only if the list shows no rows when the view is created. The runnable
     * is removed in onHiddenChanged, onDestroy and the multi-device check.
     */
    private void initRunnable() {
        if (lv_equipment.getChildCount() == 0) {
            invisiblityImageView = () -> {
                // The empty view still visible after 5 s means nothing loaded in time. The
                // animations stop and the image is hidden. Without the IS_SEND_SUPPORT_VIEW flag,
                // a "no latest data" toast shows. With it, both adapters refresh, the first tab is
                // selected and the tab strip is hidden.
                if (empty_view.getVisibility() == View.VISIBLE) {
                    empty_view.clearAnimation();
                    lv_equipment.clearAnimation();
                    empty_view.setVisibility(View.INVISIBLE);
                    if (!SPUtils.getBoolean(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW")) {
                        Commonutils.showToast(Smart360Application.instance, getString(R.string.No_access_to_the_latest_data));
                    } else {
                        equipmentAdapter.notifyDataSetChanged();
                        mRecyclerViewTabAdapter.notifyDataSetChanged();
                        mRecyclerViewTabAdapter.setDefSelect(0);
                        id_horizontal_view_lin.setVisibility(View.GONE);
                    }
                }
                // Runs whether or not the empty view was visible. With no items the host activity
                // is finished. Otherwise the tab strip is shown, which reverses the hide above.
                if (lv_equipment != null) {
                    if (lv_equipment.getAdapter().getItemCount() == 0) {
                        empty_view.clearAnimation();
                        Commonutils.showToast(Smart360Application.instance, getString(R.string.No_access_to_the_latest_data));
                        getActivity().finish();
                    }else{
                        id_horizontal_view_lin.setVisibility(View.VISIBLE);
                    }
                }
            };
            // 5000 ms after onCreateView, on the shared handler.
            Commonutils.getHandler().postDelayed(invisiblityImageView, 5000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows every time the fragment resumes, so changes made in other screens appear.
        AddFunctionUtils.sendMessage(true);
        getAdapter().notifyDataSetChanged();
        Log.e(TAG, TAG + "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, TAG + "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, TAG + "onStop");
        getAdapter().notifyDataSetChanged();
    }

    //某个房间配置了多个红外星时，提示并跳转到节点配置页面
    private void startActivity() {
        // Queries the DAOs on a worker thread. Only the resulting prompt and navigation are posted
        // to the UI thread.
        new Thread(() -> {
            RoomDao roomBeanDao = RoomDao.getInstance();
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            List<RoomBean> roomBeans = roomBeanDao.queryAll();
            if (roomBeans != null) {
                for (final RoomBean roomBean : roomBeans) {
                    // Type code 0x10 with a count above one triggers the prompt. A room with
                    // exactly one such device passes.
                    List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryIrDevices(roomBean.getROOM_ID(), 0x10);
                    if (equipmentBeans != null && equipmentBeans.size() > 1) {
                        // Shows the warning with the room's display name and opens
                        // NodeConfigurationActivity. It then cancels the 5 s timeout so it cannot
                        // act on the finishing activity, and finishes the host.
                        Commonutils.runOnuiThread(() -> {
                            Commonutils.showToast(context, AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + "有多个红外星,请最多配置一个红外星");
                            Commonutils.startActivity(context, NodeConfigurationActivity.class);
                            if (invisiblityImageView != null) {
                                Commonutils.getHandler().removeCallbacks(invisiblityImageView);
                            }
                            getActivity().finish();
                        });
                        // Stops at the first offending room, so only one prompt and one activity
                        // start happen.
                        break;
                    }
                }
            }
        }).start();
    }

    private void initData() {
        RoomDao roomBeanDao = RoomDao.getInstance();
        // Kept in a field because the adapter and the loops below use the same list.
        roomBeans = roomBeanDao.queryAll();//获取所有房间数据
        if (roomBeans != null) {
            for (RoomBean roomBean : roomBeans) {
                equipmentBeanMaps.put(roomBean.getROOM_ID(), new ArrayList<>());
            }
        }
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryAll();
        if (equipmentBeans != null && equipmentBeans.size() != 0) {
            for (final EquipmentBean equipmentBean : equipmentBeans) {
                int type = equipmentBean.getEQUIPMENT_TYPE();
                //排除以下类型的设备
                if (type != 49 && type != 50 && type != 52 && type != 53 && type != 54 && type != 55 && type != 64 && type != 65) {

                    for (RoomBean roomBean : roomBeans) {
                        final int room_id = roomBean.getROOM_ID();
                        // Devices without a room id are skipped rather than unboxed.
                        if (equipmentBean.getROOM_ID() != null) {
                            // Adds the device to the list for the room whose id matches, one room
                            // at a time.
                            if (room_id == equipmentBean.getROOM_ID()) {
                                ArrayList<DevicesInterfaceBean> list = equipmentBeanMaps.get(room_id);
                                if (list != null) {
                                    list.add(equipmentBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        // IR devices are appended after the ordinary devices. Within each room's list, the
        // equipment rows therefore come first.
        IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
        List<IRDevicesBean> irDevicesBeans = irDevicesBeanDao.queryAll();
        if (irDevicesBeans == null || irDevicesBeans.size() == 0) {
            // No IR devices means the map is already complete.
            return;
        }
        for (IRDevicesBean irDevicesBean : irDevicesBeans) {
            for (RoomBean roomBean : roomBeans) {
                int room_id = roomBean.getROOM_ID();
                if (room_id == irDevicesBean.getROOM_ID()) {
                    ArrayList<DevicesInterfaceBean> list = equipmentBeanMaps.get(room_id);
                    if (list != null) {
                        list.add(irDevicesBean);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding cancels the pending timeout. Showing the fragment again does not reschedule
        // it.
        if (hidden) {
            if (invisiblityImageView != null) {
                Commonutils.getHandler().removeCallbacks(invisiblityImageView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getAdapter().notifyDataSetChanged();
        // Every pause pops the fragment manager's back stack.
        getFragmentManager().popBackStack();
        Log.e(TAG, TAG + "onPause");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Object[] ints) {
        // Handles only a three-element array whose first element equals the Integer 0x2e. Element
        // 1 must be an Integer room id and element 2 a String name, or the casts below throw.
        if (ints == null || ints.length != 3 || !ints[0].equals(0x2e)) {
            return;
        }
        // The stored "rooms" value is a comma-separated id list, for example "3,1,2".
        // Integer.valueOf throws on any non-numeric part.
        String strings = SPUtils.getString(Smart360Application.instance, "rooms");
        if (TextUtils.isEmpty(strings)) {
            return;
        }
        String[] split = strings.split(",");
        List<Integer> roomIdsPre = new ArrayList<>();

        for (String s : split) {
            roomIdsPre.add(Integer.valueOf(s));
        }

        List<RoomBean> roomBeans = new ArrayList<>();

        for (Integer id : roomIdsPre) {
            RoomBean roomBean = RoomDao.getInstance().query(id);
            // Each room gets its pinyin name before sorting, and then RoomBean's own ordering is
            // applied.
            roomBean.setNamePinyin(Chinese2Phoneticutils.chinese2Phonetic(roomBean.getROOM_NAME()));
            roomBeans.add(roomBean);
        }
        Collections.sort(roomBeans);
        List<Integer> integers = new ArrayList<>();
        for (RoomBean roomBean : roomBeans) {
            integers.add(roomBean.getROOM_ID());
        }
        Intent intent;
        // Compares the sorted ids with the stored order. For example, if sorting yields [1, 2, 3]
        // but "3,1,2" was stored, the lists differ. A ModifyRoomEquipment broadcast then lets the
        // registered receiver rebuild everything, and this method stops.
        if (!integers.toString().equals(roomIdsPre.toString())) {
            intent = new Intent();
            intent.setAction("ModifyRoomEquipment");
            LocalBroadcastManager.getInstance(Smart360Application.instance).sendBroadcast(intent);
            return;
        }
        EquipmentAdapter equipmentAdapter = getAdapter();
        if (equipmentAdapter == null) {
            return;
        }
        List<RoomBean> equipmentAdapterRoomBeans = equipmentAdapter.getRoomBeans();
        if (equipmentAdapterRoomBeans == null) {
            return;
        }
        // Order is unchanged, so only the matching room is renamed in place. The first match wins.
        for (RoomBean equipmentAdapterRoomBean : equipmentAdapterRoomBeans) {
            if (equipmentAdapterRoomBean.getROOM_ID().intValue() == ((Integer) ints[1]).intValue()) {
                equipmentAdapterRoomBean.setROOM_NAME((String) ints[2]);
                break;
            }
        }
        equipmentAdapter.setRoomBeans(equipmentAdapterRoomBeans);
        // Clears before refilling because initTabData appends, and the tab adapter shares this
        // list.
        mTitles.clear();
        initTabData();
        mRecyclerViewTabAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and removes the receivers. The pending timeout is dropped so
        // it cannot run after destruction.
        EventBus.getDefault().unregister(this);
        AddFunctionUtils.unregisterReceiver(equipmentReceiver, addIrDevicesReceiver, deleteIRDevicesReceiver);
        if (invisiblityImageView != null) {
            Commonutils.getHandler().removeCallbacks(invisiblityImageView);
        }
        Log.e(TAG, TAG + "onDestroy");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receivers hold the list and index-bar views, so they are removed along with the
        // view.
        AddFunctionUtils.unregisterReceiver(equipmentReceiver, addIrDevicesReceiver, deleteIRDevicesReceiver);
        Log.e(TAG, TAG + "onDestroyView");
    }

    /**
     * Returns whatever adapter the static list currently holds, cast to EquipmentAdapter. Before
     * setAdapter that is null.
     */
    public EquipmentAdapter getAdapter() {
        return (EquipmentAdapter) lv_equipment.getAdapter();
    }


    @Override
    public void onClick(View v) {
        // Editing is allowed only once the IS_SEND_SUPPORT_VIEW flag is true. Otherwise a "not
        // synced yet" toast shows.
        if (SPUtils.getBoolean(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW")) {
            String text = editText.getText().toString();
            // Toggles by comparing the button's visible text with these literals.
            // R.string.Cancel_editors and R.string.edit_txt must therefore resolve to exactly
            // these strings, or later clicks match no case. The stored MSHOWADD flag mirrors the
            // adapter's add-button state.
            switch (text) {
                case "编辑":
                    if (getAdapter() != null) {
                        SPUtils.put(Smart360Application.instance, "MSHOWADD", false);
                        getAdapter().setmShowAdd(false);
                    }
                    editText.setText(R.string.Cancel_editors);
                    break;
                case "取消编辑":
                    if (getAdapter() != null) {
                        SPUtils.put(Smart360Application.instance, "MSHOWADD", true);
                        getAdapter().setmShowAdd(true);
                    }
                    editText.setText(R.string.edit_txt);
                    break;
            }
        } else {
            Commonutils.showToast(Smart360Application.instance, "数据还未同步成功，请稍后编辑");
        }
    }

    /**
     * @param n 第几个位置
     */
    private void smoothMoveToPosition(int n) {
        // 第一个可见位置
        int firstItem = mLayout.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = mLayout.findLastVisibleItemPosition();
        // Smooth variant of moveToPosition with the same three cases.
        if (n <= firstItem) {
            lv_equipment.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Children are indexed from the first visible row. For example, first visible 4 and n
            // = 6 scroll by the top of child 2, which brings row 6 to the top.
            int top = lv_equipment.getChildAt(n - firstItem).getTop();
            lv_equipment.smoothScrollBy(0, top);
        } else {
            lv_equipment.smoothScrollToPosition(n);
            move = true;
        }
    }

    /**
     * @param n 第几个位置
     */
    public void moveToPosition(int n) {
        // 第一个可见位置
        int firstItem = mLayout.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = mLayout.findLastVisibleItemPosition();
        // At or above the first visible row, scrollToPosition brings n into view at the top.
        if (n <= firstItem) {
            lv_equipment.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = lv_equipment.getChildAt(n - firstItem).getTop();
            lv_equipment.scrollBy(0, top);
        } else {
            // Beyond the last visible row, scrollToPosition only scrolls far enough to show n, so
            // move is set to true.
            lv_equipment.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Returns the index of the first title equal to requestMsg. A missing or null message falls
     * back to 0, the first tab. For example, ["A", "B"] with "B" gives 1.
     */
    public int getPositionData(List mTitles, final String requestMsg) {
        final int len = mTitles.size();
        for (int i = 0; i < len; i++) {
            if (mTitles.get(i).equals(requestMsg)) {
                return i;
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RoomScreeningEvent event) {
        String mRequestMsg = event.getmSendMessageMsg();//获取到列表选中的界面
        // Selects the tab and moves the list to the same index. For a name not among the titles,
        // both go to index 0.
        mRecyclerViewTabAdapter.setDefSelect(getPositionData(mTitles, mRequestMsg));
        moveToPosition(getPositionData(mTitles, mRequestMsg));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ScreeninghouseholdActivity.ResultCode && requestCode == REQUESTCODE) {
            if (mSearchButton != null) {
                mSearchButton.setImageBitmap(readBitmap(R.drawable.ic_tab_item_screening));
            }
            // Reads the chosen room name and the title list sent back. mTitles then points to the
            // returned list, which the tab adapter was not built with.
            String Receive_data = data.getStringExtra("message");
            mTitles = data.getStringArrayListExtra("mTitles");
            mRecyclerViewTabAdapter.setDefSelect(getPositionData(mTitles, Receive_data));
            Log.e(TAG, "Receive_data0" + Receive_data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Rounds to the nearest dp. For example, 300 px at density 3.0 gives 100.5, which becomes 100.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which
     * becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
