package ixmebex.cn.dsns_znjj.engine.cameraengine;

import android.graphics.Bitmap;

import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File helpers of the camera screens. */
public class EZUtils {
    /** Error code of a picture that could not be written. */
    public static final int SAVE_PICTURE_FAILED = 400001;

    /** Writes bitmap as a JPEG to path, creating its folders. */
    public static void saveCapturePictrue(String path, Bitmap bitmap) throws InnerException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new InnerException("cannot create " + dir, SAVE_PICTURE_FAILED);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new InnerException("cannot encode " + path, SAVE_PICTURE_FAILED);
            }
        } catch (IOException e) {
            throw new InnerException(e.getMessage(), SAVE_PICTURE_FAILED);
        }
    }
}
