/*
 * Runnable that copies a view's on-screen bounds into a shared reference, so the caller can read
 * them after it runs.
 */
package com.dradenix.mjad.splash.bid

import android.graphics.Rect
import android.view.View
import kotlin.jvm.internal.Ref

internal class ViewLocationTask(private val view: View?, private val rect: Ref.ObjectRef<Rect?>) :
    Runnable {
    override fun run() {
        // A null view leaves the reference unchanged.
        view ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        rect.element = Rect(
            location[0], location[1],
            location[0] + view.width, location[1] + view.height
        )
    }
}
