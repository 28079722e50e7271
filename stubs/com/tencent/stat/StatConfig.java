// Stand-in for Tencent MTA's StatConfig: no stats server is reachable, so settings are ignored.
package com.tencent.stat;

public class StatConfig {

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }
}
