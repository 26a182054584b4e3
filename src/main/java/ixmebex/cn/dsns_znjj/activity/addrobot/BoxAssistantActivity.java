/*
 * Shows one list that merges the user's boxes, which a background box engine reports, with the
 * power-strip devices fetched through SmartSocketBiz and rebuilt in the WsSdk device manager.
 * onCreate starts both engines before initView runs. initView registers the observer before it
 * requests the box list, so the engine's reply is received. Every refresh goes through
 * notifyBoxList. It copies the box rows from BoxEntity and appends the power-strip rows, so list
 * positions follow that order. Deleting a row goes through a confirm dialog: a box is unbound
 * through the engine, with the result arriving as an observer message, while a power strip is
 * deleted on the server and then removed locally.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.swipemenulistview.SwipeMenu;
import com.callator.swipemenulistview.SwipeMenuCreator;
import com.callator.swipemenulistview.SwipeMenuItem;
import com.callator.swipemenulistview.SwipeMenuListView;
import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.BoxListAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.SmartSocketBean;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.engine.SmartSocketBiz;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.exception.BaseException;
import ixmebex.cn.dsns_znjj.exception.UserIdIsNullException;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.SharedPrefrenceUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@desc 小智盒子
 */
public class BoxAssistantActivity extends SmartBaseActivity {

    private final String TAG = BoxAssistantActivity.class.getSimpleName();

