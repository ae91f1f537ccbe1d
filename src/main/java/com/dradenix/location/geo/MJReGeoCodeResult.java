/*
 * Immutable pair of the reverse-geocode query and its address, fixed at construction; either may
 * be null, since nothing checks them.
 */
package com.dradenix.location.geo;

/**
 * 逆地理编码的结果：查询条件和解析出的地址
 */
public class MJReGeoCodeResult {
    private MJReGeoCodeQuery query;
    private MJReGeoCodeAddress address;

    public MJReGeoCodeResult(MJReGeoCodeQuery query, MJReGeoCodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public MJReGeoCodeQuery getQuery() {
        return query;
    }

    public MJReGeoCodeAddress getAddress() {
        return address;
    }
}
