/*
 * Converts a parsed AMap REST reverse-geocode response into the module's own result. The query is
 * rebuilt from the point stored on the response, and the address fields are copied from the
 * response's address component.
 */
package com.dradenix.location.geo;

import com.dradenix.location.entity.AmapRestApiResult;

public class AmapRestApiGeoResultParser implements IGeoResultParser<AmapRestApiResult> {
    @Override
    public MJReGeoCodeResult parseResult(AmapRestApiResult bean) {
        // A null response gives a null result, not an empty one.
        if (bean == null) {
            return null;
        }
        // The rebuilt query always has radius 0.
        MJReGeoCodeQuery _query = new MJReGeoCodeQuery(bean.mMJLatLonPoint, 0);
        MJReGeoCodeAddress queryAddress = new MJReGeoCodeAddress();
        // Expects regeocode and its addressComponent to be present on the response.
        AmapRestApiResult.RegeocodeBean.AddressComponentBean addressComponent = bean.regeocode.addressComponent;
        queryAddress.setProvince(addressComponent.province);
        queryAddress.setCityCode(addressComponent.citycode);
        queryAddress.setDistrict(addressComponent.district);
        queryAddress.setCity(addressComponent.city);
        queryAddress.setAdCode(addressComponent.adcode);
        queryAddress.setTownship(addressComponent.township);
        queryAddress.setFormatAddress(bean.regeocode.formatted_address);
        return new MJReGeoCodeResult(_query, queryAddress);
    }
}
