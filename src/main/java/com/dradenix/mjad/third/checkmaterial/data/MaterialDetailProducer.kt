/*
 * Converts an AdCommon into an AdMaterialDetail by copying its position value, id, style, title
 * and description and gathering non-empty image URLs into the media list. All other detail fields
 * keep their constructor defaults.
 */
package com.dradenix.mjad.third.checkmaterial.data

import android.text.TextUtils
import com.dradenix.mjad.common.data.AdCommon

class MaterialDetailProducer {

    companion object {
        const val TAG = "MaterialDetailProducer"
        @JvmStatic
        fun buildAdMaterialDetail(adCommon: AdCommon): AdMaterialDetail {
            val mediaUrls = ArrayList<String>()
            // Prefer the image list; fall back to the single image only when the list is null or empty
            if (adCommon.imageInfos != null && adCommon.imageInfos!!.isNotEmpty()) {
                for (adImageInfo in adCommon.imageInfos!!) {
                    // Null entries and empty URLs are skipped. A non-empty list whose entries all
                    // lack URLs therefore yields an empty media list and does not fall back to
                    // imageInfo.
                    if (adImageInfo != null && !TextUtils.isEmpty(adImageInfo.imageUrl)) {
                        mediaUrls.add(adImageInfo.imageUrl)
                    }
                }
            } else if (adCommon.imageInfo != null && !TextUtils.isEmpty(adCommon.imageInfo.imageUrl)) {
                mediaUrls.add(adCommon.imageInfo.imageUrl)
            }
            return AdMaterialDetail(adCommon.position.value,
                    adCommon.id, adCommon.adStyle,
                    adCommon.title, adCommon.description,mediaUrls)
        }
    }

}
