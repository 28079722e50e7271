// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout.listener;

/**
 * The data of one CommonTabLayout tab: its title and the icons shown when selected and not.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
