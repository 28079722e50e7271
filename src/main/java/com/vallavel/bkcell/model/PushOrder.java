/*
 * Holds one order summary (order and product ids, order and expert-reading status, product image,
 * order count, version and original order id) as plain mutable ints and one String. Each setter
 * overwrites only its own field, and nothing derives one value from another.
 */
package com.vallavel.bkcell.model;

public class PushOrder {
    /**
     * OrderCount 同一个产品下的订单数
     * OrderId 订单id
     * OrderStatus 订单状态
     * ProductId 产品Id
     * ProductImage 产品图片
     * ProfesStatus 专家解读状态
     */
    private int OrderId;
    private int ProductId;
    private int OrderStatus;
    private String ProductImage;
    private int ProfesStatus;
    /**
     * OrderCount is stored as given, not counted from other PushOrder objects, so it stays 0 until
     * set.
     */
    private int OrderCount;
    private int VersionMark;

    /**
     * OriginalOrderId, OrderStatus, ProfesStatus and VersionMark share names and int types with
     * OrderDetail, so their values copy across without conversion.
     */
    private int OriginalOrderId;//原始订单Id

    public int getOriginalOrderId() {
        return OriginalOrderId;
    }

    public void setOriginalOrderId(int originalOrderId) {
        OriginalOrderId = originalOrderId;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public int getProfesStatus() {
        return ProfesStatus;
    }

    public void setProfesStatus(int profesStatus) {
        ProfesStatus = profesStatus;
    }
}
