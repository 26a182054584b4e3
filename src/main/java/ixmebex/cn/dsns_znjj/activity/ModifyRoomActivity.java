/*
 * Lists the rooms stored in RoomDao, sorted and searchable by a letter index bar. Tapping a room
 * stores its name under "Scene_Room_Name" and finishes; a long press opens EditRoomDialog, and the
 * right title icon opens AddRoomDialog. EventBus messages shaped {kind, roomId, name} reload the
 * list or remove a room. onDestroy posts the stored name in a RoomBean with id -1, then
 * unregisters.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.RoomNameListAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.AddRoomDialog;
import ixmebex.cn.dsns_znjj.view.EditRoomDialog;
import ixmebex.cn.dsns_znjj.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyRoomActivity extends BaseActivity{
    private ListView room_name;
    /**
     * Copies of DAO rooms with id above 0, sorted; it stays null when the DAO returned nothing at
     * creation.
     */
    private List<RoomBean> roomBeans;
    /**
     * Each letter is shown for 1.5 seconds, and the list jumps to the adapter's first position for
     * that letter; -1 means no room starts with it, so the list stays put.
     */
    private QuickIndexBar.OnLetterChanngedListener onLetterChanngedListener= new QuickIndexBar.OnLetterChanngedListener() {
        @Override        public void letterChanged(String letter) {
            tvShowLetter.setVisibility(View.VISIBLE);            tvShowLetter.setText(letter);
            Commonutils.getHandler().postDelayed(new Runnable() {                @Override                public void run() {
                    //让字母在TextView中隐藏
                    tvShowLetter.setVisibility(View.GONE);                }
            }, 1500);

            int position = roomNameListAdapter.getPositionForSection(letter.charAt(0));            if (position != -1) {
                room_name.setSelection(position);            }
        }
    };
    private TextView tvShowLetter;
    private RoomNameListAdapter roomNameListAdapter;
    /**
     * Read from the "OPERATION_SCENEID" extra; -1 when absent, and 0 means the scene has no
     * configured room.
     */
    private int roomId;

    @Override    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_show_room_name);
        // Registered here and unregistered in onDestroy, so messages only arrive while this page
        // exists.
        EventBus.getDefault().register(this);        roomId = getIntent().getIntExtra("OPERATION_SCENEID",-1);
        initTitle("房 间 编 辑");        setVisibility(View.VISIBLE);
        initRightIv(0,getResources().getDrawable(R.drawable.add_air_control),onClickListener);        initView();
    }

    /**
     * Only three-element arrays are handled. ints[0] must be a boxed Integer to match 44, 45 or
     * 46, and ints[1] must be an Integer room id, because it is cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    public void onMessage(Object[] ints) {
        if(ints == null || ints.length !=3){
            return;        }
        if(ints[0].equals(44)){
            setRoomName(ints);        }else if(ints[0].equals(45)){//删除房间
            // The iterator's remove() allows deletion during the loop; only the first room with
            // the matching id is removed.
            if (roomBeans == null) return;            Iterator<RoomBean> iterator = roomBeans.iterator();
            while(iterator.hasNext()){
                RoomBean roomBean = iterator.next();
                if(roomBean.getROOM_ID().intValue() == ((Integer)ints[1]).intValue()){
                    iterator.remove();                    if (roomNameListAdapter != null){
                        roomNameListAdapter.notifyDataSetChanged();                    }
                    break;                }
            }
        }else if(ints[0].equals(46)){
            setRoomName(ints);        }
    }

    /**
     * Rebuilds the list from the DAO, then selects room ints[1] and stores ints[2] as the chosen
     * name. If the DAO is empty, the old list and the stored name are left unchanged.
     */
    private void setRoomName(Object[] ints) {
        List<RoomBean> roomBeen = RoomDao.getInstance().queryAll();        if(roomBeen != null && roomBeen.size() != 0){
            roomBeans = new ArrayList<>();            for(RoomBean roomBean :roomBeen){
                if(roomBean.getROOM_ID() > 0){
                    roomBeans.add(new RoomBean(roomBean.getROOM_ID(),roomBean.getROOM_NAME()));                }
            }
            // Sorted by RoomBean's natural ordering. If no adapter exists yet, because the list
            // was empty at creation, initView() builds one before setData runs.
            Collections.sort(roomBeans);            if (roomNameListAdapter == null){
                initView();
            }
            if (roomNameListAdapter != null){
                roomNameListAdapter.setData(roomBeans);                for(int i=0;i<roomBeans.size();i++){
                    if(roomBeans.get(i).getROOM_ID().intValue() == ((Integer)ints[1]).intValue()){
                        room_name.setSelection(i);                        SPUtils.put(Smart360Application.instance,"Scene_Room_Name",ints[2]);                        break;                    }
                }
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override        public void onClick(View v) {
            AddRoomDialog addRoomDialog = new AddRoomDialog(ModifyRoomActivity.this);            addRoomDialog.setCanceledOnTouchOutside(false);            addRoomDialog.show();            Commonutils.setDialogParas(addRoomDialog,ModifyRoomActivity.this);        }
    };

    private void initView() {
        room_name = (ListView) find(R.id.room_name);        QuickIndexBar quickIndexBar = (QuickIndexBar) find(R.id.brand_slidebar);
        tvShowLetter = (TextView) find(R.id.tv_showLetter);
        List<RoomBean> roomBeen = RoomDao.getInstance().queryAll();        if(roomBeen != null && roomBeen.size() != 0){
            roomBeans = new ArrayList<>();            for(RoomBean roomBean :roomBeen){
                if(roomBean.getROOM_ID() > 0){
                    roomBeans.add(new RoomBean(roomBean.getROOM_ID(),roomBean.getROOM_NAME()));                }
            }
            Collections.sort(roomBeans);            roomNameListAdapter = new RoomNameListAdapter(roomBeans);
            room_name.setAdapter(roomNameListAdapter);            for(int i=0;i< roomBeans.size();i++){
                // A roomId of 0 stores "1,未配置" on the first pass and stops. Otherwise the room
                // with the same id is selected and its name stored. Since only ids above 0 are
                // kept, -1 matches nothing and the stored name is left as it was.
                if(roomId == 0){
                    SPUtils.put(this,"Scene_Room_Name","1,未配置");                    break;
                }
                else if(roomBeans.get(i).getROOM_ID() == roomId){
                    room_name.setSelection(i);                    SPUtils.put(this,"Scene_Room_Name",roomBeans.get(i).getROOM_NAME());                    break;                }
            }
            quickIndexBar.setOnletterChangedListener(onLetterChanngedListener);//手指抬起移动，会监听字母改变
            // The stored name is what onDestroy posts once finish() tears the page down.
            room_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String room_name = roomBeans.get(position).getROOM_NAME();                    SPUtils.put(Smart360Application.instance,"Scene_Room_Name",room_name);                    finish();                }
            });
            room_name.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // Returning true consumes the long press so the item click handler does not also
                // fire.
                @Override                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    RoomBean roomBean = roomBeans.get(position);                    if(roomBean!=null){
                        EditRoomDialog editRoomDialog = new EditRoomDialog(ModifyRoomActivity.this,roomBean);                        editRoomDialog.setCanceledOnTouchOutside(false);                        editRoomDialog.show();                        Commonutils.setDialogParas(editRoomDialog,ModifyRoomActivity.this);                    }
                    return true;                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The post is sent even when the user leaves without choosing, so it carries whatever name
        // was last stored. Id -1 lies outside the ids this list keeps.
        super.onDestroy();        EventBus.getDefault().post(new RoomBean(-1,SPUtils.getString(Smart360Application.instance,"Scene_Room_Name")));        EventBus.getDefault().unregister(this);    }

}
