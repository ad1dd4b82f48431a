/*
 * One-method callback that is handed the result data Intent.
 */
package com.syrodex.yijijia.pub.mInterface;

import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(Intent data);
}
