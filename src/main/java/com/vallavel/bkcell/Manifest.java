/*
 * Holds the fully qualified names of the app's custom JPush and MiPush message permissions.
 */
package com.vallavel.bkcell;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.vallavel.bkcell.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.vallavel.bkcell.permission.MIPUSH_RECEIVE";
    }
}
