/*
 * Registers an AdAPIImpl as the local IAdAPI implementation when created; destroying it does
 * nothing.
 */
package com.dradenix.mjad.provide

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.ad.IAdAPI

/**
 * 注册广告模块对外的 IAdAPI
 */
class AdAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.registerLocal(IAdAPI::class.java, AdAPIImpl())
    }

    override fun onSubDestroy() {
    }
}
