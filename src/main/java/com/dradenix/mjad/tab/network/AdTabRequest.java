/*
 * Builds and sends the tab ad request over the ad socket. getAdInfo hands the context to the
 * callback and then delegates to AdRequest. sendMsg fills the inherited builder with the tab ad
 * type, the stored blocking frequency counters for the my-page and home-page positions, a
 * blocking-DSP flag per position and the requested positions. It then sends the request through
 * AdSocketManager with the callback. requestType decides which flags and positions are set and
 * whether a statistics event is reported.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.log.MJLogger;

public class AdTabRequest extends AdRequest<AdTabRequestCallback> {
    /**
     * This is 0 when the one-argument constructor is used. Only the values 1 and 3 change the
     * request; any other value behaves like 0.
     */
    private int requestType;

    public AdTabRequest(Context mContext) {
        super(mContext);
    }

    public AdTabRequest(Context mContext, int type) {
        super(mContext);
        this.requestType = type;
    }

    @Override
    public void getAdInfo(AdTabRequestCallback listener) {
        // This runs before super.getAdInfo, so the callback already holds the context for the
        // whole request.
        listener.setContext(mContext);
        super.getAdInfo(listener);
    }

    @Override
    protected void sendMsg(AdTabRequestCallback callback) {
        MojiAdPreference mojiAdPreference = new MojiAdPreference();
        builder.setType(AdCommonInterface.AdType.TAB_TYPE);
        builder.setFrequencyType(1);
        // Stored counters are sent only when the preference returns them; a null value adds no
        // frequency entry for that position.
        AdBlockingFrequencyInfo adMeBlockFrequency = mojiAdPreference.getMeBlockFrequency();
        if (adMeBlockFrequency != null) {
            MJLogger.d("AdTabLoad", "adTabRequest Params me AdBlockingFrequencyInfo: " + adMeBlockFrequency.toString());
            AdCommonInterface.BlockingFrequency.Builder frequency = AdCommonInterface.BlockingFrequency.newBuilder();
            frequency.setTotalFrequency(adMeBlockFrequency.getTotal_frequency());
            frequency.setBrandFrequency(adMeBlockFrequency.getBrand_frequency());
            frequency.setApiFrequency(adMeBlockFrequency.getApi_frequency());
            frequency.setSdkFrequency(adMeBlockFrequency.getSdk_frequency());
            AdCommonInterface.AdPosition position = AdCommonInterface.AdPosition.POS_BLOCKING_TAB_MY_PAGE;
            MJLogger.d("AdTabRequest", "adBlockingFrequencyInfo position: " + position.getNumber());
            frequency.setPositionId(position.getNumber());
            builder.addCompatibleBlockingFrequencys(frequency);
        }
        AdBlockingFrequencyInfo adWeatherBlockFrequency = mojiAdPreference.getWeatherBlockFrequency();
        if (adWeatherBlockFrequency != null) {
            MJLogger.d("AdTabLoad", "adTabRequest Params weather AdBlockingFrequencyInfo: " + adWeatherBlockFrequency.toString());
            AdCommonInterface.BlockingFrequency.Builder frequency = AdCommonInterface.BlockingFrequency.newBuilder();
            frequency.setTotalFrequency(adWeatherBlockFrequency.getTotal_frequency());
            frequency.setBrandFrequency(adWeatherBlockFrequency.getBrand_frequency());
            frequency.setApiFrequency(adWeatherBlockFrequency.getApi_frequency());
            frequency.setSdkFrequency(adWeatherBlockFrequency.getSdk_frequency());
            AdCommonInterface.AdPosition position = AdCommonInterface.AdPosition.POS_BLOCKING_TAB_HOME_PAGE;
            MJLogger.d("AdTabRequest", "adWeatherBlockFrequency position: " + position.getNumber());
            frequency.setPositionId(position.getNumber());
            builder.addCompatibleBlockingFrequencys(frequency);
        }
        // Home-page flag is 0 only for requestType 1. For requestType 3 the home flag stays 1
        // while the my-page flag below becomes 0, and for requestType 0 both flags are 1.
        AdCommonInterface.BlockingRequestDsp.Builder radBlockFrequency = AdCommonInterface.BlockingRequestDsp.newBuilder();
        AdCommonInterface.AdPosition positionWeather = AdCommonInterface.AdPosition.POS_BLOCKING_TAB_HOME_PAGE;
        radBlockFrequency.setPositionId(positionWeather.getNumber());
        if (requestType == 1) {
            radBlockFrequency.setIsBlockingDsp(0);
        } else {
            radBlockFrequency.setIsBlockingDsp(1);
        }
        builder.addBlockingRequestDsp(radBlockFrequency);
        AdCommonInterface.BlockingRequestDsp.Builder radMeBlockFrequency = AdCommonInterface.BlockingRequestDsp.newBuilder();
        AdCommonInterface.AdPosition positionMe = AdCommonInterface.AdPosition.POS_BLOCKING_TAB_MY_PAGE;
        radMeBlockFrequency.setPositionId(positionMe.getNumber());
        if (requestType == 3) {
            radMeBlockFrequency.setIsBlockingDsp(0);
        } else {
            radMeBlockFrequency.setIsBlockingDsp(1);
        }
        builder.addBlockingRequestDsp(radMeBlockFrequency);

        // requestType 3 asks only for the my-page position, while every other type asks for the
        // home position followed by the my-page position.
        if (requestType != 3) {
            builder.addPosition(positionWeather);
        }
        builder.addPosition(positionMe);
        builder.setRedPacket(2);
        MJLogger.d("AdTabRequest", builder.toString());
        String netState = AdSocketManager.getInstance().sendMessage(builder, callback);
        // A statistics event is reported only for types 1 and 3. Its third argument is "0" for
        // type 1 and "1" for type 3, followed by the state string returned by sendMessage.
        if (requestType == 1 || requestType == 3) {
            AdStatisticsUtil.getInstance()
                    .notifyEventMeBlock("0", "", requestType == 1 ? "0" : "1",
                            netState);
        }
    }

}
