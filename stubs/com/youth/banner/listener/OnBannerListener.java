// Stand-in for Banner 1.4's OnBannerListener (com.youth.banner), written from the app's callers.
package com.youth.banner.listener;

/**
 * Told which page of the banner was tapped (0 is the first image).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
