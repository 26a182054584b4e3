/*
 * Lists the account's cameras from the camera SDK and opens live play for the one tapped.
 * loadCameras fetches the first page on a worker thread. showCameras, on the UI thread, fills the
 * cameras list and the adapter in the same order, so a tapped row's position picks the matching
 * device.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.openapi.bean.EZDeviceInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头列表: the cameras of the account whose access token SecurityActivity or
 * DetailEquipmentAddActivity handed to the camera SDK. A tap on an online camera opens its live
 * play (EZRealPlayActivity).
 */
public class EZCameraActivity extends BaseActivity {
    /**
     * Only one page is requested, so at most this many cameras are listed.
     */
    public static final int PAGE_SIZE = 20;

    private final List<EZDeviceInfo> cameras = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_camera);
        findViewById(R.id.iv_ez_camera_back).setOnClickListener(v -> finish());
        tvEmpty = (TextView) findViewById(R.id.tv_ez_camera_empty);
        ListView lvCameras = (ListView) findViewById(R.id.lv_ez_camera);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvCameras.setAdapter(adapter);
        lvCameras.setOnItemClickListener((parent, view, position, id) -> {
            EZDeviceInfo camera = cameras.get(position);
            // Status 1 counts as online, here and in the row label; any other value blocks
            // playback.
            if (camera.getStatus() != 1) {
                Commonutils.showToast(this, "设备不在线");
                return;
            }
            Intent intent = new Intent(this, EZRealPlayActivity.class);
            intent.putExtra(EZRealPlayActivity.EXTRA_DEVICE_SERIAL, camera.getDeviceSerial());
            // Channel 1 is always passed.
            intent.putExtra(EZRealPlayActivity.EXTRA_CAMERA_NO, 1);
            intent.putExtra(EZRealPlayActivity.EXTRA_CAMERA_NAME, camera.getDeviceName());
            startActivity(intent);
        });
        loadCameras();
    }

    /** Reads the camera list off the UI thread, then shows it. */
    private void loadCameras() {
        Commonutils.runInThread(() -> {
            // Without an SDK instance the list is empty, which shows the empty hint.
            List<EZDeviceInfo> list = Smart360Application.getOpenSDK() == null ? new ArrayList<>()
                    : Smart360Application.getOpenSDK().getDeviceList(0, PAGE_SIZE);
            runOnUiThread(() -> showCameras(list));
        });
    }

    private void showCameras(List<EZDeviceInfo> list) {
        // Both lists are rebuilt together so their indexes stay aligned.
        cameras.clear();
        cameras.addAll(list);
        adapter.clear();
        for (EZDeviceInfo camera : list) {
            adapter.add(camera.getDeviceName() + "  " + camera.getDeviceSerial()
                    + (camera.getStatus() == 1 ? "  在线" : "  离线"));
        }
        // The empty hint is cleared whenever there is at least one camera.
        tvEmpty.setText(list.isEmpty() ? "暂无摄像头" : "");
    }
}
