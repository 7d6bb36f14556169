package com.belrotro.YKAndroidSDK;

import android.app.Activity;

/**
 * Singleton that sets up the SDK helpers with Unity's activity.
 */
public class SDKUtils {
    private static SDKUtils instance;

    public static SDKUtils Instance(){
        if(instance==null){
            instance = new SDKUtils();
        }
        return instance;
    }

    /**
     * Only PermissionHelper is set up here; the other helpers have their own init.
     */
    public void init(Activity activity){
        PermissionHelper.Instance().init(activity);
    }
}
