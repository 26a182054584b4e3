/*
 * Captures a frame from the activity's player on a worker thread and plays a capture sound. It
 * saves the frame as a JPEG in a date-named folder on external storage, registers the file with
 * the media scanner and shows the path in a toast. Once a frame is obtained, the finally block
 * recycles it whatever happens next.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.videogo.exception.InnerException;
import com.videogo.util.MediaScanner;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.cameraengine.AudioPlayUtil;
import ixmebex.cn.dsns_znjj.engine.cameraengine.EZUtils;

import java.util.Date;

class EZRealPlayActivity$6 extends Thread {
    final /* synthetic */ EZRealPlayActivity this$0;

    EZRealPlayActivity$6(EZRealPlayActivity eZRealPlayActivity) {
        this.this$0 = eZRealPlayActivity;
    }

    public void run() {
        @SuppressWarnings("UnusedAssignment")
        Bitmap bMap = this.this$0.mEZPlayer.capturePicture();
        // A null capture ends the thread quietly, with no sound, no file and no toast.
        if (bMap != null) {
            try {
                this.this$0.mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                // A single Date is read, so all seven formatted fields describe the same instant.
                Date localDate = new Date();
                // The folder name is a four-digit year followed by a two-digit month and day. The
                // file name is the 24-hour hour, minute and second plus three-digit milliseconds,
                // so a capture at 09:05:07.042 becomes 090507042.jpg.
                String imageName = Environment.getExternalStorageDirectory().getPath() + "/EZOpenSDK/CapturePicture/" + String.format("%tY", new Object[]{localDate}) + String.format("%tm", new Object[]{localDate}) + String.format("%td", new Object[]{localDate}) + "/" + String.format("%tH", new Object[]{localDate}) + String.format("%tM", new Object[]{localDate}) + String.format("%tS", new Object[]{localDate}) + String.format("%tL", new Object[]{localDate}) + ".jpg";
                if (TextUtils.isEmpty(imageName)) {
                    if (bMap != null) {
                        bMap.recycle();
                    }
                    bMap = null;
                    return;
                }
                EZUtils.saveCapturePictrue(imageName, bMap);
                new MediaScanner(this.this$0).scanFile(imageName, "jpg");
                // The toasts are posted through runOnUiThread because run executes on this worker
                // thread.
                this.this$0.runOnUiThread(() -> Toast.makeText(EZRealPlayActivity$6.this.this$0, EZRealPlayActivity$6.this.this$0.getResources().getString(R.string.already_saved_to_volume) + imageName, Toast.LENGTH_SHORT).show());
            } catch (InnerException e) {
                // An InnerException is logged and reported with a toast. The scan and the success
                // toast after the failing call are skipped.
                e.printStackTrace();
                this.this$0.runOnUiThread(() -> Toast.makeText(EZRealPlayActivity$6.this.this$0, "Failed to save picture", Toast.LENGTH_SHORT).show());
            } finally {
                // This frees the bitmap after a successful save and after a failed one.
                if (bMap != null) {
                    bMap.recycle();
                }
            }
        }
    }
}
