/*
 * Callbacks for one update, each keyed by the city id the update ran for.
 */
package com.dradenix.weatherprovider.update;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.weatherprovider.data.Weather;

public interface WeatherUpdateListener {

    void onSuccess(int cityId, Weather weather);

    void onFailure(int cityId, Result result);

    void onLocated(int cityId, MJLocation location);
}
