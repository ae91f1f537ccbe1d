/*
 * A single-method callback that receives a non-null session id when an ad view closes.
 */
package com.dradenix.mjad.common.listener

interface AdViewCloseListener {
    fun onAdViewClose(sessionId:String)
}
