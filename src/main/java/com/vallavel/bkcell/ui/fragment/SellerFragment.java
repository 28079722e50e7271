/*
 * Shows a seller's photo, name and phone number, a progress panel for the user's current order, a
 * short list of shared items and a city label filled from a location fix. onResume and onRefresh
 * start two chains of requests. getSeller leads to setValues and getByCode. getPushOrder leads to
 * setPushOrder, or, when there is no order, to getPushProduct and setPushProduct, and setPushOrder
 * fetches sample details for statuses 3 and 4. The fields pushOrder and pushProduct hold what was
 * last fetched, and onClick chooses where each tap goes from them. The network callbacks treat a
 * null mContext as a sign that the fragment is no longer attached.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperTextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.adapter.ShareAdapter;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.Cell;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.PushOrder;
import com.vallavel.bkcell.model.PushProduct;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.SampleContent;
import com.vallavel.bkcell.model.SampleNotice;
import com.vallavel.bkcell.model.Seller;
import com.vallavel.bkcell.model.Share;
import com.vallavel.bkcell.model.Token;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.CellListActivity;
import com.vallavel.bkcell.ui.ChangeSellerActivity;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.OrderListActivity;
import com.vallavel.bkcell.ui.ProductDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * It implements LocationSource so a map can hand it a location listener, AMapLocationListener to
 * receive location fixes, and View.OnClickListener so that one onClick method handles every
 * clickable view, switching on the view id.
 */
