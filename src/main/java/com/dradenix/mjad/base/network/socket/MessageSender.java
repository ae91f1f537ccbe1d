/*
 * Sends one ad request on the socket it was given, from a pool thread. run completes the builder
 * for the request type through AdParamsFactory. When ProcessPrefer allows, it reports a
 * request-start event with the session id, link description and comma-joined position numbers. It
 * then serialises the request and writes it as one frame. Every failure cancels the shared link,
 * which drops all other pending callbacks too, and reports SOCKET_FAIL to this callback.
 */
package com.dradenix.mjad.base.network.socket;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.common.data.AdParamsFactory;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.mjad.statistics.AdRateOfRequestStat;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.datause.DataUsage;
import com.dradenix.statistics.datause.DataUsageHelper;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.IOException;
import java.net.Socket;

public class MessageSender implements Runnable {

    /**
     * Captured at construction; it is not re-read from AdSocketManager.
     */
    private Socket socket;
    private AdCommonInterface.AdRequest.Builder builder;
    private AdRequestCallback callback;
    /**
     * Passed to AdParamsFactory.integrateBuilder; overloads without a type send -1.
     */
    private int type = -1;

    public MessageSender(int type, Socket socket, AdCommonInterface.AdRequest.Builder builder,
                         AdRequestCallback callback) {
        this.builder = builder;
        this.callback = callback;
        this.socket = socket;
        this.type = type;
    }

    /**
     * Returns prefix, message and suffix concatenated, so a 3-byte message with a 5-byte suffix
     * gives a 9-byte frame. Unlike the responses MessageReader reads, the frame carries no length
     * field.
     */
    private byte[] buildFrame(byte prefix, byte[] message, byte[] suffix) {
        byte[] frame;
        byte[] tempMsg = new byte[message.length + suffix.length];

        System.arraycopy(message, 0, tempMsg, 0, message.length);
        System.arraycopy(suffix, 0, tempMsg, message.length, suffix.length);
        frame = new byte[tempMsg.length + 1];
        frame[0] = prefix;
        for (int i = 1; i < frame.length; i++) {
            frame[i] = tempMsg[i - 1];
        }
        return frame;
    }

    private void send(byte[] msg) throws IOException {
        if (socket != null && !socket.isClosed() && socket.getOutputStream() != null) {
            byte[] frame = buildFrame((byte) 0x00, msg, new byte[]{-128, -128, -128, -128, -128});
            int lenght = frame.length;
            this.socket.getOutputStream().write(frame, 0, lenght);
            this.socket.getOutputStream().flush();
            // Records the whole frame as sent: a 100-byte message counts as 106 bytes.
            DataUsage dataUsage = new DataUsage(AdSocketManager.getInstance().getAdHost(), "SOCKET", DeviceTool.getNetworkType(), lenght, 0, 0, System.currentTimeMillis());
            DataUsageHelper.recordDataUsage(dataUsage);
        } else {
            AdSocketManager.getInstance().cancleLink();
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL);
        }
    }

    @Override
    public void run() {
        if (AppDelegate.getAppContext() != null) {
            try {
                // The returned builder replaces the given one, and the session id is read after
                // this call. Positions 1 and 5 give the string "1,5"; no positions give an empty
                // string.
                builder = AdParamsFactory.integrateBuilder(type, AppDelegate.getAppContext().getApplicationContext(), builder);
                String positions = "";
                for (int i = 0; i < builder.getPositionCount(); i++) {
                    positions += builder.getPositionList().get(i).getNumber() + (i == builder.getPositionCount() - 1 ? "" : ",");
                }

                String sessionId = "";
                if (builder != null) {
                    sessionId = builder.getSessionId();
                }
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   广告发起请求打点  -- " + positions);
                    EventManager.getInstance().notifEvent(
                            EVENT_TAG2.MAIN_APP_AD_REQUEST_START,
                            new AdRateOfRequestParams()
                                    .setSessionId(sessionId)
                                    .setIP(AdSocketManager.getInstance().getLocalIP())
                                    .setAdPositionId(positions)
                                    .getJsonString());
                }
                send(builder.build().toByteArray());
            } catch (Exception e) {
                MJLogger.e("MessageSender", e);
                AdSocketManager.getInstance().cancleLink();
                callback.onRequestErr(ERROR_CODE.SOCKET_FAIL);
                MJLogger.v("AdRateOfRequestParams", "   广告发起请求异常打点  -- ");
                new AdRateOfRequestStat().doAdRequestError(e, "SOCKET_FAIL");
            }
        } else {
            AdSocketManager.getInstance().cancleLink();
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL);
            MJLogger.v("AdRateOfRequestParams", "   广告发起请求异常打点  -- ");
            new AdRateOfRequestStat().doAdRequestError(null, "AppContext is null ");
        }

    }
}
