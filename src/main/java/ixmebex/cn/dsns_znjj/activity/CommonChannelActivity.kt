/*
 * Shows a 3×3 grid of favourite TV channels for one infrared device and lets the user switch
 * channels, step up or down, and add, edit or delete favourites. On creation it reads the device
 * and its equipment from the intent, builds nine blank cells and sends a PID 41 "getmessage"
 * request through ConnectionManager. Replies arrive over EventBus in onMessage, which keeps the
 * channels list and fills cells in list order, tagging each filled cell with its Channel. Click
 * handling tells filled cells from the add slot by that tag. Edits and deletions are only sent to
 * the server; the grid changes when the matching "setmessage" or "deletemessage" reply makes
 * unit() rebuild it.
 */
package ixmebex.cn.dsns_znjj.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixmebex.cn.dsns_znjj.R
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean
import ixmebex.cn.dsns_znjj.engine.ConnectionManager
import ixmebex.cn.dsns_znjj.utils.Commonutils
import ixmebex.cn.dsns_znjj.utils.JsonUtils
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils
import ixmebex.cn.dsns_znjj.utils.serializable.SerializableObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the click and long-click listener for every button and cell; the action is chosen from
 * the view id and, for grid cells, from the view's tag.
 */
class CommonChannelActivity : ControlIrBaseActivity(), View.OnClickListener, View.OnLongClickListener {

    private val TAG = this::class.java.simpleName

