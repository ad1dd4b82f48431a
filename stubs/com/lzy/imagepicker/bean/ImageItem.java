package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image picker library's ImageItem: one picked image file, with only the
 * fields this app reads.
 */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
    /** File name shown to the user. */
    public String name;
}
