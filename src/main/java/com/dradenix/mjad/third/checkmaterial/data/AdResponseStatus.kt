/*
 * Two outcomes for a material response: success or failure.
 */
package com.dradenix.mjad.third.checkmaterial.data

enum class AdResponseStatus {
    RES_SUCCESS,RES_FAILED
}
