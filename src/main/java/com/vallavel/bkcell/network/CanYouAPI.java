/*
 * Turns each app action into one HTTP request. Each static method copies its arguments, and
 * sometimes fixed flags or shared static values, into a fresh loopj RequestParams. It then hands
 * those params, with an endpoint path from CanYouUrl, to HttpKit. Most calls go through
 * HttpKit.get; the file upload uses HttpKit.post, and two calls also pass an Android Context. The
 * methods keep no state of their own and all return void, so any response reaches the caller only
 * through the AsyncHttpResponseHandler it supplies. The only shared state read here is Data.adCode
 * and Config.pageSize, both taken at the moment of the call.
 */
package com.vallavel.bkcell.network;

import android.content.Context;

import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.model.Contact;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.OrderPara;
import com.vallavel.bkcell.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class CanYouAPI {
	
	/**
	 * 手机登录
	 * @param phone
	 * @param smscode
	 */
	public static void login(String phone, String smscode, AsyncHttpResponseHandler handler){
		// Each call builds its own RequestParams, so requests never share parameters. The area
		// value is read from the static Data.adCode when this line runs, so it must be filled in
		// before login is called; otherwise whatever Data holds at that moment is sent.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("smscode", smscode);
		params.put("area", Data.adCode);
		HttpKit.get(CanYouUrl.user_login, params, handler);
	}
	/**
	 * 注册
	 * @param phone
	 * @param smscode
	 * @param invitePhone
	 */
	public static void registor(String phone, String smscode, String invitePhone, AsyncHttpResponseHandler handler){
		// Sends the same phone, smscode and area fields as login, plus invitePhone, so
		// registration also depends on Data.adCode already being set.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("smscode", smscode);
		params.put("area", Data.adCode);
		params.put("invitePhone", invitePhone);
		HttpKit.get(CanYouUrl.register, params, handler);
	}
	
	/**
	 * 推送信息处理
	 * @param account 用户ID
	 * @param deviceToken 别名设备号
	 * @param handler
	 */
	public static void pushRelation(String account, String deviceToken, AsyncHttpResponseHandler handler){
		// device_type 2 and app_type 10 are fixed in code, not passed in. deleteRelation sends the
		// same pair, so a change to either value here should be made there too.
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("device_token", deviceToken);
		params.put("device_type", 2);
		params.put("app_type", 10);
		HttpKit.get(CanYouUrl.push_relation, params, handler);
	}
	/**
	 * 推送信息解除
	 * @param account 用户id
	 */
	public static void deleteRelation(String account, AsyncHttpResponseHandler handler){
		// Only the account and the fixed device_type/app_type pair go out; unlike pushRelation, no
		// device token is sent.
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("device_type", 2);
		params.put("app_type", 10);
		HttpKit.get(CanYouUrl.delete_relation, params, handler);
	}
	/**
	 * 更新用户信息
	 * @param user
	 * @param handler
	 */
	public static void userUpdate(User user, AsyncHttpResponseHandler handler){
		// Reads every field straight from user, so user must not be null. CanYouUrl.user_update
		// holds the same path string as CanYouUrl.update_client used by updateClient, so both
		// methods reach one path. This one adds nickName and photo but sends no phone or clientId.
		RequestParams params = new RequestParams();
		params.put("id", user.getId());
		params.put("clientName", user.getClientName());
		params.put("nickName", user.getNickName());
		params.put("address", user.getAddress());
		params.put("idNumber", user.getIDNumber());
		params.put("district", user.getDistrict());
		params.put("cardType", user.getCardType());
		params.put("photo", user.getPhoto());
		HttpKit.get(CanYouUrl.user_update, params, handler);
	}
	
	/**
	 * 更新手机号码
	 * @param clientId
	 * @param phoneNumber
	 * @param smsCode
	 * @param handler
	 */
	public static void updatePhone(int clientId, String phoneNumber, String smsCode,AsyncHttpResponseHandler handler){
		// The key here is smsCode, spelled differently from the smscode key used by login and
		// registor; keys are sent exactly as written, so keep each spelling as it stands.
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("phoneNumber", phoneNumber);
		params.put("smsCode", smsCode);
		HttpKit.get(CanYouUrl.user_phone_update, params, handler);
	}
	
	/**
	 * 获取验证码
	 */
	public static void getSmsCode(String phone, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		HttpKit.get(CanYouUrl.sms_code, params, handler);
	}
	
	/**
	 * 获取相应的微信公众账号
	 * @param weiXinUrl
	 */
	public static void getActivityUrlByWXUrl(Context context, String weiXinUrl, AsyncHttpResponseHandler handler){
		// Passes context to the HttpKit.get overload that accepts one, unlike most calls in this
		// class.
		RequestParams params = new RequestParams();
		params.put("weiXinUrl", weiXinUrl);
		HttpKit.get(context, CanYouUrl.get_activity_url_by_wxurl, params, handler);
	}
	
	/**
	 * 个人详情
	 * @param clientId
	 * @param handler
	 */
	public static void getUser(int clientId, AsyncHttpResponseHandler handler){
		// clientId is a primitive int, so there is no null case; a 0 or negative id is sent as
		// given.
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.user_info, params, handler);
	}
	
	/**
	 * 顾问详情
	 * @param sellerId
	 * @param handler
	 */
	public static void getMySeller(int sellerId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("sellerId", sellerId);
		HttpKit.get(CanYouUrl.get_my_counselor, params, handler);
	}
	
	/**
	 * 我的福利
	 * @param clientId
	 * @param handler
	 */
	public static void getBenifit(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.get_benifit, params, handler);
	}
	/**
	 * 获取城市，地区，省份
	 * @param handler
	 */
	public static void getAddress(AsyncHttpResponseHandler handler){
		// Sends an empty RequestParams, so nothing from the caller goes into this request.
		RequestParams params = new RequestParams();
		HttpKit.get(CanYouUrl.get_address, params, handler);
	}
	
	/**
	 * 上传图片接口
	 * @param filename
	 */
	public static void upLoadFile(Context context,String filename,AsyncHttpResponseHandler handler) throws Exception{
		// A null filename makes the File constructor throw NullPointerException before any request
		// is built.
		File uploadFile = new File(filename);
		// Only an existing file of at least one byte is sent. For a missing or empty file the
		// method returns without a request and handler gets no callback; for example, a 0-byte
		// file fails length() > 0 and is skipped.
		if(uploadFile.exists() && uploadFile.length() > 0){
			RequestParams params = new RequestParams();
			// The File object itself goes under the key filename, so RequestParams carries it as
			// file content rather than a text value; the request goes through HttpKit.post, the
			// only post in this class.
			params.put("filename", uploadFile);
			HttpKit.post(context, CanYouUrl.upload_file,params, handler);
		}
	}
	/**
	 * 意见反馈接口
	 * @param content
	 * @param phone
	 * @param attachmentPath
	 * @param handler
	 */
	public static void feedback(String content,String phone, String attachmentPath, AsyncHttpResponseHandler handler){
		// from is fixed to 1, the same value the three payment calls send. attachment travels as a
		// plain string value; this call attaches no file content.
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("phone", phone);
		params.put("from", 1);
		params.put("attachment", attachmentPath);
		HttpKit.get(CanYouUrl.feedback, params, handler);
	}
	/**
	 * 获取产品详情
	 * @param productId
	 * @param handler
	 */
	public static void getProductDetail(int productId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		HttpKit.get(CanYouUrl.get_product_detail, params, handler);
	}
	
	/**
	 * 根据商品id获取优惠劵列表
	 * @param clientId
	 * @param productId
	 * @param cardStatus
	 * @param handler
	 */
	public static void getCoupons(int clientId, int productId, int cardStatus, AsyncHttpResponseHandler handler){
		// All three values are primitive ints, so each key is always present in the request.
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("productId", productId);
		params.put("cardStatus", cardStatus);
		HttpKit.get(CanYouUrl.get_coupon_page, params, handler);
	}
	/**
	 * 健康顾问根据客户端选择下单提交订单
	 * @param para
	 * @param handler
	 */
	public static void addByClient(OrderPara para, AsyncHttpResponseHandler handler){
		// Copies seven fields from para, which must not be null. updateOrder sends only orderId,
		// productId, invoiceType and message, with no couponId, cellPoint or repClientId.
		RequestParams params = new RequestParams();
		params.put("clientId", para.getClientId());
		params.put("productId", para.getProductId());
		params.put("invoiceType", para.getInvoiceType());
		params.put("message", para.getMessage());
		params.put("couponId", para.getCouponId());
		params.put("cellPoint", para.getCellPoint());
		params.put("repClientId", para.getRepClientId());
		HttpKit.get(CanYouUrl.add_by_client, params, handler);
	}
	/**
	 * 激活券
	 * @param clientId
	 * @param activeCode
	 * @param handler
	 */
	public static void activeCupon(int clientId, String activeCode, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("activeCode", activeCode);
		HttpKit.get(CanYouUrl.acitve_cupon, params, handler);
	}
	/**
	 * 客户订单列表
	 */
	public static void getClientidOrderList(int pageNumber, int clientId, AsyncHttpResponseHandler handler){
		// The arguments come in as (pageNumber, clientId). pageSize is not a parameter but is read
		// from Config.pageSize, so all callers share that size. Example: pageNumber 2 with a
		// Config.pageSize of 10 asks for the second block of 10.
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", Config.pageSize);
		HttpKit.get(CanYouUrl.get_order_page, params, handler);
	}
	/**
	 * 订单详情
	 */
	public static void getOrderDetail(int orderId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpKit.get(CanYouUrl.get_order_detail, params, handler);
	}
	/**
	 * 取消订单
	 */
	public static void cancelOrder(int orderId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpKit.get(CanYouUrl.cancel_order, params, handler);
	}
	/**
	 * 取消预约
	 */
	public static void cancelReservation(int orderId, AsyncHttpResponseHandler handler){
		// Takes the same single orderId as cancelOrder but sends it to the reservation path
		// instead.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpKit.get(CanYouUrl.cancel_reservation, params, handler);
	}
	/**
	 * Keys, not positions, carry the values, so putting them in a different order from the
	 * arguments has no effect on what is sent.
	 */
	public static void updateOrder(int orderId, int productId, int invoiceType, String message, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("invoiceType", invoiceType);
		params.put("productId", productId);
		params.put("message", message);
		HttpKit.get(CanYouUrl.update_order, params, handler);
	}
	
	/**
	 * 首页获取文章
	 * @param categoryCode
	 * @param pageNumber
	 * @param pageSize
	 * @param handler
	 */
	public static void getPageByCode(String categoryCode,int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		// Page size comes from the caller here, unlike getClientidOrderList, which uses
		// Config.pageSize. getSellerList builds this identical request.
		RequestParams params = new RequestParams();
		params.put("categoryCode", categoryCode);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		HttpKit.get(CanYouUrl.get_page_by_code, params, handler);
	}
	
	/**
	 * 同步获取推送的订单
	 * @param userId
	 * @param handler
	 */
	public static void getPushOrder(int userId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The id goes under the key userId, not the clientId key most other calls use.
		params.put("userId", userId);
		HttpKit.get(CanYouUrl.get_push_order, params, handler);
	}
	/**
	 * 同步获取后台推荐商品
	 * @param userId
	 * @param handler
	 */
	public static void getPushProduct(int userId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		HttpKit.get(CanYouUrl.get_push_product, params, handler);
	}
	
	/**
	 * 获取样本邮寄订单
	 * @param orderId
	 * @param handler
	 */
	public static void getSampleNotice(int orderId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpKit.get(CanYouUrl.get_sample_notice, params, handler);
	}
	
	/**
	 * 取样记录列表
	 * @param orderId
	 * @param handler
	 */
	public static void getSampleList(int orderId, AsyncHttpResponseHandler handler){
		// Same single orderId as getSampleNotice, sent to the sample list path.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpKit.get(CanYouUrl.get_sample_list, params, handler);
	}
	
	/**
	 * 获取商品列表
	 * @param handler
	 */
	public static void getProductList(int status, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// status is sent unchanged as an int.
		params.put("status", status);
		HttpKit.get(CanYouUrl.get_product_list, params, handler);
	}
	
	/**
	 * 获取有更新商品
	 * @param productId
	 * @param handler
	 */
	public static void getProductUpdate(int productId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		HttpKit.get(CanYouUrl.get_product_update, params, handler);
	}
	
	/**
	 * 我的联系人
	 * @param clientId
	 * @param handler
	 */
	public static void getContactList(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.contact_list, params, handler);
	}
	/**
	 * 增加联系人
	 * @param id
	 * @param contact
	 * @param handler
	 */
	public static void addClient(int id, Contact contact, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// contact must not be null; its phone is read through getPhoneNumber but sent under the
		// key phone. updateClient sends the same fields plus clientId.
		params.put("id", id);
		params.put("clientName", contact.getClientName());
		params.put("idNumber", contact.getIDNumber());
		params.put("phone", contact.getPhoneNumber());
		params.put("district", contact.getDistrict());
		params.put("address", contact.getAddress());
		params.put("cardType", contact.getCardType());
		HttpKit.get(CanYouUrl.add_client, params, handler);
	}
	
	/**
	 * 修改联系人信息
	 * @param id
	 * @param contact
	 * @param handler
	 */
	public static void updateClient(int id, Contact contact, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// Same fields as addClient plus clientId taken from contact. The path equals
		// CanYouUrl.user_update, which userUpdate also uses.
		params.put("id", id);
		params.put("clientId", contact.getClientId());
		params.put("clientName", contact.getClientName());
		params.put("idNumber", contact.getIDNumber());
		params.put("phone", contact.getPhoneNumber());
		params.put("district", contact.getDistrict());
		params.put("address", contact.getAddress());
		params.put("cardType", contact.getCardType());
		HttpKit.get(CanYouUrl.update_client, params, handler);
	}
		
	
	/**
	 * 获取参数集合
	 * @param paramType
	 * @param handler
	 */
	public static void getParaCode(String paramType, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("paramType", paramType);
		HttpKit.get(CanYouUrl.para_code, params, handler);
	}
	/**
	 * 检查订单
	 * @param userId
	 * @param productId
	 * @param handler
	 */
	public static void getUnPay(int userId, int productId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// Keyed as userId, like getPushOrder, while productId names the product being checked.
		params.put("userId", userId);
		params.put("productId", productId);
		HttpKit.get(CanYouUrl.unpay_order, params, handler);
	}
	
	/**
	 * 申请健康顾问
	 * @param clientId
	 * @param handler
	 */
	public static void applyCounselor(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.apply_counselor, params, handler);
	}
	/**
	 * 查找健康顾问
	 * @param phone
	 * @param handler
	 */
	public static void findSeller(String phone, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// Looks the seller up by a phone string, not by a numeric id as getMySeller does.
		params.put("phone", phone);
		HttpKit.get(CanYouUrl.find_counselor, params, handler);
	}
	/**
	 * 修改顾问
	 * @param clientId
	 * @param sellerId
	 * @param handler
	 */
	public static void changeSeller(int clientId, int sellerId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// Both ids are required primitives; the request carries the client and the new seller
		// together.
		params.put("clientId", clientId);
		params.put("sellerId", sellerId);
		HttpKit.get(CanYouUrl.change_seller, params, handler);
	}
	
	/**
	 * 暖宝细胞列表
	 * @param clientId
	 * @param handler
	 */
	public static void cellList(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.cell_list, params, handler);
	}
	
	/**
	 * 融云获取tokens
	 * @param clientId
	 * @param handler
	 */
	public static void getToken(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		// userType is fixed to 0, so callers cannot choose it.
		params.put("userType", 0);
		HttpKit.get(CanYouUrl.get_token, params, handler);
	}
	
	/**
	 * 联系人信息
	 * @param handler
	 */
	public static void getContactDetail(String clientId, String friendPhone, String friendId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// All three ids are Strings here, unlike the int ids used elsewhere, so they are sent
		// exactly as the caller formats them.
		params.put("clientId", clientId);
		params.put("friendPhone", friendPhone);
		params.put("friendId", friendId);
		HttpKit.get(CanYouUrl.get_contacts_detail, params, handler);
	}
	/**
	 * 微信支付
	 * @param orderId
	 * @param payAmount
	 * @param handler
	 */
	public static void weixinPay(int orderId, String payAmount,int paidUserId, AsyncHttpResponseHandler handler){
		// payAmount is sent as the exact String given, so its formatting, for example "12.50", is
		// left to the caller; from is fixed to 1. aliPay and unionPay build this identical
		// parameter set and differ only in their path.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		params.put("from", 1);
		params.put("paidUserId", paidUserId);
		HttpKit.get(CanYouUrl.wx_pay, params, handler);
	}
	/**
	 * 支付宝支付
	 * @param orderId
	 * @param payAmount
	 * @param handler
	 */
	public static void aliPay(int orderId, String payAmount,int paidUserId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		params.put("from", 1);
		params.put("paidUserId", paidUserId);
		HttpKit.get(CanYouUrl.ali_pay, params, handler);
	}
	
	/**
	 * Same four parameters as weixinPay and aliPay; only the CanYouUrl.union_pay path differs.
	 */
	public static void unionPay(int orderId, String payAmount,int paidUserId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		params.put("from", 1);
		params.put("paidUserId", paidUserId);
		HttpKit.get(CanYouUrl.union_pay, params, handler);
	}
	
	/**
	 * 获取详情文章的图片地址
	 * @param categoryCode
	 * @param pageNumber
	 * @param pageSize
	 * @param handler
	 */
	public static void getVideoByCode(String categoryCode, int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		// Uses the share_video path, while getByCode and getSlickByCode both use video_list.
		RequestParams params = new RequestParams();
		params.put("categoryCode", categoryCode);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		HttpKit.get(CanYouUrl.share_video, params, handler);
	}
	
	/**
	 * 首页获取文章
	 * @param categoryCode
	 * @param pageNumber
	 * @param pageSize
	 * @param handler
	 */
	public static void getByCode(String categoryCode, int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		// Same three keys as getVideoByCode but sent to CanYouUrl.video_list; getSlickByCode sends
		// this same request with slickMark added.
		RequestParams params = new RequestParams();
		params.put("categoryCode", categoryCode);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		HttpKit.get(CanYouUrl.video_list, params, handler);
	}
	
	/**
	 * 精选视频
	 * @param categoryCode
	 * @param pageNumber
	 * @param pageSize
	 * @param handler
	 */
	public static void getSlickByCode(String categoryCode, int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("categoryCode", categoryCode);
		// The fixed slickMark of 1 is the only thing that sets this request apart from getByCode.
		params.put("slickMark", 1);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		HttpKit.get(CanYouUrl.video_list, params, handler);
	}
	
	
	/**
	 * 设置视频已浏览
	 * @param videoId
	 * @param handler
	 */
	public static void setVideoWatch(String videoId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// videoId is a String and is sent as given.
		params.put("videoId", videoId);
		HttpKit.get(CanYouUrl.video_watch, params, handler);
	}
	
	/**
	 * 获取闪屏广告
	 * @param imgType
	 * @param handler
	 */
	public static void getSplash(int imgType, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// imgType is passed through unchanged.
		params.put("imgType", imgType);
		HttpKit.get(CanYouUrl.get_splash, params, handler);
	}
	
	/**
	 * 首页最新发布文章
	 * @param handler
	 */
	public static void getList(String categoryCode,int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		HttpKit.get(CanYouUrl.get_latest, params, handler);
	}
	
	/**
	 * Builds exactly what getPageByCode builds: the same path and the same three keys.
	 */
	public static void getSellerList(String categoryCode,int pageNumber, int pageSize, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("categoryCode", categoryCode);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		HttpKit.get(CanYouUrl.get_page_by_code, params, handler);
	}
	/**
	 * 交易记录列表
	 * @param handler
	 */
	public static void getEcikList(int pageNumber, int clientId, AsyncHttpResponseHandler handler){
		// Follows getClientidOrderList: pageNumber comes first among the arguments, and pageSize
		// comes from Config.pageSize.
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", Config.pageSize);
		HttpKit.get(CanYouUrl.ecik_list, params, handler);
	}
	
	/**
	 * 确认取出
	 * @param applyId
	 * @param handler
	 */
	public static void ecikConfim(int applyId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// applyId is the only value sent; ecikCancel sends the same applyId plus a cancelRemark.
		params.put("applyId", applyId);
		HttpKit.get(CanYouUrl.ecik_confirm, params, handler);
	}
	
	/**
	 * 取消取出
	 * @param applyId
	 * @param cancelRemark
	 * @param handler
	 */
	public static void ecikCancel(int applyId,String cancelRemark, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// cancelRemark is a free-form string sent beside applyId.
		params.put("applyId", applyId);
		params.put("cancelRemark", cancelRemark);
		HttpKit.get(CanYouUrl.ecik_cancel, params, handler);
	}
	
	/**
	 * 智能基因
	 * @param clientId
	 * @param handler
	 */
	public static void geneList(int clientId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		HttpKit.get(CanYouUrl.gene_list, params, handler);
	}
	
	/**
	 * 取金额
	 * @param id
	 * @param handler
	 */
	public static void amount(String id, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The id is a String here, sent under the key id to the forward_amount path.
		params.put("id", id);
		HttpKit.get(CanYouUrl.forward_amount, params, handler);
	}
}
