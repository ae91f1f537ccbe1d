/*
 * Keeps app lifecycle state (start, stop, pause and resume counts, the time the app was entered,
 * and the first-create, active, background and city-list-changed flags) so that every process of
 * the app sees one copy. The main process keeps the values in static fields through
 * LocalLifeCycle. Other processes use ProviderLifeCycle, which reads and writes each value through
 * the ContentResolver against LifeCycleProvider. LifeCycleProvider answers those calls from the
 * static lifeCycle of the process it runs in. The public getters and setters of ActivityLifePrefer
 * forward to whichever implementation getInstance last installed in lifeCycle, and fall back to
 * fixed defaults when a value cannot be read.
 */
package com.dradenix.tool.preferences;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

/**
 * @desc activity生命周期类
 */
public class ActivityLifePrefer {


    /**
     * Lazily created singleton; it holds no state of its own, because every value lives in the
     * static lifeCycle.
     */
    private static ActivityLifePrefer instance;
    /**
     * Refreshed on each getInstance call and only used there to pick the implementation.
     */
    private static Boolean mainProcess = false;
    /**
     * Static and shared by the public wrapper methods and LifeCycleProvider, which may replace it
     * through checkImplementation; it stays null until getInstance or the provider sets it.
     */
    private static IAPIActivityLifeCycle lifeCycle;

    private ActivityLifePrefer() {

    }

    /**
     * Unconditionally replaces lifeCycle, so each call in a non-main process installs a fresh
     * ProviderLifeCycle even if a local one was present.
     */
    private static void initProviderLifeCycle() {
        lifeCycle = new ProviderLifeCycle();
    }


    /**
     * Keeps an existing implementation, so repeated calls in the main process leave the same
     * LocalLifeCycle; because LocalLifeCycle stores its values in static fields, a new instance
     * would see the same values anyway.
     */
    private static void initLocalLifeCycle() {
        if (lifeCycle != null) {
            return;
        }
        lifeCycle = new LocalLifeCycle();
    }

    /**
     * Callers must go through this method at least once before the getters and setters do
     * anything, since lifeCycle is only set here or inside LifeCycleProvider; it is synchronized
     * so the singleton is created once across threads.
     */
    public static synchronized ActivityLifePrefer getInstance() {
        if (instance == null) {
            instance = new ActivityLifePrefer();
        }
        // The process check runs on every call, not just the first, so lifeCycle is re-chosen each
        // time.
        mainProcess = AppDelegate.isMainProcess();
        if (mainProcess) {
            initLocalLifeCycle();
        } else {
            // In a process that hosts LifeCycleProvider, this swaps the local implementation back
            // to ProviderLifeCycle until the provider's next call to checkImplementation undoes
            // it.
            initProviderLifeCycle();
        }
        return instance;
    }

    /**
     * Each getter follows the same pattern: a missing implementation, or a null from
     * ProviderLifeCycle after a failed query or exception, falls back to a default (0 for times
     * and counts, false for most flags).
     */
    public long getIntoAppTime() {
        Long result = lifeCycle != null ? lifeCycle.getIntoAppTime() : null;
        return result != null ? result : 0;
    }

    public boolean getIsActive() {
        Boolean result = lifeCycle != null ? lifeCycle.getIsActivity() : null;
        return result != null ? result : false;
    }

    /**
     * Unlike the other flags, background defaults to true, matching the initial value of
     * LocalLifeCycle.isAppBackground, so an unreadable state counts as being in the background.
     */
    public boolean getIsAppBackground() {
        Boolean result = lifeCycle != null ? lifeCycle.getIsAppBackground() : null;
        return result != null ? result : true;
    }

    public boolean getIsFirstCreateApplication() {
        Boolean result = lifeCycle != null ? lifeCycle.getIsFirstCreate() : null;
        return result != null ? result : false;
    }

    public int getPauseCount() {
        Integer result = lifeCycle != null ? lifeCycle.getPauseCount() : null;
        return result != null ? result : 0;
    }

    public int getResumeCount() {
        Integer result = lifeCycle != null ? lifeCycle.getResumeCount() : null;
        return result != null ? result : 0;
    }

    public int getStartCount() {
        Integer result = lifeCycle != null ? lifeCycle.getStartCount() : null;
        return result != null ? result : 0;
    }

    public int getStopCount() {
        Integer result = lifeCycle != null ? lifeCycle.getStopCount() : null;
        return result != null ? result : 0;
    }

    public boolean isCityListChanged() {
        Boolean result = lifeCycle != null ? lifeCycle.isCityListChanged() : null;
        return result != null ? result : false;
    }

