/*
 * Screen that sends a Wi-Fi SSID and password to devices through the ElianNative smart-connect
 * library. The SSID field is filled from the phone's current Wi-Fi connection. Start initialises
 * and starts a send and locks the start button; stop ends the send and unlocks it. The connector
 * and the connecting flag are static, so they outlive a recreated fragment, and onDestroy stops a
 * send only when the activity is finishing.
 */
package com.ws.up.ui.color;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mediatek.elian.ElianNative;
import com.ws.up.R;
import com.ws.up.ui.frags.BaseFragment2;

public class SmartConnectFragment extends BaseFragment2 {

    private EditText ssidInput, passwordInput;
    private ImageView backButton;
    private Button startButton, stopButton;

    /**
     * Shared by all instances, so a recreated screen can still stop a send begun by an earlier
     * instance.
     */
    private static ElianNative smartConnector = new ElianNative();

    /**
     * True between a start and the matching stop; it guards stopSmartConnect, which does nothing
     * when no send is active.
     */
    private static boolean connecting = false;

    private void stopSmartConnect(View button) {
        if(connecting) {
            smartConnector.StopSmartConnection();
            connecting = false;
            // Restores the start button of the current instance, whichever instance began the
            // send.
            startButton.setEnabled(true);
            startButton.setClickable(true);
            startButton.setText(R.string.send);
        }
    }

    final void startSmartConnect(View button) {
        String ssid = ssidInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Initialised again before every start.
        smartConnector.InitSmartConnection(null, 0, 1);
        smartConnector.StartSmartConnection(ssid, password, "", (byte)0x09);
        // Setting the flag is what lets stop, or leaving the screen, end this send later.
        connecting = true;

        startButton.setText(R.string.sending);
        // The start button stays locked until stopSmartConnect, so a second start cannot be issued
        // during a send.
        startButton.setEnabled(false);
        startButton.setClickable(false);
    }

    final void closeScreen(View button) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Leaving the screen (its back arrow or the back key) stops the send; a recreated screen
        // keeps it.
        if (getActivity().isFinishing())
            stopSmartConnect(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_smart_connect, container, false);

        ssidInput = (EditText)v.findViewById(R.id.edtSsid);
        passwordInput = (EditText)v.findViewById(R.id.edtPassword);

        backButton = (ImageView)v.findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen(v);
            }
        });

        // 获取连接的wifi信息
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(getActivity().WIFI_SERVICE);
        // The SSID field is left empty when no WifiManager is available.
        if(wifiManager != null) {
            String ssid = wifiManager.getConnectionInfo().getSSID();
            // getSSID wraps UTF-8 names in double quotes; for example, "Home" with quotes becomes
            // Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1,ssid.length()-1);
            }
            ssidInput.setText(ssid);
        }

        startButton = (Button)v.findViewById(R.id.btnStart);
        stopButton = (Button)v.findViewById(R.id.btnStop);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSmartConnect(v);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSmartConnect(v);
            }
        });

        return v;
    }
}
