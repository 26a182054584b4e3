/*
 * Handles device broadcasts for a screen with a toggle and a two-segment selector. The
 * OPENNETWORKSUCCESS action carries OpenNetWork JSON whose COMMAND sets the toggle, stores the
 * ADD_NEW_EQUIPMENT preference and shows a toast. The jsonbean and magnetometer actions carry
 * JsonBean JSON. When the reported room fits the selected segment and no device dialog is open,
 * the device is looked up in EquipmentDao and a ShowMagnetDialog or SetEquipmentConfigDialog is
 * opened for it. The is_showing_equipment preference is the shared flag: it is set on opening and
 * cleared on dismiss, so dialogs never stack.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.OpenNetWork;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;
import ixmebex.cn.dsns_znjj.view.SetEquipmentConfigDialog;
import ixmebex.cn.dsns_znjj.view.ShowMagnetDialog;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

public class ShowEquipmentReceiver extends BroadcastReceiver {
    private ToggleButton toggleButton;
    private Context mContext;
    private SegmentButtonSelected mButtonSelected;
    /**
     * The context, toggle and selector stay null here. Only the three-argument constructor
     * supports the paths in onReceive.
     */
    public ShowEquipmentReceiver() {
    }

    public ShowEquipmentReceiver(Context context, ToggleButton toggleButton, SegmentButtonSelected
            mButtonSelected) {
        this();
        this.mContext=context;
        this.toggleButton=toggleButton;
        this.mButtonSelected=mButtonSelected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("OPENNETWORKSUCCESS")) {
            String openNetWorkSuccess = intent.getStringExtra("OPENNETWORKSUCCESS");
            Gson gson = new Gson();
            OpenNetWork openNetWork = gson.fromJson(openNetWorkSuccess, OpenNetWork.class);
            int COMMAND = openNetWork.getCOMMAND();
            // The stored preference is the inverse of the toggle: COMMAND 1 gives toggle on and
            // ADD_NEW_EQUIPMENT false, COMMAND 2 gives toggle off and true. Any other COMMAND
            // changes nothing.
            if (COMMAND == 1) {//打开
                toggleButton.setToggleOn();
                SPUtils.put(mContext,"ADD_NEW_EQUIPMENT",false);
                Commonutils.showToast(mContext,"可以添加新设备了");
            } else if (COMMAND == 2) {//关闭
                toggleButton.setToggleOff();
                SPUtils.put(mContext,"ADD_NEW_EQUIPMENT",true);
                Commonutils.showToast(mContext,"未开启自动添加新设备");
            }
        } else {
            // Any other action leaves json empty. A missing extra gives null, which
            // TextUtils.isEmpty also rejects, so nothing is parsed in either case.
            String json = "";
            if (action.equals("jsonbean")) {
                json = intent.getStringExtra("jsonbean");
            } else if (action.equals("magnetometer")) {
                json = intent.getStringExtra("magnetometer");
            }
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonBean result = gson.fromJson(json, JsonBean.class);
                Log.d("ShowEquipmentReceiver", "jsonBean:" + result);
                int MAC = result.getMAC();
                boolean is_showing_equipment = SPUtils.getBoolean(context, "is_showing_equipment");
                // A null ROOMID is rejected first, so the comparisons after it unbox safely. The
                // left segment accepts only room 0 and the right segment only non-zero rooms: with
                // the right segment selected, ROOMID 5 passes and ROOMID 0 does not. A true
                // is_showing_equipment blocks everything while a dialog is already open.
                if (result.getROOMID()!=null&&!is_showing_equipment&&(
                        (mButtonSelected.isLeftSelected()&&result.getROOMID()==0)
                                ||(!mButtonSelected.isLeftSelected()&&result.getROOMID()!=0))
                        ) {
                    EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                    // An unknown MAC opens nothing and leaves the flag false, so the next report
                    // can still open a dialog.
                    EquipmentBean equipmentBean = equipmentBeanDao.query(MAC);
                    if(equipmentBean!=null){
                        // The flag is raised before the dialog is shown, so reports that arrive
                        // meanwhile are turned away by the check above.
                        SPUtils.put(context, "is_showing_equipment", true);
                        int type = equipmentBean.getTYPE();
                        // The dialog kind is chosen by the stored equipment's TYPE, not the
                        // report's. TYPE 49, 50 and 52 to 55 get the magnet dialog, and every
                        // other type gets the configuration dialog.
                        switch (type) {
                            case 49:
                            case 50:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                                ShowMagnetDialog dialog = new ShowMagnetDialog(mContext, equipmentBean);
                                dialog.setTitle("设备配置");
                                dialog.show();
                                Commonutils.setDialogParas(dialog, mContext);
                                // Dismissing clears the flag; without this, no later report could
                                // open a dialog.
                                dialog.setOnDismissListener(dialog1 -> {
                                    SPUtils.put(mContext, "is_showing_equipment", false);
                                });
                                break;
                            default:
                                SetEquipmentConfigDialog setEquipmentConfigDialog = new
                                        SetEquipmentConfigDialog(mContext, equipmentBean, result);
                                // The dialog's ModifyTextReceiver is fetched before showing so
                                // that the dismiss listener can unregister it from the
                                // application's LocalBroadcastManager. It then stops recolouring a
                                // closed dialog.
                                ModifyTextReceiver modifyTextReceiver = setEquipmentConfigDialog
                                        .getModifyTextReceiver();
                                setEquipmentConfigDialog.setTitle("设备配置");
                                setEquipmentConfigDialog.show();
                                Commonutils.setDialogParas(setEquipmentConfigDialog, mContext);
                                setEquipmentConfigDialog.setOnDismissListener(dialog1 -> {
                                    SPUtils.put(mContext, "is_showing_equipment", false);
                                    if (modifyTextReceiver != null) {
                                        LocalBroadcastManager.getInstance(Smart360Application.instance)
                                                .unregisterReceiver(modifyTextReceiver);
                                    }
                                });
                                break;
                        }
                    }

                }
            }
        }
    }
}
