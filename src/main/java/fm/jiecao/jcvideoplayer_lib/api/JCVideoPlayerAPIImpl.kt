package fm.jiecao.jcvideoplayer_lib.api

import com.dradenix.iapi.jc.IJCVideoPlayerAPI

/**
 * The video player module's implementation of IJCVideoPlayerAPI; the interface has no members yet.
 */
class JCVideoPlayerAPIImpl : IJCVideoPlayerAPI