    /**
     * Resets only the four counters and the city-list flag; entry time, first-create, active and
     * background flags keep their values.
     */
    public void release() {
        if (lifeCycle != null) {
            lifeCycle.release();
        }
    }

    /**
     * Setters silently do nothing when no implementation has been installed yet.
     */
    public void setCityListChanged(boolean value) {
        if (lifeCycle != null) {
            lifeCycle.setCityListChanged(value);
        }
    }

    public void setIntoAppTime(long value) {
        if (lifeCycle != null) {
            lifeCycle.setIntoAppTime(value);
        }
    }


    public void setIsActive(boolean value) {
        if (lifeCycle != null) {
            lifeCycle.setIsActivity(value);
        }
    }


    public void setIsAppBackground(boolean value) {
        if (lifeCycle != null) {
            lifeCycle.setIsAppBackground(value);
        }
    }

    public void setIsFirstCreateApplication(boolean value) {
        if (lifeCycle != null) {
            lifeCycle.setIsFirstCreate(value);
        }
    }

    public void setPauseCount(int count) {
        if (lifeCycle != null) {
            lifeCycle.setPauseCount(count);
        }
    }

    public void setResumeCount(int count) {
        if (lifeCycle != null) {
            lifeCycle.setResumeCount(count);
        }
    }

    public void setStartCount(int count) {
        if (lifeCycle != null) {
            lifeCycle.setStartCount(count);
        }
    }

    public void setStopCount(int count) {
        if (lifeCycle != null) {
            lifeCycle.setStopCount(count);
        }
    }

    /**
     * Getters return boxed types so ProviderLifeCycle can signal "could not read" with null; the
     * ActivityLifePrefer wrappers turn that null into a default.
     */
    public interface IAPIActivityLifeCycle {
        Long getIntoAppTime();

        Boolean getIsActivity();

        Boolean getIsAppBackground();

        Boolean getIsFirstCreate();

        Integer getPauseCount();

        Integer getResumeCount();

        Integer getStartCount();

        Integer getStopCount();

        Boolean isCityListChanged();

        void release();

        void setCityListChanged(boolean cityChanged);

        void setIntoAppTime(long time);

        void setIsActivity(boolean isActive);

        void setIsAppBackground(boolean isActive);

        void setIsFirstCreate(boolean isFirst);

        void setPauseCount(int count);

        void setResumeCount(int count);

        void setStartCount(int count);

        void setStopCount(int count);
    }

    /**
     * Every field is static, so all LocalLifeCycle instances in one process share the same values,
     * and replacing the instance in lifeCycle keeps them.
     */
    private static class LocalLifeCycle implements IAPIActivityLifeCycle {

        private static int startCount;
        private static int stopCount;
        private static int pauseCount;
        private static int resumeCount;
        private static long intoAppTime;
        private static boolean isFirstCreate;
        /**
         * Starts as true so that, before any setter runs, the app is treated as being in the
         * background.
         */
        private static boolean isAppBackground = true;
        private static boolean isActivity;
        private static boolean cityListChanged;


        @Override
        public Long getIntoAppTime() {
            return intoAppTime;
        }

        @Override
        public Boolean getIsActivity() {
            return isActivity;
        }

        @Override
        public Boolean getIsAppBackground() {
            return isAppBackground;
        }

        @Override
        public Boolean getIsFirstCreate() {
            return isFirstCreate;
        }

        @Override
        public Integer getPauseCount() {
            return pauseCount;
        }

        @Override
        public Integer getResumeCount() {
            return resumeCount;
        }

        @Override
        public Integer getStartCount() {
            return startCount;
        }

        @Override
        public Integer getStopCount() {
            return stopCount;
        }

        @Override
        public Boolean isCityListChanged() {
            return cityListChanged;
        }

        /**
         * Goes through the setters for the counters and writes the flag directly; the other fields
         * are not touched.
         */
        @Override
        public void release() {
            setPauseCount(0);
            setResumeCount(0);
            setStartCount(0);
            setStopCount(0);
            cityListChanged = false;
        }

        @Override
        public void setCityListChanged(boolean cityChanged) {
            cityListChanged = cityChanged;
        }

        @Override
        public void setIntoAppTime(long time) {
            intoAppTime = time;
        }

        @Override
        public void setIsActivity(boolean isActive) {
            isActivity = isActive;
        }

        @Override
        public void setIsAppBackground(boolean isActive) {
            isAppBackground = isActive;
        }

        @Override
        public void setIsFirstCreate(boolean isFirst) {
            isFirstCreate = isFirst;
        }

        @Override
        public void setPauseCount(int count) {
            pauseCount = count;
        }

