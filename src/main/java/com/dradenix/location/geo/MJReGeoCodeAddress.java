/*
 * Mutable address from reverse geocoding, with its string parts set one by one. The road list is
 * kept non-null, because both the field initializer and setRoads substitute an empty list.
 */
package com.dradenix.location.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码解析出的地址
 */
public class MJReGeoCodeAddress {
    /**
     * Each string field starts null and stays null until its setter runs.
     */
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String township;
    /**
     * 附近的道路，没有时为空列表
     */
    private List<MJReGeoCodeRoad> roads = new ArrayList<>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public List<MJReGeoCodeRoad> getRoads() {
        // Returns the stored list itself, so callers that add to it change this address.
        return roads;
    }

    public void setRoads(List<MJReGeoCodeRoad> roads) {
        // Null becomes a fresh empty list so getRoads never returns null; a non-null list is kept
        // as given, not copied.
        this.roads = roads == null ? new ArrayList<MJReGeoCodeRoad>() : roads;
    }
}
