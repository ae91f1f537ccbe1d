/*
 * Runnable asking the task's control to load its GDT full-screen splash.
 */
package com.dradenix.mjad.splash.bid

class GdtFullScreenShowTask(private val task: ThirdSplashShowTask) : Runnable {


    override fun run() {
        task.control.loadGdtFullSplash(task.third)
    }

}