        @Override
        public void setResumeCount(int count) {
            resumeCount = count;
        }

        @Override
        public void setStartCount(int count) {
            startCount = count;
        }

        @Override
        public void setStopCount(int count) {
            stopCount = count;
        }
    }

    /**
     * Stateless proxy: each getter runs one query and each setter one update against
     * LifeCycleProvider, so every access is a separate cross-process call and is never cached.
     */
    private static class ProviderLifeCycle implements IAPIActivityLifeCycle {

        /**
         * Returns an open cursor positioned on its first row, or null when the resolver returns
         * nothing, the cursor is empty, or the call throws; the caller owns a non-null result and
         * must close it.
         */
        private Cursor queryValueCursor(int valueType) {
            // The URI is built from this app's package name, so it resolves to the
            // LifeCycleProvider whose onCreate registered the same authority; an unknown type
            // would make getUriByType throw outside the try block.
            Uri lifeCycleUri = Uri.parse(LifeCycleProvider.getUriByType(AppDelegate.getAppContext().getPackageName(), valueType));
            try {
                ContentResolver resolver = AppDelegate.getAppContext().getContentResolver();
                Cursor query = resolver.query(lifeCycleUri, null, null, null, null);
                if (query == null) {
                    return null;
                }
                // Only a cursor with at least one row is handed back; the provider's single-row
                // MatrixCursor always passes this check.
                if (query.moveToFirst()) {
                    return query;
                }
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            }
            return null;
        }

        /**
         * Failures are logged and dropped, so a setter in a non-main process can lose a write
         * without the caller knowing.
         */
        private void updateValue(int valueType, ContentValues contentValues) {
            Uri lifeCycleUri = Uri.parse(LifeCycleProvider.getUriByType(AppDelegate.getAppContext().getPackageName(), valueType));
            try {
                ContentResolver resolver = AppDelegate.getAppContext().getContentResolver();
                resolver.update(lifeCycleUri, contentValues, null, null);
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            }
        }

