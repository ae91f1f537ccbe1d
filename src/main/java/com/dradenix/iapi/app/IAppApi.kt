/*
 * Exposes build metadata (version, timestamp, type, branch, flavor) together with hooks that
 * initialise the application and its SDKs.
 */
package com.dradenix.iapi.app

import android.app.Application
import com.dradenix.api.IAPI

interface IAppApi:IAPI {
     fun BUILD_VERSION():String
     fun BUILD_TIMESTAMP():Long
     fun BUILD_TYPE():String
     fun BUILD_BRANCH_NAME():String
     fun FLAVOR():String
     fun initApp(app: Application)
     fun initSDK()
}
