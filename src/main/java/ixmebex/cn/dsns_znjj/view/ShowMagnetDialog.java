/*
 * Shows one device's details in a dialog and lets the user rename it, move it to another room, set
 * a two-way checkbox value, or delete it. onCreate registers the dialog with EventBus and sets the
 * "is_showing_equipment" preference. initView then binds the views and, keyed on the equipment
 * type, calls setName to fill the labels and choose between one name field and two or three
 * per-channel fields. The confirm button runs editNick, which validates the input, resolves the
 * room from the displayed room name and sends the change through JsonUtils. Deleting needs two
 * taps within two seconds and ends in setDialog. The overridden dismiss clears the preference and
 * unregisters from EventBus.
 */
package ixmebex.cn.dsns_znjj.view;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog is its own click, checkbox and text listener, so each callback dispatches on the view
 * id or works on the single watched field.
 */
public class ShowMagnetDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {


    private DismissEquipmentDialog dismissEquipmentDialog;
    private Context context;
    private TextView device_name;
    private TextView device_type;
    private TextView device_room;
    private Button exit;
    private TextView device_id;
    private TextView device_mac;
    private EditText device_nick;
    private Button set_device_sure;
    /**
     * Device shown by this dialog. Its type picks the layout, and its ROOM_ID and short MAC drive
     * the room lookup, the room page, the modify request and deletion.
     */
    private EquipmentBean equipmentBean;
    private LinearLayout layout_setname;
    private LinearLayout layout_setname_more;
    private EditText device_name_one;
    private EditText device_name_two;
    private EditText device_name_three;
    private LinearLayout layou_three;
    /**
     * Room name as displayed when the dialog opened, or empty if no room row matched. editNick
     * compares it with the currently selected room to detect that nothing changed.
     */
    private String room_name;
    private CheckBox cb1;
    private CheckBox cb2;
    /**
     * Time in ms of the last delete tap that armed deletion. It starts at 0, so the first tap
     * always falls outside the 2000 ms window and only shows the "tap again" toast.
     */
    private long exitTime;

    public void setDismissEquipmentDialog(DismissEquipmentDialog dismissEquipmentDialog) {
        this.dismissEquipmentDialog = dismissEquipmentDialog;
    }

    /**
     * Keeps cb1 and cb2 mutually exclusive with exactly one checked. Unchecking cb1 checks cb2,
     * and cb2's own callback then sets cb1 to false. cb1 is already false, so setChecked reports
     * no further change and the chain stops.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb1:
                if (cb1.isChecked()) {
                    cb2.setChecked(false);
                } else {
                    cb2.setChecked(true);
                }
                break;
            case R.id.cb2:
                if (cb2.isChecked()) {
                    cb1.setChecked(false);
                } else {
                    cb1.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回调接口
     */
    interface DismissEquipmentDialog {
        void exit();

    }

