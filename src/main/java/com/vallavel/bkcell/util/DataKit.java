/*
 * Turns area data cached as a JSON string under the "address" key of SPUtils into the picker
 * library's Province, City and County tree, and looks up the names along an area id in that tree.
 * convertProvince builds the list that getAreaInfo searches, and returns null when nothing is
 * cached, the JSON fails to parse or the list is empty. getAreaInfo matches by id prefix: the
 * first two digits for the province, the first four for the city, then the whole id for the
 * county.
 */
package com.vallavel.bkcell.util;

import android.content.Context;
import android.text.TextUtils;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.model.AreaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据处理工具类
 *
 * @ClassName DataKit
 */
public class DataKit {
    public static ArrayList<Province> convertProvince(Context context) {
        ArrayList<Province> provinces;
        String address = (String) SPUtils.get(context, "address", "");
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        List<AreaData> addressData;
        try {
            // A parse failure is logged and then handled like empty data, so callers see null
            // rather than an exception.
            addressData = JSON.parseObject(address, new TypeReference<List<AreaData>>() {
            });
        } catch (JSONException e) {
            CanYouLog.e(e.getLocalizedMessage());
            addressData = null;
        }
        if (addressData == null || addressData.size() == 0)
            return null;
        provinces = new ArrayList<>();
        for (AreaData p : addressData) {
            Province province = new Province();
            province.setAreaId(p.getAreaId());
            province.setAreaName(p.getAreaName());
            List<City> cities = new ArrayList<>();
            // The nesting is fixed at three levels: each province's getList holds cities, and each
            // city's getList holds counties.
            for (AreaData c : p.getList()) {
                City city = new City();
                city.setAreaId(c.getAreaId());
                city.setAreaName(c.getAreaName());
                List<County> counties = new ArrayList<>();
                for (AreaData ary : c.getList()) {
                    County county = new County();
                    county.setAreaId(ary.getAreaId());
                    county.setAreaName(ary.getAreaName());
                    counties.add(county);
                }
                city.setCounties(counties);
                cities.add(city);
            }
            province.setCities(cities);
            provinces.add(province);
        }
        return provinces;
    }

    public static List<String> getAreaInfo(String areaId, List<Province> provinces) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(areaId) || provinces == null)
            return list;
        for (Province p : provinces) {
            // areaId and every stored id must have at least four characters for these substrings.
            // For areaId 110105, the province starting with 11 is chosen, then the city starting
            // with 1101, then the county equal to 110105. Each break stops at the first match, so
            // a level with no match leaves a shorter list.
            if (areaId.substring(0, 2).equals(p.getAreaId().substring(0, 2))) {
                list.add(p.getAreaName());
                for (City c : p.getCities()) {
                    if (areaId.substring(0, 4).equals(c.getAreaId().substring(0, 4))) {
                        list.add(c.getAreaName());
                        for (County a : c.getCounties())
                            if (areaId.equals(a.getAreaId())) {
                                list.add(a.getAreaName());
                                break;
                            }
                        break;
                    }
                }
                break;
            }
        }
        return list;
    }
}
