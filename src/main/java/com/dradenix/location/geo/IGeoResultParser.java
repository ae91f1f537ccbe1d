/*
 * Contract for mapping a raw response of type R to a reverse-geocode result.
 */
package com.dradenix.location.geo;

public interface IGeoResultParser<R> {
    MJReGeoCodeResult parseResult(R bean);
}
