/*
 * Base for gold list rows: the layout resource doubles as the view type, and binding does nothing
 * by default.
 */
package com.dradenix.mjweather.gold.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class MyGoldBaseItem(
    @LayoutRes
    val layoutRes: Int
) {
    open fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
