/*
 * Sign-in reward kind, normal or doubled, with its numeric code.
 */
package com.dradenix.mjtaskcenter.data

enum class SignGoldType(val code: Int) {
    NORMAL(1),
    DOUBLE(2)
}
