/*
 * Click listener that ignores which view was tapped and always shows the same fixed toast, using
 * the context given at construction.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Context;
import android.view.View;

import ixmebex.cn.dsns_znjj.utils.Commonutils;

public class BrokeClickListener implements View.OnClickListener {
    private Context context;

    public BrokeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Commonutils.showToast(context,"设备不在线或已经损坏");
    }
}
