/*
 * Two states of a request: still running or finished.
 */
package com.dradenix.mjtaskcenter.data

enum class RequestStatus {
    REQUESTING,
    COMPLETED
}
