package com.dradenix.iapi.login

import com.dradenix.api.IAPI

/**
 * 登录模块接口
 */
interface ILoginAPI:IAPI {
    /**
     * 检查并显示一键登录的引导
     */
    fun checkAndShowOneKeyGuide()
}
