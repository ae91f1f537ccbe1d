package com.dradenix.mjad.splash.bid

/**
 * Starts the TouTiao SDK load for the task's third.
 */
class TouTiaoFullScreenShowTask(private val task: ThirdSplashShowTask) : Runnable {

    override fun run() {
        task.control.loadTouTiaoSdk(task.third)
    }

}
