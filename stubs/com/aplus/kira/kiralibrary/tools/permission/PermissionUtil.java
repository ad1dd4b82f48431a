package com.aplus.kira.kiralibrary.tools.permission;

// Stand-in for the kira library's PermissionUtil: only the members this app calls.

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the manifest requests that are not yet granted. When all are granted
 * the callback runs at once; otherwise the activity asks the user and must hand its
 * onRequestPermissionsResult on here, which calls the callback with the granted and denied names.
 * Only one request is pending at a time; a new one replaces it.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 0x7e11;
    private static PermissionUtil sInstance;

    private final Context mContext;
    private Activity mActivity;
    private PermissionCallback.OneMethodCallback mCallback;
    private List<String> mGranted;

    private PermissionUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PermissionUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionUtil(context);
        }
        return sInstance;
    }

    public void requestAllDynamicPermissons(Activity activity, PermissionCallback.OneMethodCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : requestedPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mActivity = null;
            mCallback = null;
            callback.onPermissionCallback(granted.toArray(new String[0]), new String[0]);
            return;
        }
        mActivity = activity;
        mCallback = callback;
        mGranted = granted;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        List<String> granted = mGranted;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback.OneMethodCallback callback = mCallback;
        mActivity = null;
        mCallback = null;
        callback.onPermissionCallback(granted.toArray(new String[0]), denied.toArray(new String[0]));
    }

    /** Drops the pending request once the activity that made it is destroyed. */
    public void onDestroy() {
        if (mActivity == null || mActivity.isDestroyed()) {
            mActivity = null;
            mCallback = null;
        }
    }

    private String[] requestedPermissions() {
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }
}
