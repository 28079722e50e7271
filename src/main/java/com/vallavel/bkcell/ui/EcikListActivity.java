/*
 * Lists items from CanYouAPI.getEcikList as a paged list with pull-to-refresh and load-more, and
 * lets each row open its detail page or be cancelled with a typed reason. onRefresh resets the
 * shared page counter to 1 and calls getOrders; onLoadMoreRequested raises the counter and calls
 * getOrders, whose reply is appended to list. newData keeps the latest page so its size decides
 * whether more pages exist, and pageFailed rolls the counter back after a failed page. A
 * successful cancel reloads from page 1.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.EcikAdapter;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.model.CanYouPage;
import com.vallavel.bkcell.model.EcikModel;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.view.CustomLoadMoreView;
import com.vallavel.bkcell.util.CanYouLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/*
 *   提取列表
 */
public class EcikListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener{

    /**
     * Static, so the page number is shared by every instance of this screen and outlives it; each
     * refresh resets it to 1.
     */
    private static int pageIndex = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private EcikAdapter adapter;
    /**
     * Backing list the adapter shows; the click handlers read rows from it by position.
     */
    private List<EcikModel> list = new ArrayList<>();
    /**
     * Rows of the latest page only; onLoadMoreRequested compares its size with Config.pageSize to
     * decide whether another page is asked for.
     */
    private List<EcikModel> newData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecik_list);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1; on first start this follows the refresh
        // already begun in initUI.
        onRefresh();
    }
    /**
     * 初始化UI
     */
    private void initUI() {
        setBackButton(true);
        setTitle("提取列表");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new ListItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Row binding adds click handlers on top of EcikAdapter's own binding; the position
        // captured here picks the row from list when a click happens.
        adapter = new EcikAdapter(R.layout.list_item_ecik, list) {
            @Override
            protected void convert(BaseViewHolder helper, EcikModel item) {
                super.convert(helper, item);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                final TextView tvCancel = (TextView)holder.itemView.findViewById(R.id.tv_cancel);
                final TextView tvConfirm = (TextView)holder.itemView.findViewById(R.id.tv_confirm);
                LinearLayout llOrder = (LinearLayout) holder.itemView.findViewById(R.id.ll_order);
                // Holders without a confirm view stop here, before list.get(position) is reached.
                if(tvConfirm == null) return;
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm opens the request's detail page, built from WEB_URL and the
                        // row's applyId, in NoShareContentActivity.
                        String url = CanYouUrl.WEB_URL+ "/customer/cell/apply_detail?applyId="+list.get(position).getApplyId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
                // Rows whose proStatus is 1 hide the ll_order block and every other value shows
                // it; both branches set it on each bind because row views are reused.
                if(list.get(position).getProStatus()==1){
                    llOrder.setVisibility(View.GONE);
                }else {
                    llOrder.setVisibility(View.VISIBLE);
                }
                if (tvCancel != null) {
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            askCancelReason(list.get(position).getApplyId());
                        }
                    });
                }
            }
        };
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerview.setAdapter(adapter);

        // The spinner is shown before the first request, so the initial load looks like a refresh.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取订单列表
     */
    private void getOrders() {
        // The reply is parsed as a page of EcikModel; a parse error, an empty reply and a non-zero
        // status all end in pageFailed.
        CanYouAPI.getEcikList(pageIndex,userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                pageFailed();
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                CanYouLog.e("eciklist======="+result);
                Result<CanYouPage<EcikModel>> data = null;
                try {
                    data = JSON.parseObject(result, new TypeReference<Result<CanYouPage<EcikModel>>>() {});
                } catch(JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    pageFailed();
                    return;
                }

                if(data == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    pageFailed();
                    return;
                }

                if(data.getStatus() == 0) {
                    newData.clear();
                    newData.addAll(data.getData().getList());

                    // Page 1 replaces the list and shows the empty view when it has no rows; later
                    // pages are appended, so 10 rows followed by a page of 4 leave 14.
                    if(pageIndex == 1) {
                        list.clear();
                        if(newData.size() == 0) {
                            adapter.setEmptyView(R.layout.empty_view_center, (ViewGroup) recyclerview.getParent());
                        }
                    }
                    list.addAll(newData);
                    adapter.setNewData(list);

                    swipeRefreshLayout.setEnabled(true);

                    // Load-more is opened again after each good page, since onRefresh turned it
                    // off.
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                } else if(data.getStatus() == 500) {
                    AlertToast("error 500" + data.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(data.getMsg(), TastyToast.INFO);
                }
                // A failed page is asked again from the footer's failed view.
                if(data.getStatus() != 0) {
                    pageFailed();
                }

                // The spinner stops on every parsed reply, good or not.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Load-more stays off while page 1 loads, so the footer cannot ask for page 2 at the same
        // time.
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(true);
        getOrders();
    }

    /**
     * Opens a dialog whose confirm sends the typed reason for applyId; an empty reason only shows
     * a hint and keeps the dialog open.
     */
    public void askCancelReason(final int applyId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.cancel_ecik, null);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button)view.findViewById(R.id.btn_cancel);
        final EditText edtMessage = (EditText)view.findViewById(R.id.edt_message);
        builder.setView(view);
        builder.setCancelable(true);
        final Dialog dialog = builder.show();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(edtMessage.getText().toString())){
                    ecikCancel(applyId,edtMessage.getText().toString());
                    dialog.cancel();
                }else {
                    AlertToast("请输入取消原因", TastyToast.INFO);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * 订单取消
     * @param applyId
     */
    private void ecikCancel(int applyId,String reason) {
        // A status of 0 shows the server's message and reloads the list from page 1, so the
        // cancelled row shows its new state; any other reply only shows a message.
        CanYouAPI.ecikCancel(applyId,reason, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                showToast(R.string.loading_error);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Result<Boolean> data = null;
                try {
                    data = JSON.parseObject(result,
                            new TypeReference<Result<Boolean>>(){});
                } catch(JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if(data == null) {
                    showToast("服务异常:(");
                    return;
                }

                if(data.getStatus() == 0) {
                    showToast(data.getMsg());
                    onRefresh();
                } else if(data.getStatus() == 500) {
                    AlertToast("error 500" + data.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(data.getMsg());
                }
            }
        });

    }


    /**
     * A page did not arrive: the counter goes back to the last page shown, the footer shows the
     * failure (a tap on it asks again), pull-to-refresh is on again and its spinner stops.
     */
    private void pageFailed() {
        // Example: when page 3 fails, pageIndex goes from 3 to 2, and the next load-more raises it
        // back to 3; a failed page 1 keeps the counter at 1.
        if (pageIndex > 1) pageIndex--;
        adapter.loadMoreFail();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off while a page loads. It returns when the reply or failure
        // arrives, or at once when no page is requested.
        swipeRefreshLayout.setEnabled(false);
        // A last page shorter than Config.pageSize means there are no more pages. With a page size
        // of 10, a page of 7 rows ends paging, while a full page of 10 raises pageIndex and asks
        // for the next page.
        if(newData.size() < Config.pageSize) {
            adapter.loadMoreEnd(true);
            swipeRefreshLayout.setEnabled(true);
        } else {
            adapter.loadMoreEnd(false);
            pageIndex++;
            getOrders();
        }


    }

}
