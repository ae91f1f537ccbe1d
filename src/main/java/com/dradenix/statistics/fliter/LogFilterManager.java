package com.dradenix.statistics.fliter;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventEntity;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

public class LogFilterManager {

    /**
     * Created when the class loads, so both filters take the app context at that moment.
     */
    private static final LogFilterManager instance = new LogFilterManager();

    private final HttpUrlFilter urlFilter;
    private final TagFilter tagFilter;

    private LogFilterManager() {
        urlFilter = new HttpUrlFilter(AppDelegate.getAppContext());
        tagFilter = new TagFilter(AppDelegate.getAppContext());
    }

    public static LogFilterManager getInstance() {
        return instance;
    }

    /**
     * filter flow: 1. if no dot id is set, do not filter. 2. for EVENT_TAG.HTTP_UPDATE, filter by http url white list
     * unless the white list is empty. 3. other entities are filtered when their tag is in the tag list.
     *
     * @param entity
     * @return true: will filter entity. false: do nothing;
     */
    public boolean beFiltered(EventEntity entity) {
        // When no dot id has been stored, nothing is filtered and every log is sent.
        boolean isDotIdSet = new LogConfigChecker().isDotIdSet(AppDelegate.getAppContext());
        if (!isDotIdSet) {
            return false;
        }

        try {
            // HTTP_UPDATE entities are dropped only when a non-empty white list exists and their
            // URL is not on it.
            if (EVENT_TAG.HTTP_UPDATE.equals(entity.mEventTag)) {
                boolean checkConfig = !new LogConfigChecker().isWhiteListEmpty(AppDelegate.getAppContext());
                return checkConfig && urlFilter.passesUrlFilter(entity);
            }

            return tagFilter.isTagListed(entity);
        } catch (Exception e) {
            MJLogger.e("LogFilterManager", e);
        }
        return false;
    }
}
