/*
 * Shows MyGoldBaseItem rows in a RecyclerView and uses each item's layout resource as its view
 * type, so onCreateViewHolder inflates that layout directly and each item binds itself.
 */
package com.dradenix.mjweather.gold.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class MyGoldAdapter : RecyclerView.Adapter<MyGoldAdapter.MyGoldViewHolder>() {

    private val items = ArrayList<MyGoldBaseItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].layoutRes
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; every call redraws all rows.
     */
    fun replaceData(data: List<MyGoldBaseItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyGoldViewHolder, position: Int) {
        val item = items[position]
        item.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGoldViewHolder {
        return MyGoldViewHolder(
            LayoutInflater.from(parent.context).inflate(
                viewType,
                parent,
                false
            )
        )
    }

    /**
     * A bare holder; each item finds its own views on itemView.
     */
    class MyGoldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
