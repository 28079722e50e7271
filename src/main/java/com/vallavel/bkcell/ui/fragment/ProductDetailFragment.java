/*
 * Shows a list of strings as a vertical list: the fragment's view is a full-size RecyclerView
 * whose adapter is bound to the fragment's own list object, so setList refills that same object
 * and, once the view exists, asks the adapter to redraw.
 */
package com.vallavel.bkcell.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ProductDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the product detail page: the product's (or service's) detail pictures, one under
 * another. setList may come before or after the view is made.
 */
public class ProductDetailFragment extends Fragment {

    /**
     * Made with the fragment and never replaced, so the adapter built in onCreateView keeps
     * reading whatever setList copies in.
     */
    private List<String> list = new ArrayList<>();
    private ProductDetailAdapter adapter;

    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerview = new RecyclerView(getContext());
        recyclerview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProductDetailAdapter(R.layout.list_item_product_detail, list);
        recyclerview.setAdapter(adapter);
        return recyclerview;
    }

    public void setList(List<String> data) {
        // Copies into the existing list instead of keeping data, because the adapter holds this
        // list object; assigning a new list would leave the adapter on the old contents.
        list.clear();
        list.addAll(data);
        // Null until onCreateView runs; data set earlier is shown when the adapter is built over
        // the already filled list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
