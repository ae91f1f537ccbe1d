/*
 * Reports whether an event's tag is stored in the log_tag table of LogFilterProvider.
 * LogFilterManager filters events other than HTTP_UPDATE when this returns true.
 */
package com.dradenix.statistics.fliter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.dradenix.statistics.EventEntity;

class TagFilter {
    private final Context context;

    TagFilter(Context context) {
        this.context = context;
    }

    /**
     * @param entity {@link EventEntity}
     * @return 1、TAG名字在名单里，返回true
     * 2、其他情况，返回false
     */
    public boolean isTagListed(EventEntity entity) {
        if (entity != null && entity.mEventTag != null && !TextUtils.isEmpty(entity.mEventTag.name())) {
            Uri uri = Uri.parse("content://" + context.getPackageName() + LogFilterProvider.AUTHORITIESSUFFIX + "/" + LogFilterProvider.LOG_TAG);
            String whereCause = "tag = ?";
            // The tag name is lower-cased with Locale.ROOT, so the rows must hold lower-case tags.
            // For example, HTTP_UPDATE is looked up as http_update.
            Cursor cursor = context.getContentResolver().query(uri, null, whereCause, new String[]{entity.mEventTag.name().toLowerCase(Locale.ROOT)}, null);
            // A null cursor gives false, just as a null entity or tag does.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                } else {
                    cursor.close();
                    return false;
                }
            }
        }
        return false;
    }
}
