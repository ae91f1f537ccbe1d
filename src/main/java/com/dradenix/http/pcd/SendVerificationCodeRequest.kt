package com.dradenix.http.pcd

import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * @see 提现前向绑定的手机发送验证码
 */
class SendVerificationCodeRequest : BasePCDHttpRequest<MJBaseRespRc>("extract/send_verification_code")
