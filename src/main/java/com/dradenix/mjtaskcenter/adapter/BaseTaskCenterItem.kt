/*
 * Base for list rows: holds the row's view type, and binding does nothing by default.
 */
package com.dradenix.mjtaskcenter.adapter

import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseTaskCenterItem(val viewType: TaskCenterViewType) {

    open fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

}
