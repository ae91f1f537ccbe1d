/*
 * Mutable response holder that starts as RES_FAILED with empty strings.
 */
package com.dradenix.mjad.third.checkmaterial.data

class AdResponseMaterial {
    /**
     * Reading this before it is assigned throws.
     */
    lateinit var materialStatus : AdMaterialStatus
    var sessionId: String = ""
    var responseStatus: AdResponseStatus = AdResponseStatus.RES_FAILED
    var errorMessage: String = ""
}
