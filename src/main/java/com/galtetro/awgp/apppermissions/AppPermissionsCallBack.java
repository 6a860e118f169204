package com.galtetro.awgp.apppermissions;

import java.util.List;

/**
 * Receives the outcome of a permission request passed on by AppPermissions.
 */
public interface AppPermissionsCallBack {

    void handlePermissionsGranted(List<String> permissionsGrantedList);

    void handlePermissionsDenied(List<String> permissionsDeniedList);
}
