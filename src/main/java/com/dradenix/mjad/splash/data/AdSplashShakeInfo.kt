/*
 * Serializable record for one splash shake image: local file path, image info, show-stat link, md5
 * and stat params. The decoded bitmap is transient, so it is lost when the object is serialized.
 */
package com.dradenix.mjad.splash.data

import android.graphics.Bitmap
import com.dradenix.mjad.base.data.AdImageInfo
import java.io.Serializable

class AdSplashShakeInfo : Serializable {
    /**
     * 本地文件的路径
     */
    var localFilePath: String? = null

    /**
     * 对应的原始位图
     */
    @Transient
    var localFileBitmap: Bitmap? = null

    /**
     * 图片的ImageInfo
     */
    var imageInfo: AdImageInfo? = null

    /**
     * 图片对应的展示连接
     */
    var showStaticsUrl: String? = null
    var md5: String? = null
    var adStatShowParams: String? = null

    /** 当前要加载的数据索引 */
    var imageIndex = 0

    companion object {
        /**
         * A fixed serial version keeps saved objects readable.
         */
        const val serialVersionUID = 1L
    }
}
