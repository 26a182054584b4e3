/*
 * Lists every equipment of type 9 in a grid, grouped under a header tile for each room, and shows
 * the name of the bound sensor on each device tile. The local EquipmentDao fills the grid at
 * creation, and AllDevicesBean events refill it; both paths collect distinct room ids and pass
 * them to addView, which rebuilds the grid from nothing. Tapping a device tile collects devices of
 * types 54, 55 and 53 in its room, posts them as a sticky event and opens
 * SolenoidvalveBindingActivity. JSON "binding" and "unbinding" messages change the stored
 * SENSOR_MAC and redraw. The EventBus subscription runs from onCreate to onDestroy.
 */
package ixmebex.cn.dsns_znjj.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView

import ixmebex.cn.dsns_znjj.R
import ixmebex.cn.dsns_znjj.application.Smart360Application
import ixmebex.cn.dsns_znjj.base.BaseActivity
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean
import ixmebex.cn.dsns_znjj.dao.EquipmentDao
import ixmebex.cn.dsns_znjj.dao.RoomDao
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils
import ixmebex.cn.dsns_znjj.utils.Commonutils
import ixmebex.cn.dsns_znjj.utils.SPUtils
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SolenoidvalveActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initView and null before then, so every use goes through a null-safe call.
     */
    private var node_gl: GridLayout? = null
    private val TAG = SolenoidvalveActivity::class.java.simpleName

    override fun onClick(v: View?) {
        // Only device tiles get this listener and a bean tag; room header tiles have neither.
        val equipmentBean = v?.tag as EquipmentBean
        val mGBeen = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID(), 54)
        val mGBeen1 = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID(), 55)
        val mGBeen2 = EquipmentDao.getInstance().queryIrDevices(equipmentBean.getROOM_ID(), 53)
        when {
            mGBeen.size + mGBeen1.size + mGBeen2.size == 0 -> Commonutils.showToast(this, "当前房间未添加可绑定的传感器设备哦亲")
            else -> {
                val mg = ArrayList<EquipmentBean>()
                mg.addAll(mGBeen)
                mg.addAll(mGBeen1)
                mg.addAll(mGBeen2)
                // Posted sticky so the binding screen gets the candidate list even though it
                // subscribes only after it starts.
                EventBus.getDefault().postSticky(mg)
                val intent = Intent(this, SolenoidvalveBindingActivity::class.java)
                intent.putExtra("EQUIPMENT_BEAN", equipmentBean)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solenoidvalve)
        // Registered before initData runs, so sync and binding events can reach this screen while
        // it is alive.
        EventBus.getDefault().register(this)

        initTitle("电 磁 阀")
        setVisibility(View.VISIBLE)
        initView()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: JSONObject?) {
        if (msg == null) {
            return
        }
        // Any other SOCKETMESSAGE value is ignored.
        when (msg.getString("SOCKETMESSAGE")) {
            "binding" -> {
                val mac = msg.getInt("MAC")
                // An unknown MAC returns quietly, with no redraw and no toast.
                val equipmentBean = EquipmentDao.getInstance().query(mac) ?: return
                equipmentBean.setSENSOR_MAC(msg.getInt("SENSOR_MAC"))
                EquipmentDao.getInstance().update(equipmentBean)
                initData()
                Commonutils.showToast(this, "绑定成功")
            }
            "unbinding" -> {
                val mac = msg.getInt("MAC")
                val equipmentBean = EquipmentDao.getInstance().query(mac) ?: return
                // Zero means "not bound", which is the value addView checks before it shows a
                // sensor name.
                equipmentBean.setSENSOR_MAC(0)
                EquipmentDao.getInstance().update(equipmentBean)
                initData()
                Commonutils.showToast(this, "解除绑定成功")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AddFunctionUtils.sendMessage(true)
    }

    fun initView() {
        val iv_solenoidvalve_guide = findViewById<View>(R.id.iv_solenoidvalve_guide) as ImageView
        //来一下第一次引导
        if (!SPUtils.getBoolean(this, "isfristdiancifabangding")) {
            iv_solenoidvalve_guide.visibility = View.VISIBLE
            SPUtils.put(this, "isfristdiancifabangding", true)
            iv_solenoidvalve_guide.setOnClickListener { iv_solenoidvalve_guide.visibility = View.GONE }
        }
        node_gl = find(R.id.node_gl)
    }

    fun initData() {

        val equipments = EquipmentDao.getInstance().querySensorDevices(9)
        Log.e(TAG,equipments.toString())
        //（防止空数据问题）
        if (equipments == null || equipments.size == 0) {
            return
        }
        val roomIds = ArrayList<Int>()
        //收集不重复的房间ID
        equipments.asSequence().filterNot { roomIds.contains(it.getROOM_ID()) }.forEach {
            roomIds.add(it.getROOM_ID())
        }
        addView(roomIds, equipments)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(allDevicesBean: AllDevicesBean?) {
        Commonutils.showToast(Smart360Application.instance, "亲,数据同步成功了")
        // A null list still reaches addView with no rooms, which empties the grid.
        val deviceCtrlList = allDevicesBean?.deviceCtrlList
        val equipmentBeen = ArrayList<EquipmentBean>()

        if (deviceCtrlList != null) {
            // Only type-9 entries from the synced list are kept, the same type initData reads from
            // the DAO.
            for (equipmentBean in deviceCtrlList.asSequence().filter { it-> it.getEQUIPMENT_TYPE()==9}){
                equipmentBeen.add(equipmentBean)
            }
        }

        val roomIds = ArrayList<Int>()

        equipmentBeen.asSequence().filterNot { roomIds.contains(it.getROOM_ID()) }.forEach {
            roomIds.add(it.getROOM_ID())
        }

        addView(roomIds, equipmentBeen)
    }

    private fun addView(roomIds: ArrayList<Int>?, equipmentBeen: List<EquipmentBean>?) {
        //清空布局
        node_gl?.removeAllViews()

        val roomBeans = ArrayList<RoomBean>()
        if (roomIds != null) {
            for (roomId in roomIds) {
                val room_NAME = RoomDao.getInstance().query(roomId).getROOM_NAME()
                roomBeans.add(RoomBean(roomId, room_NAME))
            }
        }
        // Sorted by RoomBean's own comparison order, so rooms appear in that order and not in
        // discovery order.
        Collections.sort(roomBeans)
        for (roomBean in roomBeans) {
            val room_NAME = roomBean.getROOM_NAME()
            var index = 0
            if (equipmentBeen != null) {
                for (equipmentBean in equipmentBeen.asSequence().filter { it.getROOM_ID() == roomBean.getROOM_ID() }) {

                    // index only goes from 0 to 1, so exactly one header is added before the first
                    // device of each room.
                    if (index == 0) {
                        val nodeLinearLayout = NodeLinearLayout(this)
                        nodeLinearLayout.setText(AddFunctionUtils.getRoomName(AddFunctionUtils.getRoomName(room_NAME)))
                        nodeLinearLayout.setColor("#666666")
                        nodeLinearLayout.setBackgroundColor("#DDDDDD")
                        nodeLinearLayout.setVisiblity(View.GONE)
                        node_gl?.addView(nodeLinearLayout)
                        index++
                    }
                    val nodeLinearLayout = NodeLinearLayout(this)
                    nodeLinearLayout.setOnClickListener(this)
                    nodeLinearLayout.setIcon(R.drawable.scene_chazuo_open)
                    nodeLinearLayout.setText(equipmentBean.getEQUIPMENT_NAME())
                    nodeLinearLayout.setTag(equipmentBean)
                    // The sensor name is shown only when a MAC is set and that sensor is still in
                    // the DAO.
                    if (equipmentBean.getSENSOR_MAC() != 0) {
                        if (EquipmentDao.getInstance().query(equipmentBean.getSENSOR_MAC()) != null) {
                            nodeLinearLayout.setSlotBindingText(EquipmentDao.getInstance().query(equipmentBean.getSENSOR_MAC()).getEQUIPMENT_NAME(), 0)
                        }
                    }
                    node_gl?.addView(nodeLinearLayout)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered to match the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
