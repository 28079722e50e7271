/*
 * Holds the detailed view of one product (codes, names, images, prices, sample and storage
 * figures, service texts and two lists of strings) as mutable fields with a plain getter and
 * setter each. No accessor validates, converts or derives anything. No constructor is declared, so
 * a new instance starts with 0, 0.0 or null in every field, including both lists. Several fields
 * use other types than on Product (Object, double, List<String>), so values moved between the two
 * classes may need casts or conversion.
 */
package com.vallavel.bkcell.model;

import java.util.List;

/**
 * The class and its List field share the name ProductDetail, so getProductDetail returns a
 * List<String>, not another ProductDetail.
 */
public class ProductDetail {

    private String CellCode;                                    //  cellCode
    private String CheckPackage;
    private String ContactTemplateId;
    /**
     * CreatedBy is typed Object, unlike the String CreatedBy on OrderDetail, so it can hold any
     * value, and readers must check its runtime type before casting.
     */
    private Object CreatedBy;
    private String CreatedOn;
    private int DeleteMark;
    /**
     * This class has HasEnhancedPro but no EnhancedProId field, unlike Product and OrderDetail.
     */
    private int HasEnhancedPro;
    private int Id;
    private String Image1;
    private String Image2;
    private String Image3;
    private String ModifiedBy;
    private String ModifiedOn;
    private double OperateManageCost;
    /**
     * ProductArea is also Object here, while Product keeps it as a String. A cast to String throws
     * ClassCastException if another type was stored.
     */
    private Object ProductArea;
    private String ProductCode;                                 //产品编码
    /**
     * The list reference is stored and returned as is, so edits made through the returned list
     * change this object. It stays null until set.
     */
    private List<String> ProductDetail;                         //检测项目
    private String ProductIntro;                                //简单描述
    private String ProductName;                                 //名称
    private int ProductPrice;
    private int PushMark;
    private int RefBaseVersion;
    /**
     * SaleProxyPrice is a double beside the int ProductPrice; the two are independent, and neither
     * is derived from the other.
     */
    private double SaleProxyPrice;
    /**
     * Kept as a double, so fractional values such as 2.5 survive, unlike the int SampleCapacity on
     * Product.
     */
    private double SampleCapacity;                              //(采集量)
    /**
     * ServiceDetail follows the same rule as ProductDetail: a shared reference, null until set,
     * and not copied on get or set.
     */
    private List<String> ServiceDetail;
    private String ServiceGroup;
    private int Status;                                         //状态
    private int StorageYear;                                    //存储时间
    private String Superiority;
    private int TubesCount;                                     //管
    private int TypeId;                                         //类型
    /**
     * TypeName is text kept beside TypeId, and nothing here maps one to the other; unlike Product,
     * this class has no TypeCode.
     */
    private String TypeName;
    private int VersionMark;

    public String getCellCode() {
        return CellCode;
    }

    public void setCellCode(String cellCode) {
        CellCode = cellCode;
    }

    public String getCheckPackage() {
        return CheckPackage;
    }

    public void setCheckPackage(String checkPackage) {
        CheckPackage = checkPackage;
    }

    public String getContactTemplateId() {
        return ContactTemplateId;
    }

    public void setContactTemplateId(String contactTemplateId) {
        ContactTemplateId = contactTemplateId;
    }

    public Object getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Object createdBy) {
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

    public Object getProductArea() {
        return ProductArea;
    }

    public void setProductArea(Object productArea) {
        ProductArea = productArea;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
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

    public double getSaleProxyPrice() {
        return SaleProxyPrice;
    }

    public void setSaleProxyPrice(double saleProxyPrice) {
        SaleProxyPrice = saleProxyPrice;
    }

    public double getSampleCapacity() {
        return SampleCapacity;
    }

    public void setSampleCapacity(double sampleCapacity) {
        SampleCapacity = sampleCapacity;
    }

    public String getServiceGroup() {
        return ServiceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        ServiceGroup = serviceGroup;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStorageYear() {
        return StorageYear;
    }

    public void setStorageYear(int storageYear) {
        StorageYear = storageYear;
    }

    public String getSuperiority() {
        return Superiority;
    }

    public void setSuperiority(String superiority) {
        Superiority = superiority;
    }

    public int getTubesCount() {
        return TubesCount;
    }

    public void setTubesCount(int tubesCount) {
        TubesCount = tubesCount;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }

    public List<String> getProductDetail() {
        return ProductDetail;
    }

    /**
     * Keeps the caller's list itself, so a later change to that list by the caller shows through
     * getProductDetail.
     */
    public void setProductDetail(List<String> productDetail) {
        ProductDetail = productDetail;
    }

    public List<String> getServiceDetail() {
        return ServiceDetail;
    }

    public void setServiceDetail(List<String> serviceDetail) {
        ServiceDetail = serviceDetail;
    }
}
