/*
 * Enumerates notification channels, each with a display name, description, channel id and
 * importance level.
 */
package com.dradenix.base.notify

/**
 * Only PUSH turns on vibrate and lights, and only AD_APP_DOWNLOAD sets enable to false; the other
 * entries keep the defaults.
 */
enum class MJNotificationChannel(
    val channelName: String,
    val channelDesp: String,
    val channelId: String,
    val importance: Int,
    val vibrate: Boolean = false,
    val lights: Boolean = false,
    val enable: Boolean = true
) {

    // 实况天气
    WEATHER("实况天气", "实况天气和预报天气", "weather", 2),

    // 广告，应用下载通知
    AD_APP_DOWNLOAD("下载通知", "应用下载通知", "ad_download", 2, false, false, false),

    // 更新部件widget用
    APP_WIDGET("桌面widget更新", "插件更新通知", "app_widget", 2),

    // Push
    PUSH("推送通知", "推送通知", "app_push", 3, true, true),

    // 下载进度通知
    MJ_DOWNLOAD_MANAGER("下载进度通知", "下载进度通知", "mj_download_manager", 2)
}
