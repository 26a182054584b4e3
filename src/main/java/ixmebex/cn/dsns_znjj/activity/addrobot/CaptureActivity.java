/*
 * Scans a QR code from live camera frames and acts on the first result it accepts. onResume opens
 * the camera, attaches the preview surface and starts preview. Each frame goes to onPreviewFrame,
 * which decodes the luminance plane and passes the text to handleDecode. The handled flag, shared
 * by both, ignores further frames once a result is taken. onPause releases the camera and onResume
 * opens it again.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

/**
 * 二维码扫描：相机预览帧交给 ZXing 解码。KEY_SCAN_TAG 为 KEY_SCAN_BOX 时，扫到的是分享的小智机器人
 * 二维码（BoxQRCodeShowActivity 生成的 SnEncrypt 之后的 SN），解密后绑定到当前用户；其他扫描把文字放在
 * 结果的 SCAN_RESULT 里返回。
 */
public class CaptureActivity extends SmartBaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera camera;
    private int previewWidth, previewHeight;
    private TextView hintTv;
    private String scanTag;
    /**
     * Set only once a result is accepted; a rejected box code leaves it false, so scanning goes
     * on.
     */
    private boolean handled = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_capture);
        initTitle("返回", "扫描二维码");
        scanTag = getIntent().getStringExtra("KEY_SCAN_TAG");
        hintTv = (TextView) findViewById(R.id.capture_hint_tv);
        ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The camera is opened on the main thread, so preview frames arrive there and
            // handleDecode may change views directly.
            camera = Camera.open();
            // The preview size is read once and used to read every frame's bytes: a 640x480
            // preview makes the first 307200 bytes the luminance plane.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
            // After a pause the surface already exists and surfaceCreated does not fire again, so
            // the display is attached here. On first start the callback attaches it later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            // No camera or no permission.
            camera = null;
            hintTv.setText("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches this activity while the camera is
            // stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** One NV21 preview frame: its luminance plane is decoded as a QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Skips frames after a result, frames arriving before the size is known, and frames
        // shorter than one luminance plane of width times height bytes.
        if (handled || data == null || previewWidth <= 0 || data.length < previewWidth * previewHeight) {
            return;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    0, 0, previewWidth, previewHeight, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleDecode(result.getText());
        } catch (Exception e) {
            // No QR code in this frame: wait for the next one.
        } finally {
            // Clears any state the reader kept from this attempt before it is reused for the next
            // frame.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        // In box mode the text must decrypt to a serial number. An empty result means the code was
        // not a robot share code, so the text is shown and the next frame is tried.
        if ("KEY_SCAN_BOX".equals(scanTag)) {
            String sn = SmartBoxEngine.SnDecrypt(text);
            if (TextUtils.isEmpty(sn)) {
                hintTv.setText("不是小智机器人的二维码：" + text);
                return;
            }
            // Set before binding and finishing so frames already queued are ignored.
            handled = true;
            AssistantServiceUtils.BoxEngineBind(UserEntity.getUserPhone(), sn);
            Commonutils.showToast(this, "正在绑定小智机器人 " + sn);
            finish();
        } else {
            // Other callers (e.g. GateawyScanGuideActivity) read the text from the result.
            handled = true;
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
