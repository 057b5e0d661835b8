/*
 * Holds one row of the city table (id, province, city and district names) and turns the JSON
 * payload into a list of these rows. parseList reads the "result" array and maps each element's
 * four fields, turning null or absent values into empty strings.
 */
package com.calnelix.carbox.weather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市实体类
 */
public final class DistrictInfo {

    private String id; // ID
    private String province; // 省份
    private String city; // 市区
    private String district; // 城区

    /**
     * 将json转为城市列表
     */
    public static List<DistrictInfo> parseList(JSONObject jsonObject) {
        List<DistrictInfo> districts = new ArrayList<>();
        try {
            // getJSONArray throws JSONException when "result" is absent or not an array, so that
            // case ends in the catch with an empty list returned.
            if (jsonObject.getJSONArray("result") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                DistrictInfo districtInfo = null;
                JSONObject row = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    row = jsonArray.getJSONObject(i);
                    districtInfo = new DistrictInfo();
                    // isNull is true both for a missing key and for a JSON null, so a row like
                    // {"id":"7","district":null} yields id "7" and empty province, city and
                    // district.
                    districtInfo.setId(row.isNull("id") ? "" : row.getString("id"));
                    districtInfo.setProvince(row.isNull("province") ? "" : row.getString("province"));
                    districtInfo.setCity(row.isNull("city") ? "" : row.getString("city"));
                    districtInfo.setDistrict(row.isNull("district") ? "" : row.getString("district"));
                    districts.add(districtInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return districts;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }
}