        @Override
        public Long getIntoAppTime() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_IntoAppTime);
                if (valueCursor == null) {
                    return null;
                }
                // Reads the single "value" column that LifeCycleProvider.query fills; the finally
                // block closes the cursor on every path, including the early null return.
                return valueCursor.getLong(valueCursor.getColumnIndex("value"));
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Boolean getIsActivity() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_IsActivity);
                if (valueCursor == null) {
                    return null;
                }
                // Booleans travel as integers: the provider writes 1 for true and 0 for false, so
                // only exactly 1 reads as true.
                return valueCursor.getInt(valueCursor.getColumnIndex("value")) == 1;
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Boolean getIsAppBackground() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_IsAppBackground);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value")) == 1;
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Boolean getIsFirstCreate() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_IsFirstCreate);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value")) == 1;
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Integer getPauseCount() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_PauseCount);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value"));
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Integer getResumeCount() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_ResumeCount);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value"));
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Integer getStartCount() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_StartCount);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value"));
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Integer getStopCount() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_StopCount);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value"));
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        @Override
        public Boolean isCityListChanged() {
            Cursor valueCursor = null;
            try {
                valueCursor = queryValueCursor(LifeCycleProvider.PREF_IsCityListChanged);
                if (valueCursor == null) {
                    return null;
                }
                return valueCursor.getInt(valueCursor.getColumnIndex("value")) == 1;
            } catch (Exception e) {
                MJLogger.e("ActivityLifePrefer", e);
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
            return null;
        }

        /**
         * Issues five separate updates, so a failure in one of them leaves the others applied.
         */
        @Override
        public void release() {
            setPauseCount(0);
            setResumeCount(0);
            setStartCount(0);
            setStopCount(0);
            setCityListChanged(false);

        }

        @Override
        public void setCityListChanged(boolean cityChanged) {
            ContentValues values = new ContentValues(1);
            // The Boolean is sent as-is; LifeCycleProvider.update reads it back with getAsBoolean
            // under the same "value" key.
            values.put("value", cityChanged);
            updateValue(LifeCycleProvider.PREF_IsCityListChanged, values);
        }

        @Override
        public void setIntoAppTime(long time) {
            ContentValues values = new ContentValues(1);
            values.put("value", time);
            updateValue(LifeCycleProvider.PREF_IntoAppTime, values);
        }

        @Override
        public void setIsActivity(boolean isActive) {
            ContentValues values = new ContentValues(1);
            values.put("value", isActive);
            updateValue(LifeCycleProvider.PREF_IsActivity, values);
        }

        @Override
        public void setIsAppBackground(boolean isActive) {
            ContentValues values = new ContentValues(1);
            values.put("value", isActive);
            updateValue(LifeCycleProvider.PREF_IsAppBackground, values);
        }

        @Override
        public void setIsFirstCreate(boolean isFirst) {
            ContentValues values = new ContentValues(1);
            values.put("value", isFirst);
            updateValue(LifeCycleProvider.PREF_IsFirstCreate, values);
        }

        @Override
        public void setPauseCount(int count) {
            ContentValues values = new ContentValues(1);
            values.put("value", count);
            updateValue(LifeCycleProvider.PREF_PauseCount, values);
        }

        @Override
        public void setResumeCount(int count) {
            ContentValues values = new ContentValues(1);
            values.put("value", count);
            updateValue(LifeCycleProvider.PREF_ResumeCount, values);
        }

        @Override
        public void setStartCount(int count) {
            ContentValues values = new ContentValues(1);
            values.put("value", count);
            updateValue(LifeCycleProvider.PREF_StartCount, values);
        }

        @Override
        public void setStopCount(int count) {
            ContentValues values = new ContentValues(1);
            values.put("value", count);
            updateValue(LifeCycleProvider.PREF_StopCount, values);
        }
    }

    /**
     * Runs in whichever process the manifest assigns it to and serves the lifeCycle of that
     * process; query and update call checkImplementation first, so whatever they read or write
     * lands in LocalLifeCycle's static fields.
     */
    public static class LifeCycleProvider extends ContentProvider {
        /**
         * Type codes shared by getUriByType, the UriMatcher in onCreate and the switch statements
         * in query and update; each code must pair with the path segment of the same name below.
         */
        public static final int PREF_StartCount = 1;
        public static final int PREF_StopCount = 2;
        public static final int PREF_PauseCount = 3;
        public static final int PREF_ResumeCount = 4;
        public static final int PREF_IntoAppTime = 5;
        public static final int PREF_IsFirstCreate = 6;
        public static final int PREF_IsActivity = 7;
        public static final int PREF_IsAppBackground = 8;
        public static final int PREF_IsCityListChanged = 9;
        /**
         * Path segments appended after the authority; changing one changes both the URI clients
         * build and the URI the matcher accepts.
         */
        public static final String URI_StartCount = "start_count";
        public static final String URI_StopCount = "stop_count";
        public static final String URI_PauseCount = "pause_count";
        public static final String URI_ResumeCount = "resume_count";
        public static final String URI_IntoAppTime = "into_app_time";
        public static final String URI_IsFirstCreate = "is_first_create";
        public static final String URI_IsActivity = "is_activity";
        public static final String URI_IsAppBackground = "is_app_background";
        public static final String URI_IsCityListChanged = "is_cityList_changed";

        /**
         * Built in onCreate; query and update rely on it being set first.
         */
        private UriMatcher uriMatcher;


        /**
         * If this process holds a ProviderLifeCycle, the provider would answer a query by calling
         * that proxy, which would query this same provider again; switching to LocalLifeCycle
         * makes the provider read and write the local static values instead.
         */
        private void checkImplementation() {
            if (lifeCycle instanceof ProviderLifeCycle) {
                //内容提供器被访问时当前却是ProviderLifeCycle实现，改用本地实现
                //尝试置换实现类
                MJLogger.w("ActivityLifePrefer", "LifeCycleProvider checkImplementation process:" + Process.myPid() + " instance of APIActivityLifeCycleProviderImpl try to recreate");
                // Cleared first because initLocalLifeCycle returns early when lifeCycle is already
                // set.
                lifeCycle = null;
                initLocalLifeCycle();
            }
        }

        public static String getUriByType(String packageName, int preferType) {
            switch (preferType) {
                case PREF_StartCount:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_StartCount;
                case PREF_StopCount:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_StopCount;
                case PREF_PauseCount:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_PauseCount;
                case PREF_ResumeCount:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_ResumeCount;
                case PREF_IntoAppTime:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_IntoAppTime;
                case PREF_IsFirstCreate:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_IsFirstCreate;
                case PREF_IsActivity:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_IsActivity;
                case PREF_IsAppBackground:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_IsAppBackground;
                case PREF_IsCityListChanged:
                    return "content://" + packageName + ".authority.LifeCyclePrefer/" + URI_IsCityListChanged;
                // Codes outside 1 to 9 throw here, and because ProviderLifeCycle builds the URI
                // outside its try block, such a code would propagate to its caller.
                default:
                    throw new IllegalStateException("unsupport preftype : " + preferType);
            }

        }

        /**
         * Values can only be read or overwritten; deleting and inserting rows are rejected.
         */
        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            throw new IllegalStateException("delete unsupport!!!");
        }

        /**
         * No MIME type is reported for any URI.
         */
        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            throw new IllegalStateException("insert not supported!!!");
        }

        @Override
        public boolean onCreate() {
            // Has to match the authority format in getUriByType, or every client URI would fall
            // through to NO_MATCH.
            String authority = getContext().getPackageName() + ".authority.LifeCyclePrefer";
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, URI_StartCount, PREF_StartCount);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_StopCount, PREF_StopCount);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_PauseCount, PREF_PauseCount);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_ResumeCount, PREF_ResumeCount);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_IntoAppTime, PREF_IntoAppTime);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_IsFirstCreate, PREF_IsFirstCreate);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_IsActivity, PREF_IsActivity);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_IsAppBackground, PREF_IsAppBackground);//添加需要匹配uri，如果匹配就会返回匹配码
            uriMatcher.addURI(authority, URI_IsCityListChanged, PREF_IsCityListChanged);//添加需要匹配uri，如果匹配就会返回匹配码
            // Fixes the implementation as soon as the provider starts in its process, before the
            // first query or update arrives.
            checkImplementation();
            return true;
        }

        /**
         * Returns one row with a single "value" column; when lifeCycle is null it returns null,
         * which ProviderLifeCycle treats as "no value" and the wrapper turns into a default.
         */
        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            checkImplementation();
            if (lifeCycle == null) {
                return null;
            }
            // The column name "value" is what every ProviderLifeCycle getter looks up with
            // getColumnIndex.
            MatrixCursor mc = new MatrixCursor(new String[]{"value"}, 1);
            MatrixCursor.RowBuilder row = mc.newRow();
            switch (uriMatcher.match(uri)) {
                case PREF_StartCount:
                    row.add(lifeCycle.getStartCount());
                    break;
                case PREF_StopCount:
                    row.add(lifeCycle.getStopCount());
                    break;
                case PREF_PauseCount:
                    row.add(lifeCycle.getPauseCount());
                    break;
                case PREF_ResumeCount:
                    row.add(lifeCycle.getResumeCount());
                    break;
                case PREF_IntoAppTime:
                    row.add(lifeCycle.getIntoAppTime());
                    break;
                case PREF_IsFirstCreate:
                    // Booleans are encoded as 1 or 0 to match the "== 1" check on the reading
                    // side; LocalLifeCycle never returns null here, so the unboxing is safe after
                    // checkImplementation.
                    row.add(lifeCycle.getIsFirstCreate() ? 1 : 0);
                    break;
                case PREF_IsActivity:
                    row.add(lifeCycle.getIsActivity() ? 1 : 0);
                    break;
                case PREF_IsAppBackground:
                    row.add(lifeCycle.getIsAppBackground() ? 1 : 0);
                    break;
                case PREF_IsCityListChanged:
                    row.add(lifeCycle.isCityListChanged() ? 1 : 0);
                    break;
                default:
                    break;
            }
            return mc;
        }

        /**
         * Writes the one value under the "value" key into lifeCycle, converted with getAsInteger,
         * getAsLong or getAsBoolean depending on the matched type.
         */
        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            checkImplementation();
            // A missing implementation or missing values reports 0 rows changed and writes
            // nothing.
            if ((lifeCycle == null) || values == null) {
                return 0;
            }
            switch (uriMatcher.match(uri)) {
                case PREF_StartCount:
                    lifeCycle.setStartCount(values.getAsInteger("value"));
                    break;
                case PREF_StopCount:
                    lifeCycle.setStopCount(values.getAsInteger("value"));
                    break;
                case PREF_PauseCount:
                    lifeCycle.setPauseCount(values.getAsInteger("value"));
                    break;
                case PREF_ResumeCount:
                    lifeCycle.setResumeCount(values.getAsInteger("value"));
                    break;
                case PREF_IntoAppTime:
                    lifeCycle.setIntoAppTime(values.getAsLong("value"));
                    break;
                case PREF_IsFirstCreate:
                    lifeCycle.setIsFirstCreate(values.getAsBoolean("value"));
                    break;
                case PREF_IsActivity:
                    lifeCycle.setIsActivity(values.getAsBoolean("value"));
                    break;
                case PREF_IsAppBackground:
                    lifeCycle.setIsAppBackground(values.getAsBoolean("value"));
                    break;
                case PREF_IsCityListChanged:
                    lifeCycle.setCityListChanged(values.getAsBoolean("value"));
                    break;
                default:
                    break;
            }
            // Reports one changed row for any non-null request, including a URI the matcher did
            // not recognise.
            return 1;
        }
    }
}
