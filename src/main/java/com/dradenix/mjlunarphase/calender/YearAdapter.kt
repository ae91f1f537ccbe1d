/*
 * Horizontal year strip with a spacer item at each end and one item per year between them. Tapping
 * a year scrolls it to itemOffset from the list start and passes its adapter position to the
 * listener, which maps it back to a year as START_YEAR + position - 1.
 */
package com.dradenix.mjlunarphase.calender

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjlunarphase.R

/**
 * 年份横向列表，首尾各一个占位项，使第一年和最后一年也能居中。第position项是START_YEAR + position - 1年。
 */
class YearAdapter(
    private val itemOffset: Int,
    private val recyclerView: RecyclerView,
    private val listener: onYearItemChangeLisener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface onYearItemChangeLisener {
        fun onPositionChange(position: Int)
    }

    /**
     * YEAR_COUNT years plus the two spacers gives 103 items, positions 1 to 101 being 2000 to
     * 2100.
     */
    override fun getItemCount(): Int = CalenderViewModel.YEAR_COUNT + 2

    override fun getItemViewType(position: Int): Int {
        // Only the first and last positions are spacers.
        return if (position == 0 || position == itemCount - 1) TYPE_SPACE else TYPE_YEAR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SPACE) {
            // Spacers need no fields or binding, so an anonymous holder is enough.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.phase_calender_year_space, parent, false)) {}
        } else {
            YearHolder(inflater.inflate(R.layout.phase_calender_year_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is YearHolder) {
            holder.yearView.text = (CalenderViewModel.START_YEAR + position - 1).toString()
            holder.itemView.setOnClickListener {
                // Read at click time rather than captured from position, since items may have
                // moved after binding; NO_POSITION while an adapter update is pending, and the
                // click is then ignored.
                val layoutPosition = holder.bindingAdapterPosition
                if (layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(layoutPosition, itemOffset)
                listener?.onPositionChange(layoutPosition)
            }
        }
    }

    private class YearHolder(view: View) : RecyclerView.ViewHolder(view) {
        val yearView: TextView = view.findViewById(R.id.tv_year)
    }

    companion object {
        private const val TYPE_SPACE = 0
        private const val TYPE_YEAR = 1
    }
}
