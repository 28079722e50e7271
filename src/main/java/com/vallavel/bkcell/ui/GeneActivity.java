/*
 * Shows the user's gene report list and opens a download screen for a tapped report. The list is
 * fetched for userId when the screen opens and on each pull-to-refresh. A successful response
 * refills list, which the adapter holds, and then notifies the adapter. Every response path ends
 * by stopping the refresh spinner. Tapping a row builds a download URL from that report's PDF path
 * and passes the URL, the raw path and the title to DownGeneActivity.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.GeneListAdapter;
import com.vallavel.bkcell.model.GeneModel;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class GeneActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private GeneListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<GeneModel> list = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the cell of the most recently bound row.
     */
    private RelativeLayout rlCell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene);
        initUI();
    }

    public void initUI() {
        setBackButton(true);
        setTitle("我的基因");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));

        adapter = new GeneListAdapter(R.layout.list_item_gene, list) {
            @Override
            public void onBindViewHolder(BaseViewHolder baseViewHolder, final int position) {
                super.onBindViewHolder(baseViewHolder, position);
                // Looks up the row's views each time the row is bound; rows without rl_cell get no
                // click handler.
                rlCell = (RelativeLayout) baseViewHolder.itemView.findViewById(R.id.rl_cell);
                TextView tvTitle = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_tiqu);
                if (rlCell == null) {
                    return;
                }
                rlCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // list.get(position) is read when the row is tapped, not when it is bound,
                        // so it uses whatever list holds at tap time. The PDF path is appended to
                        // the query string unchanged.
                        String url = CanYouUrl.WEB_URL + "/customer/mine/download_report?url=" + list.get(position).getPdfReport();
                        Intent intent = new Intent(mContext, DownGeneActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("down", list.get(position).getPdfReport());
                        intent.putExtra("title", list.get(position).getCellTitle());
                        mContext.startActivity(intent);
                    }
                });
            }
        };
        //设置适配器
        recyclerview.setAdapter(adapter);
        //自动刷新
        swipeRefreshLayout.setRefreshing(true);

        getList(userId);
    }


    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getList(userId);
    }

    private void getList(int userId) {
        CanYouAPI.geneList(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<GeneModel>> result = null;
                try {
                    result = JSON.parseObject(responseString, new
                            TypeReference<Result<List<GeneModel>>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // On status 0 the old rows are dropped, the empty-view layout is registered before
                // the new data is added, and the adapter is notified once. Any other status leaves
                // the current rows as they were.
                if (result.getStatus() == 0) {
                    list.clear();
                    if (list.size() == 0) {
                        adapter.setEmptyView(R.layout.empty_view_center, (ViewGroup) recyclerview.getParent());
                    }
                    list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
                // Reached after every status branch, so the spinner stops whether or not the
                // server accepted the request.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
