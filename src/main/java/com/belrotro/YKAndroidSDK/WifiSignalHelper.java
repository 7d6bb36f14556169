package com.belrotro.YKAndroidSDK;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Singleton that reads the connected Wi-Fi's signal level for Unity.
 */
public class WifiSignalHelper {
    private static WifiSignalHelper instance;
    private Context mContext;

    public static WifiSignalHelper Instance(){
        if(instance==null){
            instance = new WifiSignalHelper();
        }
        return instance;
    }

    /**
     * Must come first: GetWifiSignal reads mContext and throws a NullPointerException while it is
     * null.
     */
    public void init(Context context){
        mContext = context;
    }

    /**
     * Gives the level from 0 to 4; with no connection the RSSI is at its lowest and reads 0.
     */
    public int GetWifiSignal(){
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
    }
}
