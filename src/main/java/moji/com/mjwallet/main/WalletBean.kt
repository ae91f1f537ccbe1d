package moji.com.mjwallet.main

/**
 * 钱包余额请求结果
 *
 * @param success 请求是否成功
 * @param balance 余额(分)
 * @param errorCode 失败时的错误码，成功为0
 */
data class WalletBean(
    val success: Boolean,
    val balance: Long,
    val errorCode: Int
)
