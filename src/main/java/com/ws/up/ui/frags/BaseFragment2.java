/*
 * Fragment base whose subclasses can tell a hosting BaseActivity2 to keep alive or to mark itself
 * finishing; calls under any other host do nothing.
 */
package com.ws.up.ui.frags;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.ws.up.ui.activity.BaseActivity2;

public class BaseFragment2 extends Fragment {

    protected Handler handler = new Handler();


    public void notifyHost(boolean flag) {
        if (getActivity() instanceof BaseActivity2) ((BaseActivity2)getActivity()).setKeepAlive(flag);
    }

    public void notifyHostBack() {
        if (getActivity() instanceof BaseActivity2) ((BaseActivity2)getActivity()).markFinishing();
    }
}
