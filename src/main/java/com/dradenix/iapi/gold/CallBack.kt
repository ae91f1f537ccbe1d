/*
 * Single-method callback reporting, after success, whether something should be shown.
 */
package com.dradenix.iapi.gold

interface CallBack {
    fun success(isShow: Boolean)
}
