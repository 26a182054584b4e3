/*
 * Builds the settings page. onCreateView inflates the layout and fills the x_light_sett section
 * with the logo, entry rows, version text, seven on/off switches and four test controls, then
 * wires their listeners. The entry rows share one SettingsClickListener, the test controls share
 * one LeSendClickListener, and all seven switches share one SwitchChangeListener. Switch states
 * come from CoreData and SysConfig through a SwitchSyncTask posted to the root view, so they are
 * applied after onCreateView returns. Each switch is tagged with its row view, and the change
 * listener tells switches apart by that row's id.
 */
package com.ws.up.ui.frags.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.SimpleSwitch;

public class SettingsFragment extends BaseFragment2 {
    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////
    static final String TAG = SettingsFragment.class.getSimpleName();

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Methods definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout attributes are not resolved
        // against a container; the SuppressLint annotation covers the lint warning this raises.
        View v = inflater.inflate(R.layout.frag_settings, null);

        // Every control used below is looked up inside this section, which is made visible.
        View v2 = v.findViewById(R.id.x_light_sett);
        v2.setVisibility(View.VISIBLE);
        {
            v2.setVisibility(View.VISIBLE);

            final ImageView logo = (ImageView) v2.findViewById(R.id.header_logo);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logo.setImageResource(R.mipmap.ic_launcher);

            //== 1. 商城
            //== 2. 官网
            //== 3. 说明书
            //== 4. 软件更新
            //== 5. 常见问题
            //== 6. 推荐给朋友

            View ossb = v2.findViewById(R.id.online_store_entry_board); // 1.
            View wswe = v2.findViewById(R.id.we_smart_web_entry); // 2.
            View ug = v2.findViewById(R.id.user_guide); // 3.
            View cu = v2.findViewById(R.id.check_update); // 4.
            View fb = v2.findViewById(R.id.faq_board); // 5.
            View sab = v2.findViewById(R.id.share_app_board); // 6.

            final TextView feedback = (TextView) v2.findViewById(R.id.feedback);
            final TextView copyright =  (TextView) v2.findViewById(R.id.copyright_text);

            if(UIConfig.updateFlag == 1){
                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                logo.setImageResource(R.mipmap.ic_launcher);

                ossb.setVisibility(View.GONE); // 1.
                wswe.setVisibility(View.GONE); // 2.

                feedback.setText(UIConfig.SHARE_TEXT);

                copyright.setText(UIConfig.SHARE_TEXT);
            }

            // The store row is hidden whatever updateFlag is.
            ossb.setVisibility(View.GONE);

            //click ListenerAdaptor.
            View.OnClickListener ocl = new SettingsClickListener(this);
            // The same listener instance serves all six rows and tells them apart by view id.
            ossb.setOnClickListener(ocl);
            wswe.setOnClickListener(ocl);
            ug.setOnClickListener(ocl);
            cu.setOnClickListener(ocl);
            fb.setOnClickListener(ocl);
            sab.setOnClickListener(ocl);

            //显示**版本号**
            TextView versionText = (TextView) v2.findViewById(R.id.version_txt);
            // The text is the settings_version string, a space, then the version name from
            // SysConfig.versionInfo.
            String versionString = getString(R.string.settings_version) + " " + SysConfig.versionInfo.getVersionName();
            versionText.setText(versionString);

            //2.UI State Switches.
            final View _SHOW_WIDGET = v2.findViewById(R.id.should_show_widget);
            final View _KEEP_ALIVE = v2.findViewById(R.id.should_keep_online_bg);
            final View _SMS_DETECT = v2.findViewById(R.id.should_enable_sms_check);
            final View _CALL_DETECT = v2.findViewById(R.id.should_enable_call_check);
            final View _AUTO_CLEAR = v2.findViewById(R.id.should_enable_auto_disable_ble_when_unstable);
            final View _GRADIENT_LIGHTING = v2.findViewById(R.id.should_gradian_lighting);
            final View _DO_NOT_DISTURB = v2.findViewById(R.id.should_do_not_disturb);

            // Each row holds a SimpleSwitch with the same on_off id, so every lookup is scoped to
            // its own row view.
            final SimpleSwitch _SS0 = (SimpleSwitch) _SHOW_WIDGET.findViewById(R.id.on_off);
            final SimpleSwitch _SS1 = (SimpleSwitch) _KEEP_ALIVE.findViewById(R.id.on_off);
            final SimpleSwitch _SS2 = (SimpleSwitch) _SMS_DETECT.findViewById(R.id.on_off);
            final SimpleSwitch _SS3 = (SimpleSwitch) _CALL_DETECT.findViewById(R.id.on_off);
            final SimpleSwitch _SS4 = (SimpleSwitch) _AUTO_CLEAR.findViewById(R.id.on_off);
            final SimpleSwitch _SS5 = (SimpleSwitch) _GRADIENT_LIGHTING.findViewById(R.id.on_off);
            final SimpleSwitch _SS6 = (SimpleSwitch) _DO_NOT_DISTURB.findViewById(R.id.on_off);

            // The tag links each switch back to its row; SwitchChangeListener reads the row's id
            // from it to know which setting changed.
            _SS0.setTag(_SHOW_WIDGET);
            _SS1.setTag(_KEEP_ALIVE);
            _SS2.setTag(_SMS_DETECT);
            _SS3.setTag(_CALL_DETECT);
            _SS4.setTag(_AUTO_CLEAR);
            _SS5.setTag(_GRADIENT_LIGHTING);
            _SS6.setTag(_DO_NOT_DISTURB);

            //设置开关键状态（异步）
            v.post(SwitchSyncTask.create(_SS0, _SS1, _SS2, _SS3, _SS4, _SS5, _SS6));
            //3.Change Listener Adaptor.
            SimpleSwitch.OnChangeListener cl = new SwitchChangeListener(this, _SS1, _SS3, _SS4, _SS0);
            // One listener instance is added to all seven switches; the keep-alive switch passed
            // to it is the one it resets when another option forces the disconnect flag off.
            _SS0.changeNotifier.addListener(cl);
            _SS1.changeNotifier.addListener(cl);
            _SS2.changeNotifier.addListener(cl);
            _SS3.changeNotifier.addListener(cl);
            _SS4.changeNotifier.addListener(cl);
            _SS5.changeNotifier.addListener(cl);
            _SS6.changeNotifier.addListener(cl);

            //4.UI Test Opers.
            final View BUT_SET_SPEC = v2.findViewById(R.id.set_spec);
            final View BUT_SET_LAST = v2.findViewById(R.id.set_last);
            final View BUT_READ_LAST = v2.findViewById(R.id.read_spec_last);
            EditText leSendText = (EditText) v2.findViewById(R.id.le_send_text);
            Button sendLeMsgButton = (Button)v2.findViewById(R.id.send_le_msg);
            LeSendClickListener leSendClickListener = new LeSendClickListener(this, leSendText);

            BUT_SET_SPEC.setOnClickListener(leSendClickListener);
            BUT_SET_LAST.setOnClickListener(leSendClickListener);
            BUT_READ_LAST.setOnClickListener(leSendClickListener);
            sendLeMsgButton.setOnClickListener(leSendClickListener);
        }
        return v;
    }



    /**
     * Maps each stored flag to a switch state: 1 when enabled, 3 when disabled. Keep-alive is
     * inverted because its stored flag is enableDisconnectWhenBackground; for example, a true flag
     * gives state 3. The parameter order must match SwitchSyncTask's fields.
     */
    static void applySwitchStates(SimpleSwitch widgetSwitch,
                                  SimpleSwitch keepAliveSwitch,
                                  SimpleSwitch smsSwitch, SimpleSwitch callSwitch,
                                  SimpleSwitch autoClearSwitch,
                                  SimpleSwitch gradientLightingSwitch, SimpleSwitch doNotDisturbSwitch) {
        widgetSwitch.setState(CoreData.getInstance().uiConfig.enableDesktopWidget ? 1 : 3);
        keepAliveSwitch.setState(SysConfig.enableDisconnectWhenBackground ? 3 : 1);
        smsSwitch.setState(CoreData.getInstance().uiConfig.enableSmsDetect ? 1 : 3);
        callSwitch.setState(CoreData.getInstance().uiConfig.enableCallDetect ? 1 : 3);
        autoClearSwitch.setState(SysConfig.enableAutoClearReconnLe ? 1 : 3);

        gradientLightingSwitch.setState(SysConfig.enableGradientLighting ? 1 : 3);
        doNotDisturbSwitch.setState(SysConfig.doNotDisturbEnabled ? 1 : 3);
    }
}
