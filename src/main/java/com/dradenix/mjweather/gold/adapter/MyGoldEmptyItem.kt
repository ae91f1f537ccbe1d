/*
 * Empty-state row whose action view shows only when the user is logged out; tapping it opens the
 * one-key login route with lite_source 7.
 */
package com.dradenix.mjweather.gold.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.router.MJRouter
import com.dradenix.tool.Utils
import moji.com.mjgoldcoin.R

class MyGoldEmptyItem(
    private val mIsLogin: Boolean
) : MyGoldBaseItem(R.layout.my_gold_empty_item) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.actionView).let {
            it.visibility = if (mIsLogin) {
                // INVISIBLE rather than GONE keeps the space the action view takes up, and an
                // invisible view receives no clicks.
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        holder.itemView.findViewById<TextView>(R.id.actionView)
            .setOnClickListener(LoginClickListener.instance)
    }

    /**
     * One stateless listener instance is shared by every bind.
     */
    private class LoginClickListener private constructor() : View.OnClickListener {

        companion object {

            val instance = LoginClickListener()
        }

        override fun onClick(v: View) {
            // Utils.canClick gates the tap; when it returns false the click is dropped.
            if (!Utils.canClick()) {
                return
            }
            MJRouter.getInstance()
                .build("login/oneKey")
                .withInt("lite_source", 7)
                .start(v.context);
        }
    }
}
