/*
 * Holds the advisor's profile as plain properties. ClientId and SellerId are separate int ids that
 * read 0 until set. SellerNumber is kept as a String rather than a number, and Photo as a String.
 */
package com.vallavel.bkcell.model;

/**
 * The client's advisor. Its chat id is "S" + ClientId.
 */
public class Seller {

    /**
     * This ClientId is the number the chat id is built from, not SellerId.
     */
    private int ClientId;
    private String NickName;
    private String OrgName;
    private String PhoneNumber;
    private String Photo;
    private int SellerId;
    private String SellerNumber;

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int sellerId) {
        SellerId = sellerId;
    }

    public String getSellerNumber() {
        return SellerNumber;
    }

    public void setSellerNumber(String sellerNumber) {
        SellerNumber = sellerNumber;
    }
}
