/*
 * Shows the My Music page for the selected box as a list: the first row is a header with a search
 * entry and three list counts, and each later row shows one recommendation type. onCreate checks
 * the stored gateway ids and the selected box serial. setupView then connects the XListView to
 * MyMusicAdapter, starts the recommendation query and registers for box and media events.
 * Recommendations arrive through handleMusicResource and collect in mapItems. Favourite and
 * history results arrive through the observer or MusicParamStore and update the header counts
 * through onCountListener. The title button opens a popup of boxes; picking another box asks
 * AssiUtils to switch the default, and a successful switch reloads that box's music lists.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.activity.music.local.MusicLocalManager;
import ixmebex.cn.dsns_znjj.activity.music.third.MusicResourceQuery;
import ixmebex.cn.dsns_znjj.activity.music.third.ThirdMusicCategoryActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * [音乐发现页]
 */
public class MyMusicActivity extends SmartBaseActivity implements XListView.IXListViewListener, MusicParamStore.MusicCountListener {

    private final String TAG = MyMusicActivity.class.getSimpleName();

    private XListView listView;

    private MusicStateBar musicStateBar;

    private MyMusicAdapter myMusicAdapter;

    private LinearLayout rightTopParent;
    private ImageView rightTopBtn;
    private TextView rightTopTxv;

    private ListView smartItemsListView;
    private MyMusicTopDialogAdapter mBoxListAdapter;
    /**
     * Box list shown in the popup. refreshBoxList replaces its contents in place, not the
     * reference, so the popup adapter and the position lookup in onItemClick read the same list.
     */
    private List<SBBoxInfo> boxInfos = new ArrayList<SBBoxInfo>();

    private Context mContext;

    private LinearLayout searchLayout;
    private TextView heartCountTv;
    private TextView mysongCountTv;
    private TextView recentCountTv;
    private TextView heartNameTv;
    private TextView mysongNameTv;
    private TextView recentNameTv;
    private LinearLayout heartLayout;
    private LinearLayout mysongLayout;
    private LinearLayout recentLayout;

    /**
     * Recommendation rows keyed by resource type. The map is created on the first result and kept,
     * so each later type is added instead of replacing the rows; the TreeMap keeps rows in
     * ascending type order.
     */
    private TreeMap<Integer, String[]> mapItems;

    /**
     * Set once initHead has bound the header views, so later calls only refresh the counts.
     */
    private boolean isInited = false;

    private PopupWindow mPopupWindow;

    /**
     * Serial of the box this page works with; it is set from BoxEntity at start and again after a
     * successful switch.
     */
    private String defaultBoxSN = null;
    /**
     * Becomes true only in registerObserver, so onDestroy does not unregister an observer that was
     * never added when setup was skipped.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_my_music);
        // Both ids come from SPUtils. When the stored unbound gateway id equals the selected one,
        // the user is told and the page closes; finish() does not return from onCreate, so the
        // lines after it still run.
        String unbind_gatawaySelJid = SPUtils.getString(Smart360Application.getInstance(), "unbind_gateawy_jid");
        String gatawaySelJid = SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid");
        if (unbind_gatawaySelJid.equals(gatawaySelJid)) {
            Commonutils.showToast(Smart360Application.getInstance(), "检测到您与当前网关未绑定,请立即检查");
            finish();
        }
        Smart360Application.getInstance().activityList.add(this);
        initBoxEngine();
    }

    @Override
    protected void onDestroy() {
        if (isRegister) {
            ObserverFactory.objectSubject().unregisterObserver(observer);
        }
        super.onDestroy();
    }

    /**
     * Setup goes ahead only with a non-empty selected box serial. Otherwise AssiUtils is asked to
     * choose a default from all known boxes and the page closes, so no views, listeners or
     * observer are set up.
     */
    private void initBoxEngine() {
        mContext = this;
        String selBoxSN = BoxEntity.getInstance().getSelBoxSN();
        if (selBoxSN != null && selBoxSN.length() > 0) {
            defaultBoxSN = selBoxSN;
            setupView();
        } else {
            Commonutils.showToast(mContext, "您选择的小智机器人信息有误,正在为您重新初始化，请稍等!");
            AssiUtils.getInstance().setDefaultBox(BoxEntity.getInstance().getBoxInfos());
            finish();
        }
    }

