// Stand-in for Tencent MTA's StatReportStrategy: when stats would be sent.
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
