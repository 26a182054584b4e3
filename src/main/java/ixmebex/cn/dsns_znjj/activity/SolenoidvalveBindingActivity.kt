/*
 * Lets the user pick one sensor from a list to bind to the device passed in the intent, or
 * deselect the bound sensor to unbind it, and sends the choice as a JSON message when the confirm
 * button is pressed. The sensor list arrives as a sticky EventBus event, so registering in
 * onCreate must come before initData reads it. Row taps in initData set the shared fields send and
 * mPosition, and onClick reads them to pick the message. Both messages are sent through
 * ConnectionManager, and the screen then closes.
 */
package ixmebex.cn.dsns_znjj.activity

import android.os.Bundle
import android.widget.ListView as ListViewCompat
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import ixmebex.cn.dsns_znjj.R
import ixmebex.cn.dsns_znjj.adapter.SolenoidvalveAdapter
import ixmebex.cn.dsns_znjj.base.BaseActivity
import ixmebex.cn.dsns_znjj.dao.EquipmentDao
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
import ixmebex.cn.dsns_znjj.engine.ConnectionManager
import ixmebex.cn.dsns_znjj.utils.AppManager
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SolenoidvalveBindingActivity : BaseActivity(), View.OnClickListener {



    private var rcy_power_plug_bindlist: ListViewCompat? = null
    private var equipmentBean: EquipmentBean? = null
    private var sensors: ArrayList<EquipmentBean>? = null
    /**
     * Index of the selected row; -1 means nothing is selected, and onClick with send == 1 needs it
     * to be a valid index.
     */
    private var mPosition= -1
    // 0: close only, 1: send binding, 2: send unbinding
    private var send = 0


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessage(sensors: ArrayList<EquipmentBean>?) {
        this.sensors = sensors
        // Clears the sticky event once it is received, so a later registration does not get this
        // same list again.
        EventBus.getDefault().removeStickyEvent(sensors)
    }


    override fun onClick(p0: View?) {
        var equipment_dao: EquipmentBean? = null
        // For an unbind, the stored record is read again by the device's short MAC; a stored
        // sensor MAC of 0 turns the request into a plain close.
        if (send == 2){
            val equipmentdao = EquipmentDao.getInstance()
            equipment_dao = equipmentdao.query(equipmentBean?.equipmenT_SHORT_MAC!!)
            // nothing bound yet, so there is nothing to unbind
            if (equipment_dao.sensoR_MAC == 0){
                send = 0
            }
        }
     when(send){
         1->{
             val jo = JSONObject()
             jo.put("PID", 42)
             jo.put("SOCKETMESSAGE", "binding")
             jo.put("MAC", equipmentBean?.equipmenT_SHORT_MAC)
             // The sensor is taken from the row last tapped, not from the device's stored binding.
             jo.put("SENSOR_MAC", sensors!![mPosition].equipmenT_SHORT_MAC)
             jo.put("TYPE", 9)
             ConnectionManager.getInstance().send(jo.toString())
             finish()
         }
         2->{
             val jo = JSONObject()
             jo.put("PID", 42)
             jo.put("SOCKETMESSAGE", "unbinding")
             jo.put("MAC", equipmentBean?.equipmenT_SHORT_MAC)
             // Here the stored record from the DAO supplies the sensor MAC, not the list row.
             jo.put("SENSOR_MAC", equipment_dao!!.sensoR_MAC)
             jo.put("TYPE", 9)
             ConnectionManager.getInstance().send(jo.toString())
             finish()
         }
         0->{
             finish()
         }
     }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solenoidvalve_binding)
        AppManager.getAppManager().addActivity(this)
        // The main-thread sticky subscriber is called during register, so sensors is set before
        // initData runs below.
        EventBus.getDefault().register(this)
        initTitle("插 座 绑 定 设 备")
        setVisibility(View.VISIBLE)
        initView()
        initData()

    }

    private fun initData() {
        equipmentBean = intent.getParcelableExtra("EQUIPMENT_BEAN")
        // Finds the row of the sensor already bound to this device; if several rows match, the
        // last one wins because forEach overwrites mPosition.
        sensors?.filter {
            it.equipmenT_SHORT_MAC == equipmentBean?.sensoR_MAC
        }?.forEach {
            mPosition = sensors!!.indexOf(it)
        }

        rcy_power_plug_bindlist!!.adapter = SolenoidvalveAdapter(sensors, equipmentBean?.sensoR_MAC)
        rcy_power_plug_bindlist?.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Tapping another row selects it for binding and redraws all checkboxes. Tapping
                // the selected row toggles it: with row 3 bound and send 0, one tap gives send 2
                // (unbind), and a second tap gives send 1 (bind row 3 again).
                if (position != mPosition){
                    send = 1
                    mPosition = position
                    (rcy_power_plug_bindlist?.adapter as SolenoidvalveAdapter).setEquipment(sensors!![mPosition].equipmenT_SHORT_MAC)
                    (rcy_power_plug_bindlist?.adapter as SolenoidvalveAdapter).notifyDataSetChanged()
                }else{
                    if (send==2){
                        // Only this row's CheckBox is changed here; the adapter's stored MAC stays
                        // the same, so a later redraw checks it again.
                        val cb_smartpowerplug_bindir = ViewFindUtils.find<CheckBox>(view, R.id.cb_smartpowerplug_bindir)
                        cb_smartpowerplug_bindir?.isChecked = true
                        send = 1
                    }else{
                        val cb_smartpowerplug_bindir = ViewFindUtils.find<CheckBox>(view, R.id.cb_smartpowerplug_bindir)
                        cb_smartpowerplug_bindir?.isChecked = false
                        send = 2
                    }
                }
            }

        }
    }

    private fun initView() {
        rcy_power_plug_bindlist = find(R.id.rcy_power_plug_bindlist)
        find<Button>(R.id.bt_powerplug_bind_ok).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppManager.getAppManager().finishActivity()
    }
}
