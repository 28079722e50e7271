// Stand-in for Umeng share's PlatformConfig: the platform keys are ignored, nothing is registered anywhere.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }
}
