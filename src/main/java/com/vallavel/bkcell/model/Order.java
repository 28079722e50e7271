/*
 * Holds one order record: ids and numbers, product details and price, client name and phone,
 * creation time, several status codes, integer flags, and links or attachments held as strings.
 * Accessors only store and return fields, and nothing here derives one value from another; for
 * example, StatusName is not computed from Status. The order is identified in two forms, an int Id
 * and the string OrderNumber and OriginalNumber.
 */
package com.vallavel.bkcell.model;

public class Order {

    /**
     * TypeCode is text, so codes must be compared with equals, not with ==.
     */
    private String TypeCode;
    /**
     * HasEnhancedPro, CanUpdate and IsPact are integer flags, 0 until set, and callers compare
     * their numeric value.
     */
    private int HasEnhancedPro;
    private int CanUpdate;
    /**
     * VersionMark and EnhancedProId are plain ints, 0 until set, and no link between them and
     * HasEnhancedPro is checked here.
     */
    private int VersionMark;
    private int EnhancedProId;
    /**
     * DownloadUrl, Attachment and ContractAttach are stored as the given text; nothing here checks
     * that they form valid links.
     */
    private String DownloadUrl;
    private String Attachment;
    private String ClientName;
    private String ContractAttach;
    /**
     * CreatedOn is raw text, so sorting orders by time requires parsing it first.
     */
    private String CreatedOn;
    /**
     * Id is numeric while OrderNumber and OriginalNumber are text, so order numbers keep any
     * leading zeros or letters.
     */
    private int Id;
    private String Image3;
    private String OrderNumber;
    /**
     * OrderStatus, ProfesStatus and Status are three separate codes, and setting one leaves the
     * others untouched.
     */
    private int OrderStatus;
    private String OriginalNumber;
    /**
     * PaidAmount and ProductPrice are ints with no unit recorded here; nothing compares them, so a
     * paid amount above or below the price is accepted.
     */
    private int PaidAmount;
    private String PhoneNumber;
    private int ProductId;
    private String ProductIntro;
    private String ProductName;
    private int ProductPrice;
    private int ProfesStatus;
    private int Status;
    /**
     * StatusName sits beside Status but is set on its own, so a caller that changes Status must
     * also update StatusName to keep them matching.
     */
    private String StatusName;


    private int IsPact;
    /**
     * HtmlReport holds the report text exactly as it was set.
     */
    private String HtmlReport;
    private String OrderTitle;

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public int getIsPact() {
        return IsPact;
    }

    public void setIsPact(int isPact) {
        IsPact = isPact;
    }

    public String getHtmlReport() {
        return HtmlReport;
    }

    public void setHtmlReport(String htmlReport) {
        HtmlReport = htmlReport;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public int getHasEnhancedPro() {
        return HasEnhancedPro;
    }

    public void setHasEnhancedPro(int hasEnhancedPro) {
        HasEnhancedPro = hasEnhancedPro;
    }

    public int getCanUpdate() {
        return CanUpdate;
    }

    public void setCanUpdate(int canUpdate) {
        CanUpdate = canUpdate;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }

    public int getEnhancedProId() {
        return EnhancedProId;
    }

    public void setEnhancedProId(int enhancedProId) {
        EnhancedProId = enhancedProId;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getContractAttach() {
        return ContractAttach;
    }

    public void setContractAttach(String contractAttach) {
        ContractAttach = contractAttach;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOriginalNumber() {
        return OriginalNumber;
    }

    public void setOriginalNumber(String originalNumber) {
        OriginalNumber = originalNumber;
    }

    public int getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductIntro() {
        return ProductIntro;
    }

    public void setProductIntro(String productIntro) {
        ProductIntro = productIntro;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(int productPrice) {
        ProductPrice = productPrice;
    }

    public int getProfesStatus() {
        return ProfesStatus;
    }

    public void setProfesStatus(int profesStatus) {
        ProfesStatus = profesStatus;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }
}
