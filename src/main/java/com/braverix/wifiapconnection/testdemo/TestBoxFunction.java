/*
 * An activity that receives view clicks and AP Wi-Fi configuration results. Both callbacks are
 * empty, so neither event has any effect.
 */
package com.braverix.wifiapconnection.testdemo;

import android.app.Activity;
import android.view.View;

import com.braverix.wifiapconnection.box.IApStateListener;

public class TestBoxFunction extends Activity implements View.OnClickListener, IApStateListener {

    @Override
    public void apConfigWifiResult(int state, String resultInfo) {
    }

    @Override
    public void onClick(View v) {
    }
}
