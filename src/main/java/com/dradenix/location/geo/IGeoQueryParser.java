/*
 * Contract for turning a reverse-geocode query into a request of type Q.
 */
package com.dradenix.location.geo;

public interface IGeoQueryParser<Q> {

    Q parseQuery(MJReGeoCodeQuery param);

}
