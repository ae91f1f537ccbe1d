/*
 * Chooses the ad API host and sends a statistics JSON object to it synchronously, logging any
 * failure instead of throwing it. getAdHost picks HTTPS or HTTP from the process preference. In
 * develop mode, a console preference can put one of the listed test hosts in the HTTP slot.
 */
package com.dradenix.http.log;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.json.JSONObject;

public class MojiAdStat {
    public String[] mAdTestHosts = new String[]{"http://192.168.1.71:8080", "http://192.168.1.23:9000", "http://192.168.9.98:9000"};
    private String adHttpsHost = "https://ad.api.weatherapp.example";
    private String adHttpHost = "http://ad.api.weatherapp.example";

    public String getAdHost() {
        if (MJLogger.isDevelopMode()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
            if (preferences.getBoolean("setting_develop_console_use_ad_test_host_port", false)) {
                int index = preferences.getInt("setting_develop_console_ad_test_host_index", 0);
                // The index defaults to 0, the first test host. Any index outside 0 to 2 is
                // ignored, and the current host stays as it is.
                if (index >= 0 && index < mAdTestHosts.length) {
                    String host = mAdTestHosts[index];
                    if (!TextUtils.isEmpty(host)) {
                        // The swap is stored on this instance, so later calls keep returning the
                        // test host even after the setting is turned off.
                        adHttpHost = host;
                    }
                }
            }
        }
        ProcessPrefer prefer = new ProcessPrefer();
        // While HTTPS logging is on, no test host is returned, because a test host only ever
        // replaces the HTTP host.
        return prefer.getADLogHttps() ? adHttpsHost : adHttpHost;
    }

    public void sendSync(JSONObject jsonObject) {
        try {
            MojiAdStatRequest r = new MojiAdStatRequest(getAdHost(), jsonObject);
            String response = r.executeSync();
        } catch (Exception e) {
            MJLogger.e("MojiAdStat", e);
        }
    }
}
