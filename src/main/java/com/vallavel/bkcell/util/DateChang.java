package com.vallavel.bkcell.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateChang {

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "HH:mm:ss".
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * The date as yyyy-MM-dd.
     */
    public static String getSimpleDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
