/*
 * Lists shares of one type, passed as the TYPE argument, in a RecyclerView, and pages them from
 * the server behind a load-more footer. initUI builds the adapter over list and calls onRefresh,
 * which fetches page 1. getShare parses each reply, appends the page to localList and rebuilds
 * list with its first share turned into a header item. onLoadMoreRequested asks for the next page
 * only if the last reply was a full page, and pageFailed steps the counter back after any failure.
 * Tapping a row opens its detail page in ContentActivity.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ShareGroupAdapter;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.Share;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.view.CustomLoadMoreView;
import com.vallavel.bkcell.ui.view.ShareItemGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FindItemFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private ShareGroupAdapter adapter;

    /**
     * Backing list handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<ShareItemGroup> list = new ArrayList<>();
    /**
     * Every share loaded so far across pages, in order, wrapped as rows; cleared only when page 1
     * arrives.
     */
    private List<ShareItemGroup> localList = new ArrayList<>();

    private RecyclerView recyclerview;

    /**
     * Holds just the latest page; its size tells onLoadMoreRequested whether another page may
     * exist.
     */
    private ArrayList<Share> newData = new ArrayList<>();

    private Share share;

    private String type;
    /**
     * 1-based number of the page being requested or last shown.
     */
    private int pageIndex = 1;


    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static FindItemFragment newInstance(String type) {
        FindItemFragment fragment = new FindItemFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_item, container, false);
        // getArguments holds TYPE only when the fragment was made through newInstance.
        type = getArguments().getString("TYPE");
        initUI(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUI(View view) {

        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShareGroupAdapter(R.layout.list_item_yun_share, R.layout.list_item_share_head, list, userId, share);

        recyclerview.setAdapter(adapter);
        recyclerview.addOnItemTouchListener(itemClickListener);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Runs after the adapter exists, since onRefresh turns the adapter's load-more off.
        onRefresh();
    }

    private void getShare() {
        CanYouAPI.getPageByCode(type, pageIndex, Config.pageSize, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                pageFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Result result;
                try {
                    TypeReference<Result<CanYouPage<Share>>> typeReference = new TypeReference<Result<CanYouPage<Share>>>() {
                    };
                    result = JSON.parseObject(response, typeReference);
                } catch (JSONException jex) {
                    showToast("网络数据异常:(");
                    pageFailed();
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    pageFailed();
                    return;
                }
                // Status 0 is success, and the cast follows the TypeReference used to parse.
                if (result.getStatus() == 0) {
                    newData.clear();
                    newData.addAll(((CanYouPage<Share>) result.getData()).getList());
                    // Page 1 replaces everything; an empty first page shows empty_view in the
                    // RecyclerView's parent.
                    if (pageIndex == 1) {
                        localList.clear();
                        list.clear();
                        share = null;
                        if (newData.size() == 0) {
                            adapter.setEmptyView(R.layout.empty_view, ((ViewGroup) recyclerview.getParent()));
                        }
                    }
                    for (int i = 0; i < newData.size(); i++) {
                        localList.add(new ShareItemGroup(newData.get(i)));
                    }
                    // Example: localList A, B, C becomes list header(A), B, C, so the first share
                    // shows only as the header. The whole list is rebuilt after each page.
                    if (localList.size() > 0) {
                        share = null;
                        share = localList.get(0).t;
                        list.clear();
                        list.addAll(localList);
                        list.remove(0);
                        // the first item is shown as the group header
                        ShareItemGroup item = new ShareItemGroup(true, "", share);
                        list.add(0, item);

                        adapter.notifyDataSetChanged();
                    }
                    // onRefresh turned load-more off while page 1 loaded; it is turned back on
                    // after every successful page.
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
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

    public void onRefresh() {
        pageIndex = 1;
        adapter.setEnableLoadMore(false);
        getShare();
    }

    /**
     * A page did not arrive: the counter goes back to the last page shown and the footer shows the
     * failure, so a tap on it asks again.
     */
    private void pageFailed() {
        // A failure on page 1 leaves the counter at 1.
        if (pageIndex > 1) pageIndex--;
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: if the page size were 20 and the last page had 12 rows, paging ends with the
        // end footer hidden. A full page of 20 moves pageIndex on and fetches the next page.
        if (newData.size() < Config.pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            pageIndex++;
            getShare();
        }
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes list, so row 0 is the header item. The URL carries that row's share
            // id and the current userId.
            String url = CanYouUrl.WEB_URL + "/customer/find/detail?infoId=" + list.get(position).t.getId()
                    + "&userId=" + userId;
            Intent intent = new Intent(mContext, ContentActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    };


}
