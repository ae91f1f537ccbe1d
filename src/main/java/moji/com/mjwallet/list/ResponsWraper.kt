package moji.com.mjwallet.list

import com.dradenix.requestcore.MJException

/**
 * 请求结果：成功时data有值，失败时error有值
 */
class ResponsWraper<T>(val data: T?, val error: MJException?)
