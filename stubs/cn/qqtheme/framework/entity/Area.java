// Stand-in for AndroidPicker's Area (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

/**
 * An area of the address picker: its id and its name.
 */
public abstract class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
