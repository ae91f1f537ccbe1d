package com.dradenix.iapi.jc

import com.dradenix.api.IAPI

/**
 * The video player module's API; its lifecycle helper registers the implementation.
 */
interface IJCVideoPlayerAPI : IAPI
