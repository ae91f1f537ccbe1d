/*
 * Updates weather for a city with a known id, on the calling pool thread and without location.
 * doUpdate runs registration, falls back to user id "0" on failure, and then calls update. Short
 * data is never requested here.
 */
package com.dradenix.weatherprovider.update;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.preferences.ProcessPrefer;

public class NormalUpdater extends BaseUpdater implements Updater {
    NormalUpdater(WeatherUpdateListener listener, int mid, int updateType) {
        super(listener, updateType);
        mId = mid;
    }

    @Override
    public void doUpdate() {
        Result result = new Result();
        register(result);
        // The registration time is set in epoch seconds only when none is stored yet.
        if (result.errCode == Result.REGISTER_FAIL) {
            ProcessPrefer prefer = new ProcessPrefer();
            prefer.setUserID("0");
            if (prefer.getRegTime() == 0) {
                prefer.setRegTime(System.currentTimeMillis() / 1000);
            }
        }
        update(mId);
    }

    @Override
    protected boolean requestShortData(MJLocation location, int cityId) {
        // Reports failure without any request, so no short data is stored for normal cities.
        return false;
    }
}
