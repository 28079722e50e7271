/*
 * Describes one cell record: product name, intro and image, bank name, title, numeric id and type,
 * storage start and end dates, and two integer flags. Dates are kept as plain strings, so no
 * parsing or ordering happens here, and every getter returns its field exactly as stored.
 */
package com.vallavel.bkcell.model;

public class Cell {

    /**
     * Both flags are ints rather than booleans, so callers test their numeric value; each reads 0
     * until set.
     */
    private int HasReport;
    private int canExtract;

    public int getHasReport() {
        return HasReport;
    }

    public void setHasReport(int hasReport) {
        HasReport = hasReport;
    }

    public int getCanExtract() {
        return canExtract;
    }

    public void setCanExtract(int canExtract) {
        this.canExtract = canExtract;
    }

    private String BankName;
    private String CellTitle;
    private int CellType;
    /**
     * Numeric id, 0 by default, so an unset cell cannot be told from one whose id really is 0.
     */
    private int CellId;
    private String Image3;
    private String ProductIntro;
    private String ProductName;
    /**
     * Start and end dates are raw text; comparing them, or checking that the start comes before
     * the end, is left to the caller.
     */
    private String StorageEndDate;
    private String StorageStartDate;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getCellTitle() {
        return CellTitle;
    }

    public void setCellTitle(String CellTitle) {
        this.CellTitle = CellTitle;
    }

    public int getCellType() {
        return CellType;
    }

    public void setCellType(int CellType) {
        this.CellType = CellType;
    }

    public int getCellId() {
        return CellId;
    }

    public void setCellId(int CellId) {
        this.CellId = CellId;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String Image3) {
        this.Image3 = Image3;
    }

    public String getProductIntro() {
        return ProductIntro;
    }

    public void setProductIntro(String ProductIntro) {
        this.ProductIntro = ProductIntro;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getStorageEndDate() {
        return StorageEndDate;
    }

    public void setStorageEndDate(String StorageEndDate) {
        this.StorageEndDate = StorageEndDate;
    }

    public String getStorageStartDate() {
        return StorageStartDate;
    }

    public void setStorageStartDate(String StorageStartDate) {
        this.StorageStartDate = StorageStartDate;
    }
}
