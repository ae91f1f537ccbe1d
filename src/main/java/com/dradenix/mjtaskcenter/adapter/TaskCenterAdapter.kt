/*
 * Shows a list of row objects, each of which binds its own views. A row's view type goes to
 * RecyclerView as its enum ordinal, and that ordinal is turned back into the constant to pick the
 * layout. replaceData swaps the whole list at once.
 */
package com.dradenix.mjtaskcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class TaskCenterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class TaskCenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private val items = ArrayList<BaseTaskCenterItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].onBindViewHolder(holder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This reverses getItemViewType, so both depend on the same enum order.
        val type = TaskCenterViewType.values()[viewType]
        val view = LayoutInflater.from(parent.context).inflate(type.layoutRes, parent, false)
        return TaskCenterViewHolder(view)
    }

    fun replaceData(data: List<BaseTaskCenterItem>) {
        items.clear()
        items.addAll(data)
        // Every row is treated as changed, so all visible rows rebind.
        notifyDataSetChanged()
    }

}
