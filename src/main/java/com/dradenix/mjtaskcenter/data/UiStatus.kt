/*
 * Screen states: loading, content shown, no network, or error.
 */
package com.dradenix.mjtaskcenter.data

enum class UiStatus {
    LOADING,
    CONTENT,
    NO_NETWORK,
    ERROR
}
