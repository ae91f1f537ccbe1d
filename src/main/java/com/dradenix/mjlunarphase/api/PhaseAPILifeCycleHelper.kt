/*
 * Registers a new PhaseAPIImpl as the IPhaseAPI implementation on module creation. Destroy does
 * nothing.
 */
package com.dradenix.mjlunarphase.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.phase.IPhaseAPI

class PhaseAPILifeCycleHelper : APILifeCycle {
    override fun onSubDestroy() {

    }
    override fun onSubCreate() {
        APIManager.register(IPhaseAPI::class.java, PhaseAPIImpl())
    }
}
