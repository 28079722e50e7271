/*
 * Lists the cells returned for userId in a pull-to-refresh RecyclerView. initUI builds the adapter
 * over the list field and starts a load, and both that first load and a swipe call getList. A
 * successful response replaces the list contents in place and refreshes the adapter. Each row's
 * area, extract text and report text open NoShareContentActivity with a site URL carrying that
 * row's cellId.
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
import com.vallavel.bkcell.adapter.CellListAdapter;
import com.vallavel.bkcell.model.Cell;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Cell
 */
public class CellListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private CellListAdapter adapter;
    /**
     * The adapter works on this same instance, so getList changes it in place and the row click
     * listeners index into it.
     */
    private List<Cell> list = new ArrayList<>();
    /**
     * Overwritten on every bind with that row's view. It is only read inside onBindViewHolder.
     */
    private RelativeLayout rlCell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cell_list);

        initUI();
    }

    public void initUI() {
        setBackButton(true);
        setTitle(R.string.title_mycell);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));

        // Click handlers are attached again on every bind. Each one uses the bind-time position to
        // look up the cell in list when clicked.
        adapter = new CellListAdapter(R.layout.list_item_cell, list){
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);

                rlCell = (RelativeLayout)holder.itemView.findViewById(R.id.rl_cell);

                TextView tvTiqu = (TextView)holder.itemView.findViewById(R.id.tv_tiqu);
                TextView tvReport = (TextView)holder.itemView.findViewById(R.id.tv_report);

                // A row without rl_cell gets no handlers at all. A row without tv_tiqu keeps its
                // rl_cell handler but skips the other two.
                if (rlCell == null) return;
                rlCell.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String url = CanYouUrl.WEB_URL + "/customer/mine/cell_detail?cellId=" + list.get(position).getCellId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

                if (tvTiqu == null) return;
                tvTiqu.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String url = CanYouUrl.WEB_URL + "/customer/cell/extract_apply?cellId=" + list.get(position).getCellId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

                tvReport.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String url = CanYouUrl.WEB_URL + "/customer/mine/annual_monitor_reports?cellId=" + list.get(position).getCellId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
            }
        };

        recyclerview.setAdapter(adapter);

        // The spinner turns on before the first request; every response path in getList turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        getList(userId);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getList(userId);
    }

    /**
     * Parses the body as Result<List<Cell>>. Status 0 replaces the list, 500 shows an error toast
     * prefixed with "error 500", and any other status shows the message as info. Malformed JSON, a
     * null parse or a network failure leave the list unchanged.
     */
    private void getList(final int id){
        CanYouAPI.cellList(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<Cell>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<Cell>>>(){});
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

                if (result.getStatus() == 0) {

                    // Clearing before adding makes a refresh replace the rows instead of
                    // appending. The empty view is attached to the RecyclerView's parent.
                    list.clear();
                    if (list.size() == 0) adapter.setEmptyView(R.layout.empty_view_center, (ViewGroup) recyclerview.getParent());
                    list.addAll(result.getData());

                    adapter.notifyDataSetChanged();

                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else AlertToast(result.getMsg(), TastyToast.INFO);

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
