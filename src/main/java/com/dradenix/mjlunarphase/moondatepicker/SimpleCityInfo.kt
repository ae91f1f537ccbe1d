/*
 * Holds a city's name, optional coordinates and time zone, plus location and no-data flags.
 */
package com.dradenix.mjlunarphase.moondatepicker

import com.planit.ephemeris.LatLng
import java.util.TimeZone

data class SimpleCityInfo(val latLng: LatLng?, val cityNam: String, val isLocationCity: Boolean, val timeZone: TimeZone?, val noData: Boolean)
