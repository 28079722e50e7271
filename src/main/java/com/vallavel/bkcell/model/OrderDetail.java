/*
 * Holds one order's full record (client, product, payment, coupon, refund, report and audit
 * fields) as plain mutable state with a getter and setter per field. Every getter returns its
 * field as stored and every setter overwrites it. No setter checks, converts or updates any other
 * field, so related values such as OrderAmount, PaidAmount and UnPaidAmount, or OrderStatus and
 * StatusName, agree only if the caller sets each of them. No constructor is declared, so a new
 * instance starts with 0 in every int, false in both booleans and null in every String.
 */
package com.vallavel.bkcell.model;

public class OrderDetail {

    private String Address;
    private int AppointId;
    private String Attachment;
    private String BarCode;
    private int BonusRecordId;
    /**
     * Flag-like values such as CanUpdate, DeleteMark, HasBonused, HasEnhancedPro and IsPact are
     * ints, not booleans, so they can carry any int value; this class does not limit them to 0 or
     * 1.
     */
    private int CanUpdate;
    private String ClientCode;
    private int ClientId;
    private String ClientName;
    private String ContractAttach;
    private String ContractCode;
    /**
     * CouponAmount and CouponAmount2 are separate ints. Nothing here adds them or subtracts either
     * from OrderAmount, so any total discount must be worked out by the caller.
     */
    private int CouponAmount;
    private int CouponAmount2;
    private String CreatedBy;
    /**
     * CreatedOn, ModifiedOn, PaymentTime and RefundTime are kept as Strings, so no date format is
     * checked here, and comparing or sorting them needs parsing by the caller.
     */
    private String CreatedOn;
    private int DeleteMark;
    private int DeviateId;
    private int EnhancedProId;
    private String GUID;
    private int HasBonused;
    private int HasEnhancedPro;
    private String HtmlReport;
    private String IDNumber;
    private int Id;
    private int InvoiceType;
    /**
     * IsNew and Sex are the only boolean fields. Both default to false, so an unset value reads
     * the same as an explicit false.
     */
    private boolean IsNew;
    private int IsPact;
    private String LivingArea;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * Amount fields such as OrderAmount, PaidAmount, ProductPrice, OriginalOrderAmount and
     * UnPaidAmount are ints with no unit stated. Int arithmetic on them outside this class wraps
     * silently past 2147483647.
     */
    private int OrderAmount;
    private String OrderNumber;
    private int OrderSource;
    /**
     * OrderStatus and Status are two independent int fields, and StatusName is a third, String
     * field; setting one leaves the others untouched.
     */
    private int OrderStatus;
    private String OrderTitle;
    private int OrganizationId;
    private int OriginalOrderId;
    private String OriginalOrderNumber;
    private int PaidAmount;
    private int PayType;
    private String PaymentTime;
    private String PhoneNumber;
    private int Points;
    /**
     * Preferential is a String here but an int on Product, so copying between the two needs a
     * conversion.
     */
    private String Preferential;
    private int ProductId;
    private String ProductImage3;
    private String ProductIntro;
    private int ProductPrice;
    private String Remarks;
    private int SaleChannel;
    private String SellerBonus;
    private int SellerId;
    private boolean Sex;
    private int Status;
    private int VersionMark;
    private String DownloadUrl;//下载报告地址
    private String StatusName;//订单状态名称
    private int OriginalOrderAmount;//原始订单金额
    /**
     * UnPaidAmount is stored, not computed. With OrderAmount 500 and PaidAmount 200, it still
     * reads 0 on a fresh object until setUnPaidAmount(300) is called.
     */
    private int UnPaidAmount;
    private int TypeId;//（产品分类）
    /**
     * TypeCode sits beside TypeId with no link enforced between them; Product carries the same
     * pair.
     */
    private String TypeCode;
    private int ProfesStatus;//专家解读状态

    private String RefundTime;//退款时间
    /**
     * RefundAmount is a String, unlike the int amount fields, so refund arithmetic needs parsing,
     * and an absent refund reads as null rather than 0.
     */
    private String RefundAmount;//退款金额
    private String RefundDescription;//退款原因


