/*
 * Plain mutable holder of playback fields; currentIndex starts at Integer.MIN_VALUE and the scale
 * starts at 1.
 */
package com.ralvefen.bannerplayer.view;

public class PlayAttrs {
    public int count;
    public int currentIndex = Integer.MIN_VALUE;
    public long playDuration;
    public boolean playing;
    public float overrideImageScale = 1f;
    public boolean forcePlayDuration;
}
