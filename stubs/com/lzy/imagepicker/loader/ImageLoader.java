package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the image picker library's ImageLoader: only the member that the stand-in
 * ImageGridActivity calls. The app's GlideImageLoader implements it.
 */
public interface ImageLoader {

    /**
     * Shows the image file at path in imageView, scaled for a cell of width x height pixels.
     */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
