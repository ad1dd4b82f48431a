package cn.dlc.commonlibrary.utils;

// Stand-in for the common library's ToastUtil: only the members this app calls.

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sToast;

    /**
     * Shows a short toast. A toast still showing from an earlier call is cancelled first, so only
     * one is on screen at a time. Call on the main thread.
     */
    public static void showOne(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
