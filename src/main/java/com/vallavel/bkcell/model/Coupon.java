/*
 * Models one coupon: activation code, card number, titles, amount, owner name and phone, end time,
 * useful life, several integer codes and flags, and a selection mark. Values go in and come out
 * unchanged, and none of the accessors validates, converts or derives anything.
 */
package com.vallavel.bkcell.model;

public class Coupon {

    private String ActivationCode;
    private String ActivityTitle;
    /**
     * Amount and UsefulLife are plain ints with no unit attached here; both read 0 until set.
     */
    private int Amount;
    private String CardNumber;
    /**
     * Integer id, 0 until set, kept separate from the string ActivationCode and CardNumber.
     */
    private int CcMapId;
    private String ClientName;
    private int CouponsType;
    /**
     * End time is raw text, so any expiry check has to parse it outside this type.
     */
    private String EndTime;
    /**
     * HasPrivileges and IsOverlying are integer flags, not booleans, so callers compare their
     * numbers; CouponsType and Status are likewise bare codes.
     */
    private int HasPrivileges;
    private int IsOverlying;
    private String PhoneNumber;
    private String Title;
    private int UsefulLife;
    /**
     * Status stores a code only; no text name is kept with it in this type.
     */
    private int Status;
    /**
     * Selection mark, false by default, reached through isSelected and setSelected, so the bean
     * property name is selected.
     */
    private  boolean isSelected;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getUsefulLife() {
        return UsefulLife;
    }

    public void setUsefulLife(int UsefulLife) {
        this.UsefulLife = UsefulLife;
    }

    public String getActivationCode() {
        return ActivationCode;
    }

    public void setActivationCode(String ActivationCode) {
        this.ActivationCode = ActivationCode;
    }

    public String getActivityTitle() {
        return ActivityTitle;
    }

    public void setActivityTitle(String ActivityTitle) {
        this.ActivityTitle = ActivityTitle;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public int getCcMapId() {
        return CcMapId;
    }

    public void setCcMapId(int CcMapId) {
        this.CcMapId = CcMapId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String ClientName) {
        this.ClientName = ClientName;
    }

    public int getCouponsType() {
        return CouponsType;
    }

    public void setCouponsType(int CouponsType) {
        this.CouponsType = CouponsType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getHasPrivileges() {
        return HasPrivileges;
    }

    public void setHasPrivileges(int HasPrivileges) {
        this.HasPrivileges = HasPrivileges;
    }

    public int getIsOverlying() {
        return IsOverlying;
    }

    public void setIsOverlying(int IsOverlying) {
        this.IsOverlying = IsOverlying;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
