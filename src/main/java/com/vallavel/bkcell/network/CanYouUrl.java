/*
 * Holds the server endpoint strings used by CanYouAPI. The four base addresses come from Android
 * string resources; the other constants are fixed path strings, API paths under /api and web page
 * paths under /customer. The base values are read through App.mContext when the class initializes,
 * so App.mContext must be set by then, or the initializer throws and the class cannot be used.
 * Reading a literal path constant does not initialize the class, because Java inlines compile-time
 * constants. Only the first read of a resource-backed field such as API_DOMAIN runs the
 * initializer.
 */
package com.vallavel.bkcell.network;

import com.vallavel.bkcell.App;
import com.vallavel.bkcell.R;

/**
 * Path constants start with a slash and carry no scheme or host. Some web paths already hold a
 * query string such as ?version=1 or ?cateCode=. m_appoint_station and video_detail end in '=', so
 * an id value is expected to be appended to them. Some values repeat: user_update and
 * update_client share one path, as do web_mine_order and m_order_list.
 */
public final class CanYouUrl{
	/**
	 * Taken from the API_DOMAIN string resource, so changing this address means editing the
	 * resource, not this line; the value is fixed once the class is loaded.
	 */
	public final static String API_DOMAIN =  App.mContext.getString(R.string.API_DOMAIN);
	/**
	 * Resource-backed like API_DOMAIN, so reading it also triggers the initializer and needs
	 * App.mContext.
	 */
	public final static String WEB_URL = App.mContext.getString(R.string.WEB_URL);
	/**
	 * Read from the IMG_URL resource during class initialization, along with the other three base
	 * values.
	 */
	public final static String IMG_URL = App.mContext.getString(R.string.IMG_URL);
	/**
	 * IMG_URLs comes from its own resource, separate from IMG_URL, so the two can hold different
	 * values.
	 */
	public final static String IMG_URLs = App.mContext.getString(R.string.IMG_URLs);
	/**
	 * A full http URL written in code, not a path or a resource value, so it is a compile-time
	 * constant and does not depend on App.mContext.
	 */
	public final static String web_weixin_head = "http://weixin.qq.com/q/";
	/**
	 * Holds the same string as m_order_list further down.
	 */
	public final static String web_mine_order = "/customer/order";
	//用户登录
	public final static String user_login = "/api/client/login";
	//注册
	public final static String register = "/api/client/register";
	//推送关联
	public final static String push_relation = "/api/jpush/relate";
	//解除推送
	public final static String delete_relation = "/api/jpush/delete";
	//更新用户信息
	public final static String user_update = "/api/client/update_info";
	/**3更新手机号码*/
	public final static String user_phone_update = "/api/client/updatemobile";
	//发送验证码
	public final static String sms_code = "/api/captcha";
	/**获取详情文章的图片地址*/
	public final static String share_video = "/api/video/get_by_code";
	/**获取相应的微信公众账号*/
	public final static String get_activity_url_by_wxurl = "/api/Activity/GetActivityUrlByWXUrl";
	/**个人详情*/
	public final static String user_info = "/api/client/getdetail";
	/**我的顾问详情*/
	public final static String get_my_counselor = "/api/seller/getdetail";
	/**我的福利*/
	public final static String get_benifit = "/api/client/get_benifit_count";
	/**8获取城市  */
	public static final String get_address = "/api/paramcode/get_area";
	/**9上传**/
	public static final String upload_file = "/upload/app_upload";
	/**10意见反馈**/
	public static final String feedback = "/api/feedback/add";
	/**11获取商品详情**/
	public static final String get_product_detail = "/api/product/getdetail";
	/**12获取优惠券列表**/
	public static final String get_coupon_page = "/api/coupon/get_client_cards";
	/**13健康顾问根据客户端选择下单提交订单*/
	public static final String add_by_client = "/api/order/add_by_client";
	/**14激活券*/
	public static final String acitve_cupon = "/api/coupon/active_coupon";
	/**15/客户订单列表*/
	public static final String get_order_page = "/api/order/getpage";
	/**16订单详情*/
	public static final String get_order_detail = "/api/order/getdetail";
	/**17取消订单*/
	public static final String cancel_order = "/api/order/cancel_order";
	/**18取消预约*/
	public static final String cancel_reservation = "/api/reservation/cancel_reservation_by_ordId";
	/**19更新订单*/
	public static final String update_order = "/api/order/update_order";
	/**20首页获取信息*/
	public static final String get_page_by_code = "/api/article/getpage_by_code";
	/**21同步获取推送的订单*/
	public static final String get_push_order = "/api/order/get_push_order";
	/**22同步获取后台推荐商品*/
	public static final String get_push_product = "/api/product/getpushproduct";
	/**23获取样本邮寄订单*/
	public static final String get_sample_notice = "/api/reservation/get_reservation";
	/**24取样记录列表*/
	public static final String get_sample_list = "/api/sample/get_list";
	/**25获取商品列表*/
	public static final String get_product_list = "/api/product/getlist";
	/**26获取有更新商品*/
	public static final String get_product_update = "/api/product/get_update_product";
	/**27我的联系人*/
	public static final String contact_list = "/api/client/mylist";
	/**28联系人详情*/
	public static final String get_contacts_detail = "/api/friendship/getdetail";
	/**28联系人添加*/
	public static final String add_client = "/api/client/add_client";
	/**29联系人更新*/
	public static final String update_client = "/api/client/update_info";
	/**20获取参数集合*/
	public static final String para_code = "/api/paramcode/param_code";
	/**20获取参数下的一级参数说明*/
	public static final String para_value = "/api/paramcode/param_value";
	/**21检查订单*/
	public static final String unpay_order = "/api/order/has_unpay_order";
	/**22申请健康顾问*/
	public static final String apply_counselor = "/api/seller/apply";
	/**23查找健康顾问*/
	public static final String find_counselor = "/api/seller/get_by_phone";
	/**24修改顾问*/
	public static final String change_seller = "/api/client/updateseller";
	/**25暖宝细胞列表*/
	public static final String cell_list = "/api/cell/getlist";
	/**26积分细胞列表*/
	public static final String get_cellpoints = "/api/client/get_cellpoints";
	/**27文章转发金额*/
	public static final String forward_amount = "/api/article/forward_amount";
	/******************************************web********************************************************/
	/**关于我们*/
	public static final String m_about_us = "/customer/about_us";
	/**私人医生*/
	public static final String m_doctor = "/customer/private_doctor";
	/**消息*/
	public static final String m_message = "/customer/message";
	/**我的健康*/
	public static final String m_my_health = "/customer/mine/my_health";
	/**我的现金卡*/
	public static final String m_cash_card = "/customer/mine/healthpoints";
	/**我的优惠券*/
	public static final String m_vip_card = "/customer/mine/vip_card";
	/**我的暖宝细胞*/
	public static final String m_coin_card = "/customer/mine/cellpoints?version=1";
	/**我的珍藏*/
	public static final String m_treasure = "/customer/mine/treasure";
	/**购买药房*/
	public static final String m_product = "/customer/product";
	/**发现列表*/
	public static final String m_find = "/customer/find";
	/**养颜品*/
	public static final String m_find_ykp = "/customer/find/list_no_tab?cateCode=ykp";
	/**养肝保*/
	public static final String m_find_ybk = "/customer/find/list_no_tab?cateCode=ybk";
	/**营养食*/
	public static final String m_find_ysp = "/customer/find/list_no_tab?cateCode=ysp";
	/**推荐出来*/
	public static final String m_my_recommend = "/customer/mine/promotion?version=1";
	/**订单列表*/
	public static final String m_order_list = "/customer/order";
	/**帮助中心*/
	public static final String m_help_center = "/customer/help_center";
	/**服务协议*/
	public static final String m_agreement = "/customer/agreement";
	/**产品版本对比*/
	public static final String m_compare = "/customer/product/version_compare";
	/**健康顾问*/
	public static final String m_counselor = "/customer/counselor";
	/**申请健康顾问*/
	public static final String m_apply_counselor = "/customer/seller_agreement";
	/**预约站点*/
	public static final String m_appoint_station = "/customer/appoint/appoint_station?orderId=";
	/**视频详情*/
	public static final String video_detail = "/customer/find/detail_video?infoId=";
	/**视频图片*/
	public static final String video_list = "/api/video/getpage_by_code";
	/**获取海报*/
	public static final String get_post = "/api/poster/getposter";
	/**视频已读*/
	public static final String video_watch = "/api/video/watched";
	/**获取融云tokens*/
	public static final String get_token = "/api/rongcloud/token";
	/**获取闪屏广告*/
	public static final String get_splash = "/api/poster/getwelcom_poster";
	/**最新发布文章*/
	public static final String get_latest = "/api/article/get_latest";
	/**交易记录列表*/
	public static final String ecik_list = "/api/ecik/extract/list";
	/**确认取出*/
	public static final String ecik_confirm = "/api/ecik/extract/confirm";
	/**取消取出*/
	public static final String ecik_cancel = "/api/ecik/extract/cancel";
	/**智能基因*/
	public static final String gene_list = "/api/gene/getlist";
	/**微信支付*/
	public static final String wx_pay = "/api/wxpay/index";
	/**支付宝支付*/
	public static final String ali_pay = "/api/alipay/index";
	/**银联支付*/
	public static final String union_pay = "/api/unionpay/index";
}
