/*
 * Callback that receives the banner and the clicked page's position.
 */
package com.ralvefen.bannerplayer.listener;

import com.ralvefen.bannerplayer.PlayerBanner;

public interface OnBannerClickListener {

    void OnBannerClick(PlayerBanner banner, int position);

}
