/*
 * Shows one stored device's details and lets the user rename its channels, move it to another
 * room, or delete it. The constructor sets the "is_showing_equipment" preference and registers a
 * local broadcast receiver. onCreate then inflates the layout, runs initView and registers with
 * EventBus. initView looks up the device's room and, by equipment type, picks a label and which
 * name rows are visible. setName fills those rows, splitting comma-joined nicknames across the
 * channel fields. Tapping the room row opens ModifyRoomActivity, and RoomBean events rewrite the
 * room label; editNick later reads that label back to find the target room before calling
 * JsonUtils.deviceModify. Delete needs a double press, sometimes an alert, and then setDialog
 * calls deleteDevice.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.receiver.ModifyOutTextReceiver;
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
 * Handles its own button and room-row clicks; most view fields below are bound only when a
 * non-null bean reaches initView.
 */
public class SetEquipmentDialog extends SetEquipmentConfigDialog implements View.OnClickListener {
    private int roomId;
    /**
     * Display form of the device's original room, taken from getRoomName in initView; editNick
     * compares it with the chosen room to detect an unchanged save, and it stays empty when the
     * room row is not found.
     */
    private String room_name;
    private LinearLayout layou_three;
    private DismissEquipmentDialog dismissEquipmentDialog;
    private LinearLayout layout_setname_more;
    private LinearLayout layout_setname;
    private Button set_device_delete;
    private Button set_device_sure;
    private TextView device_room;
    private EditText device_name_three;
    private EditText device_name_two;
    private EditText device_name_one;
    private Context context;
    private TextView device_type;
    private EditText device_nick;
    private TextView device_id;
    private TextView device_mac;
    private Button exit;
    private TextView device_name;
    /**
     * Time of the last counted first press on delete; it starts at 0, so current time minus 0
     * always exceeds 2000 ms and the very first press only arms the second one.
     */
    private long exitTime;

    private EquipmentBean equipmentBean;
    /**
     * Built in the constructor and registered with LocalBroadcastManager for the filter from
     * addAction(..., "jsonbean"); the getter returns that same registered instance.
     */
    private ModifyOutTextReceiver modifyTextReceiver;
    public ModifyOutTextReceiver getModwifyTextReceiver() {
        return modifyTextReceiver;
    }

    public EquipmentBean getEquipmentBean() {
        return equipmentBean;
    }

    @Override
    public EditText getDevice_name_one() {
        return device_name_one;
    }

    @Override
    public EditText getDevice_name_three() {
        return device_name_three;
    }

    @Override
    public EditText getDevice_name_two() {
        return device_name_two;
    }

