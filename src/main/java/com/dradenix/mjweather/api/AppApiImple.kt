/*
 * Implements IAppApi by keeping the application, switching on SDK components, initialising the
 * SDK, and returning fixed build metadata.
 */
package com.dradenix.mjweather.api

import android.app.Application
import com.dradenix.iapi.app.IAppApi
import com.dradenix.mjweather.MJApplication
import com.dradenix.mjweather.sdk.SDKInit
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger

class AppApiImple : IAppApi {

    private lateinit var mApp: MJApplication

    override fun initApp(app: Application) {
        // Unchecked cast: any Application that is not an MJApplication throws ClassCastException
        // here.
        mApp = app as MJApplication
    }

    override fun initSDK() {
        SDKInit.enableComponents(AppDelegate.getAppContext())

        // Runs after enableComponents; the last argument is true only in the process whose name
        // equals the package name.
        SDKInit.initSDK(
            AppDelegate.getAppContext(),
            MJApplication.mPKGChannel,
            MJLogger.isDevelopMode(),
            1018030203,
            MJApplication.sProcessName == AppDelegate.getAppContext().packageName
        )
    }

    /**
     * These build getters return constants and never read anything at runtime.
     */
    override fun BUILD_BRANCH_NAME(): String {
        return "release/8.0302.02"
    }

    override fun BUILD_TIMESTAMP(): Long {
        return 1775535271752L
    }

    override fun BUILD_TYPE(): String {
        return "release"
    }

    override fun BUILD_VERSION(): String {
        return "61a6259"
    }

    override fun FLAVOR(): String {
        return "prod"
    }
}
