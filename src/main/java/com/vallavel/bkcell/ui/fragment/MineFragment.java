/*
 * Builds the account page: a header with avatar and name, two card counters, and a list of menu
 * rows that each open another screen. Every onResume redraws the header from loginUser, rebuilds
 * the rows, and either requests the card counts for userId or blanks them. Each row carries a mark
 * number, and the shared click listener switches on that mark rather than on the row's position,
 * because section headers and the optional apply row shift positions. An app bar offset listener
 * tracks the expanded, collapsed and in-between states so the toolbar title shows only while
 * collapsed.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.adapter.MineGroup;
import com.vallavel.bkcell.model.BenifitCount;
import com.vallavel.bkcell.model.Cell;
import com.vallavel.bkcell.model.MineRvItem;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.CellListActivity;
import com.vallavel.bkcell.ui.CouponActivity;
import com.vallavel.bkcell.ui.FeedBackActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MyCellActivity;
import com.vallavel.bkcell.ui.MyProfilesActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.QRCodeActivity;
import com.vallavel.bkcell.ui.SettingActivity;
import com.vallavel.bkcell.ui.view.MineItemGroup;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for the layout manager, item decoration, Glide loads, share
     * thumbnails and message navigation; it is null until the fragment is attached.
     */
    private Context mContext;

    // UI
    private ImageView ivMineLogin; // 用户头像
    private TextView tvMineLogin; // 用户登录
    private TextView tvMine; // 我的标题
    private ImageView ivQrcode; // 二维码

    private LinearLayout llCardVip;
    private LinearLayout llCardCoin;
    private TextView tvCardVip;
    private TextView tvCardCoin;

    private RecyclerView recyclerview;
    private MineGroup adapter;
    private List<MineItemGroup> list = new ArrayList<>();
    private List<Cell> cellList = new ArrayList<>();

    final String[] items = new String[]{"我的资料", "我的订单", "我的细胞", "我的提取", "我的基因", "每日一图",  "分享给朋友", "投诉与建议", "设置"};
    final int[] icons = new int[]{R.drawable.ic_my_profile, R.drawable.ic_my_order, R.drawable.ic_my_cell,
            R.drawable.ic_my_tiqu, R.drawable.ic_my_gene, R.drawable.ic_data_img, R.drawable.ic_reco,
            R.drawable.ic_feedback, R.drawable.ic_my_settings};
    /**
     * Mark codes that the row click listener switches on; index i pairs with items[i] and
     * icons[i]. The apply row added in refresh uses mark 3, which is not in this array.
     */
    final int[] marks = new int[]{0, 1, 2, 12, 15, 11, 7, 5, 6};// 对应的mark
    private ImageView ivMessage;
    /**
     * Last app bar state seen by the offset listener; it is null until the first callback, so that
     * first callback always records a state.
     */
    private CollapsingToolbarLayoutState state;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs on each return to this page so the header, rows and counters reflect the current login.
     * loginUI and refresh run first, and the counts arrive later through getBenifit's callback.
     */
    @Override
    public void onResume() {
        super.onResume();

        loginUI();
        refresh();
        if (userId > 0) {
            getBenifit(userId); // 获取会员卡细胞点
        } else {
            // For a logged-out user setCardValue shows "--" rather than 0, because it checks
            // userId itself.
            setCardValue(0, 0);
        }

    }

    /**
     * Binds views and listeners once per created view. The adapter wraps the list field itself, so
     * refresh can rebuild that list in place and only needs notifyDataSetChanged.
     */
    private void initUI(View view) {
        tvMineLogin = (TextView) view.findViewById(R.id.tv_mine_login);
        ivMineLogin = (ImageView) view.findViewById(R.id.profile_image);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        tvMine = (TextView) view.findViewById(R.id.toolbar_title);
        llCardVip = (LinearLayout) view.findViewById(R.id.ll_card_vip);
        llCardCoin = (LinearLayout) view.findViewById(R.id.ll_card_coin);
        tvCardVip = (TextView) view.findViewById(R.id.tv_card_vip);
        tvCardCoin = (TextView) view.findViewById(R.id.tv_card_coin);

        llCardVip.setOnClickListener(this);
        llCardCoin.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvMineLogin.setOnClickListener(this);
        ivMineLogin.setOnClickListener(this);
        ivQrcode.setOnClickListener(this);

        ((AppBarLayout) view.findViewById(R.id.app_bar))
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when fully expanded and grows negative as the bar
                        // collapses; a magnitude at or beyond the total scroll range means fully
                        // collapsed.
                        if (verticalOffset == 0) {
                            // 展开
                            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                                state = CollapsingToolbarLayoutState.EXPANDED;
                            }
                        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                            // 合并
                            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                                // The title is made visible only on entering the collapsed state,
                                // and the state check keeps this from running on every scroll
                                // frame.
                                tvMine.setVisibility(View.VISIBLE);
                                state = CollapsingToolbarLayoutState.COLLAPSED;
                            }
                        } else {
                            // 中间状态
                            if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                                // The title is hidden only when leaving the collapsed state for
                                // the in-between range.
                                if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                                    tvMine.setVisibility(View.GONE);
                                }
                                state = CollapsingToolbarLayoutState.INTERNEDIATE;
                            }
                        }
                    }
                });

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new ListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new MineGroup(R.layout.mine_rv_item, R.layout.mine_rv_item_head, list);
        recyclerview.setAdapter(adapter);
        // itemClickListener is a field initialized when the fragment is constructed, so it is
        // already non-null when this runs.
        recyclerview.addOnItemTouchListener(itemClickListener);
        adapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds every row from scratch, so repeated calls on each resume do not duplicate entries.
     */
    private void refresh() {
        list.clear();
        // items, icons and marks are read by the same index. All three must stay the same
        // length and in the same order, or rows get the wrong icon or mark, or an index runs out
        // of bounds.
        for (int i = 0; i < items.length; i++) {
            MineRvItem mineRvItem = new MineRvItem(icons[i], items[i], marks[i]);
            list.add(new MineItemGroup(mineRvItem));
        }
        // Headers are inserted after the nine base rows and before the optional apply row. With
        // nine rows, the insert at 7 lands before the feedback row (mark 5) and the insert at 9
        // lands before settings (mark 6), because the first insert has already moved settings from
        // 8 to 9.
        list.add(7, new MineItemGroup(true, " "));
        list.add(9, new MineItemGroup(true, " "));

        if (loginUser != null && loginUser.getCanApplySeller() == 1) {
            MineRvItem mineRvItem = new MineRvItem(R.drawable.ic_apply, "申请成为顾问", 3);
            // Added last so the header indices above stay correct. Inserting at 5 places it
            // between the gene row and the daily image row and moves both headers down, to 8 and
            // 10. Inserted before the headers, it would have put the header at 7 before the share
            // row instead.
            list.add(5, new MineItemGroup(mineRvItem));
        }

        adapter.notifyDataSetChanged();
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            // i is the adapter position, which matches the list index because the adapter holds
            // this same list.
            MineItemGroup item = list.get(i);
            Bundle bundle = new Bundle();
            // Most targets are passed as class-name strings to LoginInterceptor with an empty
            // bundle; feedback and settings open directly.
            switch (item.t.getMark()) {
                case 0: // 资料
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.MyProfilesActivity", bundle);
                    break;
                case 1: // 订单列表
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.OrderListActivity", bundle);
                    break;
                case 2: // 细胞
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.CellListActivity", bundle);
                    break;
                case 3: // 普通用户申请 显示申请成为顾问
                    // Opens the application form when loginUser exists, userId is positive and the
                    // seller status is -1 or 1; any other status, or no user, opens the result
                    // screen.
                    if (loginUser != null && userId > 0 && (loginUser.getSellerStatus() == -1 || loginUser.getSellerStatus() == 1)) { // 为普通用户或申请失败
                        LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.ApplyActivity", bundle);
                    } else { // 申请成为顾问
                        LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.ApplyResultActivity", bundle);
                    }
                    break;
                case 4: // 我的推广
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.MyRecommendActivity", bundle);
                    break;
                case 5: // 投诉与建议
                    goActivity(FeedBackActivity.class);
                    break;
                case 6: // 设置
                    jumpActivity(SettingActivity.class);
                    break;
                case 7: // 分享给朋友
                    // Sharing needs a logged-in user because shareTo builds the link from the
                    // user's id; otherwise the login screen opens.
                    if (userId > 0) {
                        shareTo();
                    } else {
                        goActivity(LoginForWebActivity.class);
                    }
                    break;
                case 11: // 每日一图
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.PosterActivity", bundle);
                    break;
                case 12: // 我的提取
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.EcikListActivity", bundle);
                    break;
                case 15: // 我的基因
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.GeneActivity", bundle);
                    break;
                case 300: // 我的健康
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.MyHealthActivity", bundle);
                    break;
                case 400: // 我的医生
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.MyDoctorActivity", bundle);
                    break;
            }

        }
    };

    // 获取权益卡
    private void getBenifit(int userId) {
        // The reply arrives asynchronously. On status 0 the VIP card amount and the cell point
        // amount go to setCardValue, status 500 shows the message prefixed with "error 500", and
        // any other status shows the server's message alone.
        CanYouAPI.getBenifit(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<BenifitCount> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<BenifitCount>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                // A null parse result is reported separately from a parse exception, before the
                // status is read.
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    setCardValue(result.getData().getVIPCardAmount(), result.getData().getCellPointAmount());
                } else if (result.getStatus() == 500) {
                    showToast("error 500" + result.getMsg());
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Handles the header and card buttons. The coupon, QR and login paths open without a login
     * check here, while the cell point card goes through goCardDetail, which checks userId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_card_vip: // 优惠券
                jumpActivity(CouponActivity.class);
                break;
            case R.id.ll_card_coin: // 细胞点
                goCardDetail("/customer/mine/cellpoints?version=1");
                break;
            case R.id.iv_message: // 消息
                Bundle bundle = new Bundle();
                LoginInterceptor.interceptor(mContext, "com.vallavel.bkcell.ui.MessageActivity", bundle);
                break;
            case R.id.iv_qrcode: // 二维码
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                // Started through the host activity, so the scan result goes to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, Config.REQUEST_CODE_QRCODE);
                break;
            case R.id.profile_image: // 头像
            case R.id.tv_mine_login: // 用户登录
                // Avatar and name share one branch: with userId 0 or less it opens login,
                // otherwise the profile screen.
                if (userId <= 0) { // 没有登录 去登录
                    jumpActivity(LoginForWebActivity.class);
                } else { // 查看登录信息
                    jumpActivity(MyProfilesActivity.class);
                }
                break;
        }
    }

    /**
     * Opens a web page whose address is CanYouUrl.WEB_URL followed by uri, passed as the "url"
     * extra. For example, the cell point card passes "/customer/mine/cellpoints?version=1", which
     * is appended unchanged. Logged-out users get the login screen instead.
     */
    public void goCardDetail(String uri) {
        if (userId > 0) {
            Intent intent = new Intent(getActivity(), NoShareContentActivity.class);
            intent.putExtra("url", CanYouUrl.WEB_URL + uri);
            startActivity(intent);
        } else {
            jumpActivity(LoginForWebActivity.class);
        }

    }


    public void setCardValue(int vip, int coin) {
        // isAdded guards getResources, which throws when the fragment is detached, as can happen
        // when a network reply arrives after the user leaves. If either check fails, both counters
        // show "--".
        if (userId > 0 && isAdded()) {
            tvCardVip.setText(getResources().getString(R.string.card_vip, vip));
            tvCardCoin.setText(getResources().getString(R.string.card_coin, coin));
        } else {
            tvCardVip.setText("--");
            tvCardCoin.setText("--");
        }
    }

    // UI逻辑
    public void loginUI() {
        // tvMineLogin is null before onCreateView, so both branches check it. The name and avatar
        // are filled only when userId is positive and loginUser exists.
        if (userId > 0 && loginUser != null && tvMineLogin != null) {
            if (!TextUtils.isEmpty(loginUser.getClientName())) {
                tvMineLogin.setText(loginUser.getClientName());
                String photoUrl = loginUser.getPhoto();
                // A photo path not starting with "http" is treated as relative and prefixed with
                // CanYouUrl.IMG_URL; one starting with "http", including "https", is used
                // unchanged.
                if (!TextUtils.isEmpty(photoUrl) && !photoUrl.startsWith("http")) { // 相对路径
                    photoUrl = CanYouUrl.IMG_URL + photoUrl;
                }
                Glide.with(mContext).load(photoUrl).apply(Config.options).into(ivMineLogin);
            } else {
                // With no client name, the prompt is shown and no avatar is loaded, so the image
                // keeps whatever it showed before.
                tvMineLogin.setText(R.string.mine_click_edit);
            }
        } else {
            if (tvMineLogin != null) {
                tvMineLogin.setText(R.string.mine_click_login);
                Glide.with(mContext).load(R.drawable.head).into(ivMineLogin);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can complete share flows started from this
        // fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    // 判断是否有提取的细胞点
    private void getCellList(int userId) {
        // Fetches the user's cells and picks the next screen by count: more than one opens the
        // cell list, while exactly one or none opens MyCellActivity. A loading HUD is shown in
        // onStart and closed in onFinish.
        CanYouAPI.cellList(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<Cell>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<Cell>>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    // cellList is replaced rather than appended to, so repeated calls do not
                    // accumulate entries.
                    cellList.clear();
                    cellList.addAll(result.getData());
                    if (cellList.size() > 1) { // 如果有多个细胞 去多细胞列表页
                        goActivity(CellListActivity.class);
                    } else { // 直接去提取细胞点
                        goActivity(MyCellActivity.class);
                    }
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("加载中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }


    /**
     * 分享操作
     */
    private void shareTo() {
        // The share link is Config.APP_SHARE_URL followed by the user's id, offered only to WeChat
        // and WeChat Moments; umShareListener reports the outcome.
        if (loginUser != null && loginUser.getId() >= 0) { //判断是否登录
            String url = Config.APP_SHARE_URL + loginUser.getId();
            String title = getString(R.string.share_subject);
            String content = getString(R.string.share_content);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(mContext, R.drawable.ic_logo3));  //缩略图
            web.setDescription(content);//描述
            new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(content)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .open();
        } else {
            showToast("请先登录：）");
        }
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AlertToast(R.string.share_success, TastyToast.SUCCESS);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AlertToast(R.string.share_fail, TastyToast.ERROR);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling uses the error toast style, as a failure does, but with its own message.
            AlertToast(R.string.share_cancel, TastyToast.ERROR);
        }
    };
}
