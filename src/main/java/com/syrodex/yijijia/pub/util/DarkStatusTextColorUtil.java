package com.syrodex.yijijia.pub.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar's icons and text between dark (for light title bars) and light.
 */
public class DarkStatusTextColorUtil {

    /**
     * Works from Android 6.0 (API 23), where the light status bar flag exists; does nothing
     * before.
     */
    public void setDarkStatusTextColor(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
