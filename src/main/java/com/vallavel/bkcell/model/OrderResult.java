/*
 * Holds the OrderId and OrderStatus pair shown in the JSON sample's Result object; ResultType sits
 * outside that object and has no field here.
 */
package com.vallavel.bkcell.model;

/**
 * "Result": {
 "OrderStatus": 1,
 "OrderId": 224009
 },
 "ResultType": 0
 */
public class OrderResult {
    private int OrderId;
    private int OrderStatus;

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }
}
