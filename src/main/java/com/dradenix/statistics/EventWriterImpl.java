/*
 * Process-wide IEventWrite singleton that APIManager serves to EventWriterHelper. Log lines
 * collect in the static EventCache and are written as a batch through the inherited writeFile once
 * checkShouldWriteFile allows. A batch that fails to write is put back for the next attempt.
 * Invalid entities are only stored by beforeEventReady until onRegisterDone, in the main process,
 * turns each into a log line through onEvent.
 */
package com.dradenix.statistics;

import com.dradenix.api.APIManager;
import com.dradenix.api.annotation.WorkOnSubThread;
import com.dradenix.iapi.notify.INotifyAPI;
import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ActivityLifePrefer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EventWriterImpl extends AbsEventLogWriter implements IEventWrite {
    private ActivityLifePrefer mPrefer;
    /**
     * Shared by every caller; each read or change of it holds its own monitor.
     */
    private static final Vector<String> EventCache = new Vector<>();
    private static final Vector<InvalidEntity> sInvalidEntities = new Vector<>();

    private EventWriterImpl() {
    }

    public static EventWriterImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance on first getInstance call, using JVM
     * class-initialization guarantees for thread safety.
     */
    private static final class InstanceHolder {
        private static final EventWriterImpl INSTANCE = new EventWriterImpl();
    }

    /**
     * Looked up on first use, not in the private constructor.
     */
    private ActivityLifePrefer getPrefer() {
        if (mPrefer == null) {
            mPrefer = ActivityLifePrefer.getInstance();
        }
        return mPrefer;
    }

    /**
     * The notify service is started before registration, and a failure there is logged without
     * stopping the registration.
     */
    public static void register() {
        // 通知服务
        try {
            INotifyAPI notifyApi = APIManager.getLocal(INotifyAPI.class);
            if (notifyApi != null) {
                notifyApi.startNotify();
            }
        } catch (Throwable throwable) {
            MJLogger.e("StartNotify", throwable);
        }
        APIManager.register(IEventWrite.class, EventWriterImpl.getInstance());
    }

    @Override
    public void beforeEventReady(InvalidEntity entity) {
        synchronized (sInvalidEntities) {
            sInvalidEntities.add(entity);
        }
    }

    @Override
    boolean checkShouldWriteFile() {
        synchronized (EventCache) {
            final int startCount = getPrefer().getStartCount();
            final int stopCount = getPrefer().getStopCount();
            if (startCount > stopCount) {
                return EventCache.size() > 40;
            }
            return true;
        }
    }

    @Override
    public Vector<String> getCache() {
        return EventCache;
    }

    @Override
    public String getUploadEventLogPath() {
        return AppDelegate.getAppContext().getCacheDir().getAbsolutePath();
    }

    @Override
    public String getEventLogPath() {
        return AppDelegate.getAppContext().getCacheDir().getAbsolutePath();
    }

    @Override
    public Vector<InvalidEntity> getInvalidEntities() {
        return sInvalidEntities;
    }

    /**
     * The check is repeated under the lock because another thread may have taken the batch between
     * the first check and the copy. The batch is written outside the lock.
     */
    @WorkOnSubThread
    @Override
    public void onEvent(String eventLog) {
        synchronized (EventCache) {
            EventCache.add(eventLog);
        }
        if (checkShouldWriteFile()) {
            List<String> trans = new ArrayList<>();
            synchronized (EventCache) {
                if (checkShouldWriteFile()) {
                    trans.addAll(EventCache);
                    EventCache.clear();
                }
            }
            if (!trans.isEmpty()) {
                // Lines put back on failure go after any lines other threads added during the
                // write, so their order can change.
                if (!writeFile(trans)) {
                    if (!trans.isEmpty()) {
                        // 缓存到队列中，待下一次写文件
                        synchronized (EventCache) {
                            EventCache.addAll(trans);
                            trans.clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies and clears the stored entities under the lock, then logs them outside it. Null
     * entities and entities without an eventEntity are dropped. In other processes nothing happens
     * and stored entities are kept.
     */
    public void onRegisterDone(boolean isMainProcess) {
        if (isMainProcess) {
            // 找出服务器无法识别的记录，并记录下来
            List<InvalidEntity> invalidEntities = null;
            synchronized (sInvalidEntities) {
                if (!sInvalidEntities.isEmpty()) {
                    invalidEntities = new ArrayList<>(sInvalidEntities);
                    sInvalidEntities.clear();
                }
            }
            if (invalidEntities != null && !invalidEntities.isEmpty()) {
                for (InvalidEntity invalidEntity : invalidEntities) {
                    if (invalidEntity != null && invalidEntity.eventEntity != null) {
                        String eventLog = invalidEntity.toString();
                        onEvent(eventLog);
                        MJLogger.i("EventServerHelper", eventLog);
                    }
                }
            }
        }
    }
}
