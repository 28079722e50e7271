/*
 * Holds the logged-in client's profile fields with plain accessors and a clone method, so a screen
 * can edit a copy. The profile screen clones Data.user into Data.editUser before opening an
 * editor, and sends Data.editUser to the server when the editor reports a change. Int fields read
 * 0 until set, and String fields read null.
 */
package com.vallavel.bkcell.model;

/**
 * The logged-in client as the server sends it. Area holds "province city county" separated by
 * spaces. ClientType 50 cannot change seller; SellerStatus -1 is a plain client and 1 a failed
 * seller application.
 */
public class User implements Cloneable {

    private int Id;
    private String Address;
    private String Area;
    private int CanApplySeller;
    /**
     * CardType is the numeric code of the identity document kind, and CardTypeName is its display
     * text. The two are set separately and nothing here keeps them consistent.
     */
    private int CardType;
    private String CardTypeName;
    private String ClientName;
    private int ClientType;
    private String District;
    private String IDNumber;
    private String NickName;
    private String PhoneNumber;
    private String Photo;
    private String RongId;
    private int SellerId;
    private String SellerName;
    private int SellerStatus;

    /**
     * Shallow copy; every field is a primitive or a String, so the copy shares nothing mutable.
     */
    @Override
    public User clone() {
        try {
            // Object.clone copies every field by value. Because each field is a primitive or a
            // String, editing the copy never changes the source object.
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable, so super.clone does not
            // throw. The checked exception is turned into an error only to satisfy the compiler.
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public int getCanApplySeller() {
        return CanApplySeller;
    }

    public void setCanApplySeller(int canApplySeller) {
        CanApplySeller = canApplySeller;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int clientType) {
        ClientType = clientType;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String idNumber) {
        IDNumber = idNumber;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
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

    public String getRongId() {
        return RongId;
    }

    public void setRongId(String rongId) {
        RongId = rongId;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int sellerId) {
        SellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        SellerName = sellerName;
    }

    public int getSellerStatus() {
        return SellerStatus;
    }

    public void setSellerStatus(int sellerStatus) {
        SellerStatus = sellerStatus;
    }
}
