/*
 * Logs the SDK's app-download events under the TT_AD_DOWNLOAD tag and passes some state changes on
 * to a DownloadStat. Idle, failed, finished and installed events call onDownloadStat. Active and
 * paused events only log, so the listener reports state changes but not progress.
 */
package com.dradenix.mjad.third.toutiao

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.dradenix.tool.log.MJLogger

class MJTTAppDownloadListener(downloadStat: DownloadStat) : TTAppDownloadListener {

    /**
     * Nullable and mutable, so the owner can replace or clear the receiver; while it is null, each
     * forward is skipped.
     */
    var downloadStat: DownloadStat? = downloadStat

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        // Guards the percentage against division by zero, and integer division truncates, so 999
        // of 1000 bytes logs 99%.
        if (totalBytes != 0L) {
            MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 下载中" + (currBytes * 100 / totalBytes) + "%")
        }
        MJLogger.d("TT_AD_DOWNLOAD", "fileName:   $fileName")
        MJLogger.d("TT_AD_DOWNLOAD", "appName:   $appName")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 重新下载")
        MJLogger.d("TT_AD_DOWNLOAD", "fileName:   $fileName")
        MJLogger.d("TT_AD_DOWNLOAD", "appName:   $appName")
        downloadStat?.onDownloadStat()
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 点击安装")
        MJLogger.d("TT_AD_DOWNLOAD", "fileName:   $fileName")
        MJLogger.d("TT_AD_DOWNLOAD", "appName:   $appName")
        downloadStat?.onDownloadStat()
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        if (totalBytes != 0L) {
            MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 下载暂停" + (currBytes * 100 / totalBytes) + "%")
        }
        MJLogger.d("TT_AD_DOWNLOAD", "fileName:   $fileName")
        MJLogger.d("TT_AD_DOWNLOAD", "appName:   $appName")
    }

    override fun onIdle() {
        MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 开始下载")
        downloadStat?.onDownloadStat()
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        MJLogger.d("TT_AD_DOWNLOAD", "TT_AD 点击打开")
        MJLogger.d("TT_AD_DOWNLOAD", "fileName:   $fileName")
        MJLogger.d("TT_AD_DOWNLOAD", "appName:   $appName")
        downloadStat?.onDownloadStat()
    }

    interface DownloadStat {

        /**
         * Takes no arguments, so the receiver learns only that some download state changed, not
         * which one.
         */
        fun onDownloadStat()
    }
}
