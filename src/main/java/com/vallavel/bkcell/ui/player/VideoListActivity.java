/*
 * Shows a paged, pull-to-refresh list of Ysp videos of one type, each row an inline video player
 * with a share button. onRefresh and onLoadMoreRequested set pageIndex and call getVideoList. Its
 * handler either adds the page to list and turns the widgets back on, or calls pageFailed to roll
 * the counter back. The adapter binds rows from the same list the handler fills, and newData keeps
 * only the last page so load-more can tell whether another page may exist. Players are released on
 * pause, and the window stays awake while this screen is shown.
 */
package com.vallavel.bkcell.ui.player;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.VideoListGroup;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.Ysp;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.BaseActivity;
import com.vallavel.bkcell.ui.view.CustomLoadMoreView;
import com.vallavel.bkcell.util.CanYouLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * This screen's page counter. onRefresh resets it to 1 and each further page adds 1.
	 */
	private int pageIndex = 1;
	private RecyclerView recyclerView;

	/**
	 * Every row shown, in order. The adapter is built on this same list, and a page-1 result
	 * clears it before refilling.
	 */
	private List<Ysp> list = new ArrayList<>();
	/**
	 * Only the rows of the most recent successful page. It is cleared and refilled on each
	 * success.
	 */
	private List<Ysp> newData = new ArrayList<>();

	private VideoListGroup adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Category code sent to getByCode. onCreate replaces this and typeName with the intent extras
	 * of those names.
	 */
	private String type = "";
	private String typeName = "云视频";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(true);
		type = getIntent().getStringExtra("type");
		typeName = getIntent().getStringExtra("typeName");
		setTitle(typeName);

		//设置不锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_list);
		// initUI looks views up by id, so the content view must be set first. initUI also starts
		// the first fetch.
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads from page 1, after onPause has released the
		// players.
		onRefresh();
	}

	protected void initUI() {

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new VideoListGroup(R.layout.list_item_video, list) {
			@Override
			public void onBindViewHolder(BaseViewHolder holder, int position) {
				super.onBindViewHolder(holder, position);
				JZVideoPlayerStandard videoPlayerStandard = (JZVideoPlayerStandard) holder.itemView.findViewById(R.id.videoplayer);
				// Rows whose view has no player stop here, before the list is read.
				if (null == videoPlayerStandard) {
					return;
				}
				final Ysp item = list.get(position);

				// An empty or absolute http path is used as is. A relative one gets IMG_URL in
				// front, so a path like v/1.mp4 becomes IMG_URL + v/1.mp4.
				String videoUrl = TextUtils.isEmpty(item.getPath()) || item.getPath().startsWith("http") ? item.getPath() : CanYouUrl.IMG_URL + item.getPath();
				String thumbUrl = TextUtils.isEmpty(item.getImage()) || item.getImage().startsWith("http") ? item.getImage() : CanYouUrl.IMG_URL + item.getImage();
				videoPlayerStandard.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_LIST, "", item.getId());
				Glide.with(videoPlayerStandard.getContext()).load(thumbUrl).into(videoPlayerStandard.thumbImageView);

				ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_share);
				// A new listener is set on every bind and captures this row's item, so a recycled
				// row shares the item it now shows.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareTo(item);
					}
				});
			}
		};
		// Hands rows entering and leaving the window to JZVideoPlayer, which finds the player in
		// each row by the videoplayer id.
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				JZVideoPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				JZVideoPlayer.onChildViewDetachedFromWindow(view);
			}
		});
		recyclerView.setAdapter(adapter);
		adapter.setOnLoadMoreListener(this, recyclerView);
		adapter.setLoadMoreView(new CustomLoadMoreView());
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Load-more is off during a page-1 fetch, so the footer cannot ask for another page while
		// the list is being replaced. Success turns it back on.
		adapter.setEnableLoadMore(false);
		swipeRefreshLayout.setRefreshing(true);//显示下拉提示箭头
		getVideoList();
	}

	/**
	 * A page did not arrive: the counter goes back to the last page shown, the footer shows the
	 * failure (a tap on it asks again), pull-to-refresh is on again and its spinner stops.
	 */
	private void pageFailed() {
		// Example: a failed page 3 sets the counter to 2, so the next load-more asks for page 3
		// again. A failed page 1 leaves it at 1.
		if (pageIndex > 1) pageIndex--;
		adapter.loadMoreFail();
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoadMoreRequested() {
		// Pull-to-refresh stays off while a page loads. It is turned back on here when no page is
		// left, or when the fetch ends.
		swipeRefreshLayout.setEnabled(false);
		// newData holds only the last page, so a short page means none is left. With a page size
		// of 10, a page of 7 rows ends loading, while a full page of 10 asks for the next one.
		if (newData.size() < Config.pageSize) {
			//第一页如果不够一页就不显示没有更多数据布局
			adapter.loadMoreEnd(true);
			swipeRefreshLayout.setEnabled(true);
		} else {
			// The counter moves before the request, and pageFailed moves it back if the page does
			// not arrive.
			pageIndex++;
			getVideoList();
		}
	}

	@Override
	public void onBackPressed() {
		// When the player handles the back press itself, the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and frees every player when the screen leaves the foreground.
		JZVideoPlayer.releaseAllVideos();
	}


	private void getVideoList() {
		CanYouAPI.getByCode(type, pageIndex, Config.pageSize, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				// A failed request logs the response body, shows a toast and rolls back through
				// pageFailed.
				CanYouLog.e(response);
				AlertToast(R.string.loading_error, TastyToast.ERROR);
				pageFailed();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Result<CanYouPage<Ysp>> result = null;
				try {
					result = JSON.parseObject(response, new TypeReference<Result<CanYouPage<Ysp>>>() {
					});
				} catch (JSONException e) {
					// Malformed JSON shows a toast and leaves the list as it was.
					AlertToast("网络数据异常:(", TastyToast.ERROR);
					pageFailed();
					return;
				}
				if (null == result) {
					AlertToast("服务异常:(", TastyToast.ERROR);
					pageFailed();
					return;
				}
				// Status 0 means success. Any other status shows the server message.
				if (result.getStatus() == 0) {
					// newData is refilled before the page-1 check, so for the next load-more its
					// size reflects just this page.
					newData.clear();
					newData.addAll(result.getData().getList());
					// Page 1 replaces the list instead of appending to it. An empty first page
					// shows the empty view inside the RecyclerView's parent.
					if (pageIndex == 1) {
						list.clear();
						if (newData.size() == 0) {
							adapter.setEmptyView(R.layout.empty_view, (ViewGroup) recyclerView.getParent());
						}
					}
					list.addAll(newData);
					// The same list object goes back to the adapter, so it redraws with the added
					// rows.
					adapter.setNewData(list);

					// Both gestures are turned back on, then the footer is told the load finished
					// and the spinner stops.
					swipeRefreshLayout.setEnabled(true);
					adapter.setEnableLoadMore(true);
					adapter.loadMoreComplete();
					swipeRefreshLayout.setRefreshing(false);
				} else if (result.getStatus() == 500) {
					AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
					pageFailed();
				} else {
					AlertToast(result.getMsg(), TastyToast.ERROR);
					pageFailed();
				}
			}
		});
	}

	private void shareTo(final Ysp ysp) {


		// The share link opens the video's detail page by id, and an inviteCode parameter is
		// appended.
		String url = CanYouUrl.WEB_URL+"/customer/find/detail_video?infoId="+ysp.getId();

		String imgurl = TextUtils.isEmpty(ysp.getImage()) || ysp.getImage().startsWith("http") ? ysp.getImage() : CanYouUrl.IMG_URL + ysp.getImage();


		// inviteCode is the logged-in user's id when userId is positive and loginUser is set,
		// otherwise -1.
		if(userId>0&&loginUser!=null){
			url += "&inviteCode="+loginUser.getId();
		}else{
			url += "&inviteCode=-1";
		}
		// The share panel opens only when the item has a title and a description; otherwise the
		// tap does nothing.
		if (null != ysp & null != ysp.getTitle() & null != ysp.getDescription()) {

			UMWeb web = new UMWeb(url);
			web.setTitle(ysp.getTitle());//标题
			web.setThumb(new UMImage(this, imgurl));  //缩略图
			web.setDescription(ysp.getDescription());//描述
			new ShareAction(this)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
					.withMedia(web)
					.withText(ysp.getDescription())
					.setCallback(umShareListener).open();


		}
	}

	public void shareVideo(String uri, String thumb, String title, String desc) {
		UMVideo video = new UMVideo(uri);
		UMImage image = new UMImage(this, thumb);
		video.setTitle(title);//视频的标题
		video.setThumb(image);//视频的缩略图
		video.setDescription(desc);//视频的描述

		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withMedia(video)
				.setCallback(this.umShareListener).open();

	}

	/**
	 * Turns share outcomes into toasts, logging the cause on error. The start callback does
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			AlertToast(R.string.share_success, TastyToast.SUCCESS);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			AlertToast(R.string.share_fail, TastyToast.ERROR);
			if (t != null) {
				CanYouLog.e(t.getLocalizedMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			AlertToast(R.string.share_cancel, TastyToast.ERROR);
		}
	};

}
