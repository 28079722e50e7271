/*
 * Holds one client's contact details: id, name, phone, ID number with its card type code and name,
 * address, living area and district, plus a lock flag and a selection mark. Every getter returns
 * its field as stored, with no checks or formatting.
 */
package com.vallavel.bkcell.model;

public class Contact {
    private String Address;
    private int ClientId;
    private String ClientName;
    private String IDNumber;
    private String LivingArea;
    private String PhoneNumber;
    /**
     * CardType holds a numeric code and CardTypeName its text; setting one never updates the
     * other, so callers must keep the two in step.
     */
    private int CardType;
    /**
     * Reached through isSelected and setSelected, so bean tools see a property named selected; it
     * starts false.
     */
    private boolean isSelected;
    private String District;

    private String CardTypeName;

    /**
     * Integer flag read through getIsLockName; it is 0 until set.
     */
    private int IsLockName;

    public int getIsLockName() {
        return IsLockName;
    }

    public void setIsLockName(int isLockName) {
        IsLockName = isLockName;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getLivingArea() {
        return LivingArea;
    }

    public void setLivingArea(String livingArea) {
        LivingArea = livingArea;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int CardType) {
        this.CardType = CardType;
    }
}
