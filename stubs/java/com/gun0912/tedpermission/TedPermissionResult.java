/*
 * Stand-in for TedPermission's result (not served by the registry): the permissions a request
 * left denied.
 */
package com.gun0912.tedpermission;

import java.util.List;

public class TedPermissionResult {

    private final List<String> deniedPermissions;

    public TedPermissionResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean isGranted() {
        return deniedPermissions.isEmpty();
    }
}
