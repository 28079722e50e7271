/*
 * Holds one record with an integer apply id, product name and image, attention text, tube count,
 * created time, extract code and time, hand place, medical institution, and a status code with its
 * name. Every value is stored and returned unchanged, times are plain strings, and no field is
 * checked.
 */
package com.vallavel.bkcell.model;

public class EcikModel {

    private int ApplyId;
    private String Attention;
    /**
     * CellTube is an int, 0 until set; nothing here limits its range.
     */
    private int CellTube;
    private String ProductName;
    /**
     * CreatedOn and ExtractTime are raw text, so any ordering or formatting is done by callers.
     */
    private String CreatedOn;
    private String Image3;
    /**
     * Extract code is kept as text, so leading zeros or letters are preserved.
     */
    private String ExtractCode;
    private String ExtractTime;
    private String HandPlace;
    private String MedicalInstitution;
    /**
     * ProStatus and ProStatusName are set separately, so a new code does not change the name;
     * callers must keep the two in step.
     */
    private int ProStatus;
    private String ProStatusName;

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getExtractCode() {
        return ExtractCode;
    }

    public void setExtractCode(String extractCode) {
        ExtractCode = extractCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getApplyId() {
        return ApplyId;
    }

    public void setApplyId(int ApplyId) {
        this.ApplyId = ApplyId;
    }

    public String getAttention() {
        return Attention;
    }

    public void setAttention(String Attention) {
        this.Attention = Attention;
    }

    public int getCellTube() {
        return CellTube;
    }

    public void setCellTube(int CellTube) {
        this.CellTube = CellTube;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getExtractTime() {
        return ExtractTime;
    }

    public void setExtractTime(String ExtractTime) {
        this.ExtractTime = ExtractTime;
    }

    public String getHandPlace() {
        return HandPlace;
    }

    public void setHandPlace(String HandPlace) {
        this.HandPlace = HandPlace;
    }

    public String getMedicalInstitution() {
        return MedicalInstitution;
    }

    public void setMedicalInstitution(String MedicalInstitution) {
        this.MedicalInstitution = MedicalInstitution;
    }

    public int getProStatus() {
        return ProStatus;
    }

    public void setProStatus(int ProStatus) {
        this.ProStatus = ProStatus;
    }

    public String getProStatusName() {
        return ProStatusName;
    }

    public void setProStatusName(String ProStatusName) {
        this.ProStatusName = ProStatusName;
    }
}
