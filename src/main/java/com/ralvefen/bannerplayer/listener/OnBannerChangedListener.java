/*
 * Callback that receives the banner and the newly selected page's index.
 */
package com.ralvefen.bannerplayer.listener;

import com.ralvefen.bannerplayer.PlayerBanner;

public interface OnBannerChangedListener {

    void onPageSelected(PlayerBanner banner, int position);

}
