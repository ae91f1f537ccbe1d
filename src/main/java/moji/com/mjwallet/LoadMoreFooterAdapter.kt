/*
 * RecyclerView adapter that adds one footer row after a non-empty item list, while subclasses
 * supply the item layout and binding. Two flags pick the footer text: a load failure wins over
 * hasMore, and with neither it shows that there is no more. The setters only change the flags and
 * do not notify the adapter, so callers must refresh it themselves.
 */
package moji.com.mjwallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 钱包的分页列表：末尾一项显示加载更多的状态（加载中 / 加载失败 / 没有更多），列表为空时不显示
 */
abstract class LoadMoreFooterAdapter<T>(private val items: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var hasMore = false
    private var loadMoreFail = false

    /** 一项的布局 */
    protected abstract val itemLayout: Int

    protected abstract fun bindItem(view: View, item: T)

    fun updateHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        // A new page result clears any earlier failure.
        loadMoreFail = false
    }

    fun showLoadMoreFail() {
        loadMoreFail = true
    }

    /**
     * 20 items give 21 rows. 0 items give 0 rows, with no footer at all.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    /**
     * Positions 0 to size-1 are items, and position size is the footer.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            // Plain anonymous holders: views are looked up again on each bind rather than cached.
            object : RecyclerView.ViewHolder(inflater.inflate(itemLayout, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.wallet_load_more_footer, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == TYPE_FOOTER) {
            view.findViewById<TextView>(R.id.tv_load_more).setText(
                when {
                    loadMoreFail -> R.string.wallet_load_more_fail
                    hasMore -> R.string.loading
                    else -> R.string.wallet_no_more
                }
            )
            return
        }
        bindItem(view, items[position])
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
