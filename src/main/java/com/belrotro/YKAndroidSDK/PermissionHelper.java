/*
 * Forwards runtime permission checks and requests from Unity to EasyPermissions and reports the
 * outcome to a Unity object. init must store an Activity before checkPermission or
 * requestPermission run. The activity's onRequestPermissionsResult calls this singleton, and
 * EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied. Each callback sends
 * the affected permission names joined with "&&".
 */
package com.belrotro.YKAndroidSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper implements EasyPermissions.PermissionCallbacks {
    private static PermissionHelper instance;
    private Context mContext;
    /**
     * Empty until SetGameObjectName runs, so it should be set before requesting if the callbacks
     * are to reach an object.
     */
    private String mGameObjectName = "";

    public static PermissionHelper Instance(){
        if(instance==null){
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void init(Context context){
        mContext = context;
    }


    public void SetGameObjectName(String InGameObjectName){
        mGameObjectName = InGameObjectName;
    }

    public int checkPermission(String[] perms){
        // Returns 1 only when every permission in perms is granted, and 0 otherwise, as an int for
        // Unity.
        return (EasyPermissions.hasPermissions(mContext, perms))?1:0;
    }

    public void requestPermission(String rationale, int requestCode, String[] permissions){
        // Needs an Activity context, and the results come back through the activity's
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions((Activity)mContext, rationale, requestCode, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing this routes the outcome to the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Joins the names, so [CAMERA, RECORD_AUDIO] becomes
        // "android.permission.CAMERA&&android.permission.RECORD_AUDIO" and an empty list gives "".
        // The requestCode is not sent.
        String result = "";
        for(int i = 0; i < perms.size(); i++){
            String per =perms.get(i);
            if (i>0) {
                result += "&&"+per;
            }
            else{
                result = per;
            }
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onPermissionsGranted", result);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String result = "";
        for(int i = 0; i < perms.size(); i++){
            String per =perms.get(i);
            if (i>0) {
                result += "&&"+per;
            }
            else{
                result = per;
            }
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onPermissionsDenied", result);
        // Opens the app settings dialog after the Unity message when any denied permission was
        // permanently refused.
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity)mContext, perms)) {
            new AppSettingsDialog.Builder((Activity)mContext).build().show();
        }
    }
}
