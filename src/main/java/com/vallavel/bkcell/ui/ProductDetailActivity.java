/*
 * Shows one product, chosen by the "pid" intent extra, as a header with its image, name and price
 * above two tabs, each holding a ProductDetailFragment: one for the detail lines and one for the
 * service steps. initUI builds the pager, the tab strip and the app-bar listener, then starts the
 * request and looks up the header views. The success handler stores the product and calls
 * setProductValue, which fills the fragments and the header and decides whether the buy bar is
 * shown. The shared product field also lets the collapsed toolbar show the product name.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.ProductDetail;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.fragment.ProductDetailFragment;
import com.vallavel.bkcell.ui.view.NoScrollViewPager;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity {

	private LinearLayout llBuy;
	private Button btnBuy;
	private int productId;
	private SlidingTabLayout mTabLayout;
	private NoScrollViewPager mViewPager;
	/**
	 * Tab labels, in the same order as mFragments: index 0 is the product-detail page and index 1
	 * is the service page.
	 */
	private String[] mTitles = {"产品详情", "服务流程" };
	private List<Fragment> mFragments;
	private ProductDetailFragment productDetailFragment;
	private ProductDetailFragment serviceDetailFragment;
	private AppBarLayout app_bar;
	private ImageView ivProduct;
	private TextView tvProductTitle;
	private TextView tvProductPrice;
	private ProductDetail product;
	/**
	 * Both lists only grow, because setProductValue appends with addAll rather than replacing
	 * their contents.
	 */
	private List<String> productDetail = new ArrayList<String>();
	private List<String> serviceDetail = new ArrayList<>();
	/**
	 * Stays null until the first offset callback, so the first fully expanded or fully collapsed
	 * offset always sets a title.
	 */
	private CollapsingToolbarLayoutState state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initUI() {
		setBackButton(true);
		setTitle(R.string.title_product_detail);
		// Defaults to 0 when the extra is absent, and that id is still sent in the request.
		productId = getIntent().getIntExtra("pid", 0);
		// The pager must exist before initTabs, which binds the tab strip to mViewPager and
		// mTitles.
		initViewPager();
		initTabs();
		initAppBarLayout();

		// The request is asynchronous, so the header views looked up below are assigned before its
		// callback can fill them.
		productDetail();
		ivProduct = (ImageView) findViewById(R.id.iv_product_img);
		tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
		tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
		llBuy = (LinearLayout)findViewById(R.id.ll_buy);
		btnBuy = (Button) findViewById(R.id.btn_buy);

	}

	/**
	 * Runs only after product is set, and does nothing while product is null. Each list goes to
	 * its fragment only when the server sent it.
	 */
	public void setProductValue() {
		if (product != null) {
			if (product.getProductDetail()!=null) {
				productDetail.addAll(product.getProductDetail());
				productDetailFragment.setList(productDetail);
			}
			if (product.getServiceDetail()!=null) {
				serviceDetail.addAll(product.getServiceDetail());
				serviceDetailFragment.setList(serviceDetail);
			}
			// An empty value or an absolute URL goes to Glide as it is. A relative path is joined
			// to IMG_URL, so "p/1.jpg" becomes IMG_URL + "p/1.jpg".
			if (TextUtils.isEmpty(product.getImage1()) || product.getImage1().startsWith("http")) {
				Glide.with(context).load(product.getImage1()).apply(Config.nopicOptions).into(ivProduct);
			} else {
				Glide.with(context).load(CanYouUrl.IMG_URL+product.getImage1()).apply(Config.nopicOptions).into(ivProduct);
			}
			tvProductTitle.setText(product.getProductName());
			tvProductPrice.setText("优惠价：" + CanyouTools.insertComma(product.getProductPrice()));
			// The buy bar is shown only when versionMark is not 30 and status is 2, and only then
			// is the button wired to onClick. Every other combination hides it.
			if (product.getVersionMark()!=30) {
				if (product.getStatus() == 2) {
					llBuy.setVisibility(View.VISIBLE);
					btnBuy.setOnClickListener(this);
				} else {
					llBuy.setVisibility(View.GONE);
				}
			} else {
				llBuy.setVisibility(View.GONE);
			}
		}
	}

	private void resizeBar() {
		ViewGroup.LayoutParams params = app_bar.getLayoutParams();
		int height = (int) getResources().getDimension(R.dimen.product_detail_head);
		((CoordinatorLayout.LayoutParams) params).height = height;
		app_bar.post(new Runnable() {
			@Override
			public void run() {
				app_bar.invalidate();
			}
		});
	}

	private void initTabs() {
		mTabLayout = findViewById(R.id.tab);
		mTabLayout.setViewPager(mViewPager, mTitles);
	}

	private void initViewPager() {
		mFragments = new ArrayList<>();
		productDetailFragment = ProductDetailFragment.newInstance();
		serviceDetailFragment = ProductDetailFragment.newInstance();
		mFragments.add(productDetailFragment);
		mFragments.add(serviceDetailFragment);

		mViewPager = findViewById(R.id.vp_tab);
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setCurrentItem(0);
	}

	private void initAppBarLayout() {
		app_bar = findViewById(R.id.app_bar);
		app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when the bar is fully expanded and reaches minus the total
				// scroll range when fully collapsed. For a range of 300, an offset of -300 means
				// collapsed. Offsets in between change neither the state nor the title.
				if (verticalOffset == 0) {
					if (state != CollapsingToolbarLayoutState.EXPANDED) {
						state = CollapsingToolbarLayoutState.EXPANDED;
						setTitle("产品详情");
					}
				} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
					if (state != CollapsingToolbarLayoutState.COLLAPSED) {
						state = CollapsingToolbarLayoutState.COLLAPSED;
						// If the bar collapses before the response arrives, the fixed label is
						// shown. It is replaced by the name only when the bar next expands and
						// collapses again.
						if (product != null) {
							setTitle(product.getProductName());
						} else {
							setTitle("产品详情");
						}
					}
				}
			}
		});
	}

	/**
	 * Returns the fragments built in initViewPager instead of creating new ones, so the setList
	 * calls in setProductValue reach the pages that are shown.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

	private enum CollapsingToolbarLayoutState {
		EXPANDED,
		COLLAPSED
	}

	/**
	 * An empty or "error" body is ignored without a message. A parse failure or a null result
	 * shows an error toast. Status 0 stores the data and fills the screen, 500 shows the server
	 * message as an error, and any other status shows it as info.
	 */
	public void productDetail() {
		CanYouAPI.getProductDetail(productId, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AlertToast(R.string.loading_error, TastyToast.ERROR);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (TextUtils.isEmpty(responseString) || "error".equals(responseString)) {
					return;
				}
				Result<ProductDetail> result;
				try {
					result = JSON.parseObject(responseString, new TypeReference<Result<ProductDetail>>() {
					});
				} catch (JSONException e) {
					AlertToast("网络数据异常:(", TastyToast.ERROR);
					return;
				}
				if (result == null) {
					AlertToast("服务异常:(", TastyToast.ERROR);
					return;
				}
				if (result.getStatus() == 0) {
					product = result.getData();
					setProductValue();
				} else if (result.getStatus() == 500) {
					AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
				} else {
					AlertToast(result.getMsg(), TastyToast.INFO);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both branches read product.getId(), so they depend on the product having loaded. The buy
		// button is given its listener only in setProductValue.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_grade:
			bundle.putInt("pid", product.getId());
			LoginInterceptor.interceptor(context, "com.vallavel.bkcell.ui.CompareActivity", bundle);
			break;
		case R.id.btn_buy:
			bundle.putInt("pid", product.getId());
			LoginInterceptor.interceptor(context, "com.vallavel.bkcell.ui.OrderActivity", bundle);
			break;
		default:
			break;
		}
	}
}
