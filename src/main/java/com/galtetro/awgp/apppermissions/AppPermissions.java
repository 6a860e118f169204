package com.galtetro.awgp.apppermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galtetro.awgp.helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and passes the user's answer on to an AppPermissionsCallBack.
 */
public class AppPermissions {

    /**
     * Method which asks for those of the permissions the app does not hold yet. When the system
     * advises explaining any of them, the rationale is shown first and the request follows on OK.
     * The answer arrives in the activity's onRequestPermissionsResult under reqCode.
     *
     * @param activity
     * @param rationale
     * @param reqCode
     * @param appPermissions
     */
    public static void requestAppPermissions(final Activity activity, String rationale, final int reqCode, String... appPermissions) {
        List<String> lstMissingPermissions = new ArrayList<>();
        boolean showRationale = false;
        for (String appPermission : appPermissions) {
            if (ContextCompat.checkSelfPermission(activity, appPermission) != PackageManager.PERMISSION_GRANTED) {
                lstMissingPermissions.add(appPermission);
                showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, appPermission);
            }
        }
        if (lstMissingPermissions.isEmpty()) {
            return;
        }
        final String[] missingPermissions = lstMissingPermissions.toArray(new String[lstMissingPermissions.size()]);
        if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.checkandvalidatePermissions(activity, reqCode, missingPermissions);
                        }
                    })
                    .show();
        } else {
            CommonUtils.checkandvalidatePermissions(activity, reqCode, missingPermissions);
        }
    }

    /**
     * Method which splits a permission result into granted and denied permissions and hands
     * each non-empty list to the callback. With grantedOnlyIfAll, granted permissions are
     * reported only when none was denied.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param callBack
     * @param grantedOnlyIfAll
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  AppPermissionsCallBack callBack, boolean grantedOnlyIfAll) {
        List<String> permissionsGrantedList = new ArrayList<>();
        List<String> permissionsDeniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGrantedList.add(permissions[i]);
            } else {
                permissionsDeniedList.add(permissions[i]);
            }
        }
        if (!permissionsGrantedList.isEmpty() && (!grantedOnlyIfAll || permissionsDeniedList.isEmpty())) {
            callBack.handlePermissionsGranted(permissionsGrantedList);
        }
        if (!permissionsDeniedList.isEmpty()) {
            callBack.handlePermissionsDenied(permissionsDeniedList);
        }
    }
}
