/*
 * Shows and edits one smart-home device's settings in a dialog: its label, type code, room, short
 * MAC and one to three Chinese aliases, plus a double-press delete. The full constructor
 * subscribes to the default EventBus and registers a local broadcast receiver, onCreate sets the
 * shared-preference flag "is_showing_equipment", and initView picks a label and row layout from
 * the type code and fills the views through setName. Room changes come back through onMessage into
 * the room label, which editNick later resolves by name before sending deviceModify. setDialog
 * sends deleteDevice, and dismiss clears the flag and unsubscribes from EventBus.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.receiver.ModifyTextReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetEquipmentConfigDialog extends Dialog implements
        View.OnClickListener {
    private TextView device_name, device_type, device_room, device_id, device_mac;
    private EditText device_nick, device_name_one, device_name_two, device_name_three;
    private LinearLayout layout_setname, layout_setname_more, layou_three;
    private Button exit;
    /**
     * Kept for toasts, starting the room activity and preference writes. It is only set by the
     * three-argument constructor.
     */
    private Context context;
    /**
     * Room label shown when the dialog opened. editNick compares it with the chosen room to detect
     * "no change", so it must be set before the confirm button can run.
     */
    private String room_name;
    private int roomId;
    private EquipmentBean equipmentBean;
    /**
     * Time of the last first press on delete. A second press within 2000 ms of it confirms.
     * Starting at 0 makes the very first press always show the "press again" toast.
     */
    private long exitTime = 0;
    private Button set_device_sure;
    private Button set_device_delete;

    /**
     * Leaves equipmentBean, jsonBean and context null and registers nothing, so initView binds no
     * views and the click handlers are never attached.
     */
    SetEquipmentConfigDialog(Context context) {
        super(context);
    }

    /**
     * Created with this dialog and the bean, and registered for local broadcasts in the
     * constructor.
     */
    private ModifyTextReceiver modifyTextReceiver;
    /**
     * Its COMMAND bits decide which alias fields setName colours red.
     */
    private JsonBean jsonBean;

    /**
     * Exposes the receiver so outside code can reach the instance registered in the constructor.
     */
    public ModifyTextReceiver getModifyTextReceiver() {
        return modifyTextReceiver;
    }


    /**
     * This getter and the next two expose the alias fields to code outside the dialog.
     */
    public EditText getDevice_name_three() {
        return device_name_three;
    }

    public EditText getDevice_name_two() {
        return device_name_two;
    }

    public EditText getDevice_name_one() {
        return device_name_one;
    }


    /**
     * Subscribes to EventBus and registers the receiver before onCreate runs. dismiss undoes only
     * the EventBus part.
     */
    public SetEquipmentConfigDialog(Context context, EquipmentBean equipmentBean, JsonBean jsonBean) {
        super(context);
        this.context = context;
        this.equipmentBean = equipmentBean;
        this.jsonBean=jsonBean;
        EventBus.getDefault().register(this);
        modifyTextReceiver = new ModifyTextReceiver(this,equipmentBean);
        // Registers on the application-wide LocalBroadcastManager with the filter built by
        // AddFunctionUtils.addAction for "jsonbean", so the receiver is tied to the application
        // rather than to this dialog's context.
        LocalBroadcastManager.getInstance(Smart360Application.instance).
                registerReceiver(modifyTextReceiver, AddFunctionUtils.addAction(new IntentFilter(), "jsonbean"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setdevicef);
        // This flag is set to true while the dialog is open. dismiss() sets it back to false.
        SPUtils.put(Smart360Application.instance, "is_showing_equipment", true);
        // Runs only after setContentView, because initView looks every view up with findViewById.
        initView();
    }

    /**
     * Callback type stored by setDismissEquipmentDialog.
     */
    interface DismissEquipmentDialog {
        void exit();
    }

    private DismissEquipmentDialog dismissEquipmentDialog;

    public void setDismissEquipmentDialog(DismissEquipmentDialog dismissEquipmentDialog) {
        this.dismissEquipmentDialog = dismissEquipmentDialog;
    }

    /**
     * Binds the views, attaches listeners and then fills them for the current bean. The alias
     * watchers are attached before setName writes text into those fields.
     */
    private void initView() {
        if (equipmentBean != null) {
            set_device_delete = findViewById(R.id.set_device_delete);
            set_device_delete.setOnClickListener(this);
            exit = findViewById(R.id.exit);
            exit.setOnClickListener(this);
            device_name = findViewById(R.id.device_name);
            device_type = findViewById(R.id.device_type);
            device_room = findViewById(R.id.device_room);
            device_room.setOnClickListener(this);
            device_id = findViewById(R.id.device_id);
            device_mac = findViewById(R.id.device_mac);
            device_nick = findViewById(R.id.device_nick);
            device_nick.addTextChangedListener(device_nickWatcher);
            layout_setname = findViewById(R.id.layout_setname);
            layout_setname_more = findViewById(R.id.layout_setname_more);
            layou_three = findViewById(R.id.layou_three);
            device_name_one = findViewById(R.id.device_name_one);
            device_name_one.addTextChangedListener(device_name_oneTextWatcher);

            device_name_two = findViewById(R.id.device_name_two);
            device_name_two.addTextChangedListener(device_name_twoTextWatcher);

            device_name_three = findViewById(R.id.device_name_three);
            device_name_three.addTextChangedListener(device_name_threeTextWatcher);

            set_device_sure = findViewById(R.id.set_device_sure);
            set_device_sure.setOnClickListener(this);
            if (equipmentBean != null) {
                int type = equipmentBean.getEQUIPMENT_TYPE();
                roomId = equipmentBean.getROOM_ID();
                RoomDao roomBeanDao = RoomDao.getInstance();
                RoomBean roomBean = roomBeanDao.query(roomId);
                // An empty label is used when the room id has no row. After the room lookup, the
                // type chain passes setName a fixed label and three visibilities. For example,
                // types 81 and 2 pass 8,0,8, which hides the single-alias row, shows the
                // multi-alias row and hides the third field. Types not listed leave every text
                // view as laid out.
                room_name = "";
                if (roomBean != null) {
                    room_name = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
                }
                // 判断设备类型
                if (type == 80 || type == 1) {
                    // 一路灯
                    setName("一路灯", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 81 || type == 2) {
                    // 二路灯
                    setName("二路灯", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 8, 0, 8);
                } else if (type == 82 || type == 3) {
                    // 三路灯
                    setName("三路灯", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 8, 0, 0);
                } else if (type == 4 || type == 8) {
                    //窗帘
                    setName("窗帘", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 64 || type == 65) {
                    //门锁
                    setName("门锁", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);

                } else if (type == 9) {
                    //插座
                    setName("插座", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);

                } else if (type == 16) {
                    // 红外
                    setName("红卫星", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 49) {
                    //门磁
                    setName("门磁", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 50) {
                    //人体红外
                    setName("人体红外传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 51) {
                    //温湿度
                    setName("温湿度传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 52) {
                    //SOS
                    setName("SOS报警传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 53) {
                    //可燃气
                    setName("可燃气体传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 54) {
                    //水浸
                    setName("水浸传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 55) {
                    //烟雾
                    setName("烟雾探测传感器", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 0, 8, 8);
                } else if (type == 33) {
                    //情景模式
                    setName("情景模式", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 8, 0, 8);
                } else if (type == 38) {
                    //三路场景
                    setName("三路场景", type + "", room_name, equipmentBean.getEQUIPMENT_SHORT_MAC() + "", equipmentBean.getEQUIPMENT_SHORT_MAC() + "",
                            equipmentBean.getEQUIPMENT_NAME(), 8, 0, 0);
                }
            }
        }
    }

    /**
     * Fills the labels and alias fields and applies the three row visibilities. For types 33, 81,
     * 2, 82, 3 and 38 it splits the stored name on commas into the per-channel fields.
     */
    private void setName(String devicename, String devicetype, String deviceroom, String deviceid, String devicemac, String devicenick, int layoutsetname, int layoutsetnamemore, int layouthree) {
        device_name.setText(devicename);
        device_type.setText(devicetype);
        device_room.setText(deviceroom);
        device_id.setText(deviceid);
        device_mac.setText(devicemac);
        // Removing the watcher before setText keeps the programmatic fill from triggering its
        // toasts. The watcher is re-added for user typing afterwards.
        device_nick.removeTextChangedListener(device_nickWatcher);
        device_nick.setText(devicenick);
        device_nick.addTextChangedListener(device_nickWatcher);
        int length = devicenick.length();
        // Puts the cursor at most at position 4. A nickname of 6 characters gets the cursor at 4,
        // and one of 2 characters gets it at 2.
        device_nick.setSelection(length >= 4 ? 4 : length);
        // The visibility arguments are View constants: 0 is VISIBLE and 8 is GONE. editNick later
        // reads them back to decide which fields to validate.
        layout_setname.setVisibility(layoutsetname);
        layout_setname_more.setVisibility(layoutsetnamemore);
        layou_three.setVisibility(layouthree);
        int commands = jsonBean.getCOMMAND();
        // devicetype is the int type turned into text by the caller, so parsing it back gives the
        // same code.
        switch (Integer.valueOf(devicetype)) {
            case 33:
                //情景模式
                String[] split = devicenick.split(",");
                // The fields are filled only when the stored name splits into exactly two parts.
                // Otherwise they keep their layout text.
                if (split != null && split.length == 2) {
                    // Bit 0x20 marks the first channel and 0x02 the second. For example, COMMAND
                    // 0x22 turns both fields red, and 0x20 turns only the first red.
                    if ((commands & 0x20) != 0) {
                        device_name_one.setTextColor(Color.RED);
                    }
                    if ((commands & 0x02) != 0) {
                        device_name_two.setTextColor(Color.RED);
                    }
                    device_name_one.setText(split[0]);
                    length = split[0].length();
                    device_name_one.setSelection(length >= 4 ? 4 : length);
                    device_name_two.setText(split[1]);
                }
                break;
            case 81:
            case 2:
                //二路灯
                String[] split1 = devicenick.split(",");
                if (split1 != null && split1.length == 2) {
                    if ((commands & 0x20) != 0) {
                        device_name_one.setTextColor(Color.RED);
                    }
                    if ((commands & 0x02) != 0) {
                        device_name_two.setTextColor(Color.RED);
                    }
                    device_name_one.setText(split1[0]);
                    length = split1[0].length();
                    device_name_one.setSelection(length >= 4 ? 4 : length);
                    device_name_two.setText(split1[1]);
                }
                break;
            case 82:
            case 3:
            case 38:
                //三路灯
                String[] split2 = devicenick.split(",");
                if (split2 != null && split2.length == 3) {
                    // For three-channel types the bits are 0x20, 0x08 and 0x02 for fields one, two
                    // and three. COMMAND 0x28 turns the first two fields red.
                    if ((commands & 0x20) != 0) {
                        device_name_one.setTextColor(Color.RED);
                    }
                    if ((commands & 0x08) != 0) {
                        device_name_two.setTextColor(Color.RED);
                    }
                    if ((commands & 0x02) != 0) {
                        device_name_three.setTextColor(Color.RED);
                    }
                    device_name_one.setText(split2[0]);
                    length = split2[0].length();
                    device_name_one.setSelection(length >= 4 ? 4 : length);
                    device_name_two.setText(split2[1]);
                    device_name_three.setText(split2[2]);
                }
                break;
        }
    }

    //修改房间名称
    private void showRoomNameDialog() {
        Intent intent = new Intent(context, ModifyRoomActivity.class);
        // Passes the device's current room id under the extra key "OPERATION_SCENEID".
        intent.putExtra("OPERATION_SCENEID",equipmentBean.getROOM_ID());
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread for any RoomBean posted on the default EventBus while the dialog is
     * registered. It updates only the room label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RoomBean roomBean) {
        // A null event means the label is re-read from the database using the bean's stored room
        // id.
        if (roomBean==null) {
            RoomBean query = RoomDao.getInstance().query(equipmentBean.getROOM_ID().intValue());
            assert query != null;
            String roomName = query.getROOM_NAME();
            String room_name = AddFunctionUtils.getRoomName(roomName);
            device_room.setText(room_name);
        } else {
            device_room.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for the exit, room, confirm and delete controls.
        switch (v.getId()) {
            case R.id.exit:
                // dismiss already writes the flag to false. This second write uses the dialog's
                // context instead of the application instance.
                dismiss();
                SPUtils.put(context, "is_showing_equipment", false);
                break;
            case R.id.device_room:
                showRoomNameDialog();
                break;
            case R.id.set_device_sure:
                // A failed validation in editNick keeps the dialog open for correction. A bad MAC
                // text makes Integer.valueOf throw here, which ends in the failure toast and
                // closes the dialog.
                try {
                    editNick();
                } catch (Exception e) {
                    Commonutils.showToast(context, "设备配置失败");
                    if (isShowing())
                        dismiss();
                }
                break;
            case R.id.set_device_delete:
                // When this helper returns true, the delete flow stops before the double-press
                // timer is read.
                if (AddFunctionUtils.showSceneMacNull(context, equipmentBean, this)) return;
                // Two presses are needed. If the first is at 10000 ms and the second at 11500 ms,
                // the gap is 1500, which is not above 2000, so the else branch runs. A second
                // press at 12500 ms only restarts the timer.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis();
                    Commonutils.showToast(Smart360Application.instance,
                            "再按一次删除设备");
                } else {
                    // 传感器和门锁需先弹框确认再删除
                    if (equipmentBean.getEQUIPMENT_TYPE() >= 80 || equipmentBean.getEQUIPMENT_TYPE() <= 49) {
                        setDialog();
                        return;
                    }
                    // Type codes 64 through 79 get the lock wording at the end of the confirmation
                    // text. Other types get the reset-hole wording.
                    boolean hasClCheck = equipmentBean.getEQUIPMENT_TYPE() < 80 && equipmentBean.getEQUIPMENT_TYPE() >= 64;
                    AddFunctionUtils.getAlertDialog(context, this::setDialog, "删除设备",
                            "该设备没有正常工作，请点击确定按钮即可删除；正常工作，请在设备上删除，"
                                    + (hasClCheck ? "在门锁上选择退出网络操作即可删除该门锁。" : "请用组网针长戳设备旁边的小孔10秒即可删除该设备。"));

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the delete request for this device. The finally block clears the flag and dismisses on
     * every exit, including the early return and a thrown lookup.
     */
    private void setDialog() {
        try {
            // An infrared hub (type 16) is kept when its room still has IR device entries and this
            // is the only matching hub there, so those entries are not left without a hub.
            if (equipmentBean.getEQUIPMENT_TYPE() == 16) {
                List<IRDevicesBean> irDevicesBeans = IRDevicesDao.getInstance().queryIr(equipmentBean.getROOM_ID());
                List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID(), equipmentBean.getTYPE());
                if (irDevicesBeans != null && irDevicesBeans.size() > 0 && equipmentBeans != null && equipmentBeans.size() == 1) {
                    Commonutils.showToast(context, "该房间已有红外设备,请勿删除红卫星");
                    SPUtils.put(context, "is_showing_equipment", false);
                    dismiss();
                    return;
                }
            }
            //发送
            JsonUtils jsonUtils = JsonUtils.getInstance();
            // The local roomId shadows the field and comes straight from the bean.
            int roomId = equipmentBean.getROOM_ID();
            RoomDao roomBeanDao = RoomDao.getInstance();
            RoomBean roomBean = roomBeanDao.query(roomId);
            String roomName = roomBean.getROOM_NAME();
            // The room name sent is the raw stored ROOM_NAME, not the display form from
            // AddFunctionUtils.getRoomName.
            jsonUtils.deleteDevice(roomName, equipmentBean.getEQUIPMENT_NAME(), roomId, equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
        } catch (Exception e) {
            Commonutils.showToast(context, "删除设备失败");
        } finally {
            SPUtils.put(context, "is_showing_equipment", false);
            dismiss();
        }
    }

    /**
     * Validates the aliases that the visible rows allow, resolves the chosen room from its label
     * and sends deviceModify. Failed validation returns without dismissing, while the room and
     * no-change checks dismiss.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void editNick() {
        String nick = "";
        // Visibilities set in setName decide the mode: the single-alias row, or the multi-alias
        // row with an optional third field.
        int layout_setnameVisibility = layout_setname.getVisibility();
        if (layout_setnameVisibility == View.VISIBLE) {
            nick = device_nick.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            }
            // The pattern accepts one or more characters in U+4E00 to U+9FA5 only, so digits,
            // Latin letters and spaces inside the text fail.
            if (!nick.matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
                return;
            }
            nick = device_nick.getText().toString().trim();
        }
        int layout_setname_moreVisibility = layout_setname_more.getVisibility();
        // This branch runs only when the single row is GONE. If both rows were visible, nick would
        // keep the single-row value.
        if (layout_setnameVisibility == View.GONE && layout_setname_moreVisibility == View.VISIBLE) {
            String nick_one = device_name_one.getText().toString().trim();
            String nick_two = device_name_two.getText().toString().trim();
            if (TextUtils.isEmpty(nick_one) || TextUtils.isEmpty(nick_two)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            }
            if (nick_one.equals(nick_two)) {
                Commonutils.showToast(context, "别名不能相同");
                return;
            }
            if (!nick_one.matches("^[\\u4E00-\\u9FA5]+$")
                    || !nick_two.matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
                return;
            }
            // Aliases are joined with commas, for example "A,B", which is the same format setName
            // splits when it fills the fields.
            nick = nick_one + "," + nick_two;
            int layou_threeVisibility = layou_three.getVisibility();
            // With the third field shown, all three are checked and the joined name becomes
            // "A,B,C".
            if (layou_threeVisibility == View.VISIBLE) {
                String nick_three = device_name_three.getText().toString().trim();
                if (TextUtils.isEmpty(nick_three)) {
                    Commonutils.showToast(context, "别名不能为空");
                    return;
                }
                if (nick_one.equals(nick_two) || nick_one.equals(nick_three)
                        || nick_two.equals(nick_three)) {
                    Commonutils.showToast(context, "别名不能相同");
                    return;
                }
                if (!nick_one.matches("^[\\u4E00-\\u9FA5]+$")
                        || !nick_two.matches("^[\\u4E00-\\u9FA5]+$")
                        || !nick_three.matches("^[\\u4E00-\\u9FA5]+$")) {
                    Commonutils.showToast(context, "请输入中文");
                    return;
                }
                nick = nick_one + "," + nick_two + "," + nick_three;
            }
        }
        RoomDao roomBeanDao = RoomDao.getInstance();
        // 房间名称
        String s = device_room.getText().toString().trim();
        // When the label text is contained in that literal, the lookup key gets a "1," prefix
        // before it is resolved as a room name.
        if ("未配置设备".contains(s)) {
            s = "1," + s;
        }
        // The room is found by its display text, not by id, so the label set in initView or
        // onMessage must match a stored room name.
        RoomBean roomBean = roomBeanDao.query(s);
        if (roomBean == null) {
            Commonutils.showToast(context, "设备未配置成功");
            dismiss();
            return;
        }
        // 当前设备为红卫星，且所选房间与之前存储的ID不一致
        if (equipmentBean.getEQUIPMENT_TYPE() == 16
                && !Objects.equals(roomBean.getROOM_ID(), equipmentBean.getROOM_ID())) {
            // Moving an infrared hub out of a room that still has IR entries and only this hub is
            // refused, just as it is for delete.
            List<IRDevicesBean> irDevicesBeans = IRDevicesDao.getInstance().queryIr(equipmentBean.getROOM_ID());
            List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID(), equipmentBean.getTYPE());
            if (irDevicesBeans != null && irDevicesBeans.size() > 0 && equipmentBeans != null && equipmentBeans.size() == 1) {
                Commonutils.showToast(context, "该房间已有红外设备,请勿移除红卫星");
                SPUtils.put(context, "is_showing_equipment", false);
                dismiss();
                return;
            }
        }
        EquipmentDao instance = EquipmentDao.getInstance();
        // The device is looked up by the short MAC shown in the label. Text that does not parse as
        // an int throws to onClick's catch.
        EquipmentBean mEquipmentBean = instance.query(Integer.valueOf(device_mac.getText().toString()));
        if (mEquipmentBean != null) {
            EquipmentBean equipmentBean = mEquipmentBean.clone();
            if (!Objects.equals(equipmentBean.getROOM_ID(),
                    roomBean.getROOM_ID())) {
                // Moving a type-16 device into a room that already has exactly one such device
                // stops here. getIrDevices has already shown the toast and dismissed.
                if (equipmentBean.getTYPE() == 16) {
                    int irDevices = getIrDevices(roomBean.getROOM_ID());
                    if (irDevices == 1) {
                        return;
                    }
                }
            }
            if (roomBean == null) {
                Commonutils.showToast(context, "设备未配置成功");
                SPUtils.put(context, "is_showing_equipment", false);
                dismiss();
                return;
            }
            // No request is sent when the joined alias, the room id and the room display name all
            // equal the stored values.
            if (nick.equals(equipmentBean.getDevicesName())
                    && Objects.equals(
                    roomBean.getROOM_ID(),
                    equipmentBean.getROOM_ID())
                    && room_name.equals(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()))) {
                Commonutils.showToast(context, "您未做更改");
                dismiss();
                return;
            }
            // 更改房间ID，名字
            equipmentBean.setEQUIPMENT_NAME(nick);
            equipmentBean.setROOM_ID(roomBean.getROOM_ID());

            JsonUtils jsonUtils = JsonUtils.getInstance();
            jsonUtils.deviceModify(nick, equipmentBean.getROOM_ID(),
                    equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
        }
        // Also reached when no device matches the MAC, which closes the dialog without a message.
        dismiss();
    }

    /**
     * Checks each edit of the single-alias field. It only warns with toasts and never blocks or
     * trims the input.
     */
    private TextWatcher device_nickWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The limit toast checks the whole text length, so typing a fifth character shows it.
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            // Every edit that leaves a non-Chinese character, or an empty field, shows the "enter
            // Chinese" toast.
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same checks as the single-alias watcher, for the first channel field.
     */
    private TextWatcher device_name_oneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same checks for the second channel field.
     */
    private TextWatcher device_name_twoTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same checks for the third channel field.
     */
    private TextWatcher device_name_threeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // roomId 为当前选中的房间,即移动后的房间
    private int getIrDevices(int roomId) {
        // Returns 1 after a toast and dismiss when the target room already holds exactly one
        // type-16 device. It returns -1 for zero, several or a null list, and the caller proceeds
        // on those.
        String s = device_room.getText().toString().trim();
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(roomId, 16);
        if (equipmentBeans != null && equipmentBeans.size() == 1) {
            Commonutils.showToast(context, s + "已有红卫星,请勿重复配置");
            dismiss();
            return equipmentBeans.size();
        }
        return -1;
    }

    @Override
    public void dismiss() {
        // EventBus is unregistered only when the runtime class's simple name equals this class's,
        // so a subclass with another name skips both the keyboard close and the unregister.
        if (this.getClass().getSimpleName().equals(SetEquipmentConfigDialog.class.getSimpleName())) {
            AddFunctionUtils.closeSoft(context);
            EventBus.getDefault().unregister(this);
        }
        // Clearing the flag here covers every close path, including ones that call only dismiss.
        SPUtils.put(Smart360Application.instance, "is_showing_equipment", false);
        super.dismiss();
    }
}
