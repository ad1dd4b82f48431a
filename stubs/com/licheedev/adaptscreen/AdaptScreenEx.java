package com.licheedev.adaptscreen;

// Stand-in for the licheedev screen-adapting library's AdaptScreenEx: only the members this app
// calls.

import android.content.res.Resources;

public class AdaptScreenEx {

    /**
     * Stand-in: returns the resources unchanged, so dimensions keep the device's own density
     * instead of being scaled to a design of designSizePx pixels on the shorter side.
     */
    public static Resources adaptShorter(Resources resources, int designSizePx) {
        return resources;
    }
}
