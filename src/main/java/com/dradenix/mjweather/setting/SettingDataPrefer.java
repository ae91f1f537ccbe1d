/*
 * Stores settings data in the private preference file setting_default_prefer. It holds two lists
 * of FeedBackData as JSON strings: the feedback list and the list of sends that failed. Getters
 * parse the JSON back with Gson and savers write it, each pair keyed by one KeyConstant entry.
 */
package com.dradenix.mjweather.setting;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.http.ugc.bean.FeedBackData;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

import java.util.List;

public class SettingDataPrefer extends BasePreferences {

    public SettingDataPrefer(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return "setting_default_prefer";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }


    public enum KeyConstant implements IPreferKey {
        FEED_BACK_DATA_LIST,
        FEED_BACK_FAILED_LIST,
    }

    public List<FeedBackData> getFeedBackDataList() {
        String jsonString = getString(KeyConstant.FEED_BACK_DATA_LIST, "");
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass keeps the generic List<FeedBackData> type for Gson
            // at runtime.
            return gson.fromJson(jsonString, new TypeToken<List<FeedBackData>>() {
            }.getType());
        } catch (Exception e) {
            MJLogger.e("SettingDataPrefer", e);
            return null;
        }
    }

    /**
     * Follows the same parsing rules as getFeedBackDataList, under the failed-send key.
     */
    public List<FeedBackData> getFeedBackSendFailedList() {
        String jsonString = getString(KeyConstant.FEED_BACK_FAILED_LIST, "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonString, new TypeToken<List<FeedBackData>>() {
            }.getType());
        } catch (Exception e) {
            MJLogger.e("SettingDataPrefer", e);
            return null;
        }
    }

    public void saveFeedBackDataList(List<FeedBackData> feedBackDataArray) {
        // Null or empty lists are ignored, so they never clear a list stored earlier.
        if (feedBackDataArray != null && !feedBackDataArray.isEmpty()) {
                Gson gson = new Gson();
                setString(KeyConstant.FEED_BACK_DATA_LIST, gson.toJson(feedBackDataArray));
        }
    }
    
    public void saveFeedBackSendFailedList(List<FeedBackData> failedArray) {
		if (failedArray != null && !failedArray.isEmpty()) {
			Gson gson = new Gson();
			setString(KeyConstant.FEED_BACK_FAILED_LIST, gson.toJson(failedArray));

		}
	}


}
