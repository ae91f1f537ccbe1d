/*
 * Sequences the windows shown beside the weather avatar and manages a server-recommended
 * replacement avatar. AvatarWindowQueue keeps one AvatarWindow per integer key. Callers fetch
 * windows one at a time through getNextWindow, which walks a cursor over up to nine fixed slots.
 * Through the inner AdWindowInfo it slips in ad cards whose show index matches the count of
 * windows already shown, plus leftover cards when a cycle ends. updateAdAvatarSuitInfo requests
 * the recommended avatar, downloads it and switches preferences, voice and stored records to it,
 * while resetToLast restores the avatar saved before the switch. The static currentAreaInfo, set
 * by that request, supplies the city id used by later card requests and weather refreshes.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.bus.Bus;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.avatar.network.AdAvatarCardRequestCallback;
import com.dradenix.mjad.avatar.network.AdAvatarSuitRequestCallback;
import com.dradenix.mjad.common.db.AdSuitAvatrDBManager;
import com.dradenix.mjad.common.db.LastAvatrDBManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.db.AvatarDBManager;
import com.dradenix.mjweather.assshop.event.AvatarDismisDialogEvent;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.weather.AvatarSuitChangeEvent;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.mjweather.weather.event.ChangeAvatarEvent;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AvatarWindowQueue {
    /**
     * Windows per caller-chosen key; addAvatarWindow overwrites any window already stored under
     * the same key.
     */
    private HashMap<Integer, AvatarWindow> avatarWindows;
    /**
     * Static so the static restore path and every instance share it; it stays null until
     * updateAdAvatarSuitInfo runs, and readers then fall back to city id -1.
     */
    private static AreaInfo currentAreaInfo;
    /**
     * Counts download failures and cancels since the last success; downloadSuitAvatar stops trying
     * once it exceeds 5, i.e. after six in a row, and only a successful download resets it.
     */
    private int failedDownloadCount;

    protected AvatarWindowQueue() {
        avatarWindows = new HashMap<>();
        failedDownloadCount = 0;
    }

    public void addAvatarWindow(int key, AvatarWindow value) {
        avatarWindows.put(key, value);
    }

    public void clear() {
        if (avatarWindows == null) {
            return;
        }
        // Empties each window's slot array before dropping the entries, so an AvatarWindow still
        // held elsewhere no longer yields its old windows.
        for (Map.Entry<Integer, AvatarWindow> entry : avatarWindows.entrySet()) {
            entry.getValue().windows.clear();
        }
        avatarWindows.clear();
    }

    public AvatarWindow getAvatarWindow(int key) {
        return avatarWindows.get(key);
    }

    /**
     * 获取下一个窗口(可能为NULL)
     *
     * @param isAutoTrigger 是否 为自动展示触发
     * @return
     */
    public IWindow getNextWindow(int key, boolean isAutoTrigger) {
        // Returns null for an unknown key, so callers must handle a missing queue as well as an
        // exhausted cycle.
        AvatarWindow avatarWindow = avatarWindows.get(key);
        if (avatarWindow == null || avatarWindow.windows == null) {
            return null;
        }
        return avatarWindow.getNextWindow(isAutoTrigger);

    }

    /**
     * 获取开启星达人换装引导窗口
     *
     * @return
     */
    public IWindow getStarAvatarGuideWindow(int key, boolean isAutoTrigger) {
        if (avatarWindows == null) {
            return null;
        }
        AvatarWindow avatarWindow = avatarWindows.get(key);
        if (avatarWindow == null || avatarWindow.windows == null) {
            return null;
        }
        // Yields null while setSuitAvatarWindowInfo has not stored suit data on that window, or
        // after clearCardList removed it.
        return avatarWindow.getStarAvatarGuideWindow();

    }

    /**
     * 停止
     */
    public void stop() {
        if (avatarWindows == null) {
            return;
        }
        // Each window restarts at its current cursor, so the next play resumes from the same slot
        // but runs a full fresh cycle with showCount back at zero.
        for (Map.Entry<Integer, AvatarWindow> entry : avatarWindows.entrySet()) {
            entry.getValue().stop();
        }
    }

    /**
     * 构建AdWindow
     */
    public void setWindowAdInfo(Context context, Integer key, ViewGroup container, AvatarCard card, String sessionId) {
        AvatarWindow avatarWindow = getAvatarWindow(key);
        if (avatarWindow == null || avatarWindow.adWindowInfo == null) {
            return;
        }
        // Rebuilds that window's single suit-clothes card from the given card; a null or
        // unavailable card removes it.
        avatarWindow.adWindowInfo.setAdWindowInfo(context, container, card, sessionId);

    }

    /**
     * 构建AdWindow
     */
    public void updateWindowAdInfo(Context context, Integer key, ViewGroup container) {
        AvatarWindow avatarWindow = getAvatarWindow(key);
        if (avatarWindow == null || avatarWindow.adWindowInfo == null) {
            return;
        }
        // Starts an asynchronous card request; the window's dress-assistant cards are replaced
        // only when the response arrives.
        avatarWindow.adWindowInfo.updateAdWindowInfo(context, container);


    }

    /**
     * 使用当前位置信息构建新的AdSuitAvatar
     */
    public void updateAdAvatarSuitInfo(final Context context, final Integer windowKey, final ViewGroup container) {
        MJLogger.d("AvatarSuit", "updateAdAvatarSuitInfo");
        // Stored in the shared static field so later card requests and weather refreshes use the
        // same city.
        currentAreaInfo = MJAreaManager.getCurrentArea(context);
        AdAvatarSuitRequestCallback callback = new AdAvatarSuitRequestCallback() {
            @Override
            public void onSuccess(final AvatarSuitAdInfo suitAvatar, String sessionId) {
                super.onSuccess(suitAvatar, sessionId);
                // Star word cards and suit data are dropped on every successful response, before
                // the switch check, so turning the switch off also removes the old suit cards.
                clearWindowCards(windowKey);
                DefaultPrefer defaultPrefer = new DefaultPrefer();
                // 星达人换装开关
                boolean isSuitVoiceSwitch = defaultPrefer.getAvatarSwitch();
                boolean changeReplaceAvatar = defaultPrefer.getChangeReplaceAvatar();
                boolean hasForceAvatar = defaultPrefer.getForceAvatarId() != -1;
                // With the switch off nothing is applied or restored.
                if (!isSuitVoiceSwitch) {
                    return;
                }
                // A response without avatar data counts as a withdrawn recommendation:
                // resetToLast(true) reverts only if a forced avatar is in use, and clears the
                // stored suit either way.
                if (suitAvatar == null || suitAvatar.avatarInfo == null) {
                    // 服务推荐Avatar失败
                    resetToLast(true);
                    return;
                }
                // pos_stat AD_UNAVAILABLE means the recommendation is off for now, handled by the
                // same automatic revert.
                if (AdCommonInterface.AdPositionStat.AD_UNAVAILABLE == suitAvatar.pos_stat) {
                    // 本次不展示推荐 自动恢复之前的装扮
                    resetToLast(true);
                    return;
                }
                // A suit whose avatar id differs from the stored one is new and is applied only if
                // the avatar in use is listed in replaceIds. A repeat suit is re-applied without
                // download when a forced avatar is already set, or downloaded and switched again
                // when none is set and getChangeReplaceAvatar is false; otherwise nothing happens.
                if (isNewAdSuit(suitAvatar)) {
                    // 新的推荐换装
                    // 先判断是否有换装ID
                    if (suitAvatar.replaceIds == null || !suitAvatar.replaceIds.contains(AvatarImageUtil.getAvatarId())) {
                        // 当前avatar不在换装id列表中，标记为已删除并存库
                        suitAvatar.avatarInfo.endDate = ENDDATE_DELETE;
                        // Saved with the delete end-date marker; because the stored id now
                        // matches, the same suit in a later response takes the not-new branch
                        // instead.
                        new AdSuitAvatrDBManager(AppDelegate.getAppContext()).saveAdAvatarSuit(0, suitAvatar);
                        AvatarImageUtil.setUserChangeAdAvatar(false);
                        return;
                    }
                    // The switch and the window update happen only in the download callback, after
                    // the files are in place.
                    applySuitAvatar(context, suitAvatar, container, windowKey, sessionId);// 换装
                } else {
                    // 服务端新拉取的avatar是已经使用过的
                    if (hasForceAvatar) {
                        // 当前正用着推荐的avatar
                        applySuitAvatarInfo(context, windowKey, container, sessionId, suitAvatar);
                    } else {
                        // 当前未用推荐avatar
                        if (!changeReplaceAvatar) {
                            // 用户没有手动取消过广告推荐avatar
                            applySuitAvatar(context, suitAvatar, container, windowKey, sessionId);
                        }
                    }
                }

            }

            // The failure callbacks only defer to the base class; no local state changes on a
            // failed request.
            @Override
            public void onFailed(ERROR_CODE code, String description) {
                super.onFailed(code, description);
            }

            @Override
            public void onRequestErr(ERROR_CODE code) {
                super.onRequestErr(code);
            }

            @Override
            public void onRequestSucceed(AdCommonInterface.AdResponse response) {
                super.onRequestSucceed(response);
            }
        };
        MojiAdRequest request = new MojiAdRequest(context);
        // -1 is sent when no current area is known.
        int cityId = currentAreaInfo == null ? -1 : currentAreaInfo.cityId;
        request.getAvatarSuitInfo(callback, cityId);
    }

    /**
     * End-date marker written on suits that were rejected or undone by the user.
     */
    private static final String ENDDATE_DELETE = "delete";


    /**
     * Every apply path goes through downloadSuitAvatar, so the failure cap also gates re-applying
     * a repeat suit.
     */
    private void applySuitAvatar(final Context context, final AvatarSuitAdInfo suitAvatar, final ViewGroup container, final int windowKey, final String sessionId) {
        downloadSuitAvatar(context, suitAvatar, container, windowKey, sessionId);
    }

    /**
     * 下载avatar文件，成功后切换为推荐换装
     */
    private void downloadSuitAvatar(final Context context, final AvatarSuitAdInfo suitAvatar, final ViewGroup container, final int windowKey, final String sessionId) {
        // After six consecutive failed or cancelled downloads (count 6 > 5) attempts are skipped;
        // only a success resets the counter, which cannot come while skipped, so the cap holds for
        // this queue's lifetime.
        if (failedDownloadCount > 5) return;
        AvatarStateControl stateControl = new AvatarStateControl(suitAvatar.avatarInfo, context);
        stateControl.setAvatarStatus();
        // Outcomes arrive through this listener; the suit's status field is updated in each case
        // so it reflects the download result.
        stateControl.handleButtonClick(new AvatarDownloadTask.OnDownLoadListener() {
            @Override
            public void onProgressUpdate(float pastTime) {
            }

            @Override
            public void onDownFinished(boolean success) {
                if (success) {
                    // Marked available before switching; switchToAdSuit then marks it in use and
                    // saves it.
                    suitAvatar.avatarInfo.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
                    switchToAdSuit(context, suitAvatar, container);
                    // After the preferences switch, the suit's cards are installed on the window
                    // and the failure counter starts over.
                    applySuitAvatarInfo(context, windowKey, container, sessionId, suitAvatar);
                    failedDownloadCount = 0;
                } else {
                    suitAvatar.avatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                    // A failed download leaves the suit undownloaded and counts toward the cap.
                    failedDownloadCount++;
                }
            }

            @Override
            public void onDownCancel() {
                // A cancel counts toward the same cap as a failure.
                suitAvatar.avatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                failedDownloadCount++;
            }
        });
    }

    private boolean isNewAdSuit(AvatarSuitAdInfo suitAvatar) {
        AvatarSuitAdInfo oldSuitInfo = new AdSuitAvatrDBManager(AppDelegate.getAppContext()).getAdAvatarSuitInfo();
        // No stored suit, or a stored suit without avatar, makes any response new; otherwise only
        // avatar ids are compared, so changed cards or dates under the same id are not new.
        return (oldSuitInfo == null || oldSuitInfo.avatarInfo == null || oldSuitInfo.avatarInfo.id != suitAvatar.avatarInfo.id);
    }

    /**
     * restore last suit avatar
     */
    private static void restoreLastAvatar() {
        LastAvatrDBManager lastAvatarManager = new LastAvatrDBManager(AppDelegate.getAppContext());
        AvatarInfo lastAvatarInfo = lastAvatarManager.getLastAvatarInfo();
        // Restores the avatar saved by switchToAdSuit, writing the same preference keys in the
        // same way, then deletes the saved record so it is used only once.
        if (lastAvatarInfo != null) {
            final DefaultPrefer defaultPrefer = new DefaultPrefer();
            defaultPrefer.setAvatarId(lastAvatarInfo.id, true);
            defaultPrefer.setInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, lastAvatarInfo.type);
            defaultPrefer.setString(DefaultPrefer.KeyConstant.AVATAR_NAME, lastAvatarInfo.prefix);
            defaultPrefer.setString(DefaultPrefer.KeyConstant.AVATAR_AD_SHOW_TIME, lastAvatarInfo.strartDate + "/" + lastAvatarInfo.endDate);
            // 切换配音
            new VoiceDataManager().setUsingVoice(lastAvatarInfo.voiceId, lastAvatarInfo.sex);
            // Every city is flagged for a forced weather update and cached window responses are
            // dropped, so content tied to the old avatar is rebuilt.
            for (AreaInfo info : MJAreaManager.getAllAreas(MJApplication.sContext)) {
                WeatherProvider.getInstance().setWeatherNeedForceUpdate(info.cityId);
            }
            AvatarWindowManager.getInstance().clearWindowRespCatch();
            // Weather is requested right away only for the current city, with -1 when it is
            // unknown.
            new WeatherUpdater().updateWeather(currentAreaInfo == null ? -1 : currentAreaInfo.cityId, null);

            EventManager.getInstance().notifEvent(EVENT_TAG.VOICE_USE_CLICK, String.valueOf(lastAvatarInfo.voiceId));
            EventBus.getDefault().post(new ChangeAvatarEvent());
            // Cleared last, after the change events are posted.
            lastAvatarManager.clear();
        } else {
            // When nothing was saved and the avatar id is 2, nothing is reset.
            if (AvatarImageUtil.getAvatarId() == 2) {
                return;
            }
            // Otherwise the avatar data is reset on an IO pool thread, re-extracting files from
            // the config path under AvatarImageUtil.LOCK when they are missing.
            MJPools.executeWithMJThreadPool(new Runnable() {
                @Override
                public void run() {
                    MJLogger.d("--avatar", "AvatarCheckThread start");
                    AvatarImageUtil.resetAvatarData();
                    if (AvatarImageUtil.isAvatarFileNotExisted()) {
                        synchronized (AvatarImageUtil.LOCK) {
                            AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath());
                        }
                    }
                    MJLogger.d("--avatar", "AvatarCheckThread done");
                    for (AreaInfo info : MJAreaManager.getAllAreas(MJApplication.sContext)) {
                        WeatherProvider.getInstance().setWeatherNeedForceUpdate(info.cityId);
                    }
                    AvatarWindowManager.getInstance().clearWindowRespCatch();
                    if (currentAreaInfo != null) {
                        // The weather request is posted back to the main looper; the field is read
                        // again there because it is static and may change between the check and
                        // the run.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new WeatherUpdater().updateWeather(currentAreaInfo == null ? -1 : currentAreaInfo.cityId, null);
                            }
                        });
                    }
                }
            }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
        }
    }

    /**
     * 恢复上一次的avatar
     */
    public static void resetToLast(boolean isAutoRestore) {
        int lastUsedForceAvatarID = AvatarImageUtil.getUsingForceAvatarId();
        // Nothing to undo when no forced avatar id is in use (-1); this also makes a second call a
        // no-op.
        if (lastUsedForceAvatarID == -1) return;
        // Cleared first so any later call returns at the check above.
        AvatarImageUtil.setUsingForceAvatarId(-1);
        restoreLastAvatar();
        // Records whether the user, not the server, undid the swap; true only for manual restores.
        AvatarImageUtil.setUserChangeAdAvatar(!isAutoRestore);
        // Manual restore: besides refreshing weather and windows and dismissing dialogs, the
        // stored suit gets the delete marker and its avatar folder and voice files are removed on
        // a separate thread.
        if (!isAutoRestore) {
            for (AreaInfo info : MJAreaManager.getAllAreas(MJApplication.sContext)) {
                WeatherProvider.getInstance().setWeatherNeedForceUpdate(info.cityId);
            }
            AvatarWindowManager.getInstance().clearWindowRespCatch();
            EventBus.getDefault().post(new ChangeAvatarEvent());
            EventBus.getDefault().post(new AvatarDismisDialogEvent());
            AdSuitAvatrDBManager adSuitAvatrDBManager = new AdSuitAvatrDBManager(AppDelegate.getAppContext());
            final AvatarSuitAdInfo suitInfo = adSuitAvatrDBManager.getAdAvatarSuitInfo();
            if (suitInfo != null && suitInfo.avatarInfo != null) {
                suitInfo.avatarInfo.endDate = ENDDATE_DELETE;
                // Folder path is the avatar file root plus "avatar" and the avatar prefix.
                String folderPath = AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + suitInfo.avatarInfo.prefix;
                new Thread() {
                    @Override
                    public void run() {
                        // 删除该avatar的文件夹和配音文件
                        deleteFolder(folderPath);
                        deleteVoiceFiles(suitInfo.avatarInfo.voiceId, suitInfo.avatarInfo.id);
                        super.run();
                    }
                }.start();
            }
            // The suit record is saved back with its delete marker, so a later response for the
            // same id counts as not new.
            adSuitAvatrDBManager.saveAdAvatarSuit(0, suitInfo);
        } else {
            // Automatic restore drops the stored suit entirely, so the next response with any id
            // counts as new.
            new AdSuitAvatrDBManager(AppDelegate.getAppContext()).clear();
        }
    }

    private static boolean deleteVoiceFiles(int voiceId, int id) {
        // The voice folder is removed only when avatarHasNoVoiceFile is false for this voice and
        // avatar; returns the folder deletion result, or false when skipped.
        if (!AvatarImageUtil.avatarHasNoVoiceFile(voiceId, id)) {
            return FileTool.deleteFileInFolder(new VoicePathManger().getVoiceFolderById(voiceId));
        }

        return false;
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pPath
     */
    private static boolean deleteFolder(final String pPath) {
        // Contents are deleted first since File.delete removes only empty directories. Returns
        // false if the directory itself survives, otherwise the contents result; an exception is
        // logged and the result so far is returned, false if the first call threw.
        boolean deleteFolder = false;
        try {
            deleteFolder = FileTool.deleteFileInFolder(pPath);
            File myFilePath = new File(pPath);
            if (!myFilePath.delete()) {
                MJLogger.w("DeletableState", "File delete failed");
                return false;
            }
        } catch (Exception e) {
            MJLogger.e("DeletableState", "delFolder Exception " + e.getMessage());
        }
        return deleteFolder;
    }

    /**
     * 将suit信息设置到对应的AvatarWindow，并通知换装变化
     */
    private void applySuitAvatarInfo(Context context, Integer windowKey, ViewGroup container, String sessionId, AvatarSuitAdInfo suitAvatar) {
        // The current area is attached to the suit avatar before it is stored as the replace
        // avatar.
        suitAvatar.avatar.mAreaInfo = MJAreaManager.getCurrentArea(context);
        AvatarImageUtil.setReplaceAvatarInfo(suitAvatar.avatar);

        // Installs the suit's star word cards, restarting the cursor when the suit has cards. The
        // null card and null list then remove the suit-clothes card and empty the dress-assistant
        // map, so only the suit's cards remain.
        AvatarWindow avatarWindow = getAvatarWindow(windowKey);
        if (avatarWindow != null && avatarWindow.adWindowInfo != null) {
            avatarWindow.adWindowInfo.setSuitAvatarWindowInfo(context, container, suitAvatar, sessionId);
            avatarWindow.adWindowInfo.setAdWindowInfo(context, container, null, sessionId);
            avatarWindow.adWindowInfo.loadCardWindows(context, container, null);
        }
        // Bus listeners hear of the change even when no window exists for the key.
        Bus.getInstance().post(new AvatarSuitChangeEvent());
    }

    /**
     * 使用suit数据构建并切换avatar
     */
    private void switchToAdSuit(final Context context, final AvatarSuitAdInfo suitAvatar, final ViewGroup container) {
        DefaultPrefer defaultPrefer = new DefaultPrefer();
        AvatarDBManager manager = new AvatarDBManager();
        // The avatar in use is saved as the restore target unless its start date carries the
        // ad_suit_avatar marker, so moving from one suit to another keeps the earlier non-suit
        // avatar as the target.
        AvatarInfo oldAvatarInfo = manager.getAvatarByID(AvatarImageUtil.getAvatarId());
        if (oldAvatarInfo != null && !"ad_suit_avatar".equals(oldAvatarInfo.strartDate)) {
            new LastAvatrDBManager(AppDelegate.getAppContext()).saveLastAvatarSuit(oldAvatarInfo);
        }
        AvatarInfo avatarInfo = suitAvatar.avatarInfo;
        // Preferences are written exactly as restoreLastAvatar writes them, with the show time
        // stored as start/end.
        defaultPrefer.setAvatarId(avatarInfo.id, true);
        defaultPrefer.setInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, avatarInfo.type);
        defaultPrefer.setString(DefaultPrefer.KeyConstant.AVATAR_NAME, avatarInfo.prefix);
        defaultPrefer.setString(DefaultPrefer.KeyConstant.AVATAR_AD_SHOW_TIME, avatarInfo.strartDate + "/" + avatarInfo.endDate);
        new VoiceDataManager().setUsingVoice(avatarInfo.voiceId, avatarInfo.sex);
        for (AreaInfo info : MJAreaManager.getAllAreas(MJApplication.sContext)) {
            WeatherProvider.getInstance().setWeatherNeedForceUpdate(info.cityId);
        }
        AvatarWindowManager.getInstance().clearWindowRespCatch();
        // This is the value updateAdAvatarSuitInfo reads through getForceAvatarId to tell whether
        // a recommended avatar is in use.
        defaultPrefer.setForceAvatarId(avatarInfo.id);
        EventManager.getInstance().notifEvent(EVENT_TAG.VOICE_USE_CLICK, String.valueOf(avatarInfo.voiceId));
        EventBus.getDefault().post(new ChangeAvatarEvent());
        EventBus.getDefault().post(new AvatarDismisDialogEvent());
        suitAvatar.avatarInfo.status = AVATAR_STATUS.AVATAR_STATE_USING;
        // Saved with key 0, as every save in this class does; isNewAdSuit compares later responses
        // against this record.
        new AdSuitAvatrDBManager(AppDelegate.getAppContext()).saveAdAvatarSuit(0, suitAvatar);
        // Clears the user-undo flag, since this switch was made by the server recommendation.
        AvatarImageUtil.setUserChangeAdAvatar(false);
        EventBus.getDefault().post(new ChangeAvatarEvent());
    }

    /**
     * Cycle state for one key: a ring of regular windows in slots 0 to 8, star word cards that
     * take over slots 6 to 8, and the ad cards handled by AdWindowInfo.
     */
    public static class AvatarWindow {
        private AdWindowInfo adWindowInfo;
        /**
         * Regular windows returned in the current cycle; star word and ad windows are not counted.
         * Ad cards match their show index against it, and restart sets it back to 0.
         */
        private long showCount = 0;
        /**
         * 实心窗口
         */
        private SparseArray<IWindow> windows = new SparseArray<IWindow>();
        /**
         * 当前位置（在sparseArray的下标）
         */
        public int mCurIndex = 0;
        /**
         * 游标结束位置（在sparseArray的下标）
         */
        public int mEndIndex = 0;

        /**
         * Dress-assistant cards by position, rebuilt by loadCardWindows; next and end look up
         * positions ONE, TWO and THREE only.
         */
        public Map<MojiAdPosition, AdWindow> adWindowMap;

        /**
         * Star word cards; entries 0 to 2 appear in slots 6 to 8 and any further entries are never
         * shown.
         */
        public List<AdWindow> adStarAvatarWords;

        /**
         * Set by setSuitAvatarWindowInfo; the guide window is built only while it is non-null.
         */
        private AvatarSuitAdInfo suitAdInfo;
        /**
         * Ad session id for statistics; while it is non-empty, every getNextWindow that walks the
         * cursor sends the common statistics codes.
         */
        private String sessionId;

        /**
         * Lets the first getNextWindow after a restart proceed although the cursor equals the end
         * index.
         */
        private boolean pendingFirstCycle;

        /**
         * 换装卡片
         */
        public AdWindow mAdWindowSuitCloth;
        /**
         * 父视图
         */
        private ViewGroup container;

        /**
         * No window slot is filled here; getWindow fills slots lazily.
         */
        public AvatarWindow(ViewGroup container) {
            adWindowMap = new HashMap<>();
            adStarAvatarWords = new ArrayList<>();
            pendingFirstCycle = true;
            this.container = container;
            adWindowInfo = new AdWindowInfo();
        }

        /**
         * Only the reference changes; ad card views already attached move to the new container the
         * next time attachWindowView runs for them.
         */
        public void updateContainer(ViewGroup container) {
            this.container = container;
        }

        /**
         * 设置起始位置
         *
         * @param startIndex
         */
        public void restart(int startIndex) {
            // Start equal to end marks a full ring: the cycle ends when the cursor comes back to
            // this slot.
            mCurIndex = startIndex;
            mEndIndex = startIndex;
            pendingFirstCycle = true;
            this.showCount = 0;
        }

        /**
         * 设置起始位置
         *
         * @param windowType
         */
        public void restart(WindowType windowType) {
            restart(windowType.mIndex);
        }

        /**
         * 停止
         */
        public void stop() {
            // Keeps the cursor but opens a new full cycle.
            restart(mCurIndex);
        }

        /**
         * 获取下一个
         *
         * @param isAutoTrigger
         * @return
         */
        public IWindow getNextWindow(boolean isAutoTrigger) {
            //没有窗口或本轮已循环结束
            if (windows.size() == 0 || (isEnd() && !pendingFirstCycle)) {
                //提前终止循环
                IWindow nextAd = adWindowInfo.end(isAutoTrigger);
                // A leftover end card may be shown before the cycle restarts; the restart happens
                // only when none qualifies, and then null is returned, so a caller sees null once
                // per finished cycle.
                if (null != nextAd) {
                    return nextAd;
                }
                // 恢复起始游标重新循环
                restartWithDefaultType();
                return null;
            }
            //本轮还有可播放的窗口时，优先展示广告
            if (countPlayableWindows(isAutoTrigger) != 0) {
                // Ads are tried only while the rest of the cycle still holds a playable regular
                // window, so a cycle with none left skips straight to the cursor walk.
                IWindow nextAdShow = adWindowInfo.next(isAutoTrigger);
                if (null != nextAdShow) {
                    return nextAdShow;
                }
            }
            //否则按当前游标循环
            pendingFirstCycle = false;
            IWindow window = null;
            // Walks at most one ring: every step advances the cursor, and reaching the end index
            // either returns an end card or restarts.
            for (; ; ) {
                // Slots 6 to 8 show a star word card instead of the regular window when one
                // exists; such a card is returned without the playability test and without raising
                // showCount.
                IWindow starWordsWindow = adWindowInfo.getStarWordWindow(mCurIndex);
                if (starWordsWindow != null) {
                    advanceIndex();
                    return starWordsWindow;
                }
                window = windows.get(mCurIndex);
                advanceIndex();
                // Playable means present, on the play list and, for automatic triggers, not
                // manual-only. Example: an automatic call at slot 3 holding a MANUAL window moves
                // on to slot 5, since no WindowType fills slot 4.
                if (window != null && (!isAutoTrigger || window.getShowType() != IWindow.SHOW_TYPE.MANUAL) && window.isInPlayList()) {
                    break;
                }
                // Checked after advancing, so the slot just before the end index is the last one
                // examined.
                if (isEnd()) {
                    // 尝试调用提前终止逻辑
                    IWindow endAd = adWindowInfo.end(isAutoTrigger);
                    if (null != endAd) {
                        return endAd;
                    }
                    // Restarts at slot 6 when star words exist, else slot 0, and returns null.
                    restartWithDefaultType();
                    window = null;
                    break;
                }
            }

            if (window != null) {
                // Only regular windows raise the count that ad show indexes are compared against.
                showCount++;

            }
            if (!TextUtils.isEmpty(sessionId)) {
                // 发送卡片的用户行为统计
                MJPools.executeWithMJThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        // Sent on the pool thread for each such call with a session id, whichever
                        // window was picked, including none.
                        AdStatistics.getInstance().sendCommonStatistics(203);
                        AdStatistics.getInstance().sendCommonStatistics(204);
                        AdStatistics.getInstance().sendCommonStatistics(205);
                    }
                });
            }
            return window;
        }

        private void advanceIndex() {
            int temp = mCurIndex + 1;
            // Wraps from slot 8 back to 0.
            mCurIndex = temp > maxIndex ? 0 : temp;
        }

        /**
         * Uses slot 6 as start when star word cards exist, so a new cycle opens with them;
         * otherwise slot 0.
         */
        private void restartWithDefaultType() {
            if (adStarAvatarWords != null && adStarAvatarWords.size() > 0) {
                restart(WindowType.STAR_AVATAR_1);
            } else {
                restart(WindowType.SHORT);
            }
        }

        /**
         * 统计从当前游标到结束位置之间可播放的窗口数
         */
        private int countPlayableWindows(boolean isAutoTrigger) {
            // Counts playable regular windows from the cursor up to, not including, the end index;
            // with cursor equal to end it covers all 9 slots. Example: cursor 7, end 2 visits 7,
            // 8, 0, 1. Star word cards are not counted.
            int maxSteps = 0;
            final int startIndex = mCurIndex;
            int steps = startIndex;
            do {
                IWindow current = windows.get(steps);
                int nextIndex = steps + 1 > maxIndex ? 0 : (steps + 1);
                if (current != null && (!isAutoTrigger || current.getShowType() != IWindow.SHOW_TYPE.MANUAL) && current.isInPlayList()) {
                    maxSteps++;
                }
                if (nextIndex == mEndIndex) {
                    break;
                }
                steps = nextIndex;
            } while (true);
            return maxSteps;
        }

        /**
         * Highest slot index, 8; slot 4 has no type.
         */
        private static final int maxIndex = WindowType.STAR_AVATAR_3.getIndex();

        /**
         * 窗口类型
         *
         */
        public enum WindowType {
            /**
             * 0 ，短尚官
             */
            SHORT(0, BigWindow.class),
            /**
             * 1天气语
             */
            ABNORMAL(1, BigWindow.class),
            /**
             * 2舒适度
             */
            COMFORT(2, LabelWindow.class),
            /**
             * 3推荐穿搭
             */
            DRESS(3, DressWindow.class),
            /**
             * 5 本地语录
             */
            PERSONALITY(5, LabelWindow.class),
            /**
             * 6 星达人换装1
             */
            STAR_AVATAR_1(6, BigWindow.class),
            /**
             * 7 星达人换装2
             */
            STAR_AVATAR_2(7, BigWindow.class),
            /**
             * 8 星达人换装3
             */
            STAR_AVATAR_3(8, BigWindow.class);

            /**
             * Each type fixes its slot index and the window class getWindow builds for it.
             */
            private WindowType(int index, Class cls) {
                this.mIndex = index;
                this.mClass = cls;
            }

            private int mIndex;
            private final Class mClass;

            public int getIndex() {
                return mIndex;
            }
        }

        /**
         * Builds a fresh guide window on every call from the suit's boot text and button text; its
         * click reverts the swap as a user action and stops the manager.
         */
        public IWindow getStarAvatarGuideWindow() {
            if (suitAdInfo == null) {
                return null;
            }
            BigWindow mBigWindow = new GuideWindow(MJApplication.sContext, container);
            mBigWindow.setWindowData(null);
            mBigWindow.setIcon(0);
            mBigWindow.setTitle(null);
            mBigWindow.setContent(suitAdInfo.global_boot_text);
            mBigWindow.setButton(true, suitAdInfo.global_button_text);
            mBigWindow.setOnClickListener(new WindowClickListener(null) {
                @Override
                public void doDefaultClick(View v) {
                    super.doDefaultClick(v);
                    EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_GUIDE_WINDOW_CLICK, String.valueOf(AvatarImageUtil.getUsingForceAvatarId()));
                    // false marks this as a manual undo, which also flags the stored suit deleted
                    // and removes its files.
                    resetToLast(false);
                    AvatarWindowManager.getInstance().stop();
                }
            });
            // Attached before return so the caller receives a window already in the container.
            mBigWindow.attachView(container);
            return mBigWindow;
        }

        /**
         * Creates a slot's window once, choosing the class from the type; later calls return the
         * existing window and ignore containerParam.
         */
        public IWindow getWindow(WindowType type, ViewGroup containerParam) {
            if (windows.get(type.mIndex) == null) {
                if (type.mClass == BigWindow.class) {
                    windows.put(type.mIndex, new BigWindow(MJApplication.sContext, containerParam));
                } else if (type.mClass == DressWindow.class) {
                    windows.put(type.mIndex, new DressWindow(MJApplication.sContext));
                } else {
                    windows.put(type.mIndex, new LabelWindow(MJApplication.sContext));
                }
            }
            return windows.get(type.mIndex);
        }

        /**
         * True right after restart as well as at the end of a cycle; pendingFirstCycle tells the
         * two apart.
         */
        public boolean isEnd() {
            return mCurIndex == mEndIndex;
        }

        /**
         * Ad card logic for the enclosing window; it shares that window's showCount, container,
         * sessionId and card fields.
         */
        public class AdWindowInfo {


            /**
             * 将广告窗口的view挂到当前父视图上
             */
            private void attachWindowView(AdWindow target) {
                // A view can have only one parent, so a view still in another group is removed
                // before adding; a view already in the container is left alone.
                if (target.getView() != null) {
                    ViewGroup parentView = ((ViewGroup) target.getView().getParent());
                    if (parentView == null) {
                        container.addView(target.getView());
                    } else if (parentView != container) {
                        parentView.removeView(target.getView());
                        container.addView(target.getView());
                    }
                }
            }


            /**
             * Returns the card when its show index minus one equals showCount and it is before its
             * end time, then moves its index on by its limit. Example: show index 3, limit 4:
             * shown once 2 regular windows are out, next when 6 are out; a limit of 0 or less sets
             * -1, which never matches again.
             */
            private AdWindow pickShowWindow(boolean isAutoTrigger, AdWindow target, MojiAdPosition pos) {
                if (isAutoTrigger) {
                    // Automatic calls also need the card's show type to be AUTO.
                    if (target != null && target.getShowType() == IWindow.SHOW_TYPE.AUTO && target.getAutoShowIndex() - 1 == showCount && target.isBeforeEndTime()) {
                        //广告展示数量循环
                        long showLimit = target.getAutoLimit();
                        if (showLimit > 0) {
                            // 设置下次展示的位置
                            long nextAutoShowIndex = target.getAutoShowIndex() + showLimit;
                            target.setAutoShowIndex(nextAutoShowIndex);
                        } else {
                            target.setAutoShowIndex(-1);
                        }
                        MJLogger.d("AvatarAd", "AvatarAd--AvatarWindowQueue--getNextShowAdWindow-showCount:" + showCount);
                        // At the start of a cycle the card must also wait out getIntervalTime
                        // since its saved first-show time, compared in milliseconds; the show
                        // index has already moved on, so a card blocked here misses this slot.
                        if (showCount == 0) {
                            MojiAdPreference adPreference = new MojiAdPreference();
                            long lastShowTime = adPreference.getAvatarCardAdFirstShowTime(pos.name());
                            if (System.currentTimeMillis() - lastShowTime > target.getIntervalTime()) {
                                MJLogger.d("AvatarAd", "AvatarAd--AvatarWindowQueue--getNextShowAdWindow-showCount0--position:" + pos.name());
                                adPreference.saveAvatarCardAdFirstShowTime(pos.name(), System.currentTimeMillis());
                                attachWindowView(target);
                                return target;
                            } else {
                                MJLogger.v("AdCard2","  get next nulllll1111 ");
                                return null;
                            }
                        } else {
                            attachWindowView(target);
                            return target;
                        }
                    }
                } else {
                    if (target != null) {
                        MJLogger.v("AdCard2","  *******************    " + target.getHandShowIndex() + "  " + showCount + " " + target.isBeforeEndTime());
                    }
                    // Manual calls use the hand show index and hand limit instead, with no type or
                    // interval check.
                    if (target != null && target.getHandShowIndex() - 1 == showCount && target.isBeforeEndTime()) {
                        long showlimit = target.getHandLimit();
                        if (showlimit > 0) {
                            long nextAutoShowIndex = target.getHandShowIndex() + showlimit;
                            target.setHandShowIndex(nextAutoShowIndex);
                        } else {
                            target.setHandShowIndex(-1);
                        }
                        attachWindowView(target);
                        return target;
                    }
                }
                MJLogger.v("AdCard2","  getnext null 222222 ");
                return null;
            }

            /**
             * Gives a card one last showing at cycle end when its start index was never reached;
             * the end flag blocks a second showing until end() clears it. Example: auto start
             * index 5 with 3 regular windows shown qualifies, since 5 > 3.
             */
            private AdWindow pickEndWindow(boolean isAutoTrigger, AdWindow target) {
                if (isAutoTrigger) {
                    if (target != null && target.getShowType() == IWindow.SHOW_TYPE.AUTO && target.getAutoStartIndex() > showCount && !target.getEnd() && target.isBeforeEndTime()) {
                        target.setEnd(true);
                        attachWindowView(target);
                        return target;
                    }
                } else {
                    if (target != null && target.getHandStartIndex() > showCount && !target.getEnd() && target.isBeforeEndTime()) {
                        //广告提前终止
                        target.setEnd(true);
                        attachWindowView(target);
                        return target;
                    }
                }
                return null;
            }

            /**
             * 请求换装卡片广告并重建卡片窗口
             *
             * @param context
             * @param container
             */
            public synchronized void updateAdWindowInfo(Context context, ViewGroup container) {
                MJLogger.d("AvatarAd", "AvatarAd updateAdWindowInfo");
                // City id comes from the static area set by the last suit request, -1 if none.
                int cityId = currentAreaInfo == null ? -1 : currentAreaInfo.cityId;
                AdAvatarCardRequestCallback callback = new AdAvatarCardRequestCallback() {
                    @Override
                    public void onSuccess(List<AvatarCard> cards, String sessionId) {
                        // The session id is replaced before the cards are rebuilt, so statistics
                        // for the new cards use it.
                        AvatarWindow.this.sessionId = sessionId;
                        loadCardWindows(context, container, cards);
                    }

                    @Override
                    public void onFailed(ERROR_CODE code, String description) {
                        MJLogger.d("AvatarWindowQueue", "ERROR_CODE:");
                    }
                };
                // Only the success path changes state; after a failure the old cards stay.
                new MojiAdRequest(context).getAvatarCardAdInfo(cityId, callback);
            }

            /**
             * 使用suit数据（包含当前stat字段）展示相应的卡片和模板（enable 和disable情况）
             *
             * @param context
             * @param container
             * @param adSuitAvatr
             */
            public void setSuitAvatarWindowInfo(Context context, ViewGroup container, AvatarSuitAdInfo adSuitAvatr, String sessionId) {
                // Star words are rebuilt from scratch; null or unavailable cards and cards without
                // words text are skipped, and style 4 gets AdWindowFour.
                suitAdInfo = adSuitAvatr;
                adStarAvatarWords.clear();
                if (adSuitAvatr != null && adSuitAvatr.mAvatarCardList != null && !adSuitAvatr.mAvatarCardList.isEmpty()) {
                    for (int i = 0; i < adSuitAvatr.mAvatarCardList.size(); i++) {
                        if (adSuitAvatr.mAvatarCardList.get(i) != null && adSuitAvatr.mAvatarCardList.get(i).adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE
                                && !TextUtils.isEmpty(adSuitAvatr.mAvatarCardList.get(i).wordsContent)) {
                            AdWindow adWindow;
                            if (adSuitAvatr.mAvatarCardList.get(i).adStyle == 4) {
                                adWindow = new AdWindowFour(context, container, adSuitAvatr.mAvatarCardList.get(i));
                            } else {
                                adWindow = new AdWindow(context, container, adSuitAvatr.mAvatarCardList.get(i));
                            }
                            adStarAvatarWords.add(adWindow);
                        }
                    }
                    // The restart runs when the suit has any cards, even if none passed the
                    // filter; it starts at slot 6 only if star words were kept.
                    restartWithDefaultType();
                }
                // The session id is set even when the suit is null.
                AvatarWindow.this.sessionId = sessionId;
            }

            /**
             * 根据换装卡片数据构建换装卡片窗口，需要强制弹出时开始播放
             *
             * @param context
             * @param container
             * @param avatarCard
             */
            public synchronized void setAdWindowInfo(Context context, ViewGroup container, AvatarCard avatarCard, String sessionId) {
                // A card pops up only when available, marked eject, with a position, its interval
                // in minutes passed since the saved show time, and the manager idle. Example:
                // interval 30 needs more than 1,800,000 ms.
                AvatarCard windowCard = null;
                MojiAdPreference adPreference = new MojiAdPreference();
                MJLogger.d("AdCard", "onSuccess AdWindow: " + avatarCard);
                if (avatarCard != null && avatarCard.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {
                    if (avatarCard.adStyle == 4) {
                        mAdWindowSuitCloth = new AdWindowFour(context, container, avatarCard);
                    } else {
                        mAdWindowSuitCloth = new AdWindow(context, container, avatarCard);
                    }
                    if (avatarCard.isEject && avatarCard.position != null) {
                        //强制弹出广告卡片
                        long nowTime = System.currentTimeMillis();
                        long lastShowTime = adPreference.getAvatarCardAdShowTime(avatarCard.position.name());
                        if (nowTime - lastShowTime > (avatarCard.intervalTime * 60L * 1000L)) {
                            windowCard = avatarCard;
                        }
                    }

                } else {
                    // A null or unavailable card removes the suit-clothes card.
                    mAdWindowSuitCloth = null;
                }
                if (windowCard != null && windowCard.position != null) {
                    if (!AvatarWindowManager.getInstance().isPlay()) {
                        MJLogger.d("AdCard", "AvatarAd--AvatarWindowQueue--card-position:" + windowCard.position.name());
                        // The time is saved only when playback actually starts.
                        adPreference.saveAvatarCardAdShowTime(windowCard.position.name(), System.currentTimeMillis());
                        AvatarWindowManager.getInstance().play(true);
                    }
                }
            }

            /**
             * 通过service 下发的AvatarCards数组来生成卡片
             *
             * @param context
             * @param container
             * @param clickDatas
             */
            private synchronized void loadCardWindows(Context context, ViewGroup container, List<AvatarCard> clickDatas) {
                // Cleared before the null check, so a null or empty list removes all cards.
                adWindowMap.clear();
                if (null == clickDatas || clickDatas.isEmpty()) {
                    return;
                }
                AvatarCard windowCard = null;
                MojiAdPreference adPreference = new MojiAdPreference();
                for (AvatarCard clickData : clickDatas) {
                    MJLogger.d("AdCardList", "onSuccess AdWindow: " + clickData);
                    if (clickData != null && clickData.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {
                        if (clickData.adStyle == 4) {
                            // Keyed by position; a later card with the same position replaces the
                            // earlier one.
                            adWindowMap.put(clickData.position, new AdWindowFour(context, container, clickData));
                        } else {
                            adWindowMap.put(clickData.position, new AdWindow(context, container, clickData));
                        }
                        if (clickData.isEject && clickData.position != null) {
                            //分析服务器下发选出需要的推荐卡片
                            long nowTime = System.currentTimeMillis();
                            long lastShowTime = adPreference.getAvatarCardAdShowTime(clickData.position.name());
                            // Among eject cards past their interval, the one with the lowest
                            // position value wins.
                            if (nowTime - lastShowTime > (clickData.intervalTime * 60L * 1000L)) {
                                if (windowCard != null && windowCard.position != null && clickData.position != null) {
                                    if (windowCard.position.value > clickData.position.value) {
                                        windowCard = clickData;
                                    }
                                } else if (clickData.position != null) {
                                    windowCard = clickData;
                                }
                            }
                        }

                    }
                }
                if (windowCard != null && windowCard.position != null && !AvatarWindowManager.getInstance().isPlay()) {
                    MJLogger.d("AvatarAd", "AvatarAd--AvatarWindowQueue--card-position:" + windowCard.position.name());
                    adPreference.saveAvatarCardAdShowTime(windowCard.position.name(), System.currentTimeMillis());
                    // On low-end devices the show time is still saved but playback does not start,
                    // so that card must wait out its interval again.
                    if (!DeviceTool.isLowEndDevice()) {
                        AvatarWindowManager.getInstance().play(true);
                    }
                }

            }

            /**
             * Precedence is the suit-clothes card, then dress cards one, two and three; the first
             * match is returned and reported with its statistics code.
             */
            public IWindow next(boolean isAutoTrigger) {
                MJLogger.v("AdCard2","   next    ------ "+ isAutoTrigger);

                //先换装卡片，然后1，2，3 卡片
                IWindow result = null;
                if (mAdWindowSuitCloth != null) {
                    result = pickShowWindow(isAutoTrigger, mAdWindowSuitCloth, MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_CARD);
                    if (null != result) {
                        AdStatistics.getInstance().showCommonAd(sessionId, 211);
                        MJLogger.v("AdCard2"," next cloth   cloth  ");
                        return result;
                    }
                }
                // A map lacking one of the positions gives a null lookup, which pickShowWindow
                // rejects.
                if (adWindowMap == null || adWindowMap.isEmpty()) {
                    return null;
                }
                result = pickShowWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE), MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE);
                if (result != null) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 203);
                    MJLogger.v("AdCard2","  next one one ");
                    return result;
                }
                result = pickShowWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO), MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO);
                if (result != null) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 204);
                    MJLogger.v("AdCard2","  next two two ");
                    return result;
                }
                result = pickShowWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE), MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE);
                if (result != null) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 205);
                    MJLogger.v("AdCard2","   next three  three");
                    return result;
                }
                return null;
            }


            private AdWindow getStarWordWindow(int starWordIndex) {
                if (starWordIndex == WindowType.STAR_AVATAR_1.getIndex() || starWordIndex == WindowType.STAR_AVATAR_2.getIndex() || starWordIndex == WindowType.STAR_AVATAR_3.getIndex()) {
                    if (adStarAvatarWords == null || adStarAvatarWords.size() == 0) {
                        return null;
                    }
                    // Slots 6, 7, 8 map to list entries 0, 1, 2; example: slot 7 gives entry 1,
                    // returned only if the list has at least 2 cards.
                    int index = starWordIndex - WindowType.STAR_AVATAR_1.getIndex();
                    if (index < adStarAvatarWords.size()) {
                        AdWindow adStarWordsWindow = adStarAvatarWords.get(index);
                        attachWindowView(adStarWordsWindow);
                        return adStarWordsWindow;
                    }
                }
                return null;
            }

            /**
             * Same precedence as next. A card that does not qualify has its show index reset and
             * its end flag cleared so it can show in the next cycle; cards after the one returned
             * are left untouched.
             */
            public IWindow end(boolean isAutoTrigger) {
                IWindow result = null;
                if (mAdWindowSuitCloth != null) {
                    result = pickEndWindow(isAutoTrigger, mAdWindowSuitCloth);
                    if (null != result) {
                        AdStatistics.getInstance().showCommonAd(sessionId, 211);
                        return result;
                    } else {
                        mAdWindowSuitCloth.resetShowIndex();
                        mAdWindowSuitCloth.setEnd(false);
                    }
                }
                result = pickEndWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE));
                if (null != result) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 203);
                    return result;
                } else {
                    AdWindow card = adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE);
                    if (card != null) {
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE).resetShowIndex();
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE).setEnd(false);
                    }
                }
                result = pickEndWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO));
                if (null != result) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 204);
                    return result;
                } else {
                    AdWindow card = adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO);
                    if (card != null) {
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO).resetShowIndex();
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO).setEnd(false);
                    }
                }
                result = pickEndWindow(isAutoTrigger, adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE));
                if (null != result) {
                    AdStatistics.getInstance().showCommonAd(sessionId, 205);
                    return result;
                } else {
                    AdWindow card = adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE);
                    if (card != null) {
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE).resetShowIndex();
                        adWindowMap.get(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE).setEnd(false);
                    }
                }
                return null;
            }

            /**
             * Drops star words and suit data but leaves the cursor; the guide window is
             * unavailable afterwards.
             */
            public void clearCardList() {
                if (null != adStarAvatarWords) {
                    adStarAvatarWords.clear();
                }
                suitAdInfo = null;
            }
        }
    }

    /**
     * A missing key or window is ignored.
     */
    private void clearWindowCards(Integer windowKey) {
        AvatarWindow avatarWindow = getAvatarWindow(windowKey);
        if (avatarWindow == null || avatarWindow.adWindowInfo == null) return;
        avatarWindow.adWindowInfo.clearCardList();
    }
}
