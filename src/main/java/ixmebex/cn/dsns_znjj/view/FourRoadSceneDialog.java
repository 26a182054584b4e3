/*
 * Edits a four-alias scene device. initView splits the stored comma-joined name into four fields
 * and shows the room. The confirm button validates the aliases and sends a deviceModify built from
 * a clone of the bean, and a double press of delete sends deleteDevice. Every edit in the four
 * fields passes through onTextChanged, which only warns and never blocks input. Changes go to the
 * gateway through JsonUtils; this class only reads from the DAOs.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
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

/**
 * Dialog for editing the four aliases and the room of a four-road scene device, or for deleting
 * it. It sets is_showing_equipment true on creation, and dismiss() sets it back to false.
 */
public class FourRoadSceneDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private EquipmentBean equipmentBean;
    private EditText device_name_one;
    private EditText device_name_two;
    private EditText device_name_three;
    private EditText device_name_four;
    private TextView device_name;
    private TextView device_room;
    /**
     * Used for the flag write in onCreate and for the text-watcher toasts; other toasts use
     * Smart360Application.instance.
     */
    private Context mContext;
    /**
     * Time of the last press that armed deletion, 0 until the first; a second press within 2000 ms
     * of it deletes.
     */
    private long exitTime;

    public FourRoadSceneDialog(Context context,EquipmentBean equipmentBean) {
        super(context);
        this.mContext = context;
        this.equipmentBean = equipmentBean;
    }

    /**
     * Unchecked cast to whatever view type the caller assigns to, so a wrong id or type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <G extends View> G find(int resId) {
        return (G) super.findViewById(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.put(mContext, "is_showing_equipment", true);
        setContentView(R.layout.setdevicef_four_road_scene);
        initView();
    }

    private void initView() {
        find(R.id.exit).setOnClickListener(this);
        device_name = find(R.id.device_name);
        device_room = find(R.id.device_room);
        device_name_one = find(R.id.device_name_one);
        device_name_two = find(R.id.device_name_two);
        device_name_three = find(R.id.device_name_three);
        device_name_four = find(R.id.device_name_four);

        device_name_one.addTextChangedListener(this);
        device_name_two.addTextChangedListener(this);
        device_name_three.addTextChangedListener(this);
        device_name_four.addTextChangedListener(this);

        find(R.id.set_device_sure).setOnClickListener(this);
        find(R.id.set_device_delete).setOnClickListener(this);

        //类型
        String deviceName = equipmentBean.getDevicesName();
        // Only a name of exactly four comma-separated parts fills the fields. For "A,B,C,D" each
        // field gets one part; any other count leaves all four empty. Trailing empty parts are
        // dropped by split, so "A,B,C," yields three parts and fills nothing.
        String[] strings = deviceName.split(",");
        device_name.setText("四路场景");
        if (strings!=null&&strings.length==4){
            device_name_one.setText(strings[0]);
            device_name_two.setText(strings[1]);
            device_name_three.setText(strings[2]);
            device_name_four.setText(strings[3]);
        }

        RoomDao roomBeanDao = RoomDao.getInstance();
        // A room that is not found leaves device_room with its layout text, which setEquipment
        // later reads back as the room name.
        RoomBean roomBean = roomBeanDao.query(equipmentBean.get_ROOMID());
        //房间
        if (roomBean != null) {
            String ROOM_NAME = roomBean.getROOM_NAME();
            String roomName = AddFunctionUtils.getRoomName(ROOM_NAME);
            device_room.setText(roomName);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit://退出
                dismiss();
                break;
            case R.id.set_device_sure://确定
                // Any exception while saving shows a failure toast and dismisses the dialog. A
                // validation toast keeps it open; dismiss() clears the flag once it closes.
                try {
                    setEquipment();
                } catch (Exception e) {
                    Commonutils.showToast(Smart360Application.instance, "设备配置失败");
                    if (isShowing()){
                        dismiss();
                    }
                }
                break;
            case R.id.set_device_delete://删除设备
                //点击两次删除,在两秒内
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis();
                    Commonutils.showToast(Smart360Application.instance, "再按一次删除设备");
                } else {
                    //通知网关删除设备
                    try {
                        JsonUtils instance = JsonUtils.getInstance();

                        //1.删除设备
                        int macShort = equipmentBean.getEQUIPMENT_SHORT_MAC();
                        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                        EquipmentBean equipmentBean = equipmentBeanDao.query(macShort);
                        int ROOM_ID = equipmentBean.getROOM_ID();
                        RoomDao roombeanDao = RoomDao.getInstance();
                        RoomBean roomBean = roombeanDao.query(ROOM_ID);
                        String ROOM_NAME = roomBean.getROOM_NAME();

                        instance.deleteDevice(ROOM_NAME, equipmentBean.getEQUIPMENT_NAME(), ROOM_ID, macShort, equipmentBean.getEQUIPMENT_TYPE());
                    } catch (Exception e) {
                        Commonutils.showToast(Smart360Application.instance, "删除设备失败");
                    } finally {
                        dismiss();
                        SPUtils.put(Smart360Application.instance, "is_showing_equipment", false);
                    }
                }
                break;
        }
    }

    private void setEquipment() {
        //1.非空判断 2.中文判断 3.名字重复判定 4.房间判断
        String device_nameStr = device_name_one.getText().toString().trim();
        String device_name_two= this.device_name_two.getText().toString().trim();
        String device_name_three = this.device_name_three.getText().toString().trim();
        String device_name_four = this.device_name_four.getText().toString().trim();

        if (!(TextUtils.isEmpty(device_nameStr)||TextUtils.isEmpty(device_name_three)||TextUtils.isEmpty(device_name_two)||TextUtils.isEmpty(device_name_four))) {
            if (device_nameStr.matches("^[\\u4E00-\\u9FA5]+$")&&device_name_two.matches("^[\\u4E00-\\u9FA5]+$")&&device_name_three.matches("^[\\u4E00-\\u9FA5]+$")&&device_name_four.matches("^[\\u4E00-\\u9FA5]+$")) {
                if (!(device_nameStr.equals(device_name_two)||device_nameStr.equals(device_name_three)||device_nameStr.equals(device_name_four)||device_name_two.equals(device_name_three)||device_name_two.equals(device_name_four)||device_name_three.equals(device_name_four))) {
                    // Aliases are rejoined in field order, so fields A, B, C, D become "A,B,C,D",
                    // the same form initView splits.
                    String secondDeviceName = device_nameStr + "," + device_name_two+","+device_name_three+","+device_name_four;
                    RoomDao roomBeanDao = RoomDao.getInstance();
                    String roomNameStr = device_room.getText().toString().trim();
                    // When the room text is a substring of this literal, it is prefixed with "1,"
                    // and RoomDao is queried with that prefixed name.
                    if ("未配置设备".contains(roomNameStr)) {
                        roomNameStr = "1," + roomNameStr;
                    }
                    RoomBean roomBean = roomBeanDao.query(roomNameStr);
                    // Changes are made on the object returned by clone(), not on the field.
                    EquipmentBean equipmentBean = this.equipmentBean.clone();
                    if (roomBean != null) {
                        // No change means the same joined name, the same room ID and a room name
                        // matching the looked-up text; then nothing is sent.
                        if (secondDeviceName.equals(equipmentBean.getDevicesName()) && Objects.equals(roomBean.getROOM_ID(), equipmentBean.getROOM_ID()) && roomNameStr.equals(roomBean.getROOM_NAME())) {
                            Commonutils.showToast(Smart360Application.instance, "您未做更改");
                            SPUtils.put(Smart360Application.instance, "is_showing_equipment", false);
                            dismiss();
                            return;
                        } else {
                            equipmentBean.setEQUIPMENT_NAME(secondDeviceName);
                            equipmentBean.setROOM_ID(roomBean.getROOM_ID());

                            JsonUtils instance = JsonUtils.getInstance();
                            // Only the gateway request carries the new name and room; nothing is
                            // saved locally before the dialog closes.
                            instance.deviceModify(secondDeviceName, equipmentBean.getROOM_ID(), equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
                            dismiss();
                        }
                    } else {
                        // An unknown room sends nothing.
                        Commonutils.showToast(Smart360Application.instance, "设备未配置成功");
                        SPUtils.put(Smart360Application.instance, "is_showing_equipment", false);
                        dismiss();
                    }
                } else {
                    Commonutils.showToast(Smart360Application.instance, "别名不能相同");
                }
            } else {
                Commonutils.showToast(Smart360Application.instance, "请输入中文");
            }
        } else {
            Commonutils.showToast(Smart360Application.instance, "设备别名不能为空");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length check uses the whole field length, not the size of this one edit. The
        // CJK check covers the whole text, so clearing a field also shows the toast.
        if (s.length() > 4) Commonutils.showToast(mContext, "最多输入四个汉字");
        if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
            Commonutils.showToast(mContext, "请输入中文");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void dismiss() {
        // Clearing the flag here covers every close path that goes through dismiss(), including
        // the explicit calls above.
        SPUtils.put(Smart360Application.instance, "is_showing_equipment", false);
        super.dismiss();
    }
}
