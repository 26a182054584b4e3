/*
 * Single change listener for the seven settings switches. When a switch reports state 0 or 2, it
 * finds the setting from the id of the row view stored in the switch's tag, writes the new value
 * to SysConfig or CoreData's uiConfig, and sets the switch to 1 or 3. Turning on SMS detection,
 * call detection or the widget option also clears enableDisconnectWhenBackground and shows the
 * keep-alive switch as 1. Every handled change ends with a call to notifyHostBack on the settings
 * fragment.
 */
package com.ws.up.ui.frags.pages;

import android.app.AlertDialog;
import android.view.View;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;

class SwitchChangeListener extends SimpleSwitch.OnChangeListener {
    final SettingsFragment settingsFragment;
    final SimpleSwitch keepOnlineSwitch;
    final SimpleSwitch callSwitch;
    final SimpleSwitch autoClearSwitch;
    final SimpleSwitch widgetSwitch;

    SwitchChangeListener(SettingsFragment settingsFragment, SimpleSwitch keepOnlineSwitch, SimpleSwitch callSwitch, SimpleSwitch autoClearSwitch, SimpleSwitch widgetSwitch) {
        super();
        this.settingsFragment = settingsFragment;
        this.keepOnlineSwitch = keepOnlineSwitch;
        this.callSwitch = callSwitch;
        this.autoClearSwitch = autoClearSwitch;
        this.widgetSwitch = widgetSwitch;
    }

    @Override
    public void onChanged(int il, int ol, SimpleSwitch xe) {
        // Only states 0 and 2 are handled: 0 gives a new value of true and 2 gives false; any
        // other value, including 1 and 3, is ignored.
        final boolean ck = il == 2 || il == 0; //Check point for changed.

        if (ck) {
            boolean to = il == 0;
            boolean showOn;
            boolean hcsOn;
            // Depends on the row view set as the tag in SettingsFragment.
            int id = ((View) xe.getTag()).getId();
            if (id == R.id.should_keep_online_bg) {
                // Stored inverted, so turning keep-online on clears the disconnect flag.
                SysConfig.enableDisconnectWhenBackground = !to;
                showOn = to;
                hcsOn = false;
            } else if (id == R.id.should_show_widget) {
                // The widget option is always stored as true and shown as on whatever the new
                // state, and it shows a confirm dialog that cannot be cancelled, so its OK button
                // must be used.
                CoreData.getInstance().uiConfig.enableDesktopWidget = true;
                new AlertDialog.Builder(CoreData.activity).setTitle(R.string.confirm)
                        .setMessage(UiHelper.getString(R.string.manual_add_widget_tip))
                        .setPositiveButton(R.string.ok, new WidgetTipClickListener(this))
                        .setCancelable(false).create().show();
                hcsOn = true;
                showOn = true;
            } else if (id == R.id.should_enable_sms_check) {
                CoreData.getInstance().uiConfig.enableSmsDetect = to;
                CoreData.getInstance().taskManager.phoneStateDetector.setSmsListening(to);
                showOn = to;
                hcsOn = to;
            } else if (id == R.id.should_enable_call_check) {
                CoreData.getInstance().uiConfig.enableCallDetect = to;
                CoreData.getInstance().taskManager.phoneStateDetector.setCallListening(to);
                showOn = to;
                hcsOn = to;
            } else if (id == R.id.should_enable_auto_disable_ble_when_unstable) {
                SysConfig.enableAutoClearReconnLe = to;
                showOn = to;
                hcsOn = false;
            } else if (id == R.id.should_gradian_lighting) {
                SysConfig.enableGradientLighting = to;
                showOn = to;
                hcsOn = false;
            } else {
                // Any row id not matched above also lands here and only echoes the state without
                // storing anything.
                if (id == R.id.should_do_not_disturb) {
                    SysConfig.doNotDisturbEnabled = to;
                    CoreData.getInstance().taskManager.doNotDisturb.setOn(to);
                }
                showOn = to;
                hcsOn = false;
            }
            // Example: state 2 on the SMS row gives to = false, stops SMS listening, and shows
            // state 3.
            xe.setState(showOn ? 1 : 3);
            //当任何HCS开关打开时，必须确保KP0（保持连接）为<b>False</b>
            if (hcsOn && SysConfig.enableDisconnectWhenBackground) {
                // Example: enabling call detection while the disconnect flag is true clears the
                // flag and sets the keep-alive switch to 1.
                SysConfig.enableDisconnectWhenBackground = false;
                keepOnlineSwitch.setState(SysConfig.enableDisconnectWhenBackground ? 3 : 1);
            }
            // Reached only for a handled change, after the stored values and switch states are
            // updated.
            settingsFragment.notifyHostBack();
        }
    }
}
