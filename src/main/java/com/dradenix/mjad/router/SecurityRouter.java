/*
 * Singleton that logs each path at debug level and then hands it to MJRouter to build a Postcard.
 */
package com.dradenix.mjad.router;

import com.dradenix.router.MJRouter;
import com.dradenix.router.Postcard;
import com.dradenix.tool.log.MJLogger;

/**
 * 打开广告、第三方授权等外部链接用的路由入口。调用方先用 SecurityTool 取得用户同意，
 * 这里记录日志后交给 MJRouter 打开。
 */
public class SecurityRouter {
    private static final String TAG = "SecurityRouter";

    private SecurityRouter() {
    }

    public static SecurityRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Postcard build(String path) {
        MJLogger.d(TAG, "open " + path);
        return MJRouter.getInstance().build(path);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * once and only then.
     */
    private static class SingletonHolder {
        private static final SecurityRouter INSTANCE = new SecurityRouter();
    }
}
