/*
 * Registers a new JCVideoPlayerAPIImpl as the IJCVideoPlayerAPI implementation when the sub-module
 * is created, and @Keep stops shrinking from removing or renaming the class.
 */
package fm.jiecao.jcvideoplayer_lib.api

import androidx.annotation.Keep
import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.jc.IJCVideoPlayerAPI

@Keep
class JCAPILifeCycleHelper : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(
            IJCVideoPlayerAPI::class.java,
            JCVideoPlayerAPIImpl()
        )
    }

    override fun onSubDestroy() {
        //Empty
    }
}
