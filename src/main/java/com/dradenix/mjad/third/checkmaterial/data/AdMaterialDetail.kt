/*
 * Holds one ad's material fields in a mutable data class. Every parameter has a default, and
 * @JvmOverloads generates constructors so Java callers can pass just a leading run of the
 * arguments.
 */
package com.dradenix.mjad.third.checkmaterial.data

data class AdMaterialDetail @JvmOverloads constructor(var position_id: Int =0 ,var ad_id: Long = 0 , var ad_style: Int = 0, var title: String? = null,
                       var ad_util_description: String? = null ,val media_urls: List<String> = ArrayList(),
                       var partener: Int = 0,var subPartener: Int = 0,var index: Int = 0,var advertiser_name: String? = "",var advertiser_icon: String? = "",
                            var creativeId: Long = 0,var adSource: String? = null,var thirdAdId: String? = null,var videoUrl:String? = null,var btnTxt:String? = null
)
