/*
 * Offers four remote-control types for the infrared device whose room ID and MAC were stored in
 * SPUtils under IRROOMID and IRMAC. onCreate loads those values and the DAO and JsonUtils
 * singletons before binding the list. A tap checks IRDevicesDao for that type in the room and
 * sends addIrDevices only when none exists. The dialog closes after every tap, whether a device
 * was requested or a duplicate was refused.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.ChoiceRemoteControlAdapter;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

public class SelectRemoteControlDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView     listView;
    /**
     * Row order must match the switch in onItemClick: rows 0 to 3 map to type codes 10, 5, 2 and
     * 1.
     */
    private String[] items = {"互联网机顶盒遥控器", "投影仪遥控器", "电视遥控器", "电视机顶盒遥控器"};
    private Context context;
    private JsonUtils    jsonUtils;
    private IRDevicesDao irDevicesBeanDao;
    private int roomId;
    private int mac;

    public SelectRemoteControlDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_remote_control);
        // initData runs before the list is bound, so roomId and the DAO are ready before any tap.
        initData();
        listView = (ListView) findViewById(R.id.remote_lv);
        ChoiceRemoteControlAdapter choiceRemoteControlAdapter = new ChoiceRemoteControlAdapter(items);
        listView.setAdapter(choiceRemoteControlAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        roomId = SPUtils.getInt(context, "IRROOMID");
        mac = SPUtils.getInt(context, "IRMAC");
        irDevicesBeanDao = IRDevicesDao.getInstance();
        jsonUtils = JsonUtils.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The same type code goes to query and addIrDevices; a non-null result means the
                // room already has one. For example, tapping row 2 in a room with a type-2 device
                // only shows the duplicate toast.
                IRDevicesBean irDevicesBean1 = irDevicesBeanDao.query(10, roomId);
                if (irDevicesBean1 == null) {
                    jsonUtils.addIrDevices(0, "1", "0", 0, "互联网机顶盒", 10, 0, roomId, -1);
                } else {
                    Commonutils.showToast(context, "该房间已有该设备类型，请勿重复添加");
                }
                break;
            case 1:
                IRDevicesBean irDevicesBean2 = irDevicesBeanDao.query(5, roomId);
                if (irDevicesBean2 == null) {
                    jsonUtils.addIrDevices(0, "1", "0", 0, "投影仪", 5, 0, roomId, -1);
                } else {
                    Commonutils.showToast(context, "该房间已有该设备类型，请勿重复添加");
                }
                break;
            case 2:
                IRDevicesBean irDevicesBean3 = irDevicesBeanDao.query(2, roomId);
                if (irDevicesBean3 == null) {
                    jsonUtils.addIrDevices(0, "1", "0", 0, "电视", 2, 0, roomId, -1);
                } else {
                    Commonutils.showToast(context, "该房间已有该设备类型，请勿重复添加");
                }
                break;
            case 3:
                IRDevicesBean irDevicesBean4 = irDevicesBeanDao.query(1, roomId);
                if (irDevicesBean4 == null) {
                    jsonUtils.addIrDevices(0, "1", "0", 0, "电视机顶盒", 1, 0, roomId, -1);
                } else {
                    Commonutils.showToast(context, "该房间已有该设备类型，请勿重复添加");
                }
                break;
            default:
                break;
        }

        // Dismissal follows every branch, including the default.
        dismiss();
    }
}
