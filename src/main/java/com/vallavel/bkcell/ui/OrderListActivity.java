/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more, and lets
 * the user cancel an order. Every load goes through getOrders, which requests page pageIndex and
 * appends the rows to list, the list that backs the adapter. onRefresh resets the counter to page
 * 1, onLoadMoreRequested advances it, and pageFailed steps it back when a load does not arrive.
 * newData keeps the last page received, so the next load-more can decide whether more pages exist.
 * A confirmed cancel sends a request and, on success, reloads from page 1.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.adapter.OrderAdapter;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.Order;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 **/
public class OrderListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance of this activity shares one counter and it outlives a recreated
     * activity; onRefresh, onLoadMoreRequested and pageFailed are the only writers.
     */
    private static int pageIndex = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private OrderAdapter adapter;
    /**
     * Backs the adapter and keeps rows from all loaded pages; only the arrival of page 1 clears
     * it.
     */
    private List<Order> list = new ArrayList<>();
    /**
     * Rows of the most recent successful page only; if Config.pageSize were 10, a last page of 7
     * rows makes the next load-more report the end instead of asking for another page.
     */
    private List<Order> newData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first show page 1 is requested both here and
        // from initUI.
        onRefresh();
    }

    private void initUI() {
        setBackButton(true);
        setTitle(R.string.order_page_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new ListItemDecoration(context, LinearLayoutManager.VERTICAL));
        // convert only delegates; the override of onBindViewHolder exists to wire the cancel
        // button per row.
        adapter = new OrderAdapter(R.layout.list_item_order, list) {
            @Override
            protected void convert(BaseViewHolder helper, Order item) {
                super.convert(helper, item);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                final TextView tv_cancel = (TextView) holder.itemView.findViewById(R.id.tv_cancel);
                // Row layouts without a cancel view skip the wiring.
                if (tv_cancel == null) return;

                // Only orders whose profes status is 3 get a cancel handler; a recycled row loses
                // the one it had. The position is captured at bind time.
                if (list.get(position).getProfesStatus() == 3) {
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The order id is read when the button is clicked, so it comes from
                            // whatever row sits at the bound position in list at that moment.
                            cancelDialog(list.get(position).getId());
                        }
                    });
                } else {
                    tv_cancel.setOnClickListener(null);
                }

            }
        };

        // Load-more is tied to the RecyclerView's scrolling, and the footer uses
        // CustomLoadMoreView.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerview.setAdapter(adapter);

        // The spinner is shown before the first request so the user sees loading at once.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getOrders() {
        // Fetches page pageIndex for userId. Every failure path ends in pageFailed, which undoes
        // the counter change and stops the spinner.
        CanYouAPI.getClientidOrderList(pageIndex, userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pageFailed();
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<CanYouPage<Order>> result = null;
                try {
                    // A body that fastjson cannot parse lands in the catch; a body that parses to
                    // null is handled just below.
                    result = JSON.parseObject(responseString, new TypeReference<Result<CanYouPage<Order>>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    pageFailed();
                    return;
                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    pageFailed();
                    return;
                }
                // Status 0 means success. The data and its list are used directly, so the server
                // must send both.
                if (result.getStatus() == 0) {
                    newData.clear();
                    newData.addAll(result.getData().getList());
                    // Page 1 replaces the rows instead of appending; an empty first page also
                    // shows the centred empty view.
                    if (pageIndex == 1) {
                        list.clear();
                        if (newData.size() == 0) {
                            adapter.setEmptyView(R.layout.empty_view_center, (ViewGroup) recyclerview.getParent());
                        }
                    }
                    list.addAll(newData);
                    // The same list instance is handed back, so the adapter shows the accumulated
                    // rows.
                    adapter.setNewData(list);
                    swipeRefreshLayout.setEnabled(true);
                    // Load-more was switched off by onRefresh and is switched back on only after a
                    // successful page.
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    pageFailed();
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                    pageFailed();
                }
                // Stops the spinner for every status code; the parse-failure returns above rely on
                // pageFailed for this instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Load-more is off while page 1 loads, so the footer cannot ask for page 2 in the
        // meantime.
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(true);
        getOrders();
    }

    /**
     * A page did not arrive: the counter goes back to the last page shown, the footer shows the
     * failure (a tap on it asks again), pull-to-refresh is on again and its spinner stops.
     */
    private void pageFailed() {
        // A failed page 3 puts the counter back to 2, so the next load-more asks for 3 again; page
        // 1 never goes below 1.
        if (pageIndex > 1) pageIndex--;
        adapter.loadMoreFail();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        //滚动到底部时，SwipeRefreshLayout的刷新也会触发，禁掉
        swipeRefreshLayout.setEnabled(false);
        // A short page (fewer rows than Config.pageSize) means the server has nothing more, so the
        // footer shows the end and no request is sent.
        if (newData.size() < Config.pageSize) {
            //没有更多数据了
            adapter.loadMoreEnd(true);
            swipeRefreshLayout.setEnabled(true);
        } else {
            adapter.loadMoreEnd(false);
            // The counter is raised before the request; getOrders reads it, and pageFailed lowers
            // it again if the page fails.
            pageIndex++;
            getOrders();
        }
    }

    //取消预约弹框
    private void cancelDialog(final int orderId) {
        // Asks for confirmation; only the positive button sends the cancel request for orderId.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_title);
        builder.setMessage(R.string.cancel_revolaution);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelReservation(orderId);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 取消预约
     */
    private void cancelReservation(int id) {
        // Sends the cancel for order id. Nothing in the list changes here; on status 0 the server
        // message is shown and onRefresh reloads page 1, so the list shows the order's new state.
        CanYouAPI.cancelReservation(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {//取消预约成功
                    showToast(result.getMsg());
                    onRefresh();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }
}
