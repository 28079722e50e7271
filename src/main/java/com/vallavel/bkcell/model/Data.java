/*
 * Keeps app-wide state in static fields, read either directly or through a lazily built single
 * instance. Only region belongs to the instance; everything else, including the user that
 * isLogined checks, is shared by all callers.
 */
package com.vallavel.bkcell.model;

import com.lzy.imagepicker.bean.ImageItem;

public class Data {

    private static Data instance;
    public static String regId;

    private Data() {
    }

    public static Data getInstance() {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (Data.class) {
                if (instance == null) {
                    instance = new Data();
                }
            }
        }
        return instance;
    }

    public static User user;
    public static Seller seller;
    /**
     * This string, adCode and area start as empty strings rather than null, so callers can call
     * string methods on them before any value is set.
     */
    public static String rongIMToken = "";
    public static JPMessage message;
    public static boolean firstVisitMain = true;
    public static boolean needRefreshLogin = false;
    public static Boolean isChanged;
    public static String headUrl;
    public static boolean selectTable = false;
    public static Contact selectedClient;
    public static String adCode = "";
    public static ImageItem imageItem;
    public static User editUser;
    public static boolean isAnimEnd;
    public static Coupon coupon;


    public static boolean hasUnRedMessage;
    public static boolean isBind;
    public static String alias;
    public static boolean isRefreshedUser;
    public static boolean needUpdateRelation;
    public static boolean needRefreshPay = false;

    public static String area = "";
    public String region;

    /**
     * Returns true once the static user is set; setting user back to null makes it return false
     * again.
     */
    public Boolean isLogined() {
        return user != null;
    }
}
