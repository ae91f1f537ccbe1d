/*
 * Key-exchange request that POSTs mp and se as JSON to the fixed key endpoint and maps the reply
 * to EncData; reFetch runs it synchronously.
 */
package com.dradenix.requestcore.enc

import com.dradenix.requestcore.MJToEntityRequest
import com.dradenix.requestcore.method.MJMethod
import com.dradenix.requestcore.method.POST_JSON

class EncRequest (
    val mp : String,
    val se: String,
) : MJToEntityRequest<EncData>(HOST + PATH) {

    override fun method(): MJMethod {
       return POST_JSON()
    }

    init {
        addKeyValue("mp",mp)
        addKeyValue("se",se)
    }

    companion object {
        const val HOST = "https://keys.api.example"
        const val PATH = "/key/get/resource.html"
    }
}
