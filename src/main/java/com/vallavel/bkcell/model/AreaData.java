/*
 * Holds one area record with its id, name and zip code, and can nest child areas of the same type
 * to form a tree.
 */
package com.vallavel.bkcell.model;

import java.util.List;

public class AreaData {
    private String AreaId;
    private String AreaName;
    private String ZipCode;
    /**
     * Null until setList is called; getList returns this same list object, so later changes to it
     * show through.
     */
    private List <AreaData> list;

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public List<AreaData> getList() {
        return list;
    }

    public void setList(List<AreaData> list) {
        this.list = list;
    }
}
