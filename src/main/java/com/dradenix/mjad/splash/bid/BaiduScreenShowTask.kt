/*
 * Runnable asking the task's control to load its Baidu splash candidate.
 */
package com.dradenix.mjad.splash.bid

/**
 * 加载百度开屏广告
 */

class BaiduScreenShowTask(private val task: ThirdSplashShowTask) : Runnable {
    override fun run() {
        task.control.loadBaiduSplash(task.third)
    }
}
