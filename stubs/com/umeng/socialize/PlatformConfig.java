// Stand-in for Umeng share's PlatformConfig: the platform keys are kept, nothing is registered anywhere.
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
