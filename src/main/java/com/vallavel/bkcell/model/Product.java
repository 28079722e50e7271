/*
 * Holds one product's catalogue data (codes, names, texts, three image strings, price and cost,
 * sample and storage figures, service group and version counters) as mutable fields with a plain
 * getter and setter each. Every accessor reads or overwrites its own field only, with no
 * validation or derived values. No constructor is declared, so a new instance starts with 0, 0.0
 * or null in each field. Several names also appear on OrderDetail and ProductDetail with different
 * types, so copying between those classes needs care.
 */
package com.vallavel.bkcell.model;

public class Product {

    private int BonusPoint;
    private String CellCode;
    private String CreatedOn;
    private int DeleteMark;
    private int EnhancedProId;
    /**
     * HasEnhancedPro and EnhancedProId are set independently, so a 0 flag with a nonzero id, or
     * the reverse, is not rejected here.
     */
    private int HasEnhancedPro;
    private int Id;
    /**
     * The three image strings are separate fields. OrderDetail carries only ProductImage3, and
     * nothing here copies values between them.
     */
    private String Image1;
    private String Image2;
    private String Image3;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * OperateManageCost is a double while ProductPrice is an int, so mixing them in arithmetic
     * promotes the result to double; for example, 99 + 0.5 gives 99.5.
     */
    private double OperateManageCost;
    /**
     * Preferential is an int here but a String on OrderDetail.
     */
    private int Preferential;
    private String ProductArea;
    private String ProductCode;
    /**
     * ProductDetail is a single String here, whereas the ProductDetail class holds a List<String>
     * under the same name.
     */
    private String ProductDetail;
    private String ProductIntro;
    private String ProductName;
    private int ProductPrice;
    private int PushMark;
    private int RefBaseVersion;
    private int Status;
    private int TypeId;
    private int VersionMark;

    /** 最大放源币个数 int  */
    private int MaxCellCurrencyAllow;
    /** 采血管个数 int */
    private int TubesCount;
    /** 采集量 int */
    private int SampleCapacity;
    /** 存储时间 int */
    private int StorageYear;
    /** 服务组 string */
    private String ServiceGroup;
    /** 优势 string */
    private String Superiority;
    /**
     * TypeCode and TypeId are independent; setting one does not update the other.
     */
    private String TypeCode;



    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }


    public int getMaxCellCurrencyAllow() {
        return MaxCellCurrencyAllow;
    }

    public void setMaxCellCurrencyAllow(int maxCellCurrencyAllow) {
        MaxCellCurrencyAllow = maxCellCurrencyAllow;
    }

    public int getTubesCount() {
        return TubesCount;
    }

    public void setTubesCount(int tubesCount) {
        TubesCount = tubesCount;
    }

    /**
     * SampleCapacity is an int here but a double on ProductDetail. Copying a fractional value into
     * this class needs an explicit cast that drops the fraction, so 2.5 becomes 2.
     */
    public int getSampleCapacity() {
        return SampleCapacity;
    }

    public void setSampleCapacity(int sampleCapacity) {
        SampleCapacity = sampleCapacity;
    }

    public int getStorageYear() {
        return StorageYear;
    }

    public void setStorageYear(int storageYear) {
        StorageYear = storageYear;
    }

    public String getServiceGroup() {
        return ServiceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        ServiceGroup = serviceGroup;
    }

    public String getSuperiority() {
        return Superiority;
    }

    public void setSuperiority(String superiority) {
        Superiority = superiority;
    }

    public int getBonusPoint() {
        return BonusPoint;
    }

    public void setBonusPoint(int bonusPoint) {
        BonusPoint = bonusPoint;
    }

    public String getCellCode() {
        return CellCode;
    }

    public void setCellCode(String cellCode) {
        CellCode = cellCode;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * DeleteMark is an int returned as stored; this class does not hide or filter anything by it.
     */
    public int getDeleteMark() {
        return DeleteMark;
    }

    public void setDeleteMark(int deleteMark) {
        DeleteMark = deleteMark;
    }

    public int getEnhancedProId() {
        return EnhancedProId;
    }

    public void setEnhancedProId(int enhancedProId) {
        EnhancedProId = enhancedProId;
    }

    public int getHasEnhancedPro() {
        return HasEnhancedPro;
    }

    public void setHasEnhancedPro(int hasEnhancedPro) {
        HasEnhancedPro = hasEnhancedPro;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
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

    public double getOperateManageCost() {
        return OperateManageCost;
    }

    public void setOperateManageCost(double operateManageCost) {
        OperateManageCost = operateManageCost;
    }

    public int getPreferential() {
        return Preferential;
    }

    public void setPreferential(int preferential) {
        Preferential = preferential;
    }

    public String getProductArea() {
        return ProductArea;
    }

    public void setProductArea(String productArea) {
        ProductArea = productArea;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductDetail() {
        return ProductDetail;
    }

    public void setProductDetail(String productDetail) {
        ProductDetail = productDetail;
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

    public int getPushMark() {
        return PushMark;
    }

    public void setPushMark(int pushMark) {
        PushMark = pushMark;
    }

    public int getRefBaseVersion() {
        return RefBaseVersion;
    }

    public void setRefBaseVersion(int refBaseVersion) {
        RefBaseVersion = refBaseVersion;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    /**
     * VersionMark and RefBaseVersion are plain ints; nothing here compares them or bumps either on
     * change.
     */
    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }
}
