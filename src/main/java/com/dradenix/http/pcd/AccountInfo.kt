package com.dradenix.http.pcd

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * @see 后台返回账号信息
 */
@Keep
@Parcelize
data class AccountInfo(
    /**
     * @see 账号id
     */
    val account_id: Long,

    /**
     * @see 收款人姓名
     */
    val real_name: String,

    /**
     * @see 收款账号
     */
    val account_number: String
) : Parcelable