    /**
     * Only stores the arguments. Views are looked up later in onCreate through initView, so the
     * bean must be supplied before the dialog is shown.
     */
    public ShowMagnetDialog(Context context, EquipmentBean equipmentBean) {
        super(context);
        this.context = context;
        this.equipmentBean = equipmentBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RoomBean events reach onMessage only while the dialog is registered. dismiss unregisters
        // it.
        EventBus.getDefault().register(this);
        // While the dialog is open, "is_showing_equipment" is true. dismiss() sets it back to
        // false.
        SPUtils.put(context, "is_showing_equipment", true);
        setContentView(R.layout.setdevice_magnet);
        // Hides the layout_check row when getTYPE() is 51 or 52. This reads getTYPE, not the
        // getEQUIPMENT_TYPE that initView switches on.
        findViewById(R.id.layout_check).setVisibility(equipmentBean.getTYPE() == 51 || equipmentBean.getTYPE() == 52 ? View.GONE : View.VISIBLE);
        initView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length check uses the total text length. Both checks only show a toast and never
        // block or trim the input.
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

    /**
     * 初始化视图
     */
    private void initView() {
        // All view binding and filling depends on a bean being present.
        if (equipmentBean != null) {
            exit = (Button) findViewById(R.id.exit);
            exit.setOnClickListener(this);
            device_name = findViewById(R.id.device_name);
            device_type = findViewById(R.id.device_type);
            device_room = findViewById(R.id.device_room);
            findViewById(R.id.set_device_delete).setOnClickListener(this);
            cb1 = findViewById(R.id.cb1);
            cb1.setOnCheckedChangeListener(this);
            cb2 = findViewById(R.id.cb2);
            cb2.setOnCheckedChangeListener(this);
            device_room.setOnClickListener(this);
            device_id = findViewById(R.id.device_id);
            device_mac = findViewById(R.id.device_mac);
            device_nick = findViewById(R.id.device_nick);
            device_nick.addTextChangedListener(this);
            layout_setname = findViewById(R.id.layout_setname);
            layout_setname_more = findViewById(R.id.layout_setname_more);
            layou_three = findViewById(R.id.layou_three);
            device_name_one = findViewById(R.id.device_name_one);
            device_name_two = findViewById(R.id.device_name_two);
            device_name_three = findViewById(R.id.device_name_three);
            set_device_sure = findViewById(R.id.set_device_sure);
            set_device_sure.setOnClickListener(this);
            // The initial checkbox comes from EQUIPMENT_ONLINEOFFLINE: 1 checks cb1 and any other
            // value checks cb2. The checked-change listener is already attached, so it then clears
            // the other box.
            if (equipmentBean.getEQUIPMENT_ONLINEOFFLINE() == 1) {
                cb1.setChecked(true);
            } else {
                cb2.setChecked(true);
            }
            if (equipmentBean != null) {
                int type = equipmentBean.getEQUIPMENT_TYPE();
                // The room found by this id becomes room_name. room_name stays empty when RoomDao
                // has no matching row.
                roomId = equipmentBean.getROOM_ID();
                RoomDao roomBeanDao = RoomDao.getInstance();
                RoomBean roomBean = roomBeanDao.query(roomId);
                room_name = "";
                if (roomBean != null) {
                    room_name = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
                }
                // Each case passes a fixed label, the type as a string, and the short MAC for both
                // the id and MAC fields. It also passes three visibilities: the single name field,
                // the per-channel fields and the third channel field. A type with no case leaves
                // the labels and name fields unfilled.
                switch (type) {
                    case 80://一路灯
                    case 1://一路灯
                        setName("一路灯",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    // Two-channel types 81 and 2 show only the pair of per-channel fields. setName
                    // fills them by splitting the stored name on commas.
                    case 81://二路灯
                    case 2://二路灯
                        setName("二路灯",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.GONE, View.VISIBLE, View.GONE);
                        break;
                    // Three-channel types also show the third field, so editNick requires three
                    // distinct names for them.
                    case 82://三路灯
                    case 3://三路灯
                        setName("三路灯",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.GONE, View.VISIBLE, View.VISIBLE);
                        break;
                    case 4:
                    case 8://窗帘
                        setName("窗帘",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    // Type 33 uses the same two-field layout as a two-channel light.
                    case 33:
                        setName("情景模式",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.GONE, View.VISIBLE, View.GONE);
                        break;
                    case 9://插座
                        setName("插座",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 49://门磁
                        setName("门磁",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 16://红卫星
                        setName("红卫星",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 50://人体红外
                        setName("人体红外传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 51://温湿度传感器
                        setName("温湿度传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 52://SOS报警传感器
                        setName("SOS报警传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 53://可燃气体传感器
                        setName("可燃气体传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 54://水浸传感器
                        setName("水浸传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 55://烟雾探测传感器
                        setName("烟雾探测传感器",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                    case 64://门锁
                    case 65://门锁
                        setName("门锁",
                                "" + type, room_name,
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                "" + equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                equipmentBean.getEQUIPMENT_NAME(),
                                View.VISIBLE, View.GONE, View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Set from the bean in initView. setDialog declares a local variable with the same name and
     * does not read this field.
     */
    private int roomId;

    /**
     * 赋值
     */
    private void setName(String devicename,
                         String devicetype,
                         String deviceroom,
                         String deviceid,
                         String devicemac,
                         String devicenick,
                         int layoutsetname,
                         int layoutsetnamemore,
                         int layouthree) {
        device_name.setText(devicename);
        device_type.setText(devicetype);
        device_room.setText(deviceroom);
        device_id.setText(deviceid);
        device_mac.setText(devicemac);
        // The watcher is detached while the stored name is written, so filling the field does not
        // fire the length and Chinese-only toasts in onTextChanged. It is attached again for user
        // edits.
        device_nick.removeTextChangedListener(this);
        device_nick.setText(devicenick);
        device_nick.addTextChangedListener(this);
        // Puts the cursor at the end of the text, but no further than position 4. For example,
        // "客厅灯" gives 3, while "左灯,右灯" (length 5) gives 4.
        device_nick.setSelection(devicenick.length() >= 4 ? 4 : devicenick.length());
        layout_setname.setVisibility(layoutsetname);
        layout_setname_more.setVisibility(layoutsetnamemore);
        layou_three.setVisibility(layouthree);
        // Every call shown builds devicetype from an int, so parsing it back yields the same type
        // used in initView.
        int type = Integer.valueOf(devicetype);
        switch (type) {
            case 81://二路灯
            case 2://二路灯
                // Multi-channel names are stored comma-joined, one part per channel. For example,
                // "左灯,右灯" fills the first field with "左灯" and the second with "右灯". The stored
                // name must have at least as many parts as the device has channels.
                String[] split2 = devicenick.split(",");
                device_name_one.setText(split2[0]);
                device_name_two.setText(split2[1]);
                break;
            case 82://三路灯
            case 3://三路灯
                // Three-channel names need three comma-separated parts, e.g. "左,中,右".
                String[] split = devicenick.split(",");
                device_name_one.setText(split[0]);
                device_name_two.setText(split[1]);
                device_name_three.setText(split[2]);
                break;
            case 33://情景模式
                String[] split1 = devicenick.split(",");
                device_name_one.setText(split1[0]);
                device_name_two.setText(split1[1]);
                break;
        }
    }

    /**
     * 打开房间修改页面
     */
    private void showRoomNameDialog() {
        // Opens the room page with the device's current room id under the extra key
        // "OPERATION_SCENEID". When a RoomBean event is later posted, onMessage updates the room
        // label.
        Intent intent = new Intent(context, ModifyRoomActivity.class);
        intent.putExtra("OPERATION_SCENEID", equipmentBean.getROOM_ID());
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RoomBean roomBean) {
        // A null event means the device's own room is re-read from RoomDao by the bean's ROOM_ID.
        // A non-null event supplies the room to display. Only the label changes here; editNick
        // later resolves the room from this text.
        if (roomBean == null) {
            RoomBean query = RoomDao.getInstance().query(equipmentBean.getROOM_ID().intValue());
            assert query != null;
            String roomName = AddFunctionUtils.getRoomName(query.getROOM_NAME());
            device_room.setText(roomName);
        } else {
            device_room.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                // Exit clears the flag here, and dismiss clears it again.
                SPUtils.put(context, "is_showing_equipment", false);
                dismiss();
                break;
            case R.id.device_room:
                showRoomNameDialog();
                break;
            case R.id.set_device_sure:
                // A validation toast from editNick keeps the dialog open for correction. A failure
                // closes it. editNick may already have dismissed it, hence the isShowing check.
                try {
                    editNick();
                } catch (Exception e) {
                    Commonutils.showToast(context, "设备配置失败");
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            case R.id.set_device_delete:
                // The delete path continues only when showSceneMacNull, which is given this
                // dialog, returns false.
                if (!AddFunctionUtils.showSceneMacNull(context, equipmentBean, this)) {

                    // Deletion needs two taps no more than 2000 ms apart. A tap at t=10000 after
                    // one at t=9000 proceeds (difference 1000). A tap 3000 ms after the previous
                    // one only rearms and toasts again.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        exitTime = System.currentTimeMillis();
                        Commonutils.showToast(Smart360Application.instance, "再按一次删除设备");
                        return;
                    }
                    // Types 50 through 79 first show a confirmation dialog that runs setDialog on
                    // OK. Its message ends with the door-lock instruction for 64 through 79 and
                    // the pin-reset instruction for 50 through 63. Other types are deleted right
                    // after the second tap.
                    if (equipmentBean.getEQUIPMENT_TYPE() < 80 && equipmentBean.getEQUIPMENT_TYPE() > 49) {
                        AddFunctionUtils.getAlertDialog(context, () -> setDialog(), "删除设备", "该设备没有正常工作，请点击确定按钮即可删除；正常工作，请在设备上删除，" +
                                (equipmentBean.getEQUIPMENT_TYPE() < 80 && equipmentBean.getEQUIPMENT_TYPE() >= 64 ? "在门锁上选择退出网络操作即可删除该门锁。" : "请用组网针长戳设备旁边的小孔10秒即可删除该设备。"));
                    } else {
                        setDialog();
                    }
                }
                break;
        }
    }

    /**
     * Sends a delete request with the room's name, device name, room id, short MAC and type. Any
     * exception, including a missing room row, only shows a toast. The finally block clears the
     * flag and closes the dialog in every case.
     */
    final void setDialog() {
        try {
            JsonUtils jsonUtils = JsonUtils.getInstance();
            int roomId = equipmentBean.getROOM_ID();
            RoomDao roomBeanDao = RoomDao.getInstance();
            RoomBean roomBean = roomBeanDao.query(roomId);
            String roomName = roomBean.getROOM_NAME();
            jsonUtils.deleteDevice(roomName, equipmentBean.getEQUIPMENT_NAME(), roomId, equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
        } catch (Exception e) {
            Commonutils.showToast(context, "删除设备失败");
        } finally {
            SPUtils.put(context, "is_showing_equipment", false);
            dismiss();
        }
    }


    @TargetApi(19)
    private void editNick() {
        // Builds the name from whichever name layout setName made visible. Each validation failure
        // shows a toast and returns, which leaves the dialog open for correction.
        String nick = "";
        int layout_setnameVisibility = layout_setname.getVisibility();
        if (layout_setnameVisibility == View.VISIBLE) {
            nick = device_nick.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            }
            // The pattern needs one or more characters, all in U+4E00 to U+9FA5. "客厅" passes,
            // while "客厅1" or "Room" fails. Length is not enforced here; it is only warned about
            // while typing.
            if (!nick.matches("^[\\u4E00-\\u9FA5]+$")) {
                Commonutils.showToast(context, "请输入中文");
                return;
            } else {
                nick = device_nick.getText().toString().trim();
            }
        }
        int layout_setname_moreVisibility = layout_setname_more.getVisibility();
        // Per-channel names must be non-empty and distinct, and they are joined with commas. For
        // example, "左灯" and "右灯" give "左灯,右灯", the format setName splits when the dialog opens.
        // These fields get no Chinese-only check.
        if (layout_setnameVisibility == View.GONE && layout_setname_moreVisibility == View.VISIBLE) {
            String nameOne = device_name_one.getText().toString().trim();
            String nameTwo = device_name_two.getText().toString().trim();
            if (TextUtils.isEmpty(nameOne) || TextUtils.isEmpty(nameTwo)) {
                Commonutils.showToast(context, "别名不能为空");
                return;
            } else if (nameOne.equals(nameTwo)) {
                Commonutils.showToast(context, "别名不能相同");
                return;
            } else {
                nick = nameOne + "," + nameTwo;
            }
            int layou_threeVisibility = layou_three.getVisibility();
            // With three channels the two-name result is replaced by the three-name one. The check
            // of the first two names is repeated together with the pairs that involve the third.
            if (layou_threeVisibility == View.VISIBLE) {
                String nameThree = device_name_three.getText().toString().trim();
                if (TextUtils.isEmpty(nameThree)) {
                    Commonutils.showToast(context, "别名不能为空");
                    return;
                } else if (nameOne.equals(nameTwo) || nameOne.equals(nameThree) || nameTwo.equals(nameThree)) {
                    Commonutils.showToast(context, "别名不能相同");
                    return;
                } else {
                    nick = nameOne + "," + nameTwo + "," + nameThree;
                }
            }
        }
        EquipmentDao instance = EquipmentDao.getInstance();
        // device_mac holds the short MAC as decimal text written by setName, so parsing it gives
        // the key for the equipment lookup. When no row matches, nothing is sent and the dialog
        // closes at the end.
        EquipmentBean mEquipmentBean = instance.query(Integer.valueOf(device_mac.getText().toString()));
        if (mEquipmentBean != null) {
            // The changes below are made on the object returned by clone(), not on the queried
            // bean.
            EquipmentBean equipmentBean = mEquipmentBean.clone();
            RoomDao roomBeanDao = RoomDao.getInstance();
            String s = device_room.getText().toString().trim();
            // contains is called on the fixed text. So the prefix "1," is added when the label
            // equals "未配置设备", is any part of it, or is empty. The result is the key passed to
            // RoomDao.query(String).
            if ("未配置设备".contains(s)) {
                s = "1," + s;
            }
            RoomBean roomBean = roomBeanDao.query(s);
            // A room label that matches no room row closes the dialog without sending anything.
            if (roomBean == null) {
                dismiss();
                SPUtils.put(context, "is_showing_equipment", false);
                return;
            }
            // cb is 1 when cb1 is checked and 0 otherwise, the same encoding initView reads from
            // EQUIPMENT_ONLINEOFFLINE.
            int cb = 0;
            if (cb1.isChecked()) {
                cb = 1;
            } else if (cb2.isChecked()) {
                cb = 0;
            }
            // No request is sent only when all four values match the stored ones: the name, the
            // room id, the checkbox value, and the room name as displayed at open time.
            // Objects.equals compares the two room ids by value rather than by reference.
            if (nick.equals(equipmentBean.getDevicesName())
                    && Objects.equals(roomBean.getROOM_ID(), equipmentBean.getROOM_ID())
                    && cb == equipmentBean.getEQUIPMENT_ONLINEOFFLINE()
                    && room_name.equals(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()))) {
                Commonutils.showToast(context, "您未做更改");
                dismiss();
                return;
            }
            // EQUIPMENT_NAME and ROOM_ID are set on the clone. deviceMagnetModify then receives
            // the name, room id, short MAC, type and cb.
            equipmentBean.setEQUIPMENT_NAME(nick);
            equipmentBean.setROOM_ID(roomBean.getROOM_ID());
            JsonUtils jsonUtils = JsonUtils.getInstance();
            jsonUtils.deviceMagnetModify(nick, equipmentBean.getROOM_ID(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                    equipmentBean.getEQUIPMENT_TYPE(), cb);
        }
        // Reached after the change is sent, or when no matching equipment row was found.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard and clears the flag before closing. Unregistering last stops RoomBean
        // events from reaching onMessage once the dialog is gone. Several callers clear the flag
        // themselves before calling this, so the reset here repeats theirs.
        AddFunctionUtils.closeSoft(context);
        SPUtils.put(context, "is_showing_equipment", false);
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