    /**
     * Built only on the first tap of the title's add icon, in showPopupWindow, and reused after
     * that.
     */
    private PopupWindow mPopupWindow = null;
    private Context mContext;
    private ImageView mRightImg = null;
    //下方滑动的菜单
    private LinearLayout swipeMenuParent = null;
    private SwipeMenuListView swipeMenuList = null;
    private BoxListAdapter swipeMenuAdapter = null;
    /**
     * The merged list that backs the adapter; click and swipe positions index into it.
     * notifyBoxList replaces it with a new list each time.
     */
    private List<SBBoxInfo> boxInfos = null;
    /**
     * Set by regObserver so that onDestroy unregisters only an observer that was actually
     * registered.
     */
    private boolean isRegister = false;
    //未添加机器人提示
    private RelativeLayout boxHintView = null;
    private Button boxHintBtn = null;
    //机器人链接
    private RelativeLayout boxLinkView = null;
    private NormalDialog dialog = null;
    private View modify_xiao_zhi;
    /**
     * UniIds of the power strips parsed in the last fetch; showSmartSocketList rebuilds it and a
     * successful power-strip delete removes from it.
     */
    private ArrayList<UniId> uniIdList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The power strips are WsSdk devices: the lighting core starts here; later calls do nothing.
        WsSdk.initialize(getApplication(), null);
        // The box engine (AssistantService) is created when this screen opens; later calls do nothing.
        AssistantServiceUtils.BoxEngineCreate();
        // The power-strip requests (list, add, rename, delete) are answered only once it is initialized.
        SmartSocketBiz.getInstance().initialize();
        // The layout must be set before initView, because every findViewById call in initView
        // depends on it.
        setContentView(R.layout.activity_box_assistant);
        Smart360Application.getInstance().activityList.add(this);
        initView();
        // Runs after initView has opened the box-list progress dialog (when logged in); this
        // fetch's callback also dismisses that dialog.
        getSmartSocketList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when a detail screen started with request code 520 returns. When the int stored
        // under wrt_username is 100, no hint view is shown.
        int type = SPUtils.getInt(this, "wrt_username");
        if (type != 100) {
            // Each hint stays hidden once its flag is stored; onClick stores ADD_SAVE_SAFE or
            // MODIFY_XIAO_ZHI when the user taps the hint.
            if (!SPUtils.getBoolean(this, "ADD_SAVE_SAFE")) {
                View view = findViewById(R.id.add_save_safe);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            }
            if (!SPUtils.getBoolean(this, "MODIFY_XIAO_ZHI")) {
                // The field set here is the view that onClick's add_save_safe branch makes
                // visible.
                modify_xiao_zhi = findViewById(R.id.modify_xiao_zhi);
                modify_xiao_zhi.setOnClickListener(this);
            }
        }
    }

    //除了小智以外的
    private void getSmartSocketList() {
        // Called from onCreate and onRestart. As the casts show, requestNo 1 carries an ArrayList
        // of SmartSocketBean and requestNo 2 carries an Exception.
        SmartSocketBiz.getInstance().getDeviceList(new SmartSocketBiz.ISmartSocketCallbk() {
            @Override
            public void onEvent(int requestNo, Object object) {
                // The progress dialog closes whatever the result, including when the box-list
                // dialog is still open.
                dismissProgressDialog();
                switch (requestNo) {
                    case 1:
                        ArrayList<SmartSocketBean> socketList = (ArrayList<SmartSocketBean>) object;
                        Log.d("BoxAssistasntActivity", "获取到了" + socketList);
                        showSmartSocketList(socketList);
                        break;

                    case 2:
                        Exception exception = (Exception) object;
                        Log.d("BoxAssistasntActivity", "获取失败" + exception.getMessage());
                        String error = getString(R.string.common_get_data_fail);
                        // The UserIdIsNullException check comes first, so it wins; other
                        // BaseExceptions show their own message; anything else shows the generic
                        // fetch-failed string.
                        if (exception instanceof UserIdIsNullException) {
                            error = "您还没有登录";
                        } else if (exception instanceof BaseException) {
                            error = exception.getMessage();
                        }
                        Commonutils.showToast(context, error);
                        break;
                }
            }
        });
    }
    /**
     * Power-strip rows only. notifyBoxList appends them after the box rows, and
     * getSmartSocketPosition searches this list on delete.
     */
    private List<SBBoxInfo> smartSocketInfos = null;
    protected void showSmartSocketList(ArrayList<SmartSocketBean> socketList) {

        // Both lists are reused and cleared, so a refetch replaces the earlier rows instead of
        // appending to them.
        if (uniIdList == null) {
            uniIdList = new ArrayList<UniId>() ;
        }else {
            uniIdList.clear();
        }

        if (smartSocketInfos == null) {
            smartSocketInfos = new ArrayList<SBBoxInfo>() ;
        }else {
            smartSocketInfos.clear();
        }

        for (int i = 0; i < socketList.size() ; i++) {
            SmartSocketBean bean = socketList.get(i) ;
            IDeviceManager.DeviceAccessInfo deviceAccessInfo = new IDeviceManager.DeviceAccessInfo();
            String appConfig = bean.getAppConfig();
            // fromString parses appConfig into the access info; a bean whose config fails to parse
            // adds no row at all.
            boolean fromString = deviceAccessInfo.fromString(appConfig);
            if (fromString) {
                try {
                    JSONObject jsonObject = new JSONObject(appConfig);
                    // slotNames is itself a JSON string inside appConfig, so it is parsed a second
                    // time into an array.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("slotNames"));
                    // Exactly three slots are read. A missing index throws and is caught, leaving
                    // name null, so that slot is skipped; for example ["A","B"] names slots 0 and
                    // 1 and leaves slot 2 alone.
                    for (int j = 0; j < 3; j++) {
                        String name = null ;
                        try {
                            name = jsonArray.getString(j);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (name != null) {
                            try {
                                // Each slot has its own try, so a failure renaming one slot does
                                // not stop the others or the buildDevice call.
                                WsSdk.getDevManager().getDevice(deviceAccessInfo.id).setSocketName(name,j);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If the JSON parsing above throws, this call is skipped, but the row below is
                    // still added as long as fromString set an id.
                    WsSdk.getDevManager().buildDevice(deviceAccessInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row needs the UniId, because both the click handler and delete look the device
                // up by it.
                if (deviceAccessInfo.id != null) {
                    uniIdList.add(deviceAccessInfo.id);
                    SBBoxInfo sbBoxInfo = new SBBoxInfo() ;
                    sbBoxInfo.mName = bean.getName() ;
                    sbBoxInfo.isSmartSocket = true;
                    sbBoxInfo.uniId = deviceAccessInfo.id  ;
                    smartSocketInfos.add(sbBoxInfo) ;
                }
            }
        }
        notifyBoxList();
    }

    @Override
    protected void onRestart() {
        // Refreshes only the power strips on return to this screen; box rows change through the
        // observer.
        super.onRestart();
        getSmartSocketList();
    }

    private void initView() {
        mContext = this;
        initTitle("返回", "网关设备列表");
        initFirstEntryView();
        boxLinkView = (RelativeLayout) findViewById(R.id.assi_box_link);
        mRightImg = (ImageView) findViewById(R.id.title_right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(R.drawable.assi_box_add_seletctor);
        mRightImg.setOnClickListener(this);
        // The adapter has to exist before initData, because notifyBoxList calls setData on it. The
        // observer is registered before initData sends the box-list request, so the reply is
        // caught.
        initSwipeMenu();
        regObserver();
        initData();
    }

    private void initSwipeMenu() {
        swipeMenuParent = (LinearLayout) findViewById(R.id.assi_box_SwipeMenu_parent);
        swipeMenuList = (SwipeMenuListView) findViewById(R.id.assi_box_SwipeMenu_list);
        swipeMenuList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Starts with no data; setData in notifyBoxList or in the delete callback fills it.
        swipeMenuAdapter = new BoxListAdapter(mContext, null, swipeMenuList);
        swipeMenuList.setAdapter(swipeMenuAdapter);
        swipeMenuList.setMenuCreator(menuCreator);
        addSwipeMenuListeners();
    }

    private void initFirstEntryView() {
        // dismissHintView stores this flag as true; until then the hint stub is inflated on every
        // create.
        boolean isFirstEntryd = SharedPrefrenceUtils.getInstance().getIsFirstEntry(mContext, "is_frist_entry");
        if (!isFirstEntryd) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.assi_box_hint_layout);
            viewStub.inflate();
            boxHintView = (RelativeLayout) findViewById(R.id.box_add_hint_parent);
            boxHintBtn = (Button) findViewById(R.id.box_add_hint_btn);
            boxHintBtn.setOnClickListener(this);
        }
    }

    private void initData() {
        boxInfos = new ArrayList<>();
        // boxInfos is empty at this point, so the link view shows until a list arrives.
        contrlLinkAndSwipeMenuVisible();
        getBoxListByUserID();
    }

    private void contrlLinkAndSwipeMenuVisible() {
        // A non-empty list shows the swipe list and hides the link view; an empty or null list
        // does the opposite.
        if (boxInfos != null && boxInfos.size() > 0) {
            swipeMenuParent.setVisibility(View.VISIBLE);
            boxLinkView.setVisibility(View.GONE);
        } else {
            swipeMenuParent.setVisibility(View.GONE);
            boxLinkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_xiao_zhi:
                view.setVisibility(View.GONE);
                SPUtils.put(this, "MODIFY_XIAO_ZHI", true);
                break;
            case R.id.add_save_safe:
                view.setVisibility(View.GONE);
                SPUtils.put(this, "ADD_SAVE_SAFE", true);
                modify_xiao_zhi.setVisibility(View.VISIBLE);
                break;
            case R.id.box_add_hint_btn:
                dismissHintView();
                break;
            case R.id.assi_box_add_btn:
                // The popup closes before the guide starts, and the hint flag is stored so the
                // first-entry hint does not return.
                dismissPopupWindow();
                addBox();
                dismissHintView();
                break;
            case R.id.assi_box_scan_btn:
                dismissPopupWindow();
                scanBox();
                dismissHintView();
                break;
            case R.id.title_right_img:
                showPopupWindow();
                break;
            case R.id.title_left_btn:
                this.finish();
                break;
        }
    }

    private void initPopuppWindow() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.assi_dialog_addbox, null);
        // Width comes from a dimension resource, in pixels; height wraps the content.
        mPopupWindow = new PopupWindow(popupWindowView, (int) mContext.getResources().getDimension(R.dimen.add_box_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        LinearLayout addBox = (LinearLayout) popupWindowView.findViewById(R.id.assi_box_add_btn);
        addBox.setOnClickListener(this);
        LinearLayout scanBox = (LinearLayout) popupWindowView.findViewById(R.id.assi_box_scan_btn);
        scanBox.setOnClickListener(this);
        // Restores full window alpha however the popup closes, undoing the 0.8 dimming set in
        // showPopupWindow.
        this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showPopupWindow() {
        // Tapping the add icon toggles the popup: a second tap while it shows dismisses it.
        if (mPopupWindow == null) {
            initPopuppWindow();
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().setAttributes(lp);
                int screenWidth = AssiUtils.getScreenWidthPx(mContext);
                int popupWindowWidth = mPopupWindow.getWidth();
                int marginRight = (int) (getScreenDensity() * 10.0f);
                // Puts the popup's right edge 10 density units from the screen's right edge; for
                // example a 1080 px screen, a 400 px popup and density 3.0 give 1080 - 400 - 30 =
                // 650.
                int xoff = screenWidth - popupWindowWidth - marginRight;
                mPopupWindow.showAsDropDown(findViewById(R.id.assi_box_list_top), xoff, 0);
            }
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void addBox() {
        Intent intent = new Intent(mContext, BoxAddGuideActivity.class);
        intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 1);
        startActivity(intent);
    }

    private void scanBox() {
        Intent intent = new Intent(mContext, BoxScanGuideActivity.class);
        startActivity(intent);

    }

    private void getBoxListByUserID() {
        // Nothing is requested when not logged in. The dialog opened here closes on the engine's
        // list reply or in the power-strip callback, whichever comes first.
        if (UserEntity.isLogin()) {
            showProgressDialogCanCancel("正在获取小智机器人列表");
            getBoxList();
        }
    }

    private void getBoxList() {
        // The engine answers asynchronously with RET_ASK_GET_BOX_LIST, and the rows are then read
        // from BoxEntity, not from the reply.
        AssistantServiceUtils.BoxEngineGetBoxList();
    }

    private void dismissHintView() {
        if (boxHintView != null) {
            boxHintView.setVisibility(View.GONE);
        }
        // The flag is stored even when the hint was never inflated, so later creates skip the
        // stub.
        SharedPrefrenceUtils.getInstance().putIsFirstEntry(mContext, "is_frist_entry", true);
    }

    /**
     * Holds the activity through a WeakReference; onChanged receives the Intent for one of the
     * three actions registered in regObserver.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<BoxAssistantActivity>(this)) {
        @Override
        protected void onChanged(Object data) {
            Intent intent = (Intent) data;
            Log.d("BoxAssissdtantActivity","返回消息了");
            if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST)) {
                dismissProgressDialog();
                String result = intent.getStringExtra("KEY_RESULT");
                // On success the box rows are reread from BoxEntity; on failure only a toast is
                // shown and the shown list stays as it was.
                if ("KEY_RESULT_SUCC".equals(result)) {
                    notifyBoxList();
                } else {
                    Commonutils.showToast( mContext,"获取小智机器人列表失败,将重新为您获取");
                }
            } else if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE)) {
                // An online or offline change re-merges the list, so the mIsOnline checks in the
                // click handler see the new state.
                notifyBoxList();
            }else if(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX.equals(intent.getAction())){
                // On failure the delete progress dialog closes here. On success the list is
                // requested again, and that reply's RET_ASK_GET_BOX_LIST branch closes the dialog.
                if(!intent.getStringExtra("KEY_RESULT").equals("KEY_RESULT_SUCC")){
                    dismissProgressDialog();
                    Commonutils.showToast( mContext,"删除小智机器人失败");
                }else{
                    Commonutils.showToast( mContext,"解绑小智机器人成功，重新获取小智机器人列表");
                    SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                    getBoxList();
                }
            }
        }
    };

    private void regObserver() {
        List<String> actions = new ArrayList<>();
        actions.add(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST);
        actions.add(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX);
        actions.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
        // Only these three actions reach onChanged; any other engine message is not delivered to
        // this observer.
        ObserverFactory.objectSubject().registerObserver(observer, actions);
        isRegister = true;
    }

    private void notifyBoxList() {
        // The box rows come first and the power strips after; for example two boxes and one strip
        // give positions 0 and 1 for boxes and 2 for the strip. Copying leaves BoxEntity's list
        // unchanged by addAll.
        List<SBBoxInfo> tempBoxInfos = BoxEntity.getInstance().getBoxInfos() ;
        if (tempBoxInfos == null) {
            boxInfos = new ArrayList<>() ;
        }else {
            boxInfos = new ArrayList<>(tempBoxInfos) ;
        }
        if (smartSocketInfos != null) {
            boxInfos.addAll(smartSocketInfos) ;
        }
        Commonutils.showLogCompletion(boxInfos.toString(),200);
        contrlLinkAndSwipeMenuVisible();
        swipeMenuAdapter.setData(boxInfos);
    }

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Rows of view type 0 get the delete item; a row of any other type gets no swipe menu.
            switch (menu.getViewType()) {
                case 0:
                    createMenu(menu);
                    break;
            }
        }
    };

    private void createMenu(SwipeMenu menu) {
        SwipeMenuItem deleteMenu = new SwipeMenuItem(getApplicationContext());
        deleteMenu.setBackground(new ColorDrawable(Color.parseColor("#FE6869")));
        // 65 density units converted to pixels, so the delete button keeps its size across
        // screens.
        deleteMenu.setWidth((int) (65 * getScreenDensity()));
        deleteMenu.setTitle("删除");
        deleteMenu.setTitleSize(14);
        deleteMenu.setTitleColor(Color.parseColor("#FAFAFA"));
        menu.addMenuItem(deleteMenu);
    }

    private void addSwipeMenuListeners() {
        swipeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes boxInfos, the same list last passed to the adapter.
                if (boxInfos != null) {
                    SBBoxInfo boxInfo = boxInfos.get(position);
                    if (boxInfo != null) {
                        if (boxInfo.isSmartSocket) {
                            // 4 means the device is connected
                            if (WsSdk.getDevManager().getDeviceConnectionStatus(boxInfo.uniId) != 4) {
                                Commonutils.showToast(context, "当前设备不在线");
                            } else {
                                Intent intent = new Intent(context, SmartSocketListActivity.class);
                                // The device is passed on as its long form, since the extra takes
                                // a primitive.
                                intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID", boxInfo.uniId.toLong());
                                startActivityForResult(intent, 520);
                            }
                        } else {
                            // Box rows open the detail screen only when online, and pass the whole
                            // SBBoxInfo serialized in a bundle.
                            if (!boxInfo.mIsOnline) {
                                Commonutils.showToast(mContext, "该小智机器人不在线,请检查小智的网络状态或是选择在线的小智机器人");
                            } else {
                                Intent intent = new Intent(mContext, BoxInfoDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("KEY_BOX_INFO", boxInfo);
                                intent.putExtra("KEY_BUNDLE", bundle);
                                startActivityForResult(intent, 520);
                            }
                        }
                    }
                }

            }
        });
        swipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                    case 0:
                        // Index 0 is the only item createMenu adds, the delete button.
                        if (index == 0) {
                            showDeleteDialog(position, boxInfos.get(position).mName);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void showDeleteDialog(int position, String name) {
        // The dialog is built again on every call, so it names the row that was swiped last, and
        // its OK listener deletes that row.
        dialog = new NormalDialog(mContext, "删除小智机器人", "确认删除" + name + "?", "确定", "取消");
        dialog.setOnButtonOkListener(new ButtonOkListener(position));
        dialog.showNormalDialog();
    }

    private void delete(final int position) {
        // The dialog cannot be cancelled; each branch of delete, or the reply it triggers, closes
        // it.
        showProgressDialogCannotCancel("正在删除...");
        final SBBoxInfo info = boxInfos.get(position) ;
        if (info.isSmartSocket) {
            // The power-strip delete needs the row's index in smartSocketInfos as well as in
            // boxInfos, so it is looked up by UniId; -1 stops the delete with a toast.
            final int position2 = getSmartSocketPosition(info.uniId) ;
            if (position2 == -1) {
                dismissProgressDialog();
                Commonutils.showToast(context,"数据不存在");
                return;
            }
            delete(info, position2, position) ;
        }else {
            Log.d("BoxAssistsdantActivity",UserEntity.getUserPhone()) ;
            // Unbinds by user id and the box's mSn; the result arrives as RET_ASK_UNBIND_BOX in
            // the observer.
            AssistantServiceUtils.BoxEngineUnbind(UserEntity.getUserId() + "", boxInfos.get(position).mSn);
        }
    }

    private int getSmartSocketPosition(UniId uniId) {
        // Linear search by UniId equality; returns -1 for a null or empty list or when no row
        // matches.
        if (smartSocketInfos == null || smartSocketInfos.isEmpty()) {
            return -1 ;
        }
        for (int i = 0 ; i < smartSocketInfos.size() ; i++) {
            if (uniId.equals(smartSocketInfos.get(i).uniId)) {
                return i ;
            }
        }
        return -1 ;
    }

    private void delete(final SBBoxInfo info, final int position, final int allPosition) {
        String mobphone = null ;
        try {
            // The server delete is keyed by the deviceID field of the device's access-info JSON;
            // if any step throws, mobphone stays null and a toast is shown instead.
            String accessInfo = WsSdk.getDevManager().getDevice(info.uniId).getAccessInfo().toString() ;
            JSONObject jsonObject = new JSONObject(accessInfo) ;
            mobphone = jsonObject.getString("deviceID") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mobphone == null) {
            dismissProgressDialog();
            Commonutils.showToast(context , "数据不存在");
        }else {
            SmartSocketBiz.getInstance().deleteDevice(mobphone, new SmartSocketBiz.ISmartSocketCallbk() {
                @Override
                public void onEvent(int requestNo, Object object) {
                    dismissProgressDialog();
                    switch (requestNo) {
                        case 1:
                            Commonutils.showToast(context,"删除成功");

                            UniId uniId = info.uniId ;
                            try {
                                // Local removal from the device manager is caught on failure, so
                                // the list updates below still run.
                                WsSdk.getDevManager().delete(uniId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uniIdList.remove(uniId);

                            SBBoxInfo boxInfo = smartSocketInfos.get(position);
                            // Each removal happens only if the row at the saved index still holds
                            // this UniId, so a list that changed while the request ran keeps its
                            // other rows.
                            if (boxInfo.isSmartSocket && boxInfo.uniId.equals(info.uniId)) {
                                smartSocketInfos.remove(position);
                            }

                            SBBoxInfo boxInfo1 = boxInfos.get(allPosition);
                            if (boxInfo1.isSmartSocket && boxInfo1.uniId.equals(info.uniId)) {
                                boxInfos.remove(allPosition);
                            }

                            // Deleting the last row switches the screen back to the link view.
                            contrlLinkAndSwipeMenuVisible();
                            swipeMenuAdapter.setData(boxInfos);
                            break;

                        case 2:
                            Exception exception = (Exception) object;
                            // Same error mapping as the fetch, but with the generic
                            // operation-failed string as the default.
                            String error = getString(R.string.common_operate_fail);
                            if (exception instanceof UserIdIsNullException) {
                                error = "您还没有登录";
                            } else if (exception instanceof BaseException) {
                                error = exception.getMessage();
                            }
                            Commonutils.showToast(context, error);
                            break;

                    }
                }
            });
        }
    }

    /**
     * Keeps the list position captured when the dialog was built, and deletes that row when OK is
     * tapped.
     */
    class ButtonOkListener implements NormalDialog.OnButtonOkListener {
        private int delPosition = -1;

        public ButtonOkListener(int position) {
            delPosition = position;
        }

        @Override
        public void onClick() {
            delete(delPosition);
        }
    }

    /**
     * Skips unregistering when regObserver never ran.
     */
    private void unRegister() {
        if (isRegister) {
            ObserverFactory.objectSubject().unregisterObserver(observer);
        }

    }

    @Override
    protected void onDestroy() {
        unRegister();
        // The adapter is closed before the base class teardown, after the observer has stopped
        // delivering engine messages.
        swipeMenuAdapter.close();
        super.onDestroy();
    }


}