    /**
     * Both beans are read from the intent in onCreate; handlers check them or dereference them
     * with !!, and onCreate wires nothing unless both are present.
     */
    private var irDevicesBean : IRDevicesBean? = null
    private var equipmentBean : EquipmentBean? = null
    /**
     * After initNumber it holds nine cells, and child index i shows channels[i].
     */
    private var numberControl : GridLayout? = null
    /**
     * Local mirror of the favourites in the order the server returned them, later amended by
     * setmessage and deletemessage replies; unit() redraws the grid from it.
     */
    private val channels = ArrayList<Channel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_channel)
        // Pairs with the unregister in onDestroy; replies reach onMessage only while this activity
        // is registered.
        EventBus.getDefault().register(this)

        val intent = intent

        irDevicesBean = intent.getSerializableExtra("IRDevicesBean") as IRDevicesBean
        equipmentBean = intent.getParcelableExtra("irposition")

        // Without both beans no views are wired and no request is sent, so the screen stays inert.
        if (irDevicesBean != null && equipmentBean != null){

            initView()
            initNumber()
            send()
        }
    }

    /**
     * Requests the stored favourites of this IR device; onMessage handles the reply in its
     * getmessage branch.
     */
    private fun send(){
        val jsonObject = JSONObject()
        jsonObject.put("PID", 41)
        jsonObject.put("CHANNEL_MESSAGE", "getmessage")
        jsonObject.put("IRID", irDevicesBean?.getIRID())
        ConnectionManager.getInstance().send(jsonObject.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(){

        findViewById<View>(R.id.back_tv)!!.setOnClickListener(this)
        findViewById<View>(R.id.channel_minus)!!.setOnClickListener(this)
        findViewById<View>(R.id.plus_channel)!!.setOnClickListener(this)

        numberControl = findViewById(R.id.number_control)
    }

    @SuppressLint("InflateParams")
    private fun initNumber(){

        // Each cell is a square one third of the window width, so three cells fill a row; a 1080
        // px wide window gives 360 × 360 cells. One LayoutParams object is shared by all nine
        // cells.
        val width : Int = Commonutils.getWindowsWidth(this)/3
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = width
        layoutParams.height = width

        // Adds nine blank cells with no listeners; only cells later filled or chosen as the add
        // slot respond to taps. unit() calls this after removeAllViews, so the grid stays at nine
        // cells.
        for (i in 1..(3*3)){

            val inflate = layoutInflater.inflate(R.layout.common_channel_back, null)
            inflate.setBackgroundResource(R.drawable.white_back_tv_selector)
            inflate.layoutParams = layoutParams
            numberControl?.addView(inflate)
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(serializableObject : SerializableObject<String>?){

        val message = serializableObject?.`object`
        val jsonObject = JSONObject(message as String)

        val irid = jsonObject.getInt("IRID")
        if (irDevicesBean != null && irid == irDevicesBean?.getIRID()){
            // On failure the toast shows the text after the first colon, so an OPERATION of "set
            // fail:busy" shows "busy".
            if (jsonObject.getString("OPERATION").contains("fail")){
                Commonutils.showToast(this, jsonObject.getString("OPERATION").split(":")[1])
            }else{

                when(jsonObject.getString("CHANNEL_MESSAGE")){

                    "getmessage" ->{

                        Commonutils.showToast(this, "频道收藏获取成功")
                        val jsonArray = jsonObject.getJSONArray("CHANNELARRAYS")
                        val length = jsonArray.length()
                        // Cell i gets the i-th returned channel and is tagged with it, so a tap
                        // sends a channel switch and a long press opens the edit dialog.
                        for (i in 0 until length){

                            val json = jsonArray[i] as JSONObject
                            val channel = Channel(json.getInt("CHANNEL"), json.getString("CHANNELNAME"))

                            channels.add(channel)

                            val childAt = numberControl?.getChildAt(i)
                            val name= ViewFindUtils.find<TextView>(childAt, R.id.name)
                            name.text = "${channel.channel}.${channel.channelName}"

                            ViewFindUtils.find<ImageView>(childAt, R.id.channel).setImageResource(R.drawable.cntv_channel)
                            childAt?.setOnClickListener(this)
                            childAt?.setOnLongClickListener(this)
                            childAt?.tag = channel
                        }

                        // The cell right after the last filled one gets only a click listener and
                        // no tag, which makes it the add slot; with 3 channels that is cell 3.
                        numberControl?.getChildAt(length)?.setOnClickListener(this)
                    }

                    "setmessage" ->{

                        Commonutils.showToast(this, "频道收藏成功")
                        val channel = Channel(jsonObject.getInt("CHANNEL"), jsonObject.getString("CHANNELNAME"))

                        // An existing entry counts as the same favourite if either its number or
                        // its name matches, and every such entry is overwritten. With 5.A and 7.B
                        // stored, a reply of 7 with name A turns both into 7.A and nothing is
                        // appended.
                        var isAdd = false
                        for (i in channels){
                            if (i.channel == channel.channel || i.channelName == channel.channelName){
                                isAdd = true
                                i.channel = channel.channel
                                i.channelName = channel.channelName
                            }
                        }
                        if (!isAdd){
                            channels.add(channel)
                        }
                        unit()
                    }

                    "deletemessage" ->{

                        Commonutils.showToast(this, "频道删除成功")
                        val channel = Channel(jsonObject.getInt("CHANNEL"), jsonObject.getString("CHANNELNAME"))

                        // Only entries matching both number and name are removed.
                        channels.removeAll { it.channel == channel.channel && it.channelName == channel.channelName }

                        unit()
                    }

                    else -> Log.e(TAG, jsonObject.getString("CHANNEL_MESSAGE"))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun unit(){

        numberControl?.removeAllViews()
        initNumber()
        // Ends as the index of the last filled cell, or -1 when channels is empty.
        var position : Int? = -1
        for (channel in channels){
            position = position!! + 1
            val childAt = numberControl?.getChildAt(position)
            ViewFindUtils.find<TextView>(childAt, R.id.name).text = "${channel.channel}.${channel.channelName}"
            ViewFindUtils.find<ImageView>(childAt, R.id.channel).setImageResource(R.drawable.cntv_channel)
            childAt?.setOnClickListener(this)
            childAt?.setOnLongClickListener(this)
            childAt?.tag = channel
        }
        // A free cell exists only with fewer than nine channels: 3 channels leave position 2 and
        // make cell 3 the add slot, 9 channels leave position 8 and no add slot, and an empty list
        // makes cell 0 the add slot.
        if (position != null && 9 > position + 1){
            numberControl?.getChildAt(position + 1)?.setOnClickListener(this)
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onClick(v: View?) {

        if (irDevicesBean != null){
            val irstudy : Int = irDevicesBean!!.irstudy!!
            if (equipmentBean != null){

                when (v?.id) {

                    R.id.back_tv -> finish()

                    // The command code is 0x00 only when irstudy is 0, else 0x06; the key is empty
                    // only when irstudy is 1, else "ch+". So irstudy 0 sends 0x00 with "ch+" and
                    // irstudy 1 sends 0x06 with an empty key.
                    R.id.plus_channel ->{

                        JsonUtils.getInstance().controlIrDevices(
                                irDevicesBean!!.ircid,
                                irDevicesBean!!.getIRID()!!.toString() + "",
                                if (irstudy == 0) 0x00 else 0x06,
                                irDevicesBean!!.get_ROOMID()!!,
                                irDevicesBean!!.irtype!!,
                                equipmentBean!!.getEQUIPMENT_SHORT_MAC()!!,
                                if (irstudy == 1) "" else "ch+",
                                irDevicesBean!!.irzip!!,
                                irDevicesBean!!.irver!!
                        )
                    }

                    // Same rules as channel up, with 0x07 and "ch-".
                    R.id.channel_minus ->{

                        JsonUtils.getInstance().controlIrDevices(
                                irDevicesBean!!.ircid,
                                irDevicesBean!!.getIRID()!!.toString() + "",
                                if (irstudy == 0) 0x00 else 0x07,
                                irDevicesBean!!.get_ROOMID()!!,
                                irDevicesBean!!.irtype!!,
                                equipmentBean!!.getEQUIPMENT_SHORT_MAC()!!,
                                if (irstudy == 1) "" else "ch-",
                                irDevicesBean!!.irzip!!,
                                irDevicesBean!!.irver!!
                        )
                    }

                    else ->{

                        val tag = v?.tag

                        // Tagged views are filled cells; the back and step buttons are matched
                        // above, so an untagged view here is the add slot.
                        if (tag != null){

                            tag as Channel

                            val jsonObject = JSONObject()
                            jsonObject.put("PID", 41)
                            jsonObject.put("IRID", irDevicesBean?.getIRID())
                            jsonObject.put("CHANNEL", tag.channel)
                            // Asks the server to switch the device to the tagged channel number;
                            // no local state changes.
                            jsonObject.put("CHANNEL_MESSAGE", "controlmessage")
                            ConnectionManager.getInstance().send(jsonObject.toString())
                        }else {

                            val dialog = Dialog(this)

                            val inflate = layoutInflater.inflate(R.layout.edit_channel_text, null)
                            val channel = ViewFindUtils.find<EditText>(inflate, R.id.channel)
                            val name = ViewFindUtils.find<EditText>(inflate, R.id.name)

                            val sure = ViewFindUtils.find<Button>(inflate, R.id.sure)
                            // Both fields must be non-empty and the name must consist only of
                            // characters in U+4E00–U+9FA5; otherwise a toast is shown and the
                            // dialog stays open. The grid changes only when the setmessage reply
                            // arrives.
                            sure.setOnClickListener {

                                val channelText = channel.text
                                val nameText = name.text
                                if (!TextUtils.isEmpty(channelText) && !TextUtils.isEmpty(nameText)){

                                    if (nameText.matches(Regex("^[\\u4E00-\\u9FA5]+$"))){

                                        val jsonObject = JSONObject()
                                        jsonObject.put("PID", 41)
                                        jsonObject.put("IRID", irDevicesBean?.getIRID())
                                        // The channel number goes in as the edit text, not as a
                                        // parsed integer.
                                        jsonObject.put("CHANNEL", channelText)
                                        jsonObject.put("CHANNELNAME", nameText)
                                        jsonObject.put("CHANNEL_MESSAGE", "setmessage")
                                        ConnectionManager.getInstance().send(jsonObject.toString())

                                        dialog.dismiss()
                                    }else {
                                        Commonutils.showToast(this, "频道名请输入中文")
                                    }
                                }else {
                                    Commonutils.showToast(this, "频道号和频道名称不能为空")
                                }
                            }

                            val delete = ViewFindUtils.find<Button>(inflate, R.id.delete)
                            // Hidden because a new favourite has nothing to delete yet.
                            delete.visibility = View.GONE

                            dialog.setTitle("频道收藏编辑")
                            dialog.setContentView(inflate)
                            // Touching outside the dialog does not close it.
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                            Commonutils.setDialogParas(dialog, this)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onLongClick(v: View?): Boolean {
        // Only tagged cells get this listener, so the tag here is a Channel.
        val channel = v?.tag as Channel

        val dialog = Dialog(this)

        val inflate = layoutInflater.inflate(R.layout.edit_channel_text, null)
        val textView = ViewFindUtils.find<EditText>(inflate, R.id.channel)
        val name = ViewFindUtils.find<EditText>(inflate, R.id.name)
        // The dialog is prefilled with the current values. Saving sends setmessage, whose reply
        // merges by number or name, so changing just the number updates the same entry through its
        // name.
        name.setText(channel.channelName)
        textView.setText(channel.channel.toString())

        val sure = ViewFindUtils.find<Button>(inflate, R.id.sure)
        sure.setOnClickListener {

            val channelText = textView.text
            val nameText = name.text
            if (!TextUtils.isEmpty(channelText) && !TextUtils.isEmpty(nameText)){

                if (nameText.matches(Regex("^[\\u4E00-\\u9FA5]+$"))){

                    val jsonObject = JSONObject()
                    jsonObject.put("PID", 41)
                    jsonObject.put("IRID", irDevicesBean?.getIRID())
                    jsonObject.put("CHANNEL", channelText)
                    jsonObject.put("CHANNELNAME", nameText)
                    jsonObject.put("CHANNEL_MESSAGE", "setmessage")
                    ConnectionManager.getInstance().send(jsonObject.toString())

                    dialog.dismiss()
                }else {
                    Commonutils.showToast(this, "频道名请输入中文")
                }
            }else {
                Commonutils.showToast(this, "频道号和频道名称不能为空")
            }
        }

        val delete = ViewFindUtils.find<Button>(inflate, R.id.delete)
        // Sends both number and name from the tag, and the deletemessage branch of onMessage
        // removes an entry only when both match.
        delete.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("PID", 41)
            jsonObject.put("IRID", irDevicesBean?.getIRID())
            jsonObject.put("CHANNEL", channel.channel)
            jsonObject.put("CHANNELNAME", channel.channelName)
            jsonObject.put("CHANNEL_MESSAGE", "deletemessage")
            ConnectionManager.getInstance().send(jsonObject.toString())

            dialog.dismiss()
        }

        dialog.setTitle("频道收藏编辑")
        dialog.setContentView(inflate)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        Commonutils.setDialogParas(dialog, this)
        // Returning true consumes the long press, so the cell's click handler does not also send a
        // channel switch.
        return true
    }

    /**
     * Fields are mutable so setmessage replies can update entries in place; here they are always
     * set from JSON values.
     */
    private class Channel(var channel : Int?, var channelName : String?){

        override fun toString(): String {
            return "Channel(channel=$channel, channelName=$channelName)"
        }
    }
}
