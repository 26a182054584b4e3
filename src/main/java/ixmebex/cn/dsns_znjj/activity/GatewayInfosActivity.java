/*
 * Shows the gateway roster entries from ConnectionManager in a ListView, opens a detail screen for
 * the tapped entry and offers an add menu in a popup. onCreate builds the adapter over the
 * allEntries field. onRestart refills that same field list in place and hands it back to the
 * adapter, so the adapter and the click listener keep looking at one list. A one-time guide image
 * covers the list until it is tapped, which stores a preference flag. The popup is built on first
 * use and dims the window while it is shown.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.GateWayInfosAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;

import org.jivesoftware.smack.roster.RosterEntry;

public class GatewayInfosActivity extends BaseActivity {
    @BindView(R.id.lv_geteway_list)
    ListView lvGetewayList;
    @BindView(R.id.iv_frist_into_guide)
    ImageView ivFristIntoGuide;
    private PopupWindow mPopupWindow;
    private GateWayInfosAdapter gateWayInfosAdapter;
    private List<RosterEntry> allEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_infos);
        ButterKnife.bind(this);
        allEntries = ConnectionManager.getAllEntries();
        initView(allEntries);
    }
    //初始化界面
    private void initView(List<RosterEntry> allEntries) {
        // The guide shows whenever SPUtils.getBoolean reads false for this key; tapping the guide
        // stores true, so later visits skip it.
        if (!SPUtils.getBoolean(this, "frist_into_gateawy_infos")) {
            ivFristIntoGuide.setVisibility(View.VISIBLE);
        }
        gateWayInfosAdapter = new GateWayInfosAdapter(allEntries);
        lvGetewayList.setAdapter(gateWayInfosAdapter);
        lvGetewayList.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back after being stopped, such as on return
        // from a detail or add screen. On the first launch onCreate has already loaded the
        // entries.
        showInfos();
    }

    private void showInfos() {
        // The field list is emptied and refilled rather than replaced. That keeps the object given
        // to the adapter and read by the click listener the same one.
        allEntries.clear();
        List<RosterEntry> allEntries = ConnectionManager.getAllEntries();
        Log.d("GatewayInfosActivity", "allEntries.size():" + allEntries.size());
        this.allEntries.addAll(allEntries);
        gateWayInfosAdapter.setdate(this.allEntries);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the field list, which matches the tapped row only while the adapter
            // shows that same list in the same order.
            RosterEntry rosterEntry = allEntries.get(position);
            Intent intent = new Intent(GatewayInfosActivity.this, GateawySingInfoActivity.class);
            String user = rosterEntry.getUser();
            intent.putExtra("rosterEntryName", rosterEntry.getName());
            intent.putExtra("rosterEntry", user);
            startActivity(intent);
        }
    };

    @OnClick({R.id.exit, R.id.iv_frist_into_guide, R.id.iv_add_geteway})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.iv_frist_into_guide:
                SPUtils.put(this, "frist_into_gateawy_infos", true);
                ivFristIntoGuide.setVisibility(View.GONE);
                break;
            case R.id.iv_add_geteway:
                showPopupWindow();
                break;
        }
    }


    /**
     * 显示弹出框
     */
    private void showPopupWindow() {
        if (mPopupWindow == null) {
            initPopuppWindow();
        }

        if (mPopupWindow == null)
            return;
        // A second tap on the add icon while the popup is open closes it instead of showing it
        // again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            // Dims the whole window to 80% opacity while the popup is up; the dismiss listener set
            // in initPopuppWindow restores it to 1.
            wl.alpha = 0.8f;
            getWindow().setAttributes(wl);
            int screenWidth = Commonutils.getScreenWidthPx(this);// 屏幕宽
            int popupWindowWidth = mPopupWindow.getWidth();// popupwindow宽
            int marginRight = (int) (10 * Commonutils.getScreenDensity(this));// 右边到屏幕宽度的距离为10dp

            // Worked example: a 1080 px screen, a 450 px popup and density 3 (a 30 px margin) give
            // an xoff of 600, so the popup's right edge sits 10dp from the screen edge.
            int xoff = screenWidth - popupWindowWidth - marginRight; // 计算x偏移量的公式为：xoff = 屏幕宽度 - popupwindow宽度 - 右边到屏幕宽度的距离
            mPopupWindow.showAsDropDown(findViewById(R.id.base_rl), xoff, 0);
        }
    }

    /**
     * 初始化弹出框
     */
    private void initPopuppWindow() {
        View layout = LayoutInflater.from(this).inflate(R.layout.assi_dialog_addbox, null);

        // The fixed width from the dimension resource is what getWidth returns in showPopupWindow
        // for the offset; the height follows the content.
        mPopupWindow = new PopupWindow(layout, (int) getResources().getDimension(R.dimen.activity_150dp), LinearLayout.LayoutParams.WRAP_CONTENT);

        // A background together with outside touchable lets a tap outside the popup close it, and
        // that dismissal runs the listener below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        LinearLayout addBox = (LinearLayout) layout.findViewById(R.id.assi_box_add_btn);
        addBox.setOnClickListener(addGateawyClickListener);
        LinearLayout scanBox = (LinearLayout) layout.findViewById(R.id.assi_box_scan_btn);
        scanBox.setOnClickListener(addGateawyClickListener);
        // Dismissal by an outside tap or by dismissPopupWindow ends here and undoes the dimming.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
    }

    final View.OnClickListener addGateawyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the add button is matched by id; any other view using this listener, here the
            // scan button, opens the scan guide.
            if (id == R.id.assi_box_add_btn) {
                addBox();
            } else {
                scanBox();
            }
            dismissPopupWindow();
        }

    };


    private void addBox() {
        Intent intent = new Intent(GatewayInfosActivity.this, DetailEquipmentAddActivity.class);
        // Position 0 is the same value HelpImageActivity sends for its first help image.
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    private void scanBox() {
        Intent intent = new Intent(GatewayInfosActivity.this, GateawyScanGuideActivity.class);
        startActivity(intent);
    }
    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }
}