    public int getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(int productPrice) {
        ProductPrice = productPrice;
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

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getUnPaidAmount() {
        return UnPaidAmount;
    }

    public void setUnPaidAmount(int unPaidAmount) {
        UnPaidAmount = unPaidAmount;
    }

    public int getOriginalOrderAmount() {
        return OriginalOrderAmount;
    }

    public void setOriginalOrderAmount(int originalOrderAmount) {
        OriginalOrderAmount = originalOrderAmount;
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

    /**
     * Returns whatever text was last set. It is not looked up from OrderStatus, so after
     * setOrderStatus alone the name may be stale or null.
     */
    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * @return string 报告下载地址
     */
    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAppointId() {
        return AppointId;
    }

    public void setAppointId(int appointId) {
        AppointId = appointId;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public int getBonusRecordId() {
        return BonusRecordId;
    }

    public void setBonusRecordId(int bonusRecordId) {
        BonusRecordId = bonusRecordId;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String clientCode) {
        ClientCode = clientCode;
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

    public String getContractAttach() {
        return ContractAttach;
    }

    public void setContractAttach(String contractAttach) {
        ContractAttach = contractAttach;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String contractCode) {
        ContractCode = contractCode;
    }

    public int getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        CouponAmount = couponAmount;
    }

    public int getCouponAmount2() {
        return CouponAmount2;
    }

    public void setCouponAmount2(int couponAmount2) {
        CouponAmount2 = couponAmount2;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public int getDeleteMark() {
        return DeleteMark;
    }

    public void setDeleteMark(int deleteMark) {
        DeleteMark = deleteMark;
    }

    public int getDeviateId() {
        return DeviateId;
    }

    public void setDeviateId(int deviateId) {
        DeviateId = deviateId;
    }

    public int getEnhancedProId() {
        return EnhancedProId;
    }

    public void setEnhancedProId(int enhancedProId) {
        EnhancedProId = enhancedProId;
    }

    public String getGUID() {
        return GUID;
    }

    /**
     * The parameter shares the field's name, so this. is needed; a bare GUID = GUID would assign
     * the parameter to itself and leave the field unchanged.
     */
    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public int getHasBonused() {
        return HasBonused;
    }

    public void setHasBonused(int hasBonused) {
        HasBonused = hasBonused;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    /**
     * As with setGUID, this. separates the field from the same-named parameter; without it the
     * field would never change.
     */
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    /**
     * Named isNew rather than getIsNew, so JavaBeans introspection reports the property as new,
     * not IsNew.
     */
    public boolean isNew() {
        return IsNew;
    }

    /**
     * Pairs with isNew under the property name new. The parameter is called aNew because new is a
     * reserved word in Java.
     */
    public void setNew(boolean aNew) {
        IsNew = aNew;
    }

    public String getLivingArea() {
        return LivingArea;
    }

    public void setLivingArea(String livingArea) {
        LivingArea = livingArea;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public int getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        OrderAmount = orderAmount;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getOrderSource() {
        return OrderSource;
    }

    public void setOrderSource(int orderSource) {
        OrderSource = orderSource;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public int getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(int organizationId) {
        OrganizationId = organizationId;
    }

    public int getOriginalOrderId() {
        return OriginalOrderId;
    }

    public void setOriginalOrderId(int originalOrderId) {
        OriginalOrderId = originalOrderId;
    }

    public String getOriginalOrderNumber() {
        return OriginalOrderNumber;
    }

    public void setOriginalOrderNumber(String originalOrderNumber) {
        OriginalOrderNumber = originalOrderNumber;
    }

    public int getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        // Only PaidAmount changes. Nothing here keeps OrderAmount equal to PaidAmount plus
        // UnPaidAmount, so the caller must reset UnPaidAmount too.
        PaidAmount = paidAmount;
    }

    public String getPaymentTime() {
        return PaymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        PaymentTime = paymentTime;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public String getPreferential() {
        return Preferential;
    }

    public void setPreferential(String preferential) {
        Preferential = preferential;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductImage3() {
        return ProductImage3;
    }

    public void setProductImage3(String productImage3) {
        ProductImage3 = productImage3;
    }

    public String getProductIntro() {
        return ProductIntro;
    }

    public void setProductIntro(String productIntro) {
        ProductIntro = productIntro;
    }

    public int getProfesStatus() {
        return ProfesStatus;
    }

    public void setProfesStatus(int profesStatus) {
        ProfesStatus = profesStatus;
    }

    public String getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        // Stores the text as given, with no parsing, trimming or null check.
        RefundAmount = refundAmount;
    }

    public String getRefundDescription() {
        return RefundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        RefundDescription = refundDescription;
    }

    public String getRefundTime() {
        return RefundTime;
    }

    public void setRefundTime(String refundTime) {
        RefundTime = refundTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getSaleChannel() {
        return SaleChannel;
    }

    public void setSaleChannel(int saleChannel) {
        SaleChannel = saleChannel;
    }

    public String getSellerBonus() {
        return SellerBonus;
    }

    public void setSellerBonus(String sellerBonus) {
        SellerBonus = sellerBonus;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int sellerId) {
        SellerId = sellerId;
    }

    /**
     * Boolean accessor named isSex, so bean tools see the property as sex; this class does not fix
     * what true stands for.
     */
    public boolean isSex() {
        return Sex;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    /**
     * VersionMark is stored only; nothing here compares it or increments it on change.
     */
    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }
}
