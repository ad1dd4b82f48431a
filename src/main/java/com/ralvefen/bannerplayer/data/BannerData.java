/*
 * Describes one banner item by a URL and a type constant; @DataType lets lint limit the type to
 * the three constants defined here.
 */
package com.ralvefen.bannerplayer.data;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BannerData {
    @IntDef({TYPE_UNKNOWN, TYPE_IMAGE, TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }

    int TYPE_UNKNOWN = 0;
    int TYPE_IMAGE = 1;
    int TYPE_VIDEO = 2;

    @DataType
    int getType();

    String getUrl();
}
