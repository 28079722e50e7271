/*
 * Shows a paged two-column grid of videos for the "ysp" code, topped by a full-width slider. Each
 * page request comes from initUI, pull-to-refresh or load-more, and it appends to videoList; page
 * 1 clears videoList first. Each successful page then refetches the slider into topList, and
 * setList merges both into list, the adapter's rows, and resets the refresh and load-more states.
 * pageIndex and newData carry paging state between calls: load-more reads the size of the last
 * page to decide whether another page can exist. Pull-to-refresh is switched off while a load-more
 * runs and switched back on when the request chain ends.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.YspMultipleItemQuickAdapter;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.Ysp;
import com.vallavel.bkcell.model.YspTitle;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.view.CustomLoadMoreView;
import com.vallavel.bkcell.ui.view.YspMultipleItem;
import com.vallavel.bkcell.util.CanYouLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class YSPFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private RecyclerView recyclerview;
    private YspMultipleItemQuickAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Slider items from the latest slider reply. All of them go into one full-width row at the
     * top.
     */
    private ArrayList<Ysp> topList = new ArrayList<>();
    /**
     * Rows handed to the adapter. setList rebuilds them, and the span lookup reads them by
     * position.
     */
    private List<YspMultipleItem> list = new ArrayList<>();
    /**
     * All video items of pages 1 to pageIndex, in arrival order.
     */
    private List<Ysp> videoList = new ArrayList<>();
    /**
     * The page last asked for. onRefresh resets it to 1.
     */
    private int pageIndex = 1; //分页page
    /**
     * Items of the last successful page only. Its size tells onLoadMoreRequested whether another
     * page can exist.
     */
    private List<Ysp> newData = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ysp, null);
        initUI(view);
        return view;
    }

    public static YSPFragment newInstance() {
        return new YSPFragment();
    }

    private void initUI(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);
        // 为 swipeRefreshLayout 设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new YspMultipleItemQuickAdapter(list);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return list.get(position).getSpanSize();
            }
        });
        // Lets the adapter call onLoadMoreRequested for this recycler view.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first request is made each time the view is built. pageIndex is not reset here, so
        // it asks for the page currently held in pageIndex.
        getVideoList();

    }


    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace videoList. Load-more stays off until the
        // reply is handled.
        pageIndex = 1;
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(true);
        getVideoList();

    }

    /**
     * A page did not arrive: the counter goes back to the last page shown, the footer shows the
     * failure (a tap on it asks again), pull-to-refresh is on again and its spinner stops.
     */
    private void pageFailed() {
        // Example: a load-more for page 3 fails, so the counter drops to 2 and the next attempt
        // asks for page 3 again. The counter is never lowered below 1.
        if (pageIndex > 1) pageIndex--;
        adapter.loadMoreFail();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a page loads. The end branch below, setList or pageFailed
        // turns it back on.
        swipeRefreshLayout.setEnabled(false);
        // A page shorter than pageSize was the last one. Example: with a page size of 10, a last
        // page of 7 items ends paging, while 10 items leads to a request for the next page. An
        // empty newData, as before any reply, also ends paging.
        if (newData.size() < Config.pageSize) {
            adapter.loadMoreEnd(true);
            swipeRefreshLayout.setEnabled(true);
        } else {
            pageIndex++;
            getVideoList();
        }
        CanYouLog.e(pageIndex + "========================");

    }


    /**
     * 获取视频列表
     */
    private void getVideoList() {
        // Asks for page pageIndex. A status-0 reply goes on to getSlickList and then setList, and
        // every other outcome calls pageFailed.
        CanYouAPI.getVideoByCode("ysp", pageIndex, Config.pageSize, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                // Load-more is re-enabled on failure and shown as failed, so a tap on it asks again.
                adapter.setEnableLoadMore(true);
                pageFailed();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                Result<CanYouPage<Ysp>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<CanYouPage<Ysp>>>() {

                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    pageFailed();
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    pageFailed();
                    return;
                }
                if (result.getStatus() == 0) {
                    newData.clear();
                    newData.addAll(result.getData().getList());
                    // Page 1 replaces the accumulated videos, and an empty first page also
                    // installs the empty view.
                    if (pageIndex == 1) {
                        videoList.clear();
                        if (newData.size() == 0) {
                            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) recyclerview.getParent());
                        }
                    }
                    videoList.addAll(newData);
                    // The slider is refetched after every page, and the grid is rebuilt when that
                    // request ends. If it fails, the grid is rebuilt with the slider it had.
                    getSlickList();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    pageFailed();
                } else {
                    showToast(result.getMsg());
                    pageFailed();
                }
            }
        });
    }


    /**
     * 获取滚动列表
     */
    private void getSlickList() {
        // The slider always asks for its first page. Every branch below ends in setList, so after
        // a successful video page the spinner and load-more state are always reset, even if the
        // slider request fails.
        CanYouAPI.getSlickByCode("ysp", 1, Config.pageSize, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                setList();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<CanYouPage<Ysp>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<CanYouPage<Ysp>>>() {

                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    setList();
                    return;
                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    setList();
                    return;
                }
                if (result.getStatus() == 0) {
                    topList.clear();
                    // A successful reply replaces the slider items, and any other outcome keeps
                    // the previous ones.
                    topList.addAll(result.getData().getList());
                    setList();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    setList();
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                    setList();
                }
            }
        });
    }

    /**
     * Rebuilds list. A full-width type 3 heading goes before the first video and wherever a
     * video's category code differs from the one before it. Each video is a half-width type 2 row,
     * and the slider is one full-width type 1 row placed at index 0. Example: codes A, A, B give
     * slider, heading A, two videos, heading B, one video.
     */
    public void setList() {
        list.clear();
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                Ysp ysp = videoList.get(i);
                if (i == 0) {
                    list.add(new YspMultipleItem(3, new YspTitle(ysp.getCategoryCode(), ysp.getCategoryName(), ysp.getParentRemark()), 2));
                } else {


                    // Headings are placed only where neighbouring codes differ, so codes A, B, A
                    // give three headings.
                    if (!ysp.getCategoryCode().equals(videoList.get(i - 1).getCategoryCode())) {
                        list.add(new YspMultipleItem(3, new YspTitle(ysp.getCategoryCode(), ysp.getCategoryName(), ysp.getParentRemark()), 2));
                    }
                }
                list.add(new YspMultipleItem(2, ysp, 1));
            }
        }
        if (topList != null && topList.size() > 0) {
            // Inserted last, at index 0, so the slider comes before all headings and videos.
            list.add(0, new YspMultipleItem(1, topList, 2));
        }
        if (adapter != null) {
            adapter.setNewData(list);
        }
        // The chain ends here: the spinner stops, pull-to-refresh and load-more are on again, and
        // the footer marks this load as done.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        adapter.setEnableLoadMore(true);
        adapter.loadMoreComplete();
    }
}