public class SellerFragment extends BaseFragment implements LocationSource, AMapLocationListener, View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so the asynchronous callbacks use a null value to
     * tell that the fragment has left its activity.
     */
    private Context mContext;
    private TextView tvCity, tvName, tvTel, tvMoreShare, tvGuidTitle, tvTitle, tvGuidContent, tvGuidNextContent, tvDetail,
            tvPay, tvMore, tvTime, tvService, tvAddress, tvContacter, tvContactTel;
    private LinearLayout llDetail, llPay, llMore, llMyCell, llMyMoney, llPushProduct, llPushOrder, llHealthLine;
    private ImageView ivHead, ivMessage, ivProgress, ivLocation, ivDetail, ivPay, ivMore, ivPushOrderBg;
    private Button btnTel, btnSms, btnRedPoint;
    private SuperTextView tvChange;
    private RelativeLayout rlPushOrder;
    /**
     * At most one of these two is non-null after a successful fetch, because each fetch sets its
     * own field and clears the other. onClick checks pushOrder first.
     */
    private PushOrder pushOrder;
    private PushProduct pushProduct;
    private Seller seller;
    private RecyclerView recyclerview;
    private ShareAdapter adapter;//资讯
    private SampleNotice sampleNotice;
    /**
     * Rebuilt on every call to location(), so any value set on it from outside is replaced at the
     * next tap.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The same list instance is handed to the adapter in initUI. getByCode refills it in place
     * rather than replacing it, so the adapter keeps seeing the current items.
     */
    private List<Share> list = new ArrayList<Share>();
    /**
     * Only one client is kept at a time. It is destroyed in onDestroy, at the next location()
     * call, or inside its own first callback.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Stored and cleared by activate and deactivate. No other code shown here reads it.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    private List<Cell> cellList = new ArrayList<>();

    public static SellerFragment newInstance() {
        return new SellerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * The location client outlives the view, so it is released here when the fragment is destroyed
     * rather than when the view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seller, container, false);
        initUI(view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // loginUser and userId are inherited. A guest user (no user, or id 0) sees only the static
        // layout, and no seller or order requests are sent.
        if (loginUser != null && userId > 0) {
            getSeller(loginUser.getSellerId());
            getPushOrder();
        }
        // The unread-message dot is refreshed on every resume, whether or not the user is logged
        // in.
        setRedPoint();
    }

    /**
     * Looks up every view and wires the click handler. It must run before any setPush*, setSample*
     * or setValues call, because those write to the fields assigned here.
     */
    protected void initUI(View view) {
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(getString(R.string.title_counselor));
        ivLocation = (ImageView) view.findViewById(R.id.iv_location);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        // Starts with the last city stored in the shared Data.area, which onLocationChanged
        // overwrites after a successful fix.
        tvCity.setText(Data.area);
        ivLocation.setVisibility(View.VISIBLE);
        ivLocation.setOnClickListener(this);
        tvCity.setVisibility(View.VISIBLE);
        tvCity.setOnClickListener(this);
        ivMessage.setOnClickListener(this);

        btnRedPoint = (Button) view.findViewById(R.id.btn_red_point);

        ivHead = (ImageView) view.findViewById(R.id.civ_head);
        tvName = (TextView) view.findViewById(R.id.tv_customer_name);
        tvChange = (SuperTextView) view.findViewById(R.id.tv_change);
        tvChange.setOnClickListener(this);
        tvTel = (TextView) view.findViewById(R.id.tv_customer_tel);
        btnTel = (Button) view.findViewById(R.id.btn_tel);
        btnSms = (Button) view.findViewById(R.id.btn_message);

        ivProgress = (ImageView) view.findViewById(R.id.iv_progress);

        tvMoreShare = (TextView) view.findViewById(R.id.tv_more_share);
        tvMoreShare.setOnClickListener(this);

        rlPushOrder = (RelativeLayout) view.findViewById(R.id.rl_push_order);
        llPushProduct = (LinearLayout) view.findViewById(R.id.ll_push_product);
        llPushOrder = (LinearLayout) view.findViewById(R.id.ll_push_order);
        llHealthLine = (LinearLayout) view.findViewById(R.id.ll_health_line);

        tvGuidTitle = (TextView) view.findViewById(R.id.tv_guid_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvGuidContent = (TextView) view.findViewById(R.id.tv_guid_content);
        tvGuidNextContent = (TextView) view.findViewById(R.id.tv_guid_content_next);
        ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
        ivPay = (ImageView) view.findViewById(R.id.iv_pay);
        ivMore = (ImageView) view.findViewById(R.id.iv_more);
        tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        llPay = (LinearLayout) view.findViewById(R.id.ll_pay);
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        llDetail.setOnClickListener(this);
        llPay.setOnClickListener(this);
        llMore.setOnClickListener(this);

        llMyCell = (LinearLayout) view.findViewById(R.id.ll_my_cell);
        llMyMoney = (LinearLayout) view.findViewById(R.id.ll_my_money);
        llMyCell.setOnClickListener(this);
        llMyMoney.setOnClickListener(this);

        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvService = (TextView) view.findViewById(R.id.tv_service);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvContacter = (TextView) view.findViewById(R.id.tv_contacter);
        tvContactTel = (TextView) view.findViewById(R.id.tv_contact_tel);

        ivPushOrderBg = (ImageView) view.findViewById(R.id.iv_push_order_bg);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new ListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Items are tapped through a touch listener instead of through the adapter. The position
        // indexes the shared list, which getByCode refills.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item with its own URL gets "&inviteCode=" plus userId appended with '&', so
                // that URL is expected to already carry a query string. Without one, a detail URL
                // is built. For example, id 42 and userId 7 give WEB_URL +
                // "/customer/find/detail?infoId=42&inviteCode=7".
                String url = list.get(position).getUrl() != null && !"".equals(list.get(position).getUrl())
                        ? list.get(position).getUrl() + "&inviteCode=" + userId :
                        CanYouUrl.WEB_URL + "/customer/find/detail?infoId=" + list.get(position).getId() + "&inviteCode=" + userId;
                Intent intent = new Intent(mContext, ContentActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }


        });
        // The adapter receives userId as it is when the view is inflated. A login that happens
        // later is not passed to it.
        adapter = new ShareAdapter(R.layout.list_item_poster, list, userId);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);

        btnSms.setOnClickListener(this);
        btnTel.setOnClickListener(this);

    }

    /**
     * Reads the unread flag from the Data singleton. It is public, so code elsewhere can refresh
     * the dot without waiting for a resume.
     */
    public void setRedPoint() {
        if (Data.getInstance().hasUnRedMessage)//显示
            btnRedPoint.setVisibility(View.VISIBLE);
        else//隐藏
            btnRedPoint.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location:
            case R.id.tv_city:
                // The "locating" text stays on screen until onLocationChanged replaces it with the
                // city, or with an empty string on failure.
                tvCity.setText(getString(R.string.locationing));
                location();
                break;

            case R.id.iv_message: {
                Bundle bundle = new Bundle();
                LoginInterceptor.interceptor(mContext, "com.vallavel.bkcell.ui.MessageActivity", bundle);

                break;
            }

            case R.id.btn_message://消息
                // Only the DISCONNECTED status fetches a new token and connects first. Every other
                // status, including one still connecting, goes straight to beginTalk.
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    getToken(userId);
                } else {
                    beginTalk();
                }
                break;
            case R.id.btn_tel://拨打电话
                // The seller may still be null if getSeller failed or has not answered yet, so the
                // tap only shows a retry hint.
                if (seller == null) {
                    AlertToast("顾问信息获取失败，请稍后重试", TastyToast.INFO);
                    break;
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.getPhoneNumber().toString()));
                startActivity(dialIntent);
                break;
            case R.id.tv_more_share:
                ((MainActivity) getActivity()).selectTab(2);
                break;
            case R.id.ll_detail://查看详情
                if (pushOrder != null) {
                    // Only statuses 1 to 3 react. setPushOrder hides this entry for status 4 and
                    // for the default case, and also for status 3 when versionMark is 60.
                    switch (pushOrder.getProfesStatus()) {
                        case 1://刚下单到待对接
                        case 2:
                            goActivity(OrderDetailActivity.class, "orderId", pushOrder.getOrderId());
                            break;
                        case 3:
                            cancelDialog(pushOrder.getOrderId());
                            break;
                    }
                } else if (pushProduct != null) {
                    if (pushProduct.getVersionMark() == 10) {
                        Intent intent = new Intent(mContext, ProductDetailActivity.class);
                        intent.putExtra("pid", pushProduct.getId());
                        mContext.startActivity(intent);
                    }

                }
                break;
            case R.id.ll_pay://付款,保存细胞
                if (pushOrder != null) {
                    switch (pushOrder.getProfesStatus()) {
                        case 1://刚下单到待对接
                            // The order id travels under the extra key "uId", not "orderId".
                            Intent intent = new Intent(mContext, SelectedPayActivity.class);
                            intent.putExtra("uId", pushOrder.getOrderId());
                            mContext.startActivity(intent);
                            break;
                        case 2://已对接到预约
                            goActivity(NoShareContentActivity.class, "url", CanYouUrl.WEB_URL + "/customer/appoint/appoint_station?orderId=" + pushOrder.getOrderId());
                            break;
                        case 3: //已预约到采样
                            goActivity(NoShareContentActivity.class, "url", CanYouUrl.WEB_URL + "/customer/appoint/sample_notice?orderId=" + pushOrder.getOrderId());
                            break;
                        case 4://采样到采样完成
                            goActivity(NoShareContentActivity.class, "url", CanYouUrl.WEB_URL + "/customer/sample?orderId=" + pushOrder.getOrderId());
                            break;
                        case 5://采样完成
                            // Status 5 opens the cell list and passes a URL extra. Any status
                            // outside 1 to 5 falls out of this switch with no action, even though
                            // setPushOrder draws such orders with the default layout.
                            goActivity(CellListActivity.class, "url", CanYouUrl.WEB_URL + "/customer/mine/my_cell");
                            break;
                    }

                } else if (pushProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pid", pushProduct.getId());
                    // The target screen is named by a class-name string, and the product id is
                    // carried in the bundle under "pid".
                    LoginInterceptor.interceptor(mContext, "com.vallavel.bkcell.ui.OrderActivity", bundle);
                }
                break;
            case R.id.ll_more://更多订单
                // Every status from 1 to 5 opens the same order list. The entry is only visible
                // when orderCount is above 1.
                if (pushOrder != null) {
                    switch (pushOrder.getProfesStatus()) {
                        case 1://刚下单到待对接

                        case 2://已对接到预约
                        case 3: //已预约到采样
                        case 4://采样到采样完成
                        case 5://采样完成
                            goActivity(OrderListActivity.class);
                            break;
                    }
                }
                break;
            case R.id.ll_my_cell://我的细胞
                // Unlike the other entries, this one picks the login screen itself when userId is
                // not positive.
                if (userId > 0)
                    goActivity(CellListActivity.class);
                else
                    goActivity(LoginForWebActivity.class);
                break;
            case R.id.ll_my_money://我的细胞币
                goActivity(NoShareContentActivity.class, "url", CanYouUrl.WEB_URL + "/customer/mine/cellpoints");
                break;
            case R.id.tv_change://更换顾问
                if (seller == null) {
                    AlertToast("顾问信息获取失败，请稍后重试", TastyToast.INFO);
                    break;
                }
                // The current seller's phone number is passed under "tel" to the screen that
                // changes the seller.
                goActivity(ChangeSellerActivity.class, "tel", seller.getPhoneNumber());
                break;
        }
    }

    /**
     * Builds the product panel entirely from fixed resources, so it looks the same for every
     * product. Clicks later read the pushProduct field, not anything drawn here.
     */
    public void setPushProduct(PushProduct pushProduct) {
        ivProgress.setVisibility(View.VISIBLE);
        rlPushOrder.setVisibility(View.VISIBLE);
        ivPushOrderBg.setVisibility(View.VISIBLE);
        llPushProduct.setVisibility(View.VISIBLE);
        llPushOrder.setVisibility(View.GONE);
        llHealthLine.setVisibility(View.GONE);
        llDetail.setVisibility(View.VISIBLE);
        ivProgress.setImageResource(R.drawable.ic_progress0);
        llPay.setVisibility(View.VISIBLE);

        // getActivity() must be non-null here. The caller guards only with mContext, which is set
        // and cleared together with attachment.
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.ic_consultant_banner1).into(ivPushOrderBg);
        tvGuidTitle.setText(getString(R.string.counselor_buy));
        tvTitle.setText(getString(R.string.counselor_buy1));
        tvGuidContent.setText(R.string.counselor_ad);
        tvGuidNextContent.setText(R.string.counselor_content);
        ivDetail.setBackgroundResource(R.drawable.ic_counselor_qx);
        tvDetail.setText(R.string.counselor_detail);
        ivPay.setBackgroundResource(R.drawable.ic_counselor_save);
        tvPay.setText(R.string.counselor_buy_now);
        // The more-orders entry applies only to orders, so product mode always hides it.
        llMore.setVisibility(View.GONE);
    }

    /**
     * Each case sets the visibility of every panel block, so switching between states leaves
     * nothing from the state before. Guide texts are not set for statuses 3 and 4, so those keep
     * whatever was shown last.
     */
    public void setPushOrder(PushOrder pushOrder) {
        // Statuses 1 to 4 have their own cases. Any other value, including 5, uses the default
        // layout.
        int status = pushOrder.getProfesStatus();
        switch (status) {
            case 1://刚下单到待对接
                ivProgress.setVisibility(View.VISIBLE);
                rlPushOrder.setVisibility(View.VISIBLE);
                ivPushOrderBg.setVisibility(View.VISIBLE);
                llPushProduct.setVisibility(View.VISIBLE);
                llPushOrder.setVisibility(View.GONE);
                llHealthLine.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                // The order count is read from the field, not from the parameter, so the field
                // must be assigned before this call, as getPushOrder does. A count of 1 hides the
                // entry and 2 shows it.
                if (this.pushOrder.getOrderCount() > 1) {
                    llMore.setVisibility(View.VISIBLE);
                    ivMore.setBackgroundResource(R.drawable.ic_counselor_more_order);
                    tvMore.setText(R.string.counselor_more_order);
                } else
                    llMore.setVisibility(View.GONE);
                ivProgress.setImageResource(R.drawable.ic_progress1);
                Glide.with(mContext).load(R.drawable.ic_consultant_banner2).into(ivPushOrderBg);
                tvGuidTitle.setText("免疫细胞储存");
                tvTitle.setText("储存生命的种子");
                tvGuidContent.setText("储存免疫细胞，对抗生命危机");
                tvGuidNextContent.setText("为未来健康保障提供更多可能");
                ivDetail.setBackgroundResource(R.drawable.ic_counselor_qx);
                tvDetail.setText("了解详情");
                // The pay entry is hidden only when versionMark is 30 and originalOrderId is 0
                // together. For example, versionMark 30 with originalOrderId 15 still shows the
                // payment entry.
                if (pushOrder.getVersionMark() == 30 && pushOrder.getOriginalOrderId() == 0) {
                    llPay.setVisibility(View.GONE);
                } else {
                    llPay.setVisibility(View.VISIBLE);
                    ivPay.setBackgroundResource(R.drawable.ic_counselor_payment);
                    tvPay.setText(R.string.counselor_pay);
                }
                break;
            case 2://已对接到预约
                ivProgress.setVisibility(View.VISIBLE);
                rlPushOrder.setVisibility(View.VISIBLE);
                ivPushOrderBg.setVisibility(View.VISIBLE);
                llPushProduct.setVisibility(View.VISIBLE);
                llPushOrder.setVisibility(View.GONE);
                llHealthLine.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                // Pay is made visible first and then hidden again when versionMark is 60.
                // Otherwise its icon and text switch to the appointment action.
                llPay.setVisibility(View.VISIBLE);
                if (this.pushOrder.getOrderCount() > 1) {
                    llMore.setVisibility(View.VISIBLE);
                    ivMore.setBackgroundResource(R.drawable.ic_counselor_more_order);
                    tvMore.setText("更多订单");
                } else
                    llMore.setVisibility(View.GONE);
                ivProgress.setImageResource(R.drawable.ic_progress2);
                Glide.with(mContext).load(R.drawable.ic_consultant_banner3).into(ivPushOrderBg);
                tvGuidTitle.setText("免疫细胞储存");
                tvTitle.setText("预约顾问为您服务");
                tvGuidContent.setText("采样储存前会有专属顾问帮您解");
                tvGuidNextContent.setText("答前续工作准备及需要相关证件");
                ivDetail.setBackgroundResource(R.drawable.ic_counselor_qx);
                tvDetail.setText("了解详情");
                if (pushOrder.getVersionMark() == 60) {
                    llPay.setVisibility(View.GONE);
                } else {
                    ivPay.setBackgroundResource(R.drawable.ic_counselor_appointment);
                    tvPay.setText("去预约");
                }
                break;
            case 3://已预约到采样
                ivProgress.setVisibility(View.VISIBLE);
                rlPushOrder.setVisibility(View.VISIBLE);
                ivPushOrderBg.setVisibility(View.VISIBLE);
                // Statuses 3 and 4 swap the product-style block for the order-style block, which
                // the sample requests fill in.
                llPushProduct.setVisibility(View.GONE);
                llPushOrder.setVisibility(View.VISIBLE);
                llHealthLine.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                llPay.setVisibility(View.VISIBLE);
                if (this.pushOrder.getOrderCount() > 1) {
                    llMore.setVisibility(View.VISIBLE);
                    ivMore.setBackgroundResource(R.drawable.ic_counselor_more_order);
                    tvMore.setText("更多订单");
                } else
                    llMore.setVisibility(View.GONE);
                ivProgress.setImageResource(R.drawable.ic_progress3);
                // The sample notice arrives asynchronously, and setSampleNotice fills the texts
                // later. Until then the texts keep their earlier contents.
                getSampleNotice(pushOrder.getOrderId());
                Glide.with(mContext).load(R.drawable.ic_consultant_banner4).into(ivPushOrderBg);
                // With versionMark 60, both the cancel-appointment entry and the notice entry are
                // hidden, so the dialog in onClick cannot be reached.
                if (pushOrder.getVersionMark() == 60) {
                    llDetail.setVisibility(View.GONE);
                    llPay.setVisibility(View.GONE);
                } else {
                    ivDetail.setBackgroundResource(R.drawable.ic_counselor_change);
                    tvDetail.setText(R.string.counselor_cancel_appoint);
                    ivPay.setBackgroundResource(R.drawable.icon_search);
                    tvPay.setText(R.string.counselor_appointment_notice);
                }

                break;
            case 4://采样到采样完成
                ivProgress.setVisibility(View.VISIBLE);
                rlPushOrder.setVisibility(View.VISIBLE);
                ivPushOrderBg.setVisibility(View.VISIBLE);
                llPushProduct.setVisibility(View.GONE);
                llPushOrder.setVisibility(View.VISIBLE);
                llHealthLine.setVisibility(View.GONE);
                // The detail entry is always hidden in status 4, which is why onClick's detail
                // switch has no case for it.
                llDetail.setVisibility(View.GONE);
                llPay.setVisibility(View.VISIBLE);
                if (this.pushOrder.getOrderCount() > 1) {
                    llMore.setVisibility(View.VISIBLE);
                    ivMore.setBackgroundResource(R.drawable.ic_counselor_more_order);
                    tvMore.setText("更多订单");
                } else
                    llMore.setVisibility(View.GONE);
                ivProgress.setImageResource(R.drawable.ic_progress4);
                // Requests the sample records. setSampleContent writes into the same text views
                // that setSampleNotice uses.
                getSampleList(pushOrder.getOrderId());
                Glide.with(mContext).load(R.drawable.ic_consultant_banner6).into(ivPushOrderBg);
                if (pushOrder.getVersionMark() == 60) {
                    llPay.setVisibility(View.GONE);
                } else {
                    ivPay.setBackgroundResource(R.drawable.ic_counselor_sampling);
                    tvPay.setText(R.string.counselor_appointment_content);
                }
                break;
            // Covers status 5 and any value not matched above.
            default://采样完成
                ivProgress.setVisibility(View.VISIBLE);
                rlPushOrder.setVisibility(View.VISIBLE);
                ivPushOrderBg.setVisibility(View.VISIBLE);
                llPushProduct.setVisibility(View.VISIBLE);
                llPushOrder.setVisibility(View.GONE);
                llHealthLine.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                if (this.pushOrder.getOrderCount() > 1) {
                    llMore.setVisibility(View.VISIBLE);
                    ivMore.setBackgroundResource(R.drawable.ic_counselor_more_order);
                    tvMore.setText(R.string.counselor_more_order);
                } else
                    llMore.setVisibility(View.GONE);
                ivProgress.setImageResource(R.drawable.ic_progress5);
                Glide.with(mContext).load(R.drawable.ic_consultant_banner1).into(ivPushOrderBg);
                tvGuidTitle.setText("免疫细胞储存");
                tvTitle.setText("储存生命的种子");
                tvGuidContent.setText("储存免疫细胞，对抗生命危机");
                tvGuidNextContent.setText("为未来健康保障提供更多可能");
                ivDetail.setBackgroundResource(R.drawable.ic_counselor_qx);
                tvDetail.setText("了解详情");
                // The detail entry was made visible a few lines earlier and is hidden here, so in
                // the end it is hidden in this state.
                llDetail.setVisibility(View.GONE);
                // This uses the same rule as status 1: versionMark 30 together with
                // originalOrderId 0 hides the entry. Otherwise it links to the cell list.
                if (pushOrder.getVersionMark() == 30 && pushOrder.getOriginalOrderId() == 0) {
                    llPay.setVisibility(View.GONE);
                } else {
                    llPay.setVisibility(View.VISIBLE);
                    ivPay.setBackgroundResource(R.drawable.icon_cell);
                    tvPay.setText("我的细胞");
                }

                break;


        }

    }

    /**
     * Shows the contact line again, since setSampleContent hides it. Both methods write the same
     * four views, so whichever response arrives last decides what is shown.
     */
    public void setSampleNotice(SampleNotice sampleNotice) {
        tvContactTel.setVisibility(View.VISIBLE);
        // The date and time are joined with a single space after the label, for example "时间："
        // followed by the date, a space and the time.
        tvTime.setText("时间：" + sampleNotice.getReservationDate() + " " + sampleNotice.getReservationTime());
        tvService.setText("服务站：" + sampleNotice.getStationName());
        tvAddress.setText("地址：" + sampleNotice.getAddress());
        tvContacter.setText("联系人：" + sampleNotice.getSellerName());
        tvContactTel.setText("联系方式：" + sampleNotice.getPhoneNumber());
    }
    /**
     * Reuses the appointment text views with sampling labels. The contact-phone view is hidden
     * because this data has no fifth line.
     */
    public void setSampleContent(SampleContent sampleContent) {
        tvContactTel.setVisibility(View.GONE);
        tvTime.setText("采集机构：" + sampleContent.getHospital());
        tvService.setText("采集方式：" + sampleContent.getSamplingMethod());
        // A missing size is shown as "0" through noNull, so a null value reads as "0ml" instead of
        // "nullml".
        tvAddress.setText("采集量（制备）：" + noNull(sampleContent.getSampleSizeKY()) + "ml");
        tvContacter.setText("采集量（检测）：ELisa管" + noNull(sampleContent.getSampleSizeKT()) + "ml，核酸管" + noNull(sampleContent.getSampleSizeHS()) + "ml");

    }

    /**
     * Runs the same two requests as onResume, without the red-dot refresh. It is called after a
     * reservation is cancelled and is public so that code elsewhere can trigger it.
     */
    public void onRefresh() {
        if (loginUser != null && userId > 0) {
            getSeller(loginUser.getSellerId());
            getPushOrder();
        }
    }

    /**
     * Returns quietly when the seller has not loaded, the fragment is detached, or the views are
     * not inflated yet, because getSeller may call this at any of those times.
     */
    public void setValues() {
        if (seller == null || mContext == null || ivHead == null)
            return;
        // Relative photo paths get the IMG_URL prefix, while empty or http paths load as they are.
        // getSeller has already prefixed the path, so this branch only adds a second prefix when
        // that prefix does not start with "http".
        if (!TextUtils.isEmpty(seller.getPhoto()) && !seller.getPhoto().startsWith("http")) {
            Glide.with(getActivity().getApplicationContext()).load(CanYouUrl.IMG_URL + seller.getPhoto()).apply(Config.options).into(ivHead);
        } else {
            Glide.with(getActivity().getApplicationContext()).load(seller.getPhoto()).apply(Config.options).into(ivHead);
        }
        tvName.setText(seller.getNickName());
        tvTel.setText(seller.getPhoneNumber());

    }

    /**
     * 顾问信息
     *
     * @param sellerId
     */
    private void getSeller(int sellerId) {
        CanYouAPI.getMySeller(sellerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only logs the error. The seller field keeps its earlier value,
                // or stays null.
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Seller> result = null;
                try {
                    // TypeReference keeps the generic Result<Seller> type for fastjson. Malformed
                    // JSON is caught, and the method returns after a toast.
                    result = JSON.parseObject(responseString, new TypeReference<Result<Seller>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                // Status 0 means success, 500 gets an "error 500" prefix, and any other status
                // shows the server message as it is. The success branch assumes getData() is
                // non-null.
                if (result.getStatus() == 0) {
                    if (!TextUtils.isEmpty(result.getData().getPhoto()) && !result.getData().getPhoto().startsWith("http")) {
                        // A leading slash selects IMG_URLs and any other relative path selects
                        // IMG_URL. For example, "/a.jpg" becomes IMG_URLs + "/a.jpg", and "a.jpg"
                        // becomes IMG_URL + "a.jpg".
                        if (result.getData().getPhoto().startsWith("/"))
                            result.getData().setPhoto(CanYouUrl.IMG_URLs + result.getData().getPhoto());
                        else
                            result.getData().setPhoto(CanYouUrl.IMG_URL + result.getData().getPhoto());
                    }
                    seller = result.getData();
                    // Also stored in the static Data.seller, which lives beyond this fragment.
                    Data.seller = seller;
                    setValues();
                    // The shared list is fetched only after the seller loads. If the seller
                    // request fails, the list keeps its previous contents.
                    getByCode();
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });
    }

    private void getPushOrder() {
        CanYouAPI.getPushOrder(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<PushOrder> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<PushOrder>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // A non-zero status or a missing order both count as "no order". A transport
                // failure only logs and does not fall back to a product.
                if (result.getStatus() == 0 && result.getData() != null) {
                    pushOrder = result.getData();
                    pushProduct = null;
                    // A null ivProgress means the view is not inflated yet, and a null mContext that
                    // the fragment has left its screen. The order is still stored, so clicks use
                    // it, but nothing is drawn until the next refresh.
                    if (ivProgress != null && mContext != null) {
                        setPushOrder(pushOrder);
                    }
                } else {//无订单

                    getPushProduct();
                }


            }
        });
    }

    private void getPushProduct() {
        CanYouAPI.getPushProduct(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<PushProduct> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<PushProduct>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                // Status 0 draws the product panel and clears pushOrder even if getData() is null,
                // because setPushProduct does not read its argument.
                if (result.getStatus() == 0) {
                    pushProduct = result.getData();
                    pushOrder = null;
                    // Only attachment is checked here. The views are assumed to be inflated, since
                    // the request starts only from onResume or onRefresh.
                    if (mContext != null) {
                        setPushProduct(pushProduct);
                    }
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });
    }

    /**
     * The response is parsed as Result<Boolean> into a raw Result, but only the status and message
     * are read.
     */
    private void cancelReservation(int id) {
        CanYouAPI.cancelReservation(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                if (result.getStatus() == 0) {
                    showToast(result.getMsg());
                    // Both the seller and the order are reloaded, so the panel moves to the
                    // order's new status after the appointment is cancelled.
                    onRefresh();
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });

    }

    /**
     * Reached only from the detail entry when the order is in status 3. Confirming sends the
     * cancel request with the captured order id, and the negative button just closes the dialog.
     */
    private void cancelDialog(int orderId) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dlg_title);
        builder.setMessage(R.string.cancel_revolaution);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelReservation(orderId);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void getSampleNotice(int orderId) {
        CanYouAPI.getSampleNotice(orderId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<SampleNotice> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<SampleNotice>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // The notice is stored in the field before it is drawn. Error statuses leave the
                // earlier texts on screen.
                if (result.getStatus() == 0) {
                    sampleNotice = result.getData();
                    setSampleNotice(sampleNotice);
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });

    }

    private void getSampleList(int orderId) {
        CanYouAPI.getSampleList(orderId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<SampleContent>> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<SampleContent>>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    List<SampleContent> sampleContents = result.getData();
                    // 显示最近一次采样
                    if (sampleContents != null && !sampleContents.isEmpty()) {
                        // The last entry is taken; with 3 records, index 2 is shown. An empty or
                        // null list leaves the views unchanged.
                        SampleContent sampleContent = sampleContents.get(sampleContents.size() - 1);
                        setSampleContent(sampleContent);
                    }
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });

    }


    /**
     * 分享
     */
    private void getByCode() {
        // Called with fixed arguments. Each success replaces the whole shared list.
        CanYouAPI.getSellerList("ZTHD", 1, 3, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<CanYouPage<Share>> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<CanYouPage<Share>>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    // Clearing and refilling the same list instance the adapter holds, rather than
                    // assigning a new list, is what lets notifyDataSetChanged show the new items.
                    list.clear();
                    list.addAll(result.getData().getList());
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }

            }
        });
    }

    /**
     * The parameter hides the inherited userId field. The only caller shown passes that field.
     */
    private void getToken(int userId) {
        CanYouAPI.getToken(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Token> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Token>>() {
                    });
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // A connection is made only when the user and the seller are both loaded. If the
                // status is 0 but either is missing, the last branch runs and shows the server's
                // message.
                if (result.getStatus() == 0 && loginUser != null && seller != null) {
                    // The HUD opened here is closed in every RongIM callback, so it does not stay
                    // on screen after success, a bad token or an error.
                    showHUD("链接中");
                    // Once the connection succeeds, beginTalk opens the chat. Later taps see a
                    // connected status and skip the token request.
                    RongIM.connect(result.getData().getToken(), new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            AlertToast("顾问链接失败", TastyToast.INFO);
                            closeHUD();
                        }

                        @Override
                        public void onSuccess(String rongId) {
                            beginTalk();
                            closeHUD();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            AlertToast("顾问链接失败", TastyToast.INFO);
                            closeHUD();
                        }
                    });
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    AlertToast(result.getMsg(), TastyToast.ERROR);

            }
        });
    }

    public void location() {
        // A new client is created on every tap. The one before it is destroyed first, and each is
        // destroyed in its first callback, so clients do not pile up.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // getContext() is used here rather than mContext, which gives the same context while the
        // fragment is attached.
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address data is requested because onLocationChanged reads the city and adCode from the
        // result.
        mLocationOption.setNeedAddress(true);
        //单次定位
        mLocationOption.setOnceLocation(false);
        //是否打开wifi扫描
        mLocationOption.setWifiActiveScan(true);
        //模拟定位设置打开
        mLocationOption.setMockEnable(false);
        //定位周期设置
        mLocationOption.setInterval(2000);

//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();
    }

    /**
     * Opens a private chat whose target id is "S" plus the seller's clientId, with the nickname as
     * the title. For example, clientId 123 gives "S123".
     */
    public void beginTalk() {
        if (seller != null && loginUser != null) {
            RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, "S" + seller.getClientId(), seller.getNickName());
        } else {
            AlertToast("顾问信息获取失败，请稍后重试", TastyToast.INFO);
        }
    }

    /**
     * The map calls this when its location layer is turned on, and calls deactivate when it is
     * turned off. Only the listener reference changes.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored without stopping the client, which keeps running on its 2000
        // ms interval.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                // The city and adCode go into static Data fields. initUI reads Data.area, so a
                // newly created view starts with this city.
                Data.area = aMapLocation.getCity();
                Data.adCode = aMapLocation.getAdCode();
                tvCity.setText(Data.area);
                Data.adCode = aMapLocation.getAdCode();
                // Stopping and destroying the client after the first fix ends the repeating
                // updates that location() set up.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                tvCity.setText("");
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        }
    }

    /**
     * Maps null to "0" and passes any other string through unchanged. An empty string stays empty.
     */
    public String noNull(String content) {
        return content == null ? "0" : content;
    }
}
