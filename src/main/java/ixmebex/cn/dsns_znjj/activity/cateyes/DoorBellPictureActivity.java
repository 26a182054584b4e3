/*
 * Shows a two-column grid of door-bell pictures for one device and lets the user open each one at
 * full size. onCreate builds the file list from the device's picture folder, drops the first file
 * whose name contains the device id, and hands that same list object to RcvDoorBellAdapter, so the
 * activity and the adapter share it. A tapped position arrives as an Integer event on the default
 * EventBus. It is remembered in index and starts the full-size screen. When that screen returns
 * result 667, the remembered index is used to update both the list and the adapter.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.RcvDoorBellAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @说明 门铃图片展示
 */

public class DoorBellPictureActivity extends BaseActivity {

    @BindView(R.id.rcv_door_dell)
    RecyclerView rcvDoorDell ;
    private EventBus eventbus;
    private String camPath;
    private RcvDoorBellAdapter rcvDoorBellAdapter;
    /**
     * Position of the picture last opened. onMessage sets it and onActivityResult reads it; it is
     * null until a picture has been opened.
     */
    private Integer index;
    private List<File> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_bell_picture);
        Intent intent = getIntent();
        String bid = intent.getStringExtra("bid");
        // Binding must follow setContentView so the bound view exists, and must precede the use of
        // rcvDoorDell below.
        ButterKnife.bind(this);
        rcvDoorDell.setLayoutManager(new GridLayoutManager(this,2));
        rcvDoorDell.setItemAnimator(new DefaultItemAnimator());

        eventbus = EventBus.getDefault();
        eventbus.register(this);
        paths = new ArrayList<>();

        camPath = Commonutils.getCamPath(bid);


        paths = Commonutils.getFiles(camPath);
        // Only the first file whose name contains bid is removed. The break ends the for-each loop
        // right after the removal, so the loop never steps on over the list it has just changed.
        for (File path : paths) {
            if (path.getName().contains(bid)) {
                paths.remove(path);
                break;
            }
        }

        rcvDoorBellAdapter = new RcvDoorBellAdapter(this, paths);
        rcvDoorDell.setAdapter(rcvDoorBellAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Integer index) {
        // With no pictures there is nothing to open, so the event is ignored.
        if (paths.size() == 0) {
            return;
        }
        this.index = index;
        File file = paths.get(index);

        Intent intent = new Intent(this, DoorBellBigPicActivity.class);
        intent.putExtra("file", file);
        // Request code 666 pairs with the check in onActivityResult; result 667 from the
        // big-picture screen is the only case that changes the list.
        startActivityForResult(intent,666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == 667) {
            Log.d("DoorBellPictureActivity", "index:" + index);
            paths.remove(index);
            rcvDoorBellAdapter.removed(index);
        }
    }

    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering position events to a finished activity.
        eventbus.unregister(this);
    }
}
