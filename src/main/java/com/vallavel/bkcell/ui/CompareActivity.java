/*
 * Shows the upgrade options for one product. onCreate reads the order id and product id from the
 * intent, and initUI loads the product's detail when the id is positive. On success, the detail
 * handler keeps the product, starts loading the product's upgrade list, and sets a VersionAdapter
 * that holds the shared list, the product and the order id. The upgrade handler appends to that
 * list and refreshes the adapter. If no upgrades come back, the user is sent to the existing
 * order's detail when an order id was given, or to a new order for the product.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.VersionAdapter;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CompareActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VersionAdapter adapter;
    /**
     * The list is given by reference to the adapter, so items appended in getProductUpdate show up
     * after notifyDataSetChanged.
     */
    private List<Product> list = new ArrayList<>();
    private Product product;
    private int productId;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);

        Intent intent = getIntent();
        // Both ids default to 0 when the extra is missing; a product id of 0 skips all loading,
        // leaving the list without an adapter.
        orderId = intent.getIntExtra("orderId", 0);
        productId = intent.getIntExtra("pid", 0);

        initUI();
    }

    private void initUI() {
        setBackButton(true);
        setTitle(R.string.title_upgrage);

        // The request is asynchronous and its handler runs later on the main thread, after the
        // lines below have set up recyclerView.
        if (productId > 0) {
            getProductDetail(productId);
        }

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void getProductDetail(int pid) {
        CanYouAPI.getProductDetail(pid, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body or the literal text "error" is ignored without any toast.
                if (TextUtils.isEmpty(responseString) || "error".equals(responseString))
                    return;

                Result<Product> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Product>>() {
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
                    // The upgrade request is started before the adapter is built, but its response
                    // arrives later, so adapter is already set when getProductUpdate's handler
                    // calls notifyDataSetChanged.
                    getProductUpdate(productId);
                    adapter = new VersionAdapter(R.layout.list_item_update_order, list, product, orderId);
                    recyclerView.setAdapter(adapter);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }
        });

    }

    private void getProductUpdate(int pid) {
        CanYouAPI.getProductUpdate(pid, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (TextUtils.isEmpty(responseString) || "error".equals(responseString))
                    return;

                Result<List<Product>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<Product>>>() {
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
                    // Items are appended without clearing, so each detail load adds its upgrades
                    // to the same list.
                    list.addAll(result.getData());

                    // An empty upgrade list leads to redirect(); this activity is not finished
                    // here, so it stays below the new screen.
                    if (list.size() == 0) {
                        redirect();
                    }

                    adapter.notifyDataSetChanged();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }
        });

    }

    private void redirect() {
        // A positive order id from the intent opens that order's detail; otherwise an order screen
        // opens for the product id.
        if (orderId > 0) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("pid", productId);
            context.startActivity(intent);
        }
    }
}
