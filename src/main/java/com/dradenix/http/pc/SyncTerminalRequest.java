/*
 * Builds the sync_terminal request sent to the pc host. The constructor always adds the stored
 * client id and terminal type 1. When it can be parsed, it also adds the whole-hour offset of the
 * default time zone. syncAllSetting then adds the notification switches and subscribe settings
 * through the private put helpers, and returns the same request for chaining.
 */
package com.dradenix.http.pc;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.TimeZone;

public class SyncTerminalRequest extends PcBaseRequest<MJBaseRespRc> {
    public SyncTerminalRequest() {
        super("push/json/push/sync_terminal");
        addKeyValue("terminal", new ProcessPrefer().getClientId());
        addKeyValue("terminal_type", 1);
        // Short, non-daylight display name, e.g. "GMT+08:00"; a name without "GMT" adds no
        // timezone key.
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (timezone.contains("GMT")) {
            try {
                timezone = timezone.replace("GMT", "");
                // Keeps only the signed hour before the colon, so minutes are dropped: "+08:00"
                // gives 8 and "-05:30" gives -5. A bare "GMT" leaves an empty string and adds no
                // key.
                if (timezone.contains(":")) {
                    int clientIdLength = timezone.indexOf(":");
                    int time = Integer.parseInt(timezone.substring(0, clientIdLength));
                    MJLogger.i("aotuman/clientid:", clientIdLength + ":" + time);
                    addKeyValue("timezone", time);
                }
            } catch (Exception e) {
                MJLogger.e("client id timezone error", e);
            }
        }
    }

    private void putAlertEnabled(String enable) {
        addKeyValue("alert_enabled", enable);
    }

    private void putAlertCityIds(int cityIds) {
        // alert_citytype follows the stored current area id, not the cityIds argument.
        int id = new ProcessPrefer().getCurrentAreaId();
        addKeyValue("alert_cityids", cityIds);
        // -99 marks the located city
        if (-99 == id) {
            addKeyValue("alert_citytype", 1);
        } else {
            addKeyValue("alert_citytype", 0);
        }
    }

    private void putSocialEnabled(String enable) {
        addKeyValue("social_enabled", enable);
    }

    private void putNightHarassEnabled(String enable) {
        addKeyValue("night_harass_enabled", enable);
    }

    private void putOpeEnabled(String enable) {
        addKeyValue("ope_enabled", enable);
    }

    private void putSubscribeSettings(String subscribeEnabled, int subscribeCityId,
                                      int subscribeFTime, int subscribeSTime) {
        addKeyValue("subscribe_enabled", subscribeEnabled);
        addKeyValue("subscribe_cityids", subscribeCityId);

        addKeyValue("subscribe_ftime", subscribeFTime);
        addKeyValue("subscribe_stime", subscribeSTime);
    }

    /**
     * 同步开关信息到pushcenter
     */
    public SyncTerminalRequest syncAllSetting(int cityId, String weatherWarnEnabled,
                                              String socialEnabled, String nightHarassEnabled, String opeEnabled,
                                              String subscribeEnabled, int subscribeFTime, int subscribeSTime) {
        // The same cityId feeds both alert_cityids and subscribe_cityids.
        putAlertCityIds(cityId);
        putAlertEnabled(weatherWarnEnabled);
        putSocialEnabled(socialEnabled);
        putNightHarassEnabled(nightHarassEnabled);
        putOpeEnabled(opeEnabled);
        putSubscribeSettings(subscribeEnabled, cityId, subscribeFTime, subscribeSTime);
        return this;
    }
}
