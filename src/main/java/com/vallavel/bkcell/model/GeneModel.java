/*
 * Holds one report record: integer gene id, product name, intro and image, cell title, creation
 * and sampling times, and the two report strings HtmlReport and PdfReport. Accessors store and
 * return fields unchanged.
 */
package com.vallavel.bkcell.model;

public class GeneModel {

    /**
     * These fields have package access, so classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String CellTitle;
    /**
     * CreateOn and SamplingTime are plain text, so no date parsing happens here.
     */
    String CreateOn;
    /**
     * GeneId is an int and reads 0 until set.
     */
    int GeneId;
    String HtmlReport;
    String Image3;
    String PdfReport;
    String ProductIntro;
    String ProductName;
    String SamplingTime;

    public String getCellTitle() {
        return CellTitle;
    }

    public void setCellTitle(String CellTitle) {
        this.CellTitle = CellTitle;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String CreateOn) {
        this.CreateOn = CreateOn;
    }

    public int getGeneId() {
        return GeneId;
    }

    public void setGeneId(int GeneId) {
        this.GeneId = GeneId;
    }

    public String getHtmlReport() {
        return HtmlReport;
    }

    public void setHtmlReport(String HtmlReport) {
        this.HtmlReport = HtmlReport;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String Image3) {
        this.Image3 = Image3;
    }

    public String getPdfReport() {
        return PdfReport;
    }

    public void setPdfReport(String PdfReport) {
        this.PdfReport = PdfReport;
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

    public String getSamplingTime() {
        return SamplingTime;
    }

    public void setSamplingTime(String SamplingTime) {
        this.SamplingTime = SamplingTime;
    }
}
