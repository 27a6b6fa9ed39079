/*
 * Asks the user for a set of runtime permissions through the AndroidX compat helpers, stopping at
 * the first one that is not yet granted.
 */
package com.lorrirex.lywbsrsdkmodule;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RequestPermissionUtil {
    //定义常量,requestCode的值是在申请权限的返回值中使用,对应onRequestPermissionsResult
    //的方法中的第一个参数
    private static final int MY_PERMISSIONS_REQUEST = 10222;

    /**
     * The first missing permission triggers one request for the whole array.
     */
    public static void request(Activity activity, String[] permissions) {
        // If every permission is already granted, the loop finishes without making any request.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity,
                            permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Both branches make the same request; the only difference is a short "missing
                // permission" toast shown first when the system says a rationale should be shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permissions[i])) {   //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
                    Toast.makeText(activity,"缺少权限",Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(activity,
                            permissions,
                            MY_PERMISSIONS_REQUEST);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            permissions,
                            MY_PERMISSIONS_REQUEST);
                }
                // Without the break, each later missing permission would send the whole array
                // again.
                break;//整组已申请，只申请一次
            }
        }
    }
}
