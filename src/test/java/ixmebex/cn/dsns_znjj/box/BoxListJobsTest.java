/*
 * A single test keeps the box list screen open while the user goes through the "+" popup, the scan
 * guide and the camera. A QR code of the serial encrypted by SmartBoxEngine is drawn into one NV21
 * preview frame and handed to the capture screen; after serve() the still-open list shows the
 * bound box. The test runs with native graphics and fixed screen qualifiers.
 */
package ixmebex.cn.dsns_znjj.box;

import static ixmebex.cn.dsns_znjj.TestTools.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAssistantActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxScanGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.CaptureActivity;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A box scanned and bound while the box list is open shows in that list (the SBEngine stand-in keeps the boxes). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoxListJobsTest {
    /**
     * The Robolectric application, used for SPUtils and for the shadows that record popups and
     * started screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boxScannedWhileTheListIsOpenShowsInIt() throws Exception {
        // the account the login keeps
        SPUtils.put(app, "PRE_KEY_USER_ID_INT", 19);
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", "13800000019");
        // The screen is built after the account keys are stored; serve() then delivers its first
        // list, which is empty, with the assi_box_link view visible.
        BoxAssistantActivity boxes = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
        serve();
        ListView list = boxes.findViewById(R.id.assi_box_SwipeMenu_list);
        assertEquals(View.VISIBLE, boxes.findViewById(R.id.assi_box_link).getVisibility());

        // "+" then "扫一扫": the scan guide, then the camera
        boxes.findViewById(R.id.title_right_img).performClick();
        // The popup is reached through the application shadow's latest popup window, and its scan
        // button starts the guide.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.assi_box_scan_btn).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxScanGuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(BoxScanGuideActivity.class, guide).setup().get().findViewById(R.id.scan_guid_btn_next).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();

        // one preview frame showing the box's QR label (its encrypted SN)
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // A 200×200 module matrix of the encrypted serial, the same text a box's QR label carries.
        BitMatrix qr = new QRCodeWriter().encode(SmartBoxEngine.SnEncrypt("SN0191"), BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Dark modules become luma 0 and light ones 255, placed at a 10-pixel offset, so
                // the preview must be at least 210 pixels in each dimension.
                frame[(y + 10) * size.width + x + 10] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        capture.onPreviewFrame(frame, null);
        assertTrue(capture.isFinishing());
        // serve() completes the bind and delivers the refreshed list to the screen that is still
        // open.
        serve();

        // back on the list, still open: the bound box is in it
        assertEquals(View.VISIBLE, boxes.findViewById(R.id.assi_box_SwipeMenu_parent).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The box has no name or area set, and its row shows "小智".
        assertEquals("小智", ((TextView) row.findViewById(R.id.assi_box_list_item_name)).getText().toString());
    }
}
