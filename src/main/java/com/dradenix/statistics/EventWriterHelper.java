/*
 * Hands event log lines and invalid entities to the IEventWrite implementation that APIManager
 * supplies asynchronously, keeping anything it cannot deliver in two static queues. Every
 * successful acquisition flushes both queues. A failed acquisition queues the item and, for codes
 * 3 and 5 in the main process, re-registers EventWriterImpl; other processes sleep two seconds.
 * Either way it then asks APIManager once more and flushes on success. Queued items stay until a
 * later call reaches a working writer.
 */
package com.dradenix.statistics;

import android.os.SystemClock;

import com.dradenix.api.APIListener;
import com.dradenix.api.APIManager;
import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.util.Iterator;
import java.util.Vector;

public class EventWriterHelper {
    /**
     * Guards both pending queues; every add and flush holds it, so a flush never sees a
     * half-updated queue.
     */
    private static final Object LOCK = new Object();
    private static Vector<String> pendingEventLogs = new Vector<>();
    private static Vector<InvalidEntity> pendingInvalidEntities = new Vector<>();

    /**
     * Delivery order on success: the new entity first, then any queued entities, then any queued
     * log lines.
     */
    static void writeInvalidEntity(final InvalidEntity entity) {
        try {
            APIManager.getAsync(IEventWrite.class, new APIListener<IEventWrite>() {
                @Override
                public void onSuccess(IEventWrite eventWrite) {
                    try {
                        // If this throws, the entity is queued and the flush just below retries it
                        // immediately on the same writer.
                        eventWrite.beforeEventReady(entity);
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", e);
                        // 添加到缓存队列
                        synchronized (LOCK) {
                            pendingInvalidEntities.add(entity);
                        }
                    }
                    flushInvalidEntities(eventWrite);
                    flushEventLogs(eventWrite);
                }

                @Override
                public void onFailed(int code) {
                    MJLogger.e("EventWriterHelper", "onAPIAcquireFailed:" + code + ", beforeEventReady");
                    // 添加到缓存队列
                    synchronized (LOCK) {
                        pendingInvalidEntities.add(entity);
                    }
                    // 再次register并获取失败事件记录
                    try {
                        // For codes 3 and 5, only the main process re-registers its own
                        // implementation. For any other code, the main process skips straight to
                        // the retry, and other processes wait.
                        if (code == 3 || code == 5) {
                            if (AppDelegate.isMainProcess()) {
                                EventWriterImpl.register();
                            } else {
                                // 休眠2秒，等待主进程API初始化并注册
                                SystemClock.sleep(2000);
                            }
                        } else if (!AppDelegate.isMainProcess()) {
                            // 非MainProcess，休眠2秒，等待MainProcess API初始化并注册
                            SystemClock.sleep(2000);
                        }
                        try {
                            // The entity is already queued, so this retry only flushes; if it
                            // fails again, the entity stays queued until a later write succeeds.
                            APIManager.getAsync(IEventWrite.class, new APIListener<IEventWrite>() {
                                @Override
                                public void onSuccess(IEventWrite eventWrite) {
                                    MJLogger.i("EventWriterHelper", "onAPIAcquired after re-register beforeEventReady");
                                    flushInvalidEntities(eventWrite);
                                    flushEventLogs(eventWrite);
                                }

                                @Override
                                public void onFailed(int code) {
                                    MJLogger.i("EventWriterHelper", "onAPIAcquireFailed after re-register beforeEventReady code:" + code);
                                }
                            });
                        } catch (Throwable throwable) {
                            MJLogger.e("EventWriterHelper", throwable);
                        }
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", e);
                    }
                }
            });
        } catch (Exception e) {
            MJLogger.e("EventWriterHelper", e);
            synchronized (LOCK) {
                pendingInvalidEntities.add(entity);
            }
        }
    }

    /**
     * Mirrors writeInvalidEntity for log lines, except that queued log lines are flushed before
     * queued invalid entities.
     */
    static void writeEventLog(final String message) {
        try {
            APIManager.getAsync(IEventWrite.class, new APIListener<IEventWrite>() {
                @Override
                public void onSuccess(IEventWrite eventWrite) {
                    try {
                        eventWrite.onEvent(message);
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", "send event log failed:" + message, e);
                        // 添加到缓存队列
                        synchronized (LOCK) {
                            pendingEventLogs.add(message);
                        }
                    }
                    flushEventLogs(eventWrite);
                    flushInvalidEntities(eventWrite);
                }

                @Override
                public void onFailed(int code) {
                    MJLogger.e("EventWriterHelper", "onAPIAcquireFailed:" + code + ", event log:" + message);
                    // 添加到缓存队列
                    synchronized (LOCK) {
                        pendingEventLogs.add(message);
                    }
                    // 再次register并获取失败事件记录
                    try {
                        if (code == 3 || code == 5) {
                            if (AppDelegate.isMainProcess()) {
                                EventWriterImpl.register();
                            } else {
                                // 休眠2秒，等待主进程API初始化并注册
                                SystemClock.sleep(2000);
                            }
                        } else if (!AppDelegate.isMainProcess()) {
                            // 非MainProcess，休眠2秒，等待MainProcess API初始化并注册
                            SystemClock.sleep(2000);
                        }
                        try {
                            APIManager.getAsync(IEventWrite.class, new APIListener<IEventWrite>() {
                                @Override
                                public void onSuccess(IEventWrite eventWrite) {
                                    MJLogger.i("EventWriterHelper", "onAPIAcquired after re-register write failed cache");
                                    flushEventLogs(eventWrite);
                                    flushInvalidEntities(eventWrite);
                                }

                                @Override
                                public void onFailed(int code) {
                                    MJLogger.i("EventWriterHelper", "onAPIAcquireFailed after re-register code:" + code);
                                }
                            });
                        } catch (Throwable throwable) {
                            MJLogger.e("EventWriterHelper", throwable);
                        }
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", e);
                    }
                }
            });
        } catch (Exception e) {
            MJLogger.e("EventWriterHelper", e);
            // 添加到缓存队列
            synchronized (LOCK) {
                pendingEventLogs.add(message);
            }
        }
    }

    /**
     * Each element is removed only after the writer accepts it. A failing element is logged and
     * kept, and the loop moves on, so one bad entry does not block the rest. The writer is called
     * while LOCK is held.
     */
    private static void flushInvalidEntities(IEventWrite eventWrite) {
        synchronized (LOCK) {
            if (!pendingInvalidEntities.isEmpty()) {
                Iterator<InvalidEntity> iterator = pendingInvalidEntities.iterator();
                while (iterator.hasNext()) {
                    try {
                        eventWrite.beforeEventReady(iterator.next());
                        // 删除缓存队列元素
                        iterator.remove();
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", e);
                    }
                }
            }
        }
    }

    /**
     * Same keep-on-failure rule as flushInvalidEntities, applied to queued log lines.
     */
    private static void flushEventLogs(IEventWrite eventWrite) {
        synchronized (LOCK) {
            if (!pendingEventLogs.isEmpty()) {
                Iterator<String> iterator = pendingEventLogs.iterator();
                while (iterator.hasNext()) {
                    try {
                        eventWrite.onEvent(iterator.next());
                        // 删除缓存队列元素
                        iterator.remove();
                    } catch (Exception e) {
                        MJLogger.e("EventWriterHelper", e);
                    }

                }
            }
        }
    }
}
