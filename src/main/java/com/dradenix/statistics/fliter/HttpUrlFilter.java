/*
 * Looks up an event's server parameter in the http_url table of LogFilterProvider through the
 * app's ContentResolver. LogFilterManager filters an HTTP_UPDATE event when this returns true.
 */
package com.dradenix.statistics.fliter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.statistics.EventEntity;

class HttpUrlFilter {
    private final Context context;

    HttpUrlFilter(Context context) {
        this.context = context;
    }

    /**
     * @param entity
     * @return 1、HTTP地址在白名单里，不过滤，返回false
     * 2、其他情况，返回true
     */
    public boolean passesUrlFilter(EventEntity entity) {
        // A null entity, null params or an empty server parameter skip the lookup and fall through
        // to true.
        if (entity != null && entity.mEventParams != null && !TextUtils.isEmpty(entity.mEventParams.getServerParam())) {
            Uri uri = Uri.parse("content://" + context.getPackageName() + LogFilterProvider.AUTHORITIESSUFFIX + "/" + LogFilterProvider.HTTP_URL);
            Cursor cursor = context.getContentResolver().query(uri, null, "url = ?", new String[]{entity.mEventParams.getServerParam()}, null);
            // A matching row means the URL is on the white list, so the result is false. The
            // cursor is closed on both branches.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return false;
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }
}
