package com.dradenix.http.register

import com.dradenix.requestcore.MJToEntityRequest

/**
 * 设备注册接口的基类，path 如 "json/regAndroid"
 */
abstract class RegisterBaseRequest<M>(path: String) :
    MJToEntityRequest<M>("https://reg.api.weather-app.example/$path")
