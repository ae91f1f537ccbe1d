/*
 * Holds one tab's state-aware icon drawable, title text color selector and title text, all
 * mutable.
 */
package com.dradenix.mjad.tab

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable

data class BlockTabIcon(var iconDrawable: StateListDrawable,
                        var titleColorSelector: ColorStateList,
                        var title: String)
