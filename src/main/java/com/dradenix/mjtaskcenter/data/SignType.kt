/*
 * Sign-in kind, normal or make-up, with its numeric code.
 */
package com.dradenix.mjtaskcenter.data

enum class SignType(val code: Int) {
    NORMAL(1),  //正常签到
    SUPPLEMENT(2),  //补签
}
