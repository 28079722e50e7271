/*
 * Shows a two-column product grid built from two product-list requests. The type 2 request fills
 * the full-width shelved items, and the type 1 request fills a titled section of half-width
 * unshelved items. The requests start in onCreate, before the view exists. Each reply writes into
 * shelveList or unShelveList, and setList then merges both into list, the rows backing the
 * adapter, and notifies it. Only the type 1 request's network failure or status-0 reply triggers
 * that rebuild, so a failed type 2 request leaves the grid as it was.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.MultipleItemQuickAdapter;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.model.ProductModel;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.view.MultipleItem;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NativeProductFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Kept from onAttach and used to build the layout manager and for the message-icon interceptor
     * call.
     */
    private Context mContext;
    private RecyclerView recyclerview;

    /**
     * Items from the type 2 request, each shown as one full-width row.
     */
    private List<Product> shelveList = new ArrayList<>();
    /**
     * Items from the type 1 request, shown two per row under titleStr.
     */
    private List<Product> unShelveList = new ArrayList<>();
    /**
     * Type name of the first group in the type 1 reply, used as the unshelved section's heading.
     */
    private String titleStr;
    private MultipleItemQuickAdapter adapter;
    /**
     * Rows backing the adapter. setList rebuilds them in place, and the span lookup reads them by
     * position.
     */
    private List<MultipleItem> list = new ArrayList<>();

    public static NativeProductFragment newInstance() {
        return new NativeProductFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before onCreateView, so a reply may arrive while adapter is still
        // null; setList allows for that.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private TextView tvTitle;
    private ImageView ivMessage;

    protected void initUI(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The grid manager replaces the linear one set on the line before, and each row has two
        // spans.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerview.setLayoutManager(manager);
        adapter = new MultipleItemQuickAdapter(list);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Shelved items and the title take both spans (full width), and unshelved items
                // take one. Example: 2 shelved and 3 unshelved give these rows: shelved, shelved,
                // title, two unshelved, one unshelved.
                return list.get(position).getSpanSize();
            }
        });
        recyclerview.setAdapter(adapter);

        TextView pageTitle = view.findViewById(R.id.toolbar_title);
        pageTitle.setText(getString(R.string.title_product));
        tvTitle = view.findViewById(R.id.tv_title);

        ivMessage = view.findViewById(R.id.iv_message);
        ivMessage.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                Bundle bundle = new Bundle();
                // Passes the message activity's class name with an empty bundle.
                LoginInterceptor.interceptor(this.mContext,"com.vallavel.bkcell.ui.MessageActivity",bundle);
                break;
        }
    }

    public void onRefresh() {
        // The two requests are chained. Type 2 is fetched first, and setList runs once the type 1
        // request succeeds or fails on the network.
        getList(2);
    }

    /**
     * Called only with 2, from onRefresh. A status-0 reply always chains to getUnShelveList(1),
     * which is the only path by which this request leads to a rebuild.
     */
    private void getList(final int type) {
        CanYouAPI.getProductList(type, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure is only logged: the chained request is not made and the grid
                // is not rebuilt.
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<ProductModel>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<ProductModel>>>() {

                    });
                } catch (JSONException e) {
                    // A parse error or a null result shows a toast and also stops the chain.
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // Status 0 is success. Status 500 and any other status only show the server
                // message, and the chain stops there.
                if (result.getStatus() == 0) {
                    shelveList.clear();
                    // Only the first group in data is read; with no group the list stays empty.
                    if (result.getData().size() > 0)
                        shelveList.addAll(result.getData().get(0).getList());

                    getUnShelveList(1);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }

    /**
     * Rebuilds list from scratch: shelved items first, then a title row and the unshelved items,
     * but only when unshelved items exist. Example: with 0 shelved and 0 unshelved items, list
     * stays empty and the adapter is still notified.
     */
    public void setList() {
        list.clear();
        if (shelveList != null) {
            for (int i = 0; i < shelveList.size(); i++) {
                list.add(new MultipleItem(MultipleItem.SHELVE, shelveList.get(i), 2));
            }
        }
        if (unShelveList != null && unShelveList.size() > 0) {
            list.add(new MultipleItem(MultipleItem.TITLE, titleStr, 2));
            for (int i = 0; i < unShelveList.size(); i++) {
                list.add(new MultipleItem(MultipleItem.UNSHELVE, unShelveList.get(i), 1));
            }
        }
        // adapter is null until initUI runs, which can happen after the requests started in
        // onCreate have finished.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getUnShelveList(int type) {
        CanYouAPI.getProductList(type, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
                // A network failure still rebuilds the grid, so the shelved items from the first
                // request are shown.
                setList();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<ProductModel>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<ProductModel>>>() {

                    });
                } catch (JSONException e) {
                    // Unlike a network failure, a bad or null body returns without calling
                    // setList, so nothing new is shown.
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    // The first group's type name becomes the section title shown above the
                    // unshelved items. With no group only the shelved list is shown.
                    unShelveList.clear();
                    if (result.getData().size() > 0) {
                        titleStr = result.getData().get(0).getTypeName();
                        unShelveList.addAll(result.getData().get(0).getList());
                    }
                    setList();
                } else if (result.getStatus() == 500) {
                    // Non-zero statuses only show a toast, and setList is not called.
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }

}
