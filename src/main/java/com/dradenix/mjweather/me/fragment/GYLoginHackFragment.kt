/*
 * Adds a view-less fragment to an activity so that, on every resume, the activity window's status
 * bar is set to the transparent color through DeviceTool.
 */
package com.dradenix.mjweather.me.fragment

import android.app.Activity
import android.app.Fragment
import com.dradenix.mjweather.R
import com.dradenix.tool.DeviceTool

class GYLoginHackFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        activity?.window?.run {
            DeviceTool.setStatusBarColor(this, true, true, true, R.color.transparent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun injectIfNeededIn(activity: Activity) {
            val tag = "com.dradenix.mjweather.me.fragment.GYLoginHackFragment"
            activity.fragmentManager.apply {
                if (findFragmentByTag(tag) == null) {
                    beginTransaction()
                        .add(GYLoginHackFragment(), tag)
                        .commit()
                    // Runs the commit at once, so a second call made right after finds the
                    // fragment by its tag instead of adding another copy.
                    executePendingTransactions()
                }
            }
        }
    }
}
