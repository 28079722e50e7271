/*
 * Holds app-wide constants and a few mutable globals. These include preference keys, timing
 * values, third-party keys, Glide RequestOptions with error placeholders, activity request and
 * result codes, menu item ids and coupon statuses. APP_SHARE_URL, yspOptions and QR_URL read
 * App.mContext during class initialization. Config can therefore only be loaded after App.onCreate
 * has set that context.
 */
package com.vallavel.bkcell;

import com.bumptech.glide.request.RequestOptions;
import com.vallavel.bkcell.ui.view.GlideCircleTransform;

public class Config {

    /**
     * Resolved once from a string resource when the class loads.
     */
    public static final String APP_SHARE_URL = App.mContext.getString(R.string.APP_SHARE_URL);
    public static final String PREFERENCE_NAME = "BKCELL";
    public static final String PREFERENCE_SELLER = "seller";
    public static final String PREFERENCE_USERID = "userid";
    public static final String PREFERENCE_USER = "user";
    public static final String PREFERENCE_ADDRESS = "address";
    public static final String PREFERENCE_TIMESTAMP = "timestamp";
    /**
     * 24 × 60 × 60 × 1000 = 86400000 milliseconds.
     */
    public static long interval = 86400000;  //24小时
    /**
     * 5 × 1000 = 5000 milliseconds.
     */
    public static long pay_result_refresh_delay = 5 * 1000;

    public static final String appid_bugly = "YOUR_BUGLY_APP_ID";
    public static final String appkey_weixin = "YOUR_WEIXIN_APP_ID";
    public static final String appkey_weixin_secret = "YOUR_WEIXIN_APP_SECRET";

    /**
     * Mutable and starting at 0.
     */
    public static int width = 0;
    public static int height = 0;
    public static final String REGION = "USERREG";

    /**
     * Number of items per page.
     */
    public static int pageSize = 20;
    public static String UpPayModel = "01";
    /**
     * GlideOptions and options are built the same way and both fall back to the head drawable on
     * error.
     */
    public static RequestOptions GlideOptions = new RequestOptions().error(R.drawable.head);
    public static RequestOptions options = new RequestOptions().error(R.drawable.head);

    public static RequestOptions addOptions = new RequestOptions().error(R.drawable.ic_add_user);
    public static RequestOptions nopicOptions = new RequestOptions().error(R.drawable.ic_white_error);
    public static RequestOptions nosmailpicOptions = new RequestOptions().error(R.drawable.ic_white_small_error);
    /**
     * Adds a circular transform, built with App.mContext and the argument 4, to the head-drawable
     * fallback.
     */
    public static RequestOptions yspOptions = new RequestOptions().error(R.drawable.head).transform(new GlideCircleTransform(App.mContext, 4));
    public static RequestOptions options_splash = new RequestOptions().error(R.drawable.ic_welcome_logo);

    /**
     * Request codes 11107–11110 and result codes 11101–11106 and 11151 are all distinct, so a
     * result handler can tell them apart by value.
     */
    public static final int REQUEST_CODE_QRCODE = 11107;
    public static final int REQUEST_CODE_IMAGE = 11108;
    public static final int REQUEST_CODE_LOCATION = 11109;
    public static final int REQUEST_CODE_ORDER_CARD = 11110;
    public static final int RESULT_CODE_NAME = 11101;
    public static final int RESULT_CODE_SEX = 11102;
    public static final int RESULT_CODE_AREA = 11103;
    public static final int RESULT_CODE_ADDRESS = 11104;
    public static final int RESULT_CODE_PHONE = 11105;
    public static final int RESULT_CODE_CID = 11106;
    public static final int RESULT_CODE_NICK = 11151;

    public static final int ITEM_MY_PROFILES = 0;
    public static final int ITEM_MY_ORDERS = 1;
    public static final int ITEM_MY_CELLS = 2;
    public static final int ITEM_MY_COUNSELOR = 3;
    /**
     * 400 and 300 sit outside the 0–7 run used by the other ITEM_MY values, so they never collide
     * with them.
     */
    public static final int ITEM_MY_DOCTOR = 400;
    public static final int ITEM_MY_HEALTH = 300;
    public static final int ITEM_MY_RECOMMEND = 4;
    public static final int ITEM_MY_FEEDBACK = 5;
    public static final int ITEM_MY_SETTING = 6;
    public static final int ITEM_MY_POSTER = 7;

    /**
     * Both ITEM_PROFILES constants equal 1, so a comparison against one of them also matches the
     * other.
     */
    public static final int ITEM_PROFILES_HEAD = 1;
    public static final int ITEM_PROFILES_FEEDBACK = 1;


    /**
     * Ends with "inviteCode=", so the caller appends the invite code, for example
     * "…&inviteCode=ABC".
     */
    public static final String QR_URL = App.mContext.getString(R.string.SHARE_URL) + "/customer/mine/share?inviteType=1&inviteCode=";

    /**
     * Coupon status values run from 1 to 3.
     */
    public static final int COUPON_STATUS_INACTIVE = 1;
    public static final int COUPON_STATUS_SHARED = 2;
    public static final int COUPON_STATUS_UNUSE = 3;

}
