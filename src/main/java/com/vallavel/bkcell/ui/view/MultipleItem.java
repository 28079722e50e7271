/*
 * One row of a multi-type product list: either a Product or a title string, plus the row's type
 * and grid span.
 */
package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.model.Product;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {

    /**
     * itemType values. getItemType returns the one chosen at construction, so the adapter can pick
     * each row's layout.
     */
    public static final int SHELVE = 1;
    public static final int UNSHELVE = 2;
    public static final int TITLE = 3;
    private Product product;
    private int itemType;
    /**
     * Number of grid columns the row takes.
     */
    private int spanSize;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * The product constructor leaves title null, and the title constructor leaves product null.
     */
    public MultipleItem(int itemType, Product product, int spanSize) {
        this.itemType = itemType;
        this.product = product;
        this.spanSize = spanSize;
    }
    public MultipleItem(int itemType, String title, int spanSize) {
        this.itemType = itemType;
        this.title = title;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Product getProduct() {
        return product;
    }




}
