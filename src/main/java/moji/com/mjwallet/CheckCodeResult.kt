package moji.com.mjwallet

/**
 * Outcome of a code check: success flag plus message.
 */
data class CheckCodeResult(
        val success: Boolean, // 验证结果
        val message: String
)
