// Stand-in for TedPermission 2's PermissionListener (com.gun0912.tedpermission, not served here): told
// on the main thread whether every asked permission is held, or which ones are not.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
