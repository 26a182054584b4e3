/*
 * Lists the stored keys of one door lock, picked by the "lockmac" and "locktype" intent extras,
 * and lets the user delete, modify or add keys. The key list is requested through
 * DoorLockUtils.lockPwdMessage and arrives later as a LockPasswordInfos event, which fills both
 * the adapter and the list used for item clicks. Tapping a row copies that row's id, name and open
 * type into fields, which the delete and modify buttons of the dialog then read. Add and modify
 * screens are started with request code 4488, and any success event or a returned 8848 triggers a
 * fresh list request.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.OpenDoorKeysAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.AddLockKeyResult;
import ixmebex.cn.dsns_znjj.bean.doorlock.LockPasswordInfos;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyManagerActivity extends BaseActivity {

    @BindView(R.id.iv_keys)
    ListView ivKeys;
    /**
     * Stays null until the first LockPasswordInfos event for this lock arrives, so item clicks
     * before then do nothing.
     */
    List<LockPasswordInfos.LOCKQUERYUSERARRAYBean> lockqueryuserarray;
    private OpenDoorKeysAdapter openDoorKeysAdapter;
    private EventBus eventBus;
    /**
     * Filled from the last tapped row and read later by the dialog's button listeners, so they
     * always act on the most recently tapped key.
     */
    int lockid;
    int mac;
    int locktype;
    String lockname;
    String lockopentype;
    AlertDialog opendoorDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_manager);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        initTitle("钥 匙 管 理");
        setVisibility(View.VISIBLE);
        mac = getIntent().getIntExtra("lockmac", 0);
        locktype = getIntent().getIntExtra("locktype", 0);
        
        openDoorKeysAdapter = new OpenDoorKeysAdapter();
        ivKeys.setAdapter(openDoorKeysAdapter);
        ivKeys.setOnItemClickListener(onItemClickListener);
        DoorLockUtils.lockPwdMessage("所有",mac,locktype);
    }


    //pin码删除回调
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (lockqueryuserarray != null) {
                LockPasswordInfos.LOCKQUERYUSERARRAYBean lockqueryuserarrayBean = lockqueryuserarray.get(position);
                 lockid = lockqueryuserarrayBean.getLOCKID();
                 lockname = lockqueryuserarrayBean.getLOCKNAME();
                 lockopentype = lockqueryuserarrayBean.getLOCKOPENTYPE();
                AlertDialog.Builder builder = new AlertDialog.Builder(KeyManagerActivity.this);
                // A new dialog is built on every tap and replaces the previous reference, which
                // the event handler later dismisses.
                opendoorDialog = builder.create();
                View opendoordialogview = View.inflate(KeyManagerActivity.this, R.layout.key_manager_dialog, null);
                opendoorDialog.setView(opendoordialogview);
                opendoorDialog.getWindow().setWindowAnimations(R.style.XDialogAnim);
                if (!opendoorDialog.isShowing()) {
                    opendoorDialog.show();
                }
                View delete_psd = opendoordialogview.findViewById(R.id.delete_psd);
                View tv_modify_psd = opendoordialogview.findViewById(R.id.tv_modify_psd);
                delete_psd.setOnClickListener(v -> {
                    // Key id 103 is refused and the dialog closes. Otherwise a delete request is
                    // sent with operation 2 and an all-F value, and the dialog stays open until a
                    // matching AddLockKeyResult arrives.
                    if (lockid==103) {
                        Commonutils.showToast(KeyManagerActivity.this,"APP密钥不能删除哦亲");
                        opendoorDialog.dismiss();
                    }else {
                        try {
                            //参数解释：密码类型、操作类型/指纹密码 ，密码名称，密码值，配件id，锁的localid
                            DoorLockUtils.addOrDeleteSecrectKey(lockopentype, 2, lockname, "FFFFFFFFFFFF", lockid,mac,locktype);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                tv_modify_psd.setOnClickListener(v -> {
                    Intent intent = new Intent(KeyManagerActivity.this, ModifyLockKeyActivity.class);
                    // Id 103 goes to the modify screen as type 0. Any other id of 5 or more is
                    // refused unless its open type is "指纹", so id 7 of that type opens as type 1
                    // while id 7 of another type only shows a toast. Ids below 5 open as type 1.
                    if (lockid == 103) {
                        intent.putExtra("lockkeytype",0);
                    }else {
                        if (lockid >= 5 && !lockopentype.equals("指纹")) {
                            Commonutils.showToast(Smart360Application.instance, "临时与胁迫密钥不支持修改哟亲");
                            opendoorDialog.dismiss();
                            return;
                        }else {
                            intent.putExtra("lockkeytype", 1);
                        }
                    }
                    intent.putExtra("lockmac",mac);
                    intent.putExtra("locktype",locktype);
                    intent.putExtra("lockid",lockid);
                    intent.putExtra("lockopentype",lockopentype);
                    // This shares request code 4488 with the add screen, so one check in
                    // onActivityResult covers both.
                    startActivityForResult(intent,4488);
                    opendoorDialog.dismiss();
                });
            }
        }
    };
    @OnClick(R.id.tv_add_new_key)
    public void onClick() {
        Intent intent = new Intent(this,AddNewOpenKeyActivity.class);
        intent.putExtra("lockmac",mac);
        intent.putExtra("locktype",locktype);
        startActivityForResult(intent,4488);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 8848 reloads the list, so backing out of either screen leaves the list
        // as it was.
        if (requestCode == 4488 && resultCode == 8848) {
            DoorLockUtils.lockPwdMessage("所有",mac,locktype);
        }
    }

    //加载开关密码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddLockKeyResult addLockKeyResult) {
        // Only these three message bodies trigger a reload and close the open dialog; any other
        // body is ignored.
        if (addLockKeyResult.getMessageBody().equals("lockpwdmessage")|| addLockKeyResult.getMessageBody().equals("lockaddpwd")|| addLockKeyResult.getMessageBody().equals("lockdevicestatus")) {//获取密码成功success
            DoorLockUtils.lockPwdMessage("所有",mac,locktype);
            if (opendoorDialog!=null && opendoorDialog.isShowing()) {
                opendoorDialog.dismiss();
            }
        }
    }
    //开门密码及其状态查询
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LockPasswordInfos lockPasswordInfos) {
        // Events go to every subscriber, so replies for other locks are dropped by comparing the
        // MAC.
        if (mac == lockPasswordInfos.getMAC()) {//设备的服务器id不同闹
            Commonutils.showToast(KeyManagerActivity.this,"数据加载成功");
            List<LockPasswordInfos.LOCKQUERYUSERARRAYBean> lockqueryuserarray = lockPasswordInfos.getLOCKQUERYUSERARRAY();
            // The list is kept for row lookups in the item click listener.
            this.lockqueryuserarray =  lockqueryuserarray;
            openDoorKeysAdapter.setData( lockqueryuserarray);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        eventBus.unregister(this);
    }

}
