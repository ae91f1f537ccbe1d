/*
 * Serializable holder that pairs an integer completion percentage with a nullable
 * progress-monitoring URL.
 */
package com.dradenix.mjad.common.data

import java.io.Serializable

class VideoProgressMonitors : Serializable {
    /**
     * 视频播完百分比
     */
    var progressPercent = 0

    /**
     * 监播url
     */
    var videoProgressUrl: String? = null

    companion object {
        const val serialVersionUID = 1L
    }
}
