package com.aplus.kira.kiralibrary.tools.permission;

// Stand-in for the kira library's PermissionCallback: only the members this app calls.

public interface PermissionCallback {

    interface OneMethodCallback {
        void onPermissionCallback(String[] grantedPermissions, String[] deniedPermissions);
    }
}
