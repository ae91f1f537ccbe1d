/*
 * Base for pay requests. Each subclass passes a path that is added to the pay API host. Every
 * request is an encrypted JSON POST whose reply is decoded into M.
 */
package com.dradenix.http.pcd

import com.dradenix.requestcore.MJToDecryptEntityRequest
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.requestcore.method.MJMethod
import com.dradenix.requestcore.method.POST_ENCRYPT_JSON

abstract class BasePCDHttpRequest<M : MJBaseRespRc> protected constructor(path: String) :
    MJToDecryptEntityRequest<M>("https://pay.api.app.example/$path") {
    override fun method(): MJMethod {
        return POST_ENCRYPT_JSON()
    }

    companion object
}
