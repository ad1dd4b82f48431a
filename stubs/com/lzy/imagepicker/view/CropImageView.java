package com.lzy.imagepicker.view;

/**
 * Stand-in for the image picker library's CropImageView: only its Style enum, which this app
 * passes to ImagePicker.setStyle. The stand-in picker does not crop.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
