/*
 * Registers a LoginAPIImpl as the ILoginAPI service when the sub-module is created, while
 * destroying the sub-module leaves APIManager untouched.
 */
package com.dradenix.mjweather.me.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.login.ILoginAPI

class LoginAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(ILoginAPI::class.java, LoginAPIImpl())
    }

    override fun onSubDestroy() {}
}
