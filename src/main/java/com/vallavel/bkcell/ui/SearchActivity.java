/*
 * Runs a web search page and shares the page that is loaded. The keyboard's search action builds a
 * URL from the keyword and the intent's "type" extra and loads it in the inherited web view. When
 * a page finishes loading, its URL and title are recorded and the menu is rebuilt so the share
 * item is visible. Sharing builds a link that carries an invite code for this site's own pages and
 * opens a panel with the two Weixin targets. A successful share reports the page's infoId to the
 * server.
 */
package com.vallavel.bkcell.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class SearchActivity extends BaseWebActivity {

	private Menu mMenu;
	private ImageView ivBack;
	private String url;
	private EditText searchView;
	/**
	 * Starts as true, so the share item is visible from the first menu build.
	 */
	private boolean isShare = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		ivBack = (ImageView) findViewById(R.id.iv_location);
		ivBack.setOnClickListener(this);
		searchView = (EditText) findViewById(R.id.search_find);
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Returning false leaves any other action to
				// its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(searchView.getText().toString());
					return true;
				}
				return false;
			}
		});//设置搜索

	}

	public void search(String keyword) {
		// The keyword is joined as typed. For example, keyword "tv" and type "a" give WEB_URL +
		// "/customer/search?param=tv&type=a".
		url = CanYouUrl.WEB_URL+"/customer/search?param="+keyword+"&type="+ getIntent().getStringExtra("type");
		super.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mMenu = menu;
		getMenuInflater().inflate(R.menu.share, menu);
		// invalidateOptionsMenu in loadFinish calls this again, so the menu is inflated afresh
		// each time and its visibility follows isShare.
		if (isShare) {
			showMenu();
		} else {
			hiddenMenu();
		}
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if (item.getItemId()== R.id.menu_share) {
			// isloadFinish comes from the base class. Sharing is refused until the page has
			// finished loading.
			if (isloadFinish) {
				share();
			} else {
				AlertToast("加载中，请稍后", TastyToast.INFO);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void loadFinish() {
		super.loadFinish();
		// Takes the URL of the page actually shown, which can differ from the search URL after the
		// user follows a link, so the share link matches the current page.
		url = webView.getUrl();
		webTitle = webView.getTitle();
		if (url != null) {
			isShare = true;
			invalidateOptionsMenu();
		}
	}

	private void hiddenMenu() {
		if (mMenu != null) {
			for (int i = 0; i < mMenu.size(); i++) {
				mMenu.getItem(i).setVisible(false);
			}
		}
	}

	private void showMenu() {
		if (mMenu != null) {
			for (int i = 0; i < mMenu.size(); i++) {
				mMenu.getItem(i).setVisible(true);
			}
		}
	}


	@Override
	protected void refreshTitle() {

	}

	/**
	 * Reports only pages under /customer/find or /seller/repository that have a non-empty infoId.
	 * For example, ".../customer/find?infoId=12" sends "12". Both callbacks ignore the result.
	 */
	public void reportShare() {
		if (url.contains("/customer/find") || url.contains("/seller/repository")) {
			String infoId = Uri.parse(url).getQueryParameter("infoId");
			if (TextUtils.isEmpty(infoId)) {
				return;
			}
			CanYouAPI.amount(infoId, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_location:
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * Every outcome except start shows a toast, and only a result also triggers the report.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The share is reported only after it succeeds.
			reportShare();
			Toast.makeText(context, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform){

		}
	};

	/**
	 * A relative url gets WEB_URL prefixed, e.g. "/a?x=1" becomes WEB_URL + "/a?x=1". Links to
	 * other sites are shared unchanged. Own-site links get "inviteCode=" with the user id, or -1
	 * when logged out, joined to their query with "&", or with "?" when they have none.
	 */
	private void share() {
		// url is the last page recorded by loadFinish, or the search URL before any page has
		// finished.
		String shareUrl = url;
		if (!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith("http")) {
			shareUrl = CanYouUrl.WEB_URL + shareUrl;
		}
		// After prefixing, a link outside WEB_URL is reset to the original url. An own-site link
		// is given its invite code only when userId > 0 and loginUser is set, and the id written
		// comes from loginUser. For example, user 7 turns WEB_URL + "/p?a=1" into WEB_URL +
		// "/p?a=1&inviteCode=7".
		if (!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith(CanYouUrl.WEB_URL)) {
			//如果link是外部链接，就不需要邀请码;
			shareUrl = url;
		} else if (!TextUtils.isEmpty(shareUrl)) {
			String join = shareUrl.contains("?") ? "&" : "?";
			if (userId > 0 && loginUser != null) {
				shareUrl = shareUrl + join + "inviteCode=" + loginUser.getId();
			} else {
				shareUrl = shareUrl + join + "inviteCode=-1";
			}
		}
		// mImage is rewritten in place, so after the first share it already starts with the image
		// base URL. With no image the app logo is shown.
		if (!TextUtils.isEmpty(mImage) && !mImage.startsWith("http")) {
			mImage = CanYouUrl.IMG_URL + mImage;
		}
		// The empty check comes after the prefixing steps, which leave an empty link empty.
		if (TextUtils.isEmpty(shareUrl)) {
			AlertToast("缺少必要参数[分享链接]", TastyToast.INFO);
			return;
		}
		// The title falls back from mTitle to the page title and then to share_subject. Once
		// filled, mTitle keeps that value for later shares, and mSummary works the same way.
		if (TextUtils.isEmpty(mTitle)) {
			if (!TextUtils.isEmpty(webTitle)) {
				mTitle = webTitle;
			} else {
				mTitle = getString(R.string.share_subject);
			}
		}
		if (TextUtils.isEmpty(mSummary)) {
			mSummary = getString(R.string.share_content);
		}
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(mTitle);//标题
		web.setThumb(TextUtils.isEmpty(mImage) ? new UMImage(this, R.drawable.ic_logo3) : new UMImage(this, mImage));  //缩略图
		web.setDescription(mSummary);//描述
		// The same summary is used as both the link description and the share text.
		new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withMedia(web).withText(mSummary)
				.setCallback(umShareListener).open();
	}

}
