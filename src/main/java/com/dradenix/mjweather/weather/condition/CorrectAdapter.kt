/*
 * Shows a list of text pairs as two-line rows from correct_item, with the first value as the title
 * and the second as the subtitle. The adapter only reads the list, and it attaches the moon-phase
 * click handler to the final row by position.
 */
package com.dradenix.mjweather.weather.condition

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradenix.mjweather.R

class CorrectAdapter(private val items: List<Pair<String, String>>) : RecyclerView.Adapter<CorrectAdapter.ItemViewHolder>() {

    /**
     * Looks up both text views once when the row is created, so each rebind only sets text.
     */
    class ItemViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val subTitleView: TextView = itemView.findViewById(R.id.sub_title)

        val title: TextView
            get() = titleView

        val subTitle: TextView
            get() = subTitleView

    }

    fun getList(): List<Pair<String, String>> {
        // Returns the adapter's own list reference, not a copy.
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.correct_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.title.text = items[position].first
        holder.subTitle.text = items[position].second
        // Only the last row (the moon phase entry) is clickable
        if (position == items.size - 1) {
            holder.itemView.setOnClickListener(LunarPhaseClickListener)
        } else {
            // Row views are recycled, so a view last bound at the final position must lose the
            // listener when it is rebound elsewhere.
            holder.itemView.setOnClickListener(null)
        }
    }
}
