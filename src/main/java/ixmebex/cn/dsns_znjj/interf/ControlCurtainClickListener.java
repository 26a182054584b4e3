/*
 * Handles taps on a curtain device tile and on the three buttons of its popup. Equipment of TYPE 8
 * opens SmartCurtainActivity with the device details. For other types, a tap on the tile itself
 * shows a popup positioned over it, and the popup's open, pause and close buttons route back to
 * this same listener. Each button sets the tile image, builds a control JSON with JsonUtils,
 * stores it through JsonDao with COMMAND set, and saves that command under "CURTAINCOMMAND". The
 * buttons update the tile that showPopWindows saved in mV, so the popup must be shown before any
 * button is tapped.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartCurtainActivity;
import ixmebex.cn.dsns_znjj.adapter.EquipmentAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;

import java.util.HashMap;

/**
 * 控制窗帘点击事件
 */
public class ControlCurtainClickListener implements View.OnClickListener {
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;
    private Context mContext;
    /**
     * Tile saved by showPopWindows; the button handlers cast it to EquipmentLayout to change its
     * image.
     */
    private View mV;
    /**
     * Supplies the GridLayout used to find the tile's column. When it is null, the popup's buttons
     * get no listener.
     */
    private EquipmentAdapter.EquipmentViewHolder mHolder;


