/*
 * Home screen fragment that shows a rotating picture banner, a row of tiles leading to the device
 * screens, and a title-bar popup for switching the active gateway. initView first fills the banner
 * from the picture cache directory, then starts a one-shot location fix. The listener passes the
 * city to advert, whose splash response replaces the banner pages and hands any picture missing
 * from the cache to startCatchPics, so later launches can show it from disk. allEntries is
 * refilled each time the popup opens and is read by position when a popup row is tapped. onResume
 * and onPause start and stop the banner's automatic turning.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.BackGroundMusicListActivity;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.FingerprintLockActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.activity.SceneActivity;
import ixmebex.cn.dsns_znjj.activity.SecurityActivity;
import ixmebex.cn.dsns_znjj.adapter.GateawySelectDialogAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseFragment;
import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;
import ixmebex.cn.dsns_znjj.constants.Constant;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.engine.NetworkImageHolderView;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.interf.UdpSendAcceptListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.BackGroundMusicSocketUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = HomeFragment.class.getSimpleName();
    /**
     * Gateway ids last loaded into the popup adapter; the row click handler indexes this list by
     * position, so it must be the same list the adapter was given.
     */
    private List<String> allEntries;
    private NormalDialog dialog;
    //定位
    public AMapLocationClient mLocationClient = null;
    /**
     * Options for the single high-accuracy location request made by initLocation; the client above
     * is created there and released in onDestroy.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Picture banner; it stays hidden behind iv_home_pic_vp_buffer until setPages is first called.
     */
    private ConvenientBanner<String> home_vp;
    private ImageView iv_home_pic_vp_buffer;
    /**
     * Adapter for the gateway popup list; created in initPopuppWindow and given fresh data on
     * every showPopupWindow.
     */
    private GateawySelectDialogAdapter mBoxListAdapter;
    private PopupWindow mPopupWindow;
    private ListView smartItemsListView;

    @Override
    public void onResume() {
        // home_vp must already have been assigned by initView, otherwise startTurning throws a
        // NullPointerException.
        super.onResume();
//        设置当不滑动的时间是Pager自动循环并且设置间隔的时间(毫秒)。
        home_vp.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
//        停止自动循环
        home_vp.stopTurning();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initData() {

        List<Integer> home_pics_buf = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            home_pics_buf.add(R.drawable.home_pic_vp_buffer);
        }
    }

    @Override
    protected void initView(View childView, TextView titleTv, ImageView titleIv, LinearLayout title_right_parent) {
        titleTv.setText("首  页");
        titleIv.setVisibility(View.GONE);
        // The banner and placeholder are kept in fields because setPages swaps their visibility
        // later, possibly from the splash callback.
        home_vp = (ConvenientBanner) childView.findViewById(R.id.home_vp);
        iv_home_pic_vp_buffer = (ImageView) childView.findViewById(R.id.iv_home_pic_vp_buffer);

        title_right_parent.setVisibility(View.VISIBLE);
        title_right_parent.setOnClickListener(this);
        childView.findViewById(R.id.smart_home_household).setOnClickListener(this);
        childView.findViewById(R.id.smart_home_security).setOnClickListener(this);
        childView.findViewById(R.id.smart_home_door).setOnClickListener(this);
        childView.findViewById(R.id.smart_home_music).setOnClickListener(this);
        childView.findViewById(R.id.smart_home_scene).setOnClickListener(this);

        // Cached pictures are shown first; the location fix started next leads to a splash request
        // whose reply calls setPages again and replaces these pages.
        initImage();
        initLocation();
        // Five seconds after the view is built, gateawayManualUpgrade runs on the shared handler
        // with an empty argument; the gateway switch handler calls the same method with the chosen
        // gateway id.
        Commonutils.getHandler().postDelayed(() -> AddFunctionUtils.gateawayManualUpgrade(""), 5000);
    }

    private void initImage() {
        //display image from cache
        File pics_catch_file = new File(Constant.HOME_PICS_CATCH_FILES);
        // With no cache directory nothing is set here, so the placeholder image stays visible
        // until the splash reply arrives.
        if (pics_catch_file.exists()) {
            List<File> home_pics_files = Commonutils.getFiles(pics_catch_file.getAbsolutePath());
            List<String> imgsSales_show = new ArrayList<>();
            imgsSales_show.clear();
            for (File home_pics_file : home_pics_files) {
                // At most four cached files are taken, in the order Commonutils.getFiles returns
                // them.
                if (imgsSales_show.size() >= 4) {
                    break;
                }
                imgsSales_show.add(home_pics_file.getAbsolutePath());
            }
            // The list is padded with empty strings to five entries; for example two cached files
            // give two paths followed by three empty entries.
            if (imgsSales_show.size() < 5) {
                int indexMax = 5 - imgsSales_show.size();
                for (int i = 0; i < indexMax; i++) {
                    imgsSales_show.add("");
                }
            }
            setPages(imgsSales_show);
        }
    }

    private void initLocation() {

        // The application context is used, so the client does not hold on to the hosting activity.
        mLocationClient = new AMapLocationClient(Smart360Application.getInstance());
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is requested, and setOnceLocationLatest asks for the most recent result, so
        // the listener normally runs once and advert is requested once per view creation.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in mLocationListener.
        mLocationClient.startLocation();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_right_parent:
                showPopupWindow();
                break;
            case R.id.smart_home_household:
                // Only the household and door tiles check the app_update_can_skip flag; when it is
                // false they show the mandatory-update toast and open nothing, while security,
                // music and scene skip this check.
                if (SPUtils.getBoolean(context, "app_update_can_skip")) {
                    // The screen opens only when MainActivity.initDialog returns true; it is given
                    // the number of stored devices and the node configuration screen class.
                    if (((MainActivity) context).initDialog("IS_HAVE_EQUIPMENT",
                            EquipmentDao.getInstance().queryAll().size(), NodeConfigurationActivity.class, false)) {
                        Commonutils.startActivity(context, EquipmentActivity.class);
                    }
                } else {
                    Commonutils.showToast(context, "app有新版本啦,此版本不可跳过,请立即前往设置或软件商店进行更新");
                }
                break;
            case R.id.smart_home_security:
                if (((MainActivity) context).initDialog("IS_HAVE_EQUIPMENT",
                        EquipmentDao.getInstance().queryAll().size(), NodeConfigurationActivity.class, false)) {
                    Commonutils.startActivity(context, SecurityActivity.class);
                }
                break;
            case R.id.smart_home_door:
                if (SPUtils.getBoolean(context, "app_update_can_skip")) {
                    if (((MainActivity) context).initDialog("IS_HAVE_EQUIPMENT",
                            EquipmentDao.getInstance().queryAll().size(), NodeConfigurationActivity.class, false)) {
                        // When IS_SEND_SUPPORT_VIEW is true the lock screen opens at once;
                        // otherwise a request is sent and the user is asked to tap again later.
                        if (SPUtils.getBoolean(context, "IS_SEND_SUPPORT_VIEW")) {
                            ArrayList<EquipmentBean> lock_beans_local = new ArrayList<>();
                            // Devices of type 64 and of type 65 are both collected as locks. The
                            // lock screen asks each one for its status once it listens.
                            List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().querySensorDevices(64);
                            List<EquipmentBean> equipmentBeans1 = EquipmentDao.getInstance().querySensorDevices(65);
                            lock_beans_local.addAll(equipmentBeans);
                            lock_beans_local.addAll(equipmentBeans1);
                            // With no device of either type stored, only a toast is shown.
                            if (lock_beans_local.size() != 0) {
                                Log.d(TAG, "lockmaclist:" + lock_beans_local);
                                Commonutils.showToast(context, "数据加载中,请稍候");
                                Intent lockintent = new Intent(context, FingerprintLockActivity.class);
                                // Both the count and the list of lock beans go into the intent for
                                // FingerprintLockActivity.
                                lockintent.putExtra("lockmacsize", lock_beans_local.size());
                                lockintent.putExtra("lockmaclist", lock_beans_local);
                                startActivity(lockintent);
                            } else {
                                Commonutils.showToast(context, "未添加该类型设备");
                            }
                        } else {
                            try {
                                // A fixed JSON request is sent over ConnectionManager.
                                ConnectionManager.getInstance().send("{\"PID\":0x2B}");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block writes false whether or not send throws, so
                                // later taps take this same branch again until the flag is set to
                                // true.
                                SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                            }
                            Commonutils.showToast(context, "门锁数据正在获取中，请稍后点击进入");
                        }
                    }
                } else {
                    Commonutils.showToast(context, "app有新版本啦,此版本不可跳过,请立即前往设置或软件商店进行更新");
                }
                break;
            case R.id.smart_home_music:
                if (((MainActivity) context).initDialog("IS_HAVE_EQUIPMENT",
                        EquipmentDao.getInstance().queryAll().size(), NodeConfigurationActivity.class, false)) {
                    // The progress dialog stays up until one of the UDP callbacks below dismisses
                    // it.
                    showCircleProgressDialog();
                    BackGroundMusicSocketUtils socketUtilsInstance = BackGroundMusicSocketUtils.getSocketUtilsInstance();
                    // Five seconds later setUdpGetTimeOut(true) is called on the same socket
                    // helper instance that sends the request below.
                    Commonutils.getHandler().postDelayed(() -> socketUtilsInstance.setUdpGetTimeOut(true), 5000);
                    socketUtilsInstance.udpSend((byte) -64, null, new UdpSendAcceptListener() {
                        @Override
                        public void onAcceptSuccess(DatagramPacket packet) {
                            Intent intent = new Intent(context, BackGroundMusicListActivity.class);
                            // The music list screen is given the IP address of whichever device
                            // answered the UDP request.
                            intent.putExtra("ip", packet.getAddress().getHostAddress());
                            startActivity(intent);
                            dismissCircleProgressDialog();
                        }

                        @Override
                        public void onAcceptFiled(String filed) {
                            // The failure text supplied by the socket helper is shown as-is.
                            Commonutils.showToast(context, filed);
                            dismissCircleProgressDialog();
                        }
                    });
                }
                break;
            case R.id.smart_home_scene:
                if (((MainActivity) context).initDialog("IS_HAVE_EQUIPMENT",
                        EquipmentDao.getInstance().queryAll().size(), NodeConfigurationActivity.class, false)) {
                    Commonutils.startActivity(context, SceneActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private void showCircleProgressDialog() {
        // Each call replaces the dialog field, so dismissCircleProgressDialog only cancels the
        // most recently shown dialog.
        dialog = new NormalDialog(context);
        dialog.showCircleProgressDialog("正在获取背景音乐设备...", true);
    }

    private void dismissCircleProgressDialog() {
        if (dialog != null)
            dialog.cancel();
    }

    @Override
    public void onDestroy() {
        // mLocationClient is created in initView, so this requires initView to have run; otherwise
        // stopLocation throws a NullPointerException.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = aMapLocation -> {
        // Null results are ignored. Error code 0 is a successful fix and its city becomes the area
        // parameter; any other error code requests adverts for a fixed fallback area name instead.
        if (null != aMapLocation) {
            //解析定位结果，
            if (aMapLocation.getErrorCode() == 0) {
                Log.d(TAG, aMapLocation.getCity());
                String city = aMapLocation.getCity();
                advert(city);
            } else {
                advert("第三女神");
            }
        }
    };
    /**
     * Screen width in pixels, measured lazily; -1 means not yet measured.
     */
    private int screenWidth = -1;
    /**
     * Screen density factor, measured lazily; -1 means not yet measured.
     */
    private float screenDensity = -1;

    public void showPopupWindow() {
        // The popup is built on first use; if it is already showing, this call closes it instead
        // of refreshing it.
        if (mPopupWindow == null) {
            initPopuppWindow();
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // The gateway list is fetched again on every opening, so positions used by the row
                // click handler match what is shown.
                allEntries = ConnectionManager.getInstance().getAllFriendJid();
                mBoxListAdapter.setData(allEntries);
                mBoxListAdapter.setDefBoxSN(SPUtils.getString(context, "gateawy_sel_jid"));
                // 设置背景颜色变暗
                WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
                wl.alpha = 0.8f;
                getActivity().getWindow().setAttributes(wl);
                // This local variable hides the screenWidth field and holds the cached value from
                // getScreenWidthPx.
                int screenWidth = getScreenWidthPx();
                final int popupWindowWidth = mPopupWindow.getWidth();
                final float marginRight = 10 * getScreenDensity();
                // Right-aligns the popup under the title with a 10dp margin; for example, a 1080px
                // screen at density 3 with a 450px popup gives 1080 - 450 - 30 = 600.
                int xoff = (int) (screenWidth - popupWindowWidth - marginRight);
                // The anchor is the activity's title view, looked up on each showing.
                mPopupWindow.showAsDropDown(getActivity().findViewById(R.id.fragment_base_title), xoff, 0);
            }
        }
    }

    public synchronized int getScreenWidthPx() {
        // The width is read once and then reused, so later changes to the display size are not
        // picked up.
        if (screenWidth <= 0) {
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public synchronized float getScreenDensity() {
        // Same lazy, read-once pattern as getScreenWidthPx, here for the density used to turn dp
        // into pixels.
        if (screenDensity <= 0.0) {
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
        }
        return screenDensity;
    }

    private void dismissPopupWindow() {
        // Safe to call when the popup was never built or is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    private void initPopuppWindow() {
        // 获取自定义布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_my_music_top, null);
        // 创建PopupWindow实例,宽度为150dp,高度自适应
        mPopupWindow = new PopupWindow(view, (int) context.getResources().getDimension(R.dimen.activity_150dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable, so touches
        // outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // 自定义view添加点击事件
        smartItemsListView = (ListView) view.findViewById(R.id.assi_dialog_mymusic_listview);
        // 去除了默认的selecter，目的是为了自定义
        smartItemsListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter starts with no data and the stored selection; showPopupWindow supplies the
        // list each time the popup opens.
        mBoxListAdapter = new GateawySelectDialogAdapter(context, null, SPUtils.getString(context, "gateawy_sel_jid"));
        smartItemsListView.setAdapter(mBoxListAdapter);
        smartItemsListView.setOnItemClickListener((parent, itemView, position, id) -> {
            dismissPopupWindow();
            GateawySelectDialogAdapter.ViewHolder holder = (GateawySelectDialogAdapter.ViewHolder) itemView.getTag();
            // Tapping the row whose selected marker is visible, that is the current gateway, only
            // closes the popup.
            if (holder != null && holder.smartSelectedIv.getVisibility() != View.VISIBLE) {
                String user = allEntries.get(position);
                // The gateway is switched only when ConnectionManager reports it online; an
                // unbound account and an offline gateway each get their own toast.
                ConnectionManager.friendState friendStatus = ConnectionManager.getInstance().friendStatusThreeTypes(user);
                if (ConnectionManager.friendState.isOnline.equals(friendStatus)) {
                    Log.d(TAG, user);
                    // The new selection is saved first, then the cat-eye session is logged out and
                    // logged in again for this gateway, and the upgrade check runs with the new
                    // id.
                    SPUtils.put(context, "gateawy_sel_jid", user);
                    Commonutils.showToast(context, "切换成功");
                    Smart360Application.catEyeUtils.logout();
                    Smart360Application.catEyeUtils.loginCatEye(context, user);

                    AddFunctionUtils.gateawayManualUpgrade(user);

                    // Local database contents are cleared, and the lock flag is reset so the door
                    // tile asks the new gateway for lock data before opening the lock screen.
                    SqliteDao.clearAllData(false);
                    SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                    ((MainActivity) getActivity()).setMessage_count();
                    // sendMessage runs 150 ms later on the shared handler, after the local data
                    // has been cleared and the message count updated.
                    Commonutils.getHandler().postDelayed(() -> AddFunctionUtils.sendMessage(false), 150);
                } else if (ConnectionManager.friendState.nofriend.equals(friendStatus)) {
                    Commonutils.showToast(context, "该帐号已被管理员解绑,请重新配置");
                } else {
                    Commonutils.showToast(context, "您切换的机器人不在线,请检查后重试");
                }
            }
        });
        // Runs however the popup closes (outside touch, row tap or second title tap) and undoes
        // the 0.8 dimming.
        mPopupWindow.setOnDismissListener(() -> {
            // pop关闭的时候的缺省回调方法，就是用于设置背景颜色透明度
            WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
            wl.alpha = 1.0f;
            getActivity().getWindow().setAttributes(wl);
        });
    }

    private void advert(String city) {
        // A TreeMap keeps the query parameters sorted by key: appver, area, published, ver.
        Map<String, String> parameter = new TreeMap<>();
        parameter.put("ver", "0");
        parameter.put("appver", "1");
        parameter.put("published", "true");
        try {
            // If decoding throws UnsupportedEncodingException, the area parameter is simply left
            // out of the request.
            parameter.put("area", URLDecoder.decode(city, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Requests the "splash" endpoint; of the callbacks below only splash has a body, and the
        // others are left empty.
        DSNSserversUtils.getInstance().HttpGetJsonRequest("splash",
                parameter, new DSNSserversIntef() {
                    @Override
                    public void sms(int code, SmsPostMessage postMessage) {

                    }

                    @Override
                    public void resetpassword(int code, PostMessage postMessage) {

                    }

                    @Override
                    public void registerwrt(GetWrtStatus getWrtStatus) {

                    }

                    @Override
                    public void wrtaccount(GetWrtAccountBean getWrtAccountBean) {

                    }

                    @Override
                    public void registerszh(RegistSmartHomeBean registSmartHomeBean) {

                    }

                    @Override
                    public void szhaccount(SmartUserInfo smartUserInfo) {

                    }

                    @Override
                    public void feedback(int code, PostMessage postMessage) {

                    }

                    @Override
                    public void ystoken(EZTokenBean ezTokenBean) {

                    }

                    @Override
                    public void update(APPUpdatebean aPPUpdatebean) {

                    }

                    @Override
                    public void splash(SplashAdvert splashAdvert) {
                        // Content URLs are collected in the order the server lists them; that
                        // order sets the banner order.
                        List<SplashAdvert.PolicyBean.ContentsBean> contents = splashAdvert.getPolicy().getContents();
                        List<String> imgsSales_byonline = new ArrayList<>();
                        for (SplashAdvert.PolicyBean.ContentsBean content : contents) {
                            imgsSales_byonline.add(content.getContent_url());
                        }
                        Log.d(TAG, "imgsSales:" + imgsSales_byonline);
                        List<String> imgsSales_show = new ArrayList<>();
                        List<String> need_catch_pics_link = new ArrayList<>();
                        //display image from cache
                        File pics_catch_file = new File(Constant.HOME_PICS_CATCH_FILES);
                        if (pics_catch_file.exists()) {
                            List<File> home_pics_files = Commonutils.getFiles(pics_catch_file.getAbsolutePath());
                            // An empty cache, or more cached files than online pictures, wipes the
                            // cache: the banner shows the online URLs directly and all of them are
                            // queued for download.
                            if (home_pics_files.size() == 0 || home_pics_files.size() > imgsSales_byonline.size()) {
                                Commonutils.deleteAllFiles(pics_catch_file);
                                imgsSales_show.addAll(imgsSales_byonline);
                                setPages(imgsSales_show);
                                need_catch_pics_link.addAll(imgsSales_byonline);
                            } else {
                                // Otherwise each online URL is matched to a cached file by its
                                // last path segment; for example, online a/x.jpg and a/y.jpg with
                                // only x.jpg cached show the cached x.jpg path and the y.jpg URL,
                                // and only y.jpg is queued.
                                Map<String, String> AllCatchPicsMap = getAllCatchPicsMap(home_pics_files);
                                for (String online_pics_link : imgsSales_byonline) {
                                    String picFileName = getPicFileName(online_pics_link);
                                    if (AllCatchPicsMap.containsKey(picFileName)) {
                                        imgsSales_show.add(AllCatchPicsMap.get(picFileName));
                                    } else {
                                        imgsSales_show.add(online_pics_link);
                                        need_catch_pics_link.add(online_pics_link);
                                    }
                                }
                                setPages(imgsSales_show);
                            }
                        } else {
                            // Without a cache directory every online URL is shown and queued for
                            // download.
                            imgsSales_show.addAll(imgsSales_byonline);
                            setPages(imgsSales_show);
                            need_catch_pics_link.addAll(imgsSales_byonline);
                        }
                        // Downloads start only when at least one picture is missing from the
                        // cache.
                        if (need_catch_pics_link.size() != 0)
                            startCatchPics(need_catch_pics_link);
                    }
                });
    }

    private void startCatchPics(List<String> need_catch_pics_link) {
        File pics_catch_file = new File(Constant.HOME_PICS_CATCH_FILES);
        // mkdir creates only the last directory level, so the parent path must already exist.
        if (!pics_catch_file.exists())
            pics_catch_file.mkdir();
        // All downloads are started from one background runnable, one Commonutils.download call
        // per link in list order.
        Commonutils.runInThread(new Runnable() {
            @Override
            public void run() {
                //download
                for (String need_catch_pic : need_catch_pics_link) {
                    // Each file is named after the URL's last path segment, the same key
                    // getAllCatchPicsMap uses, so the next splash reply finds it.
                    File destFile = new File(pics_catch_file, getPicFileName(need_catch_pic));
                    Commonutils.download(need_catch_pic, null,
                            destFile, new OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File destFile) {
                                    // Success and failure are only logged; the banner is not
                                    // refreshed, so downloaded files are first shown on a later
                                    // initImage or splash reply.
                                    Log.d("HomeFradsgment", "缓存成功");
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.d("HomeFradsgment", "缓存失败");
                                }
                            }, null);
                }
            }
        });
    }

    private Map<String, String> getAllCatchPicsMap(List<File> home_pics_files) {
        // Maps each cached file name to its absolute path; LinkedHashMap keeps the directory
        // listing order.
        Map<String, String> AllCatchPicsMap = new LinkedHashMap<>();
        for (File home_pics_file : home_pics_files) {
            String home_pics_filePath = home_pics_file.getAbsolutePath();
            AllCatchPicsMap.put(getPicFileName(home_pics_filePath), home_pics_filePath);
        }
        return AllCatchPicsMap;
    }

    private String getPicFileName(String imgsSale) {
        return imgsSale.substring(imgsSale.lastIndexOf("/") + 1, imgsSale.length());
    }

    private void setPages(List<String> imgsSales) {
        // The placeholder is hidden and the banner shown on every call; a later call replaces the
        // earlier page list entirely.
        iv_home_pic_vp_buffer.setVisibility(View.GONE);
        home_vp.setVisibility(View.VISIBLE);
        home_vp.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imgsSales)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.view_pager_point, R.drawable.view_pager_point_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }
}
