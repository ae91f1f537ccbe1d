/*
 * Declares loading of third-party ads, either a single item or a list.
 */
package com.dradenix.mjad.bid

interface LoadThirdAd<T> {
    fun loadAd(adCommon: T?)
    fun loadAd(adList: List<T>?)
}
