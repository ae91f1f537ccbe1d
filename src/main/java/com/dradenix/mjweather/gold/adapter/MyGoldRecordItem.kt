/*
 * Row that passes its single GoldRecord to the GoldRecordView in its layout on each bind.
 */
package com.dradenix.mjweather.gold.adapter

import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjweather.gold.view.record.GoldRecord
import com.dradenix.mjweather.gold.view.record.GoldRecordView
import moji.com.mjgoldcoin.R

class MyGoldRecordItem(private val record: GoldRecord) :
    MyGoldBaseItem(R.layout.my_gold_record_item) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The record is fixed when the item is built, so rebinding shows the same record.
        holder.itemView.findViewById<GoldRecordView>(R.id.recordView).setData(record)
    }
}