    /**
     * Runs before onCreate, so the preference flag and the receiver exist before any view is
     * bound; the receiver is given this dialog and the same bean.
     */
    public SetEquipmentDialog(Context context, EquipmentBean equipmentBean) {
        super(context);
        this.context = context;
        this.equipmentBean = equipmentBean;
        // The flag stays true while the dialog is open. dismiss() clears it, and some closing
        // paths also set it back to false themselves.
        SPUtils.put(context, "is_showing_equipment", true);
        modifyTextReceiver = new ModifyOutTextReceiver(this, equipmentBean);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(modifyTextReceiver,
                AddFunctionUtils.addAction(new IntentFilter(), "jsonbean"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setdevicef);
        initView();
        // Registration comes after initView, so onMessage can only arrive once the room label
        // exists; the overridden dismiss() drops this registration.
        EventBus.getDefault().register(this);
    }
    public void setDismissEquipmentDialog(DismissEquipmentDialog dismissEquipmentDialog) {
        this.dismissEquipmentDialog = dismissEquipmentDialog;
    }
    /**
     * Single-method callback; setDismissEquipmentDialog stores the instance in a field.
     */
    interface DismissEquipmentDialog{
        void exit();
    }
    /**
     * The three watchers below repeat these checks on the whole field text; the pattern accepts
     * only characters in U+4E00 to U+9FA5, so "ab" toasts, and clearing a field to nothing also
     * fails the pattern and toasts.
     */
    private TextWatcher device_nickTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length hint checks the field's total length, so a fifth character shows it
            // whether typed or pasted. These toasts are hints only and never block input;
            // editNick checks the text again.
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher device_name_oneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher device_name_twoTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher device_name_threeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 4) {
                Commonutils.showToast(context, "最多输入四个汉字");
            }
            if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        // Every view lookup and listener sits inside this check, so with a null bean no view is
        // bound, and the same test is repeated before reading the bean.
        if (equipmentBean != null) {
            set_device_delete = (Button) findViewById(R.id.set_device_delete);
            set_device_delete.setOnClickListener(this);
            exit = (Button) findViewById(R.id.exit);
            exit.setOnClickListener(this);
            device_name = (TextView) findViewById(R.id.device_name);
            device_type = (TextView) findViewById(R.id.device_type);
            device_room = (TextView) findViewById(R.id.device_room);
            device_room.setOnClickListener(this);
            device_id = (TextView) findViewById(R.id.device_id);
            device_mac = (TextView) findViewById(R.id.device_mac);
            device_nick = (EditText) findViewById(R.id.device_nick);
            device_nick.addTextChangedListener(device_nickTextWatcher);
            layout_setname = (LinearLayout) findViewById(R.id.layout_setname);
            layout_setname_more = (LinearLayout) findViewById(R.id.layout_setname_more);
            layou_three = (LinearLayout) findViewById(R.id.layou_three);
            device_name_one = (EditText) findViewById(R.id.device_name_one);
            device_name_one.addTextChangedListener(device_name_oneTextWatcher);
            device_name_two = (EditText) findViewById(R.id.device_name_two);
            device_name_two.addTextChangedListener(device_name_twoTextWatcher);
            device_name_three = (EditText) findViewById(R.id.device_name_three);
            device_name_three.addTextChangedListener(device_name_threeTextWatcher);
            set_device_sure = (Button) findViewById(R.id.set_device_sure);
            set_device_sure.setOnClickListener(this);
            if (equipmentBean != null) {
                int type = equipmentBean.getEQUIPMENT_TYPE();
                roomId = equipmentBean.getROOM_ID();
                RoomDao roomBeanDao = RoomDao.getInstance();
                RoomBean roomBean = roomBeanDao.query(roomId);
                // Reset to empty first so a missing room row leaves the label blank, not a stale
                // value.
                room_name = "";
                if (roomBean != null) {
                    room_name = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
                }

                // Each branch passes the short MAC twice (for the ID and MAC rows), then the
                // visibility of the single-name row, the multi-name row and the third-name row.
                // Types 2/81 and 33 show two name fields, 3/82 and 38 show three, and every other
                // listed type shows one. A type that matches no branch never reaches setName, so
                // the rows keep their layout defaults.
                if (type == 1 || type == 80) {
                    setName("一路灯", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" +
                            equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE,
                            View.GONE, View.GONE);
                } else if (type == 2 || type == 81) {
                    setName("二路灯", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" +
                            equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_NAME(), View.GONE,
                            View.VISIBLE, View.GONE);
                } else if (type == 3 || type == 82) {
                    setName("三路灯", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.GONE, View.VISIBLE, View.VISIBLE);
                } else if (type == 4 || type == 8) {
                    setName("窗帘", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 38) {
                    setName("三路场景", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.GONE, View.VISIBLE, View.VISIBLE);
                } else if (type == 9) {
                    setName("插座", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 33) {
                    setName("情景模式", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.GONE, View.VISIBLE, View.GONE);
                } else if (type == 49) {
                    setName("门磁", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 16) {
                    setName("红卫星", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 50) {
                    setName("人体红外传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 51) {
                    setName("温湿度传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 52) {
                    setName("SOS报警传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 53) {
                    setName("可燃气体传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 54) {
                    setName("水浸传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 55) {
                    setName("烟雾探测传感器", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                } else if (type == 64 || type == 65) {
                    setName("门锁", "" + type, room_name, "" + equipmentBean.getEQUIPMENT_SHORT_MAC(), "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            equipmentBean.getEQUIPMENT_NAME(), View.VISIBLE, View.GONE, View.GONE);
                }
            }
        }
    }

    /**
     * 配置相应的参数
     *
     * @param name               设备名称
     * @param devicetype         设备类型
     * @param deviceroom         设备所在房间
     * @param deviceid           设备id
     * @param devicemac          设备mac
     * @param devicenick         设备别名
     * @param layoutsetname      设置一个别名视图
     * @param layoutsetnamemore  设置多个别名视图
     * @param layouthree         三个别名视图
     */
    private void setName(String name, String devicetype, String deviceroom, String deviceid, String devicemac, String
                         devicenick, int layoutsetname, int layoutsetnamemore, int layouthree) {
        device_name.setText(name);
        device_type.setText(devicetype);
        device_room.setText(deviceroom);
        device_id.setText(deviceid);
        device_mac.setText(devicemac);
        // The watcher is removed around setText so loading the stored nickname raises no toast.
        // The multi-name fields below keep their watchers, so their checks do run on the loaded
        // text.
        device_nick.removeTextChangedListener(device_nickTextWatcher);
        device_nick.setText(devicenick);
        device_nick.addTextChangedListener(device_nickTextWatcher);
        // Puts the cursor at the end of the text but no further than index 4: a 3-character nick
        // puts it at 3, a 6-character nick at 4.
        device_nick.setSelection(devicenick.length() >= 4 ? 4 : devicenick.length());
        layout_setname.setVisibility(layoutsetname);
        layout_setname_more.setVisibility(layoutsetnamemore);
        layou_three.setVisibility(layouthree);
        // devicetype was built as the decimal string of an int, so this parse gives back the same
        // type value.
        int type = Integer.valueOf(devicetype);
        switch (type) {
            case 81:
            case 2:
                // Multi-channel nicknames are stored comma-joined, the same way editNick builds
                // them: "A,B" splits into two parts; a nick with any other number of parts leaves
                // all the fields unchanged.
                String[] two = devicenick.split(",");
                if (two.length == 2) {
                    device_name_one.setText(two[0]);
                    device_name_one.setSelection(two[0].length() >= 4 ? 4 : two[0].length());
                    device_name_two.setText(two[1]);
                }
                break;
            case 82:
            case 3:
            case 38:
                String[] there = devicenick.split(",");
                if (there.length == 3) {
                    device_name_one.setText(there[0]);
                    device_name_one.setSelection(there[0].length() >= 4 ? 4 : there[0].length());
                    device_name_two.setText(there[1]);
                    device_name_three.setText(there[2]);
                }
                break;
            // Type 33 uses the two-field layout, so like types 2 and 81 it expects exactly two
            // parts.
            case 33:
                String[] scene = devicenick.split(",");
                if (scene.length == 2) {
                    device_name_one.setText(scene[0]);
                    device_name_one.setSelection(scene[0].length() >= 4 ? 4 : scene[0].length());
                    device_name_two.setText(scene[1]);
                }
                break;
        }
    }

    /**
     * 打开修改房间页面
     */
    private void showRoomNameDialog() {
        // Sends the bean's stored room ID; this dialog reads no result back from the activity, and
        // its room label changes only through onMessage.
        Intent intent = new Intent(context, ModifyRoomActivity.class);
        intent.putExtra("OPERATION_SCENEID", equipmentBean.getROOM_ID());
        context.startActivity(intent);
    }
    /**
     * Runs on the main thread because it writes a view. A null event resets the label to the
     * bean's stored room, while a non-null event shows that room. Only the label changes; the
     * bean's ROOM_ID stays as it was until editNick resolves the label back to a room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessage(RoomBean roomBean) {
        if (roomBean == null) {
            RoomDao roomDao = RoomDao.getInstance();
            RoomBean bean = roomDao.query(equipmentBean.getROOM_ID().intValue());
            assert bean != null;
            String roomName = AddFunctionUtils.getRoomName(bean.getROOM_NAME());
            device_room.setText(roomName);
        } else {
            device_room.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                SPUtils.put(context, "is_showing_equipment", false);
                dismiss();
                break;
            case R.id.device_room:
                showRoomNameDialog();
                break;
            case R.id.set_device_sure:
                try {
                    // Validation failures return without closing the dialog; dismiss() clears the
                    // flag once it closes.
                    editNick();//修改别名
                } catch (Exception e) {
                    e.printStackTrace();
                    Commonutils.showToast(context, "设备配置失败");
                    // The isShowing check avoids a second dismiss when the dialog had already
                    // closed before the exception.
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            case R.id.set_device_delete:
                // When showSceneMacNull returns true, the press ends here without touching
                // exitTime.
                if (AddFunctionUtils.showSceneMacNull(context, equipmentBean, SetEquipmentDialog.this)) {
                    break;
                }
                // A press counts as the second one only within 2000 ms of the armed press: a press
                // at 9000 ms then one at 10000 ms gives 1000 and proceeds, while a gap over 2000
                // ms just re-arms. exitTime is not reset after the delete goes ahead.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis();
                    Commonutils.showToast(Smart360Application.instance, "再按一次删除设备");
                } else {
                    // Types of 80 and above, or 49 and below, go straight to setDialog; types 50
                    // to 79 first get an alert whose confirm runs setDialog. Within that range, 64
                    // to 79 get the lock text and 50 to 63 the pin-hole text, so type 65 sees the
                    // lock text and type 52 the pin-hole text.
                    if (equipmentBean.getEQUIPMENT_TYPE() >= 80 || equipmentBean.getEQUIPMENT_TYPE() <= 49) {
                        setDialog();
                    } else {
                        String s = "该设备没有正常工作，请点击确定按钮即可删除；正常工作，请在设备上删除，" + (equipmentBean.getEQUIPMENT_TYPE() < 80 &&
                                equipmentBean.getEQUIPMENT_TYPE() >= 64 ? "在门锁上选择退出网络操作即可删除该门锁。" : "请用组网针长戳设备旁边" +
                                "的小孔10秒即可删除该设备。");
                        AddFunctionUtils.getAlertDialog(context, this::setDialog
                                , "删除设备"
                                , s);
                    }
                }
                break;
        }
    }
    /**
     * Deletes through JsonUtils.deleteDevice, or refuses a type-16 device whose room still holds
     * IR devices. The finally block closes the dialog and clears the flag on every path, including
     * the early return and any exception.
     */
    final void setDialog() {
        try {
            if (equipmentBean.getEQUIPMENT_TYPE() == 16) {
                List<IRDevicesBean> irDevicesBeans = IRDevicesDao.getInstance().queryIr(equipmentBean.getROOM_ID());
                List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID
                        (), equipmentBean.getTYPE());
                // Refusal needs both at least one IR device row for the room and exactly one row
                // from queryIrDevices for this room and the bean's TYPE; with two such rows the
                // delete proceeds.
                if (irDevicesBeans != null && irDevicesBeans.size() > 0 && equipmentBeans != null && equipmentBeans
                        .size() == 1) {
                    Commonutils.showToast(context, "该房间已有红外设备,请勿删除红卫星");
                    SPUtils.put(context, "is_showing_equipment", false);
                    dismiss();
                    return;
                }
            }
            JsonUtils jsonUtils = JsonUtils.getInstance();
            int roomId = equipmentBean.getROOM_ID();
            RoomDao roomBeanDao = RoomDao.getInstance();
            RoomBean roomBean = roomBeanDao.query(roomId);
            // Passes the raw ROOM_NAME, not the getRoomName form shown in the label; if the room
            // lookup gave null, this throws and the catch shows the failure toast.
            String room_name = roomBean.getROOM_NAME();
            jsonUtils.deleteDevice(room_name, equipmentBean.getEQUIPMENT_NAME()
                    , roomId, equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
        } catch (Exception e) {
            Commonutils.showToast(context, "删除设备失败");
        } finally {
            dismiss();
            SPUtils.put(context, "is_showing_equipment", false);
        }
    }

    /**
     * 编辑设备别名
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void editNick() {
        //单路别名
        int ONE = layout_setname.getVisibility();
        // Each early return below leaves the dialog open with only a toast. The nickname comes
        // only from visible rows, and a visible single-name row takes precedence, because the
        // multi-name branch runs only when that row is GONE.
        String name_one = "";//一路别名
        String name_two = "";//二路别名
        String name_three = "";//三路别名
        String nickName = "";//需要编辑的新昵称名
        if (ONE == View.VISIBLE) {//单个别名视图显示了
            nickName = device_nick.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            } else if (!nickName.matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
                return;
            }
            nickName = device_nick.getText().toString().trim();
        }
        int MORE = layout_setname_more.getVisibility();
        // Two names "A" and "B" give "A,B"; a visible third row extends this to "A,B,C" and
        // re-checks all three pairs, so "A,B,A" is rejected as a duplicate.
        if (ONE == View.GONE && MORE == View.VISIBLE) {//多路别名
            name_one = device_name_one.getText().toString().trim();
            name_two = device_name_two.getText().toString().trim();
            if (TextUtils.isEmpty(name_one) || TextUtils.isEmpty(name_two)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            } else if (name_one.equals(name_two)) {
                Commonutils.showToast(context, "别名不能相同");
                return;
            }
            if (!name_one.matches("^[\\u4E00-\\u9FA5]+$") || !name_two.matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
                return;
            }
            nickName = name_one + "," + name_two;
            int THREE = layou_three.getVisibility();
            if (THREE == View.VISIBLE) {//三路别名
                name_three = device_name_three.getText().toString().trim();
                if (TextUtils.isEmpty(name_three)) {
                    Commonutils.showToast(context, "别名不能为空");
                    return;
                } else if (name_one.equals(name_two) || name_one.equals(name_three) || name_two.equals(name_three)) {
                    Commonutils.showToast(context, "别名不能相同");
                    return;
                }
                if (!name_one.matches("^[\\u4E00-\\u9FA5]+$") || !name_two.matches("^[\\u4E00-\\u9FA5]+$") ||
                        !name_three.matches("^[\\u4E00-\\u9FA5]+$")) {
                    Commonutils.showToast(context, "请输入中文");
                    return;
                }
                nickName = name_one + "," + name_two + "," + name_three;
            }
        }
        RoomDao roomBeanDao = RoomDao.getInstance();
        // The target room is whatever the label now shows, possibly changed by onMessage, and is
        // looked up by name; if that lookup gives null, the first getROOM_ID call throws and
        // onClick's catch handles it.
        String room = device_room.getText().toString().trim();
        // When the label text is contained in the literal "未配置设备", including the whole literal,
        // "1," is prefixed before the lookup, so "未配置设备" becomes "1,未配置设备".
        if ("未配置设备".contains(room)) {
            room = "1," + room;
        }
        // The full room list feeds only this debug log.
        List<RoomBean> roomBeans = roomBeanDao.queryAll();
        Log.d("SetEquipsmentDialog", "roomBeans:" + roomBeans);
        RoomBean roomBean = roomBeanDao.query(room);

        // Moving a type-16 device out of its room uses the same refusal test as setDialog, but
        // here it also clears the flag and closes before returning.
        if (equipmentBean.getEQUIPMENT_TYPE() == 16 && !Objects.equals(roomBean.getROOM_ID(), equipmentBean
                .getROOM_ID())) {
            List<IRDevicesBean> irDevicesBeans = IRDevicesDao.getInstance().queryIr(equipmentBean.getROOM_ID());
            List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID()
                    , equipmentBean.getTYPE());
            if (irDevicesBeans != null && irDevicesBeans.size() > 0 && equipmentBeans != null && equipmentBeans.size
                    () == 1) {
                Commonutils.showToast(context, "该房间已有红外设备,请勿移除红卫星");
                SPUtils.put(context, "is_showing_equipment", false);
                dismiss();
                return;
            }
        }

        EquipmentDao instance = EquipmentDao.getInstance();
        // The bean is found by parsing the MAC label, which initView filled from the short MAC;
        // text that is not a decimal int throws NumberFormatException, and onClick then toasts and
        // closes.
        EquipmentBean equipmentBean1 = instance.query(Integer.valueOf(this.device_mac.getText().toString()));
        if (equipmentBean1 != null) {
            EquipmentBean equipmentBean = equipmentBean1.clone();
            // Stops when a TYPE-16 bean moves to a room that already holds exactly one type-16
            // entry; getIrDevices has already shown the toast and closed the dialog. Keeping the
            // same room skips this, because the room IDs match.
            if (!Objects.equals(equipmentBean.getROOM_ID(), roomBean.getROOM_ID()) && equipmentBean.getTYPE() == 16 &&
                    getIrDevices(roomBean.getROOM_ID()) == 1) {
                return;
            }
            // An unchanged save needs all three checks: the same nickname as getDevicesName, the
            // same room ID, and the original room_name equal to the chosen room's display name.
            // Otherwise the new name and room go out in one deviceModify call, along with the
            // short MAC and type.
            if (nickName.equals(equipmentBean.getDevicesName()) && Objects.equals(roomBean.getROOM_ID(), equipmentBean
                    .getROOM_ID()) && room_name.equals(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()))) {
                Commonutils.showToast(context, "您未做更改");
                dismiss();
                return;
            } else {
                equipmentBean.setEQUIPMENT_NAME(nickName);
                equipmentBean.setROOM_ID(roomBean.getROOM_ID());
                JsonUtils jsonUtils = JsonUtils.getInstance();
                jsonUtils.deviceModify(nickName, equipmentBean.getROOM_ID(), equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
            }
        }
        // Reached after a change was sent, or when no bean matched the MAC; in that second case
        // nothing is sent.
        dismiss();
    }

    /**
     * Returns 1 when queryIrDevices finds exactly one type-16 entry in roomId, after showing a
     * toast with the label text and closing; otherwise it returns -1, so zero or two entries give
     * -1 and no toast.
     */
    private int getIrDevices(int roomId) {
        int result = -1;
        String toString = device_room.getText().toString().trim();
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(roomId, 16);
        if (equipmentBeans != null && equipmentBeans.size() == 1) {
            Commonutils.showToast(this.context, toString + "已有红卫星,请勿重复配置");
            result = equipmentBeans.size();
            dismiss();
        }
        return result;
    }

    /**
     * Every close path ends here: the keyboard is hidden and the EventBus registration from
     * onCreate is dropped before the dialog itself closes.
     */
    @Override
    public void dismiss() {
        AddFunctionUtils.closeSoft(context);
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }
}
