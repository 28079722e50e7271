// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout.listener;

/**
 * Told when the user taps a tab: onTabSelect for another tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
