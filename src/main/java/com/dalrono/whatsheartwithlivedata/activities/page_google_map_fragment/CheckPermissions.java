package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

/**
 * Wraps runtime permission checks for one activity. Below API 23 every method returns true, since
 * those versions grant permissions at install time.
 */
public class CheckPermissions {
    Activity activity;
    
    public CheckPermissions (Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Returns false when the permission is already granted or when it is not granted and a
     * rationale is expected. Returns true when it is not granted and no rationale is expected,
     * and always on API below 23. A request is sent whenever the permission is not granted.
     */
    public boolean hrmSetRequestEnablePermision ( String permName ) {
        //константа Build.VERSION_CODES.M появилась начиная с версии API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if your app already has the permission
            if (ContextCompat.checkSelfPermission(activity, permName)
                    !=
                    PackageManager.PERMISSION_GRANTED) {
                // Because we can include only one permission per request,
                // the array contains only one item.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permName)) {
                    // requestPermissions is a platform method from API 23 and is reached only
                    // inside the version check above. The answer arrives in the activity's
                    // onRequestPermissionsResult with request code 34.
                    activity.requestPermissions(new String[]{permName}, HrmConsts.REQUEST_PERMISSION_REQ_CODE);
                    return false;
                } else {
                    activity.requestPermissions(new String[]{permName}, HrmConsts.REQUEST_PERMISSION_REQ_CODE);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    
    //версия метода без передачи имени разрешения
    public boolean hrmSetRequestEnablePermision_old_2016_09_02 () {
        //константа Build.VERSION_CODES.M появилась начиная с версии API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if your app already has the permission
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    !=
                    PackageManager.PERMISSION_GRANTED) {
                // Because we can include only one permission per request,
                // the array contains only one item.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Same flow and return values as hrmSetRequestEnablePermision, fixed to
                    // ACCESS_COARSE_LOCATION.
                    activity.requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, HrmConsts.REQUEST_PERMISSION_REQ_CODE);
                    return false;
                } else {
                    activity.requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, HrmConsts.REQUEST_PERMISSION_REQ_CODE);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    
    /**
     * Only reads the state and never asks the user.
     */
    public boolean isPermissionGranted ( String permName ) {
        //получить состояние разрешения
        //в версии кода для API < 23 мы не можем получить состояние разрешения... поэтому
        //мы будем считать для старых API, что разрешение всегда дано.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permName
            ) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }else{
            return true;
        }
    }
}
