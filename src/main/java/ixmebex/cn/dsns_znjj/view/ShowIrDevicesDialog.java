/*
 * Shows an infrared device in a dialog where its nickname and room can be edited, or the device
 * can be deleted. onCreate fills the views from the IRDevicesBean and looks up its room through
 * RoomDao. Clicks go through onClick: saving runs editNick, tapping the room opens
 * ModifyRoomActivity, and delete needs two taps. The dialog registers with EventBus in onCreate
 * and unregisters in dismiss, so between them RoomBean events update the room label through
 * onMessage. The room label text is later used by editNick to find the target room by name.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于展示和修改红外设备的对话框
 */
@SuppressLint("SetTextI18n")
public class ShowIrDevicesDialog extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * Views are bound in onCreate; onClick and onMessage use them, so they must not run before the
     * dialog is created.
     */
    private Button exit, set_device_sure, set_device_delete;
    private EditText device_nick;
    private IRDevicesBean irDevicesBean;
    private TextView device_name;
    private TextView device_room;
    private Context context;

    /**
     * The bean is kept for the dialog's lifetime; every later read and request uses its IRID, type
     * and room ids.
     */
    public ShowIrDevicesDialog(Context context, IRDevicesBean irDevicesBean) {
        super(context);
        this.context = context;
        this.irDevicesBean = irDevicesBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_ir_devices_dialog);
        EventBus.getDefault().register(this);
        exit = (Button) findViewById(R.id.exit);
        device_name = (TextView) findViewById(R.id.device_name);
        device_nick = (EditText) findViewById(R.id.device_nick);
        // The watcher is attached before setText, so filling in the current name also runs
        // onTextChanged's length and Chinese checks.
        device_nick.addTextChangedListener(ShowIrDevicesDialog.this);
        device_nick.setText(irDevicesBean.getDevicesName());
        // Puts the cursor at the end of a short name, or after the fourth character otherwise: a
        // 6-character name gives 4, a 2-character name gives 2.
        device_nick.setSelection(irDevicesBean.getDevicesName().length() >= 4 ? 4 : irDevicesBean.getDevicesName().length());
        // Type codes with no branch here, such as 4, 9 or 11, leave device_name with whatever text
        // the layout set.
        int irtype = irDevicesBean.getIRTYPE();
        if (irtype == 1) {
            device_name.setText("有线电视机顶盒");
        } else if (irtype == 2) {
            device_name.setText("电视机");
        } else if (irtype == 3) {
            device_name.setText("DVD播放机");
        } else if (irtype == 5) {
            device_name.setText("投影仪");
        } else if (irtype == 6) {
            device_name.setText("风扇");
        } else if (irtype == 7) {
            device_name.setText("空调");
        } else if (irtype == 8) {
            device_name.setText("智能灯泡");
        } else if (irtype == 10) {
            device_name.setText("互联网机顶盒");
        } else if (irtype == 12) {
            device_name.setText("扫地机器人");
        } else if (irtype == 13) {
            device_name.setText("音响");
        } else if (irtype == 14) {
            device_name.setText("相机");
        } else if (irtype == 15) {
            device_name.setText("空气净化器");
        }
        device_room = (TextView) findViewById(R.id.device_room);
        set_device_sure = (Button) findViewById(R.id.set_device_sure);
        set_device_delete = (Button) findViewById(R.id.set_device_delete);
        set_device_delete.setOnClickListener(this);
        set_device_sure.setOnClickListener(this);
        device_room.setOnClickListener(this);
        exit.setOnClickListener(this);
        // Uses the int room id from get_ROOMID(); if RoomDao has no match, the label falls back to
        // a fixed room name.
        int roomid = irDevicesBean.get_ROOMID();
        RoomDao roomBeanDao = RoomDao.getInstance();
        RoomBean roomBean = roomBeanDao.query(roomid);
        if (roomBean != null) {
            device_room.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        } else {
            device_room.setText("卧室");
        }
    }

    @TargetApi(19)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        JsonUtils jsonUtils = JsonUtils.getInstance();
        switch (id) {
            case R.id.exit:
                dismiss();
                break;
            case R.id.device_room:
                showRoomNameDialog();
                break;
            case R.id.set_device_sure:
                try {
                    editNick(jsonUtils);
                } catch (Exception e) {
                    e.printStackTrace();
                    Commonutils.showToast(Smart360Application.instance, "设备配置失败");
                    if (isShowing()) {
                        dismiss();
                    }
                } finally {
                    // Runs after every outcome, so the "is_showing_equipment" flag is always
                    // cleared. A validation toast from editNick keeps the dialog open for
                    // correction; an exception closes it, and isShowing() skips the second dismiss
                    // when editNick already closed it.
                    SPUtils.put(context, "is_showing_equipment", false);
                }
                break;
            case R.id.set_device_delete:
                // exitTime starts at 0, so the first tap is always more than 2000 ms after it and
                // only shows the prompt. A second tap within 2000 ms sends the delete request; a
                // slower one restarts the prompt.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis();
                    Commonutils.showToast(Smart360Application.instance, "再按一次删除设备");
                } else {
                    // Passes 0 as the fifth argument with the bean's ids; the dialog closes right
                    // after the request, without waiting for any reply.
                    jsonUtils.deleteIrDevices(irDevicesBean.getIRID(),
                            irDevicesBean.getIRSTUDY(), irDevicesBean.get_ROOMID(),
                            irDevicesBean.getTYPE(), 0, irDevicesBean.getIRCID());
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void editNick(JsonUtils jsonUtils) {
        String nick = device_nick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            Commonutils.showToast(context, "别名不能为空");
        } else if (!nick.matches("^[\\u4E00-\\u9FA5]+$")) {
            Commonutils.showToast(context, "请输入中文");
        } else {
            String roomName = device_room.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                Commonutils.showToast(context, "房间名不能为空");
            } else {
                RoomDao roomBeanDao = RoomDao.getInstance();
                // Matches when the label is any substring of that fixed text, including the whole
                // text. In that case the name gets the "1," prefix before the RoomDao name lookup.
                if ("未配置设备".contains(roomName)) {
                    roomName = "1," + roomName;
                }
                RoomBean roomBean = roomBeanDao.query(roomName);
                assert roomBean != null;
                // Objects.equals compares the boxed room ids by value; == on two boxed values
                // would compare references.
                if (nick.equals(irDevicesBean.getDevicesName()) && Objects.equals(irDevicesBean.getROOM_ID(), roomBean.getROOM_ID())) {
                    Commonutils.showToast(context, "您未做更改");
                    dismiss();
                } else {
                    IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
                    // Staying in the same room with a new nickname needs no extra checks and sends
                    // the modify request at once.
                    if (Objects.equals(roomBean.getROOM_ID(), irDevicesBean.getROOM_ID())) {
                        jsonUtils.modifyIrDevices(irDevicesBean.getIRID(), nick, roomBean.getROOM_ID());
                        dismiss();
                    } else {
                        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                        // A move to another room goes through only if this query returns exactly
                        // one record and the target room has no IR device of the same IRTYPE.
                        // Otherwise a toast gives the reason and nothing is sent.
                        List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryIrDevices(roomBean.getROOM_ID().intValue(), 16);
                        IRDevicesBean devicesBean = irDevicesBeanDao.query(irDevicesBean.getIRTYPE(), roomBean.getROOM_ID().intValue());
                        if (equipmentBeans != null && equipmentBeans.size() == 1 && devicesBean == null) {
                            jsonUtils.modifyIrDevices(irDevicesBean.getIRID(), nick, roomBean.getROOM_ID());
                        } else {
                            if (devicesBean != null) {
                                Commonutils.showToast(context, "该房间已有该类型设备，请勿重复配置");
                            } else {
                                Commonutils.showToast(context, "该房间未配置红卫星,设备修改失败");
                            }
                        }
                        dismiss();
                    }
                }
            }
        }
    }

    private void showRoomNameDialog() {
        Intent intent = new Intent(context, ModifyRoomActivity.class);
        // Sends the current room id under the key "OPERATION_SCENEID"; the dialog stays open
        // behind the activity.
        intent.putExtra("OPERATION_SCENEID", irDevicesBean.getROOM_ID());
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RoomBean roomBean) {
        if (roomBean == null) {
            RoomBean query = RoomDao.getInstance().query(irDevicesBean.getROOM_ID().intValue());
            assert query != null;
            device_room.setText(AddFunctionUtils.getRoomName(query.getROOM_NAME()));
        } else {
            device_room.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        }
    }

    /**
     * Holds the time of the last delete tap that only showed the prompt; onClick compares against
     * it.
     */
    private long exitTime;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the total length of the text, not the number of characters inserted by this edit.
        if (s.length() > 4) {
            Commonutils.showToast(context, "最多输入四个汉字");
        }
        // Toasts whenever the whole text is not all CJK characters, including when it is empty.
        // The save path checks the same pattern again in editNick.
        if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
            Commonutils.showToast(context, "请输入中文");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away. Unregistering after super.dismiss stops
        // RoomBean events for this closed dialog.
        AddFunctionUtils.closeSoft(context);
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
