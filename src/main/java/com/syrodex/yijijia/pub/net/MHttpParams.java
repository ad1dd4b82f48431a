/*
 * Leaves out any int parameter equal to 0, so zero means the key is not sent.
 */
package com.syrodex.yijijia.pub.net;

import com.lzy.okgo.model.HttpParams;

public class MHttpParams extends HttpParams {

    @Override
    public void put(String key, int value, boolean... isReplace) {
        if (value == 0) {
            return;
        }
        super.put(key, value, isReplace);
    }
}
