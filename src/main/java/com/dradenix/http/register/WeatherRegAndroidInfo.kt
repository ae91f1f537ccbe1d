/*
 * Posts a caller-supplied parameter map to "json/regAndroidInfo". Every entry is added at
 * construction, and the method override makes the body go out as JSON built with
 * DefaultEncryptParamImpl.
 */
package com.dradenix.http.register

import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.requestcore.method.MJMethod
import com.dradenix.requestcore.method.POST_JSON

class  WeatherRegAndroidInfo(map: Map<String, Any>) :RegisterBaseRequest<MJBaseRespRc>("json/regAndroidInfo") {
    init {
        addParamWithMap(map)
    }

    override fun method(): MJMethod {
        return POST_JSON(DefaultEncryptParamImpl())
    }

}
