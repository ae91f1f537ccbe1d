/*
 * Models one withdrawal record with its list of progress steps and derives display strings from
 * it. Dates are formatted through DateFormatTool, and the type label is read from app resources
 * through AppDelegate's context. Equality depends only on extract_no, so two records with the same
 * number but different status or fee compare equal.
 */
package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.http.R
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DateFormatTool

@Keep
data class Extract(val account_number:String,
                   val create_time: Long,
                   val extract_fee:Int,
                   val extract_no:String,
                   val extract_status:Int,// 1 提现成功 -1 提现失败
                   val extract_type:Int,
                   val real_name:String,
                   val schedule_list: List<Schedule>) {
    override fun equals(other: Any?): Boolean {
        if(other is Extract) return other.extract_no == extract_no
        return false
    }

    fun getExtractDate():String{
        return DateFormatTool.format(create_time,"yyyy-MM-dd HH:mm:ss")
    }
    /**
     * Only type 1 maps to a string resource; any other value, such as 0 or 2, yields an empty
     * string.
     */
    fun getExtractTypeStr():String{
        return if(extract_type == 1) {
            //1 支付宝
            AppDelegate.getAppContext().getString(R.string.extract_type_zfb)
        }else{
            ""
        }
    }

    /**
     * A status of 1 or -1 counts as finished, so any other value, for example 0, is treated as
     * still in progress.
     */
    fun isComplete()  = extract_status == 1 ||  extract_status == -1
    fun isFail()  = extract_status == -1

}
