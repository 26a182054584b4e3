/*
 * Rebuilds a configuration fragment's device list from every EquipmentDao row on each broadcast.
 * The fragment's nodeConfig filters the rows, told whether the fragment is an
 * UnConfiguredDeviceFragment, and showEquipmentInUi displays what remains. For the
 * ADDNODECONFIGEQUIPMENT action the fragment's fullScroll is called as well.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.fragment.ConFigFragment;
import ixmebex.cn.dsns_znjj.fragment.UnConfiguredDeviceFragment;

import java.util.List;

public class NodeconfigEquipmentReceiver extends BroadcastReceiver {

    /**
     * Set only by the one-argument constructor; onReceive calls methods on it.
     */
    private ConFigFragment mFragment;

    public NodeconfigEquipmentReceiver() {

    }

    public NodeconfigEquipmentReceiver(ConFigFragment mFragment) {
        this();
        this.mFragment=mFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryAll();
            mFragment.showEquipmentInUi(mFragment.nodeConfig(equipmentBeans,mFragment instanceof UnConfiguredDeviceFragment));
            // Putting the constant first keeps a null action from throwing.
            if("ADDNODECONFIGEQUIPMENT".equals(intent.getAction())) {
                mFragment.fullScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
