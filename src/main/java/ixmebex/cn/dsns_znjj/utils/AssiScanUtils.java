package ixmebex.cn.dsns_znjj.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes for sharing a gateway or box: the content as a black-on-white QR code of the given
 * size, with the logo (if any) in its middle, saved as PNG to filePath when one is given.
 * Needs com.google.zxing:core.
 */
public class AssiScanUtils {
    private static final AssiScanUtils INSTANCE = new AssiScanUtils();

    private AssiScanUtils() {
    }

    public static AssiScanUtils getInstance() {
        return INSTANCE;
    }

    /** Null when the content is empty or can't be encoded. */
    public Bitmap createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction keeps the code readable under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int size = Math.min(width, height) / 5;
                Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
                new Canvas(bitmap).drawBitmap(scaled, (width - size) / 2f, (height - size) / 2f, null);
            }
            if (!TextUtils.isEmpty(filePath)) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.d("AssiScanUtils", "createQRImage: " + e.getMessage());
            return null;
        }
    }
}