    public ControlCurtainClickListener(EquipmentBean equipmentBean, RoomBean roomBean, Context context, EquipmentAdapter.EquipmentViewHolder mHolder) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
        this.mContext = context;
        this.mHolder = mHolder;
    }

    @Override
    public void onClick(View v) {

        final int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        final int roomId = equipmentBean.getROOM_ID();
        final String equipmentName = equipmentBean.getEQUIPMENT_NAME();
        String roomName = roomBean.getROOM_NAME();
        roomName = AddFunctionUtils.getRoomName(roomName);
        // TYPE 8 goes straight to the activity, so for that type the popup is never shown.
        if (equipmentBean.getTYPE() == 8) {
            Intent intent = new Intent(mContext, SmartCurtainActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("equipmentonoff", equipmentBean.getEQUIPMENT_ONOFF());
            intent.putExtra("roomId", roomId);
            intent.putExtra("equipmentName", equipmentName);
            intent.putExtra("roomName", roomName);
            mContext.startActivity(intent);
        } else {
            final JsonUtils jsonUtils = JsonUtils.getInstance();
            final JsonDao jsonBeanDao = JsonDao.getInstance();
            // The popup buttons carry these ids. The tile itself matches none of them and falls to
            // default.
            switch (v.getId()) {
                case R.id.open:
                    commandThree(mac, roomId, equipmentName, roomName, jsonUtils, jsonBeanDao, (EquipmentLayout) mV);
                    break;
                case R.id.continue_curtain:
                    control(mac, roomId, equipmentName, roomName, jsonUtils, jsonBeanDao, (EquipmentLayout) mV);
                    break;
                case R.id.close:
                    commandFourEnght(mac, roomId, equipmentName, roomName, jsonUtils, jsonBeanDao, (EquipmentLayout) mV);
                    break;
                default:
                    showPopWindows(v);
                    break;
            }
        }

    }

    @SuppressLint("InflateParams")
    private void showPopWindows(View v) {
        mV = v;
        View view = LayoutInflater.from(mContext).inflate(R.layout.control_curtain_xml, null);
        LinearLayout linearLayout = (LinearLayout) ViewFindUtils.find(view, R.id.item);
        // Starts from the tile's screen coordinates, then shifts them by grid column so the
        // matching background lines up with the tile.
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        if (mHolder != null) {
            GridLayout equipmentGl = mHolder.getEquipmentGl();
            int childCount = equipmentGl.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = equipmentGl.getChildAt(i);
                if (v == childAt) {
                    // The grid is treated as four columns: index % 4 == 0 is the left column, 3 is
                    // the right, and the rest are center. For example, child index 6 gives 2, so
                    // it gets the center background. A tile measured 100 pixels wide then moves x
                    // left by 100/2 + 25 = 75.
                    if (i % 4 == 0) {
                        linearLayout.setBackgroundResource(R.drawable.new_curtain_left);
                        xy[0] = xy[0] - 15;
                        xy[1] = xy[1] - 5;
                    } else if (i % 4 == 3) {
                        linearLayout.setBackgroundResource(R.drawable.new_curtain_right);
                        xy[0] = xy[0] - 165;
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.new_curtain_center);
                        v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int width = v.getMeasuredWidth();
                        xy[0] = xy[0] - (width / 2 + 25);
                    }
                    break;
                }
            }
            ViewFindUtils.find(view, R.id.open).setOnClickListener(this);
            ViewFindUtils.find(view, R.id.close).setOnClickListener(this);
            ViewFindUtils.find(view, R.id.continue_curtain).setOnClickListener(this);
        }


        PopupWindow mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable before outside-touch is enabled; on older platform
        // releases a PopupWindow needs one for outside taps to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
        WindowManager.LayoutParams wl = ((Activity) mContext).getWindow()
                .getAttributes();
        // Dims the activity window to 0.8 alpha while the popup is open, and the dismiss listener
        // restores it to 1. These casts require mContext to be an Activity.
        wl.alpha = (float) 0.8;
        ((Activity) mContext).getWindow().setAttributes(wl);
        Rect rectangle = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams wl1 = ((Activity) mContext).getWindow()
                    .getAttributes();
            wl1.alpha = (float) 1;
            ((Activity) mContext).getWindow().setAttributes(wl1);
        });

        // The y position subtracts the visible frame's top, measured just above, and a further 20
        // pixels.
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xy[0], xy[1] - rectangle.top - 20);
    }

    /**
     * Pause handler: it swaps the tile image, parses the generated JSON into a JsonBean and sets
     * COMMAND to 12, the same value passed to controlCurtains. It then calls insert and update on
     * the same bean and mirrors the value into CURTAINCOMMAND, so later reads see the last command
     * sent.
     */
    private void control(int mac, int roomId, String equipmentName, String roomName, JsonUtils jsonUtils, JsonDao jsonBeanDao, EquipmentLayout v) {
        v.setImage(R.drawable.chuanglianzanting);
        String json = jsonUtils.controlCurtains(roomId, roomName, equipmentName,
                mac, 12, 4); // 暂停
        Gson gson = new Gson();
        final JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
        jsonBean.setCOMMAND(12);
        jsonBeanDao.insert(jsonBean);
        jsonBeanDao.update(jsonBean);
        SPUtils.put(Smart360Application.instance, "CURTAINCOMMAND", 12);
    }

    /**
     * Close handler: the image comes from the close map at key 4, the same number passed as the
     * last controlCurtains argument. The stored command is 3.
     */
    private void commandFourEnght(int mac, int roomId, String equipmentName, String roomName, JsonUtils jsonUtils, JsonDao jsonBeanDao, EquipmentLayout v) {
        HashMap<Integer, Integer> mapDeviceClose = DeviceImageResours.MapDeviceClose();
        Integer integer = mapDeviceClose.get(4);
        v.setImage(integer);
        String json = jsonUtils.controlCurtains(roomId, roomName, equipmentName,
                mac, 3, 4); // 关窗帘
        Gson gson = new Gson();
        final JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
        jsonBean.setCOMMAND(3);
        jsonBeanDao.insert(jsonBean);
        jsonBeanDao.update(jsonBean);
        SPUtils.put(Smart360Application.instance, "CURTAINCOMMAND", 3);
    }

    /**
     * Open handler: same steps as the close handler, but with the open map at key 4 and command
     * 48. The three handlers differ only in image and command value.
     */
    private void commandThree(int mac, int roomId, String equipmentName, String roomName, JsonUtils jsonUtils, JsonDao jsonBeanDao, EquipmentLayout v) {
        HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours.MapDeviceOpen();
        Integer integer = mapDeviceOpen.get(4);
        v.setImage(integer);
        String json = jsonUtils.controlCurtains(roomId, roomName, equipmentName,
                mac, 48, 4); // 开窗帘
        Gson gson = new Gson();
        final JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
        jsonBean.setCOMMAND(48);
        jsonBeanDao.insert(jsonBean);
        jsonBeanDao.update(jsonBean);
        SPUtils.put(Smart360Application.instance, "CURTAINCOMMAND", 48);
    }
}