    private void setupView() {
        initTitle("返回", "我的音乐");
        rightTopParent = (LinearLayout) findViewById(R.id.title_right_parent);
        rightTopParent.setOnClickListener(this);
        musicStateBar = (MusicStateBar) findViewById(R.id.my_music_music_state_bar);

        listView = (XListView) findViewById(R.id.my_music_list_view);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // The adapter starts empty, so only the header row shows until recommendation results come
        // in through handleMusicResource.
        myMusicAdapter = new MyMusicAdapter(this, null, null);
        listView.setAdapter(myMusicAdapter);
        // Converts 59 dp to pixels; for example, a density of 2.0 gives 118.
        myMusicAdapter.changeBottomHeight((int) (59 * getScreenDensity()));

        initData();

        // Count changes from the store go to onCountListener. This call and registerObserver come
        // after the list and state bar exist, because both callbacks use them.
        MusicParamStore.getInstance().setMusicCountListener(this);

        registerObserver();
    }


    /**
     * Toggles the box popup. The first call builds it, and a call while it is showing dismisses
     * it.
     */
    public void showPopupWindow() {
        if (mPopupWindow == null) {
            initPopuppWindow();
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Rebinds the latest box list before each show, since refreshBoxList may have
                // changed it while the popup was hidden.
                mBoxListAdapter.setData(boxInfos);
                /**给整个activity设置半透明**/
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.8f;
                getWindow().setAttributes(wl);
                //第二、第三个参数就是偏移量，使窗口靠右显示在标题栏下方
                int screenWidth = getScreenWidthPx();
                int popupWindowWidth = mPopupWindow.getWidth();
                float marginRight = 10 * getScreenDensity();
                // Right-aligns the popup under the title bar with a 10 dp gap. For example, a 1080
                // px screen, a 600 px popup and density 3.0 give 1080 - 600 - 30 = 450.
                int xoff = (int) (screenWidth - popupWindowWidth - marginRight);
                mPopupWindow.showAsDropDown(findViewById(R.id.assi_title_layout), xoff, 0);
            }
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds the popup once, and showPopupWindow depends on it setting mBoxListAdapter. The
     * background drawable together with outside-touchable lets a tap outside dismiss it.
     */
    private void initPopuppWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_my_music_top, null);
        mPopupWindow = new PopupWindow(view,
                (int) context.getResources().getDimension(R.dimen.add_box_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击窗口外面窗口消失
        mPopupWindow.setOutsideTouchable(true);
        //设置窗口进入出去的动画效果
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        //设置窗口可以获得触摸焦点
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
        smartItemsListView = (ListView) view.findViewById(R.id.assi_dialog_mymusic_listview);
        smartItemsListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives defaultBoxSN so it can mark the current box; the observer moves
        // that mark after a switch.
        mBoxListAdapter = new MyMusicTopDialogAdapter(mContext, null, defaultBoxSN);
        smartItemsListView.setAdapter(mBoxListAdapter);
        smartItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first also restores full window alpha through the dismiss listener.
                dismissPopupWindow();

                MyMusicTopDialogAdapter.ViewHolder vh = (MyMusicTopDialogAdapter.ViewHolder) view.getTag();
                if (vh != null) {
                    // A tap on the row whose selected icon is showing does nothing. Any other row
                    // asks AssiUtils to make that box the default, and the outcome arrives as
                    // RET_ASK_SWITCH_DEFAULT_BOX in the observer.
                    if (vh.smartSelectedIv.getVisibility() != View.VISIBLE) {
                        if (boxInfos != null) {
                            SBBoxInfo fbi = boxInfos.get(position);
                            if (fbi != null) {
                                AssiUtils.getInstance().setDefaultBox(fbi);
                            }
                        }
                    }
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.8 alpha set in showPopupWindow, whether a tap outside, a row or the
                // title button closed the popup.
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
    }

    private void initData() {
        // Only callback type 1 is handled. Each such result carries one resource type and its
        // recommendation names, so several results can arrive.
        MusicResourceQuery.getInstance().getRecommends(new MusicResourceQuery.IMusicResourceQueryCallbk() {

            @Override
            public void onEvent(int type, Object obj) {
                switch (type) {
                    case 1:
                        handleMusicResource(obj);
                        break;
                }
            }
        });
    }


    /**
     * [方法描述]获取盒子里的音乐列表（本地除外）信息
     */
    private void getBoxMuiscList(boolean isClear) {
        // Clearing the stored lists first keeps the previous box's songs from showing after a
        // switch. The three requests are answered asynchronously, and favourite and history
        // answers come back through the observer.
        if (isClear) {
            MusicParamStore.getInstance().clearMusicList();
        }
        AssistantServiceUtils.MusicGetPlayingList();
        AssistantServiceUtils.MusicGetFavouriteList();
        AssistantServiceUtils.MusicGetHistoryList();
    }

    /**
     * 向局域网组播本机IP，用于本地音乐
     */
    private void initLocalMusicSocket() {
        // The multicast is skipped when no IP is found.
        String ip = AssiUtils.Phone.getIP(mContext);
        if (ip != null && ip.length() > 0) {
            MusicLocalManager.getInstance().sendMultiCast(ip, mContext);
        }
    }

    /**
     * Handles two payload shapes. An Intent carries box events, and an Object[] of {String action,
     * Long error code} carries media list events.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<>(this)) {

        @SuppressWarnings("unchecked")
        @Override
        protected void onChanged(Object data) {
            if (data instanceof Intent) {
                Intent intent = (Intent) data;
                final String action = intent.getAction();
                if (AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX.equals(action)) {
                    dismissProgressDialog();
                    String result = intent.getStringExtra("KEY_RESULT");
                    // On success the page takes the new selected serial, refreshes the play state
                    // and reloads the lists with clearing. It still warns if the new box is not
                    // online according to boxInfos.
                    if ("KEY_RESULT_SUCC".equals(result)) {
                        String boxSN = BoxEntity.getInstance().getSelBoxSN();
                        mBoxListAdapter.setDefBoxSN(boxSN);
                        defaultBoxSN = boxSN;
                        musicStateBar.getPlayState();//获取当前播放状态
                        getBoxMuiscList(true);
                        if (!BoxEntity.getInstance().defBoxIsOnLine(boxInfos, defaultBoxSN)) {
                            Commonutils.showToast(mContext, "切换的盒子不在线");
                        }
                    } else {
                        Commonutils.showToast(mContext, "切换小智机器人失败！");
                    }
                } else if (AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE.equals(action)) {
                    // An online or offline change refreshes the popup list from BoxEntity's
                    // current boxes.
                    List<SBBoxInfo> tempBonxInfos = BoxEntity.getInstance().getBoxInfos();
                    if (tempBonxInfos != null) {
                        refreshBoxList(tempBonxInfos);
                    }
                }
            } else {
                Object[] objs = (Object[]) data;
                long errCode = (Long) objs[1];
                String action = (String) objs[0];
                if (AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST.equals(action)) {
                    if (isSuccess(errCode)) {
                        // The values 2 and 3 are the list types that onCountListener maps to the
                        // favourite and history counts.
                        onCountListener(2);
                    }
                } else if (AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST.equals(action)) {
                    if (isSuccess(errCode)) {
                        onCountListener(3);
                    }
                }
            }
        }
    };

    /**
     * [方法描述]注册广播消息
     */
    private void registerObserver() {
        // The state bar registers its own observer. This page's observer subscribes to only the
        // four actions added here, so no other event reaches onChanged.
        musicStateBar.registObserver(mContext);
        List<String> events = new ArrayList<String>();
        events.add(AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX);
        events.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
        events.add(AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST);
        events.add(AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST);
        ObserverFactory.objectSubject().registerObserver(observer, events);
        isRegister = true;
    }

    @Override
    public void onClick(View v) {
        // Handles the header entries bound in initHead and the title buttons. The favourite entry
        // opens MyMusicListActivity with list type 2 and the recent entry with type 3, the same
        // codes onCountListener uses.
        if (v.getId() == R.id.my_music_top_search) {
            startActivity(new Intent(context, MyMusicSearchActivity.class));
        } else if (v.getId() == R.id.my_music_item_hxgq_layout) {
            Intent intent = new Intent(context, MyMusicListActivity.class);
            intent.putExtra("EXTRA_KEY_MUSIC_LIST_TYPE_INT", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.my_music_item_wdgd_layout) {
            Commonutils.showToast(context, "暂不支持");
            Intent intent = new Intent(context, MyMusicListActivity.class);
            intent.putExtra("EXTRA_KEY_MUSIC_LIST_TYPE_INT", 2);
        } else if (v.getId() == R.id.my_music_item_zjbf_layout) {
            Intent intent = new Intent(context, MyMusicListActivity.class);
            intent.putExtra("EXTRA_KEY_MUSIC_LIST_TYPE_INT", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.title_right_parent) {
            showPopupWindow();
        } else if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    /**
     * MyMusicAdapter calls this each time it draws row 0. Views are looked up in the given header
     * only on the first call, so the fields keep pointing at that first view. Counts are
     * recomputed from MusicParamStore on every call, and a null list shows as 0.
     */
    public void initHead(View v, String[] topItem) {
        if (!isInited) {
            searchLayout = (LinearLayout) v.findViewById(R.id.my_music_top_search);
            heartLayout = (LinearLayout) v.findViewById(R.id.my_music_item_hxgq_layout);
            mysongLayout = (LinearLayout) v.findViewById(R.id.my_music_item_wdgd_layout);
            recentLayout = (LinearLayout) v.findViewById(R.id.my_music_item_zjbf_layout);

            searchLayout.setOnClickListener(this);
            heartLayout.setOnClickListener(this);
            mysongLayout.setOnClickListener(this);
            recentLayout.setOnClickListener(this);

            heartNameTv = (TextView) v.findViewById(R.id.my_music_item_hxgq_label_name_tv);
            mysongNameTv = (TextView) v.findViewById(R.id.my_music_item_wdgd_label_name_tv);
            recentNameTv = (TextView) v.findViewById(R.id.my_music_item_zjbf_label_name_tv);

            heartNameTv.setText("我喜欢");
            mysongNameTv.setText("我的歌单");
            recentNameTv.setText("最近播放");

            heartCountTv = (TextView) v.findViewById(R.id.my_music_item_hxgq_count_tv);
            mysongCountTv = (TextView) v.findViewById(R.id.my_music_item_wdgd_count_tv);
            recentCountTv = (TextView) v.findViewById(R.id.my_music_item_zjbf_count_tv);
            isInited = true;
        }

        heartCountTv.setText(MusicParamStore.getInstance().getFavouriteList() == null ? "0" : "" + MusicParamStore.getInstance().getFavouriteList().size());
        mysongCountTv.setText("0");
        recentCountTv.setText(MusicParamStore.getInstance().getHistoryList() == null ? "0" : "" + MusicParamStore.getInstance().getHistoryList().size());
    }

    /**
     * Pull refresh and load-more are turned off in setupView, so these callbacks have nothing to
     * do.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Opens the category page for the resource type that MyMusicAdapter stored as the clicked
     * row's tag.
     */
    public void handleItemClickEvent(int type) {
        Intent intent = new Intent(context, ThirdMusicCategoryActivity.class);
        intent.putExtra("MUSIC_RESOURCE_TYPE", type);
        startActivity(intent);
    }

    /**
     * obj must be an Object[] of {Integer type, String[] names}, and a repeated type replaces its
     * earlier names. The adapter copies the map, so each change reaches the list only through
     * changeListData.
     */
    protected void handleMusicResource(Object obj) {
        if (mapItems == null) {
            mapItems = new TreeMap<Integer, String[]>();
        }
        Object[] objs = (Object[]) obj;
        mapItems.put((Integer) objs[0], (String[]) objs[1]);
        myMusicAdapter.changeListData(mapItems);
    }

    /**
     * Media replies use error code 0 for success; any other value counts as failure.
     */
    private boolean isSuccess(long errCode) {
        return 0 == errCode;
    }

    @Override
    public void onCountListener(int listType) {

        switch (listType) {
            case 2:
                //如果是喜欢的列表
                heartCountTv.setText(MusicParamStore.getInstance().getFavouriteList() == null ? "0" : "" + MusicParamStore.getInstance().getFavouriteList().size());
                myMusicAdapter.notifyDataSetChanged();
                break;

            case 3:
                //如果是播放历史列表
                ArrayList<SBSongInfo> sbSongInfos = MusicParamStore.getInstance().getHistoryList();
                recentCountTv.setText(sbSongInfos == null ? "0" : "" + sbSongInfos.size());
                myMusicAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 刷新盒子列表
     */
    private void refreshBoxList(List<SBBoxInfo> resultBoxInfos) {
        // A null result leaves the current list untouched. Otherwise the contents are replaced in
        // place, and the popup adapter is refreshed only if the popup has been built.
        if (resultBoxInfos != null) {
            if (boxInfos != null) {
                boxInfos.clear();
                boxInfos.addAll(resultBoxInfos);
            }
            if (mBoxListAdapter != null) {
                mBoxListAdapter.setData(boxInfos);
            }
        }
    }
}
