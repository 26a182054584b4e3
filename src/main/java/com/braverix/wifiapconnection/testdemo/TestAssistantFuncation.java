/*
 * An activity that accepts view clicks but does nothing when one arrives.
 */
package com.braverix.wifiapconnection.testdemo;

import android.app.Activity;
import android.view.View;

public class TestAssistantFuncation extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
