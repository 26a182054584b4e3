/*
 * Holds one Bitmap reference, which is null after the no-argument constructor, and exposes it only
 * through a getter.
 */
package ixmebex.cn.dsns_znjj.bean.eventbusbean;

import android.graphics.Bitmap;

public class QrcodeBean {

    Bitmap bitmap;

    public QrcodeBean() {
    }

    public QrcodeBean(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
