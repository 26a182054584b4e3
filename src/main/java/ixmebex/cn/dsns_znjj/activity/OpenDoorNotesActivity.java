/*
 * Lists unlock records for one lock. onCreate registers with EventBus, sets an adapter on the
 * list, and asks DoorLockUtils for records using the lockmac and locktype ints from the launching
 * Intent, which default to 0 when absent. The result arrives later as a
 * GetUnlockCountOperationBean event, which onMessage passes to the adapter on the main thread.
 * onDestroy unregisters from EventBus.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.OpenDoorNotesAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetUnlockCountOperationBean;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:开门记录
 */
public class OpenDoorNotesActivity extends BaseActivity {
    private OpenDoorNotesAdapter openDoorNotesAdapter;
    private EventBus eventBus;

    @BindView(R.id.lv_open_door_notes)
    ListView lvOpenDoorNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_notes);
        ButterKnife.bind(this);
        initTitle("开 门 记 录");
        setVisibility(View.VISIBLE);
        eventBus = EventBus.getDefault();
        // Registration happens before the request below so that an event posted in reply can reach
        // onMessage.
        eventBus.register(this);
        openDoorNotesAdapter = new OpenDoorNotesAdapter();
        lvOpenDoorNotes.setAdapter(openDoorNotesAdapter);
        DoorLockUtils.getLockRecord("", 0,
                "2016-12-21 12:20:21", 50, getIntent().getIntExtra("lockmac", 0), "",
                3, getIntent().getIntExtra("locktype", 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetUnlockCountOperationBean getUnlockCountOperationBean) {
        List<GetUnlockCountOperationBean.LOCKQUERYARRAYBean> lockqueryarray = getUnlockCountOperationBean.getLOCKQUERYARRAY();
        // Each event received passes its record array to the adapter. ThreadMode.MAIN makes this
        // adapter call run on the UI thread.
        openDoorNotesAdapter.setData(lockqueryarray);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

}
