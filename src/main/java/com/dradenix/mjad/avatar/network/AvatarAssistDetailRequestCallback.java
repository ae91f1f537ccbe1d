package com.dradenix.mjad.avatar.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.log.MJLogger;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns the assist-replace answer into the shop's data: the shop's lists, read from SHOP_URL, with
 * the replacing avatar first in the star list. Fails with NODATA only when all three are empty.
 */
public abstract class AvatarAssistDetailRequestCallback extends AdRequestCallback<AvatarAssistInfo> {

    static final String SHOP_URL = "http://cdn.weather.example/assist/shop";

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        AvatarSuitAdInfo suit = parseSuit(response, sessionId);
        AvatarAssistInfo info = loadShop();
        if (suit != null && suit.avatarInfo != null
                && suit.pos_stat != AdCommonInterface.AdPositionStat.AD_UNAVAILABLE) {
            info.starList.add(0, suit.avatarInfo);
        }
        if (info.bannerList.isEmpty() && info.moList.isEmpty() && info.starList.isEmpty()) {
            onHandlerFailed(ERROR_CODE.NODATA);
            return;
        }
        onHandlerSuccess(info);
    }

    /**
     * The shop's own lists (banners, official and star avatars) as JSON with AvatarInfo's field
     * names; the assist-replace answer carries only the one replacing avatar. Empty lists when
     * the shop cannot be read.
     */
    static AvatarAssistInfo loadShop() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SHOP_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                    AvatarAssistInfo info = new Gson().fromJson(reader, AvatarAssistInfo.class);
                    if (info != null && info.bannerList != null && info.moList != null && info.starList != null) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            MJLogger.e("AvatarAssistDetail", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new AvatarAssistInfo();
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }

    /**
     * Parses the answer with the suit callback on this thread and returns its result.
     */
    static AvatarSuitAdInfo parseSuit(AdCommonInterface.AdResponse response, String sessionId) {
        final AvatarSuitAdInfo[] result = new AvatarSuitAdInfo[1];
        AdAvatarSuitRequestCallback parser = new AdAvatarSuitRequestCallback() {
            @Override
            public void onSuccess(AvatarSuitAdInfo object, String mToken) {
                result[0] = object;
            }
        };
        parser.setNeedMainThread(false);
        parser.setNeedTimeOut(false);
        parser.sessionId = sessionId;
        parser.onRequestSucceed(response);
        return result[0];
    }
}
