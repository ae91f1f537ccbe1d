/*
 * Singleton router that turns a Postcard's path into an explicit Intent and starts it from an
 * Activity, Fragment or Context. init must run first, because buildIntent reads both the
 * Application and the route table it loads. navigate builds the Intent on the caller's thread,
 * then posts dispatchIntent to the main looper, which chooses a plain or for-result start by
 * requestCode and context type. inject separately finds a per-activity injector class by
 * reflection and caches instances in an LruCache.
 */
package com.dradenix.router;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MJRouter {
    /**
     * Created when the class loads; getInstance returns this one object, whose routes map serves
     * every Postcard.
     */
    private static MJRouter instance = new MJRouter();
    /**
     * Optional; while null, route dumps and swallowed dispatch errors are simply not reported.
     */
    private static Logger logger=null;
    /**
     * Null until init runs. buildIntent calls getPackageName on it, so navigating earlier fails
     * with NullPointerException.
     */
    private static Application application;

    private MJRouter() {
        routes = new HashMap<>();
        // Keeps at most ten injector instances keyed by class name; an evicted one is recreated by
        // reflection on next use.
        syringeCache = new LruCache<>(10);
    }

    private Map<String, RouteMeta> routes;

    private LruCache<String, ISyringe> syringeCache;

    /**
     * Build postcard by path
     */
    public Postcard build(String path) {
        // TextUtils.isEmpty rejects both null and the empty string; an unknown non-empty path is
        // caught only later, in buildIntent.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("MJRouter：Parameter is invalid!");
        } else {
            return new Postcard(path);
        }
    }

    /**
     * Init, it must be call before used router.
     */
    public static void init(Application application) {
        MJRouter.application = application;
        // Calling init again re-puts the same entries and replaces the stored Application.
        ActivityInfo.load(getInstance().routes);
    }

    public static void setLogger(Logger logger) {
        MJRouter.logger = logger;
    }

    /**
     * Navigate to the route with path in postcard.
     * No param, will be use application context.
     */
    void startFromApplication(final Postcard postcard) {
        // The Application is neither an Activity nor a Fragment, so checkNewTask makes buildIntent
        // force FLAG_ACTIVITY_NEW_TASK.
        navigate(application, -1, postcard);
    }

    void navigate(final Object context, final int requestCode, final Postcard postcard) {
        // Built on the calling thread before posting, so an unknown path throws
        // IllegalArgumentException to the caller whatever catchExceptions says.
        final Intent intent = buildIntent(postcard, checkNewTask(context));

        // The start is deferred to the main thread, so navigate returns before dispatchIntent
        // runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (postcard.needCatchExceptions()) {
                    try {
                        dispatchIntent(requestCode, context, intent, postcard);
                    } catch (MJRouterIllegalArgumentException exception) {
                        throw exception;
                    } catch (Throwable throwable) {
                        if (logger != null)
                            logger.e("MJRouter", "start activity failed", throwable);
                    }
                } else {
                    dispatchIntent(requestCode, context, intent, postcard);
                }

            }
        });

    }

    private Intent buildIntent(Postcard postcard, boolean forceNewTaskOnContextIsNotActivity) {
        if (logger != null) {
            for (Map.Entry<String, RouteMeta> entry : routes.entrySet()) {
                logger.i("MJRouter", "start: " + entry.getKey() + ", " + entry.getValue());
            }
        }

        RouteMeta routeMeta;
        routeMeta = routes.get(postcard.getPath());
        // A path missing from the table ends the navigation here.
        if (null == routeMeta) {
            throw new IllegalArgumentException("MJRouter：Can not find activity which path is " + postcard.getPath());
        }
        Intent intent = new Intent();
        // The package is always this application's own, so targets are limited to its activities.
        intent.setComponent(new ComponentName(application.getPackageName(), routeMeta.getDestination()));
        // Putting Bundle to Intent
        intent.putExtras(postcard.getExtras());

        String action = postcard.getAction();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        Uri data = postcard.getData();
        String type = postcard.getType();
        // setDataAndType runs when either part is present; the absent one is passed as null.
        if (data != null || !TextUtils.isEmpty(type)) {
            intent.setDataAndType(data, type);
        }
        ArrayList<String> category = postcard.getCategory();
        if (category != null && !category.isEmpty()) {
            for (String aCategory : category) {
                intent.addCategory(aCategory);
            }
        }
        int flags = postcard.getFlags();
        // Example from the Application: flags set to FLAG_ACTIVITY_CLEAR_TOP (0x04000000) get
        // NEW_TASK (0x10000000) added and logged, giving 0x14000000. Flags still at -1 give
        // exactly NEW_TASK. From an Activity or Fragment, -1 leaves the intent with no flags.
        if (forceNewTaskOnContextIsNotActivity) {
            if (-1 != flags) {
                // 如果指定了flags
                if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                    // 如果没有设置FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (logger != null)
                        logger.e("Router", "Current context is not activity and flags not contain Intent.FLAG_ACTIVITY_NEW_TASK");
                }
                intent.addFlags(flags);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            if (-1 != flags) {
                intent.setFlags(flags);
            }
        }
        return intent;
    }

    private void dispatchIntent(int requestCode, Object context, Intent intent, Postcard postcard) {
        // Only a positive requestCode starts for result; -1 and 0 both take the ordinary branch.
        if (requestCode > 0) {  // Need start for result
            // Activity is tested before Context because every Activity is also a Context.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, postcard.getOptionsBundle());
            } else if (context instanceof Fragment) {
                ((Fragment) context).startActivityForResult(intent, requestCode, postcard.getOptionsBundle());
            } else if (context instanceof android.app.Fragment) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {    // Too low api version.
                    ((android.app.Fragment) context).startActivityForResult(intent, requestCode, postcard.getOptionsBundle());
                } else {
                    ((android.app.Fragment) context).startActivityForResult(intent, requestCode);
                }
            } else {
                // A plain Context cannot receive results, so this throws, and navigate rethrows it
                // even when catching.
                throw new MJRouterIllegalArgumentException("MJRouter：Can not start activity for result with" + context);
            }
        } else {    // ordinary
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((Activity) context).startActivity(intent, postcard.getOptionsBundle());
                } else {
                    ((Activity) context).startActivity(intent);
                }
            } else if (context instanceof Context) {
                // Covers the Application and any other non-Activity Context; buildIntent has
                // already added NEW_TASK for these.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((Context) context).startActivity(intent, postcard.getOptionsBundle());
                } else {
                    ((Context) context).startActivity(intent);
                }
            } else if (context instanceof Fragment) {
                ((Fragment) context).startActivity(intent, postcard.getOptionsBundle());
            } else if (context instanceof android.app.Fragment) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  // Too low api version
                    ((android.app.Fragment) context).startActivity(intent, postcard.getOptionsBundle());
                } else {
                    ((android.app.Fragment) context).startActivity(intent);
                }
            } else {
                // Reached for any other object, including null, which matches no instanceof test.
                throw new MJRouterIllegalArgumentException("MJRouter：Can not start activity with" + context);
            }
        }
    }

    // 不是从activity或fragment开启时需要新的task
    private boolean checkNewTask(Object context) {
        // True for an Application, a Service, any other Context, or null.
        return !(context instanceof Activity || context instanceof Fragment || context instanceof android.app.Fragment);
    }

    /**
     * 获取router的实例
     */
    public static MJRouter getInstance() {
        return instance;
    }


    /**
     * Inject params.
     */
    public void inject(Activity thiz) {
        try {
            // For activity class a.b.Foo this loads a.b.Foo$ParamInjector, which needs a public
            // no-arg constructor and must implement ISyringe.
            String className = thiz.getClass().getName() + "$ParamInjector";
            ISyringe syringe = syringeCache.get(className);
            if (null == syringe) {
                Class<?> syringeClass = Class.forName(className);
                Constructor<?> constructor = syringeClass.getConstructor();
                syringe = (ISyringe) constructor.newInstance();
            }
            syringe.inject(thiz);
            // Cached only after inject succeeds. Any failure, such as a missing injector class, is
            // logged if a logger is set, otherwise ignored.
            syringeCache.put(className, syringe);
        } catch (Throwable e) {
            if (logger != null)
                logger.e("MJRouter", "init inject failed", e);
        }
    }

}
