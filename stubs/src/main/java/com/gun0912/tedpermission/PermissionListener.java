package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Stand-in for the TedPermission library's listener (the library is served by no registry here).
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
