/*
 * Carries the fields of a new order as plain properties that a caller fills through setters, with
 * no checks of its own. Every int field reads 0 until set, so an id, count or type left unset goes
 * out as 0. Message stays null unless set. ClientId and RepClientId are separate fields, so the
 * client placing the order and the client it is for are each set explicitly.
 */
package com.vallavel.bkcell.model;

/**
 * Parameters of a new order; RepClientId is the client the order is placed for.
 */
public class OrderPara {

    private int ClientId;
    private int ProductId;
    private int InvoiceType;
    private String Message;
    private int CouponId;
    private int CellPoint;
    private int RepClientId;

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getCouponId() {
        return CouponId;
    }

    public void setCouponId(int couponId) {
        CouponId = couponId;
    }

    public int getCellPoint() {
        return CellPoint;
    }

    public void setCellPoint(int cellPoint) {
        CellPoint = cellPoint;
    }

    public int getRepClientId() {
        return RepClientId;
    }

    public void setRepClientId(int repClientId) {
        RepClientId = repClientId;
    }
}
