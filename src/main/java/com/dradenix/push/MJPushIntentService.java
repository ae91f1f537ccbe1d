/*
 * Receives callbacks from the push SDK's intent service for pass-through messages, client-ID
 * assignment, online state and SDK-shown notifications. Each pass-through message is counted
 * first, as a received event plus an arrival feedback to the push server. Only when the user
 * allows new-message notifications is its UTF-8 JSON payload parsed into PushData, turned into a
 * push type by PushTypeFactory, shown and confirmed with a shown feedback. A client ID that is
 * new, or last uploaded on a different day of the month, triggers a full sync of push settings and
 * is stored.
 */
package com.dradenix.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingNotificationPrefer;

import java.nio.charset.Charset;
import java.util.Calendar;

public class MJPushIntentService extends GTIntentService {

    /**
     * Returns quietly on a null payload, unparsable JSON or a null Gson result (Gson returns null
     * for an empty string); the transmit message's IDs then replace any taskid and messageid in
     * the JSON, so the launch intent carries the IDs this delivery used.
     */
    private void processPushInfo(GTTransmitMessage gtTransmitMessage) {
        MJLogger.i("GTIntentService", "processPushInfo start");
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            return;
        }
        String result = new String(payload, Charset.forName("UTF-8"));

        String taskId = gtTransmitMessage.getTaskId();
        String msgId = gtTransmitMessage.getMessageId();
        MJLogger.i("GTIntentService", "processPushInfo taskID:" + taskId + ", msgID:" + msgId + ", data json: " + result);

        PushData pushData = null;
        try {
            pushData = new Gson().fromJson(result, PushData.class);
        } catch (Exception e) {
            MJLogger.e("GTIntentService", "processPushInfo taskid:" + taskId + ", msgID:" + msgId, e);
        }
        if (pushData == null) {
            MJLogger.e("GTIntentService", "processPushInfo taskid:" + taskId + ", msgID:" + msgId + ", data null");
            return;
        }
        pushData.taskid = taskId;
        pushData.messageid = msgId;
        //根据name属性分发消息
        AbsPushType type = PushTypeFactory.createPushType(pushData);
        if (type != null) {
            Context context = AppDelegate.getAppContext();
            type.sendNotification(context);
            PushManager.getInstance().sendFeedbackMessage(context, gtTransmitMessage.getTaskId(), gtTransmitMessage.getMessageId(), FeedMessageType.PUSH_ARRIVED_SHOW.value());
        }
    }

    /**
     * 获取当前时间在月份中的日期
     *
     * @return
     */
    private int getDayOfMonth() {
        // Gives 1 to 31 in the device's default time zone; onReceiveClientId compares it with the
        // stored upload day.
        long curTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

        SettingNotificationPrefer settingNotificationPrefer = SettingNotificationPrefer.getInstance();
        EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_RECEIVED, gtTransmitMessage.getTaskId());
        long start = System.currentTimeMillis();
        // The received event and arrival feedback are sent before the preference check, so a push
        // counts as arrived even when the user has turned notifications off; the timing log covers
        // only the feedback call.
        PushManager.getInstance().sendFeedbackMessage(context, gtTransmitMessage.getTaskId(), gtTransmitMessage.getMessageId(), FeedMessageType.PUSH_ARRIVED.value());
        MJLogger.i("GTIntentService", "onReceive feedback take time: " + (System.currentTimeMillis() - start));

        MJLogger.i("GTIntentService", "onReceive: push TaskId:" + gtTransmitMessage.getTaskId() + ", msgID:" + gtTransmitMessage.getMessageId());

        boolean isNewMsg = settingNotificationPrefer.getNewMessageStat();   //是否接收消息通知
        if (isNewMsg) {     //如果允许接收消息
            processPushInfo(gtTransmitMessage);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        //说明首次获取，启动主动请求同步信息
        ProcessPrefer processPrefer = new ProcessPrefer();
        //上一次上传的时间flag
        int lastUpTime = SettingNotificationPrefer.getInstance().getLastUpTime();
        String oldCid = processPrefer.getClientId();
        //当前时间flag
        int day = getDayOfMonth();
        // Sync runs when the ID is non-empty and either differs from the stored one or the stored
        // upload day is not today; e.g. stored day 5 and today 6 syncs even with the same ID,
        // while an empty ID never syncs. The ID is saved after the sync starts.
        if (!TextUtils.isEmpty(clientId) && (!clientId.equals(oldCid) || lastUpTime != day)) {
            new PushInfoSynchronous().syncAllPushInfo();
            processPrefer.setClientId(clientId);
        }
        MJLogger.i("GTIntentService", "onReceiveClientId: CurrentTime" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        MJLogger.i("GTIntentService", "onReceiveOnlineState online:" + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage == null) return;
        MJLogger.i("GTIntentService", "onNotificationMessageArrived task:" + gtNotificationMessage.getTaskId() +
                ", msgID:" + gtNotificationMessage.getMessageId() + ", title:" + gtNotificationMessage.getTitle() +
                ", content:" + gtNotificationMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage == null) return;
        MJLogger.i("GTIntentService", "onNotificationMessageClicked task:" + gtNotificationMessage.getTaskId() +
                ", msgID:" + gtNotificationMessage.getMessageId() + ", title:" + gtNotificationMessage.getTitle() +
                ", content:" + gtNotificationMessage.getContent());
    }
}
