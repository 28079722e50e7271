/*
 * Pairs a product type's TypeName with its products. The list is null until set, so callers must
 * check it before iterating.
 */
package com.vallavel.bkcell.model;

import java.util.List;

/**
 * The products of one product type.
 */
public class ProductModel {

    private List<Product> list;
    private String TypeName;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
