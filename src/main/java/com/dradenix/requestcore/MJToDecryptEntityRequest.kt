/*
 * Base for requests whose raw response body is decrypted into a string before entity conversion.
 * It does this by supplying ResponseToDecryptEntityConverter to MJBaseRequest as the response
 * converter.
 */
package com.dradenix.requestcore

import com.dradenix.requestcore.converter.ResponseConverter
import com.dradenix.requestcore.converter.ResponseToDecryptEntityConverter
import com.dradenix.requestcore.entity.AbsBaseEntity
import com.dradenix.requestcore.entity.IResult

abstract class MJToDecryptEntityRequest<M : AbsBaseEntity<out IResult?>?> : MJBaseRequest<String, M>  {

    constructor(url: String,  ) : super(url)

    internal override fun getResponseConverterImpl(): ResponseConverter<String, M> {
        return ResponseToDecryptEntityConverter<M>()
    }
}
