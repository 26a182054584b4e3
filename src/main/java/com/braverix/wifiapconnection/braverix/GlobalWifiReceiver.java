/*
 * Listens for Wi-Fi broadcasts and only reports them: turning the radio on or off is printed to
 * standard output, and changes in connection state go to the log under the tag info. Nothing is
 * stored or passed on, so each broadcast is handled on its own.
 */
package com.braverix.wifiapconnection.braverix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class GlobalWifiReceiver extends BroadcastReceiver
{


    @Override
    public void onReceive(Context context, Intent intent)  
   {  
       String action = intent.getAction();  
       if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) //WiFi开关状态
       {  
           // A missing extra defaults to disabled and prints the disabled message; the enabling
           // and disabling transition states match no case and print nothing.
           int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_DISABLED);  
           switch (wifiState)
           {  
               case WifiManager.WIFI_STATE_DISABLED:  
                   System.out.println("系统关闭wifi");  
                   break;  
               case WifiManager.WIFI_STATE_ENABLED:  
                   System.out.println("系统开启wifi");  
                   break;  
           }
           
       }  
       else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))//WiFi连接状态
       {  
           Parcelable parcelableExtra = intent
               .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
           if (null != parcelableExtra) {  
               android.net.NetworkInfo networkInfo = (android.net.NetworkInfo) parcelableExtra;  
               android.net.NetworkInfo.State state = networkInfo.getState();  
               // Only connected, disconnected and unknown are logged; connecting, disconnecting
               // and suspended pass silently.
               switch (state) {  
               case CONNECTED:  
                   Log.i("info", "CONNECTED");  
                   
                   break;  
               case DISCONNECTED:
                   Log.i("info", "DISCONNECTED");  
                   break;  
               case UNKNOWN:
                   Log.i("info", "UNKNOWN");  
                   break;  
               }
           }  
       }

  }  
  

}
