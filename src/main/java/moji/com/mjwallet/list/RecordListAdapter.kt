package moji.com.mjwallet.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.http.pcd.BillItem
import moji.com.mjwallet.R
import java.text.DecimalFormat

/**
 * 账单列表，末尾一项显示加载更多的状态
 */
class RecordListAdapter(private val items: List<BillItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var hasMore = false
    private var loadMoreFail = false

    fun updateHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        loadMoreFail = false
    }

    fun updateLoadingMoreFail() {
        loadMoreFail = true
    }

    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.wallet_bill_item, parent, false)) {}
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
        val item = items[position]
        view.findViewById<TextView>(R.id.tv_bill_name).text = item.business_name
        view.findViewById<TextView>(R.id.tv_bill_time).text = item.getTimeStr()
        view.findViewById<TextView>(R.id.tv_bill_no).text = item.getItemNo()
        val fee = DecimalFormat("0.00").format(item.order_fee / 100f)
        view.findViewById<TextView>(R.id.tv_bill_fee).text = if (item.isChargeBill()) "+$fee" else "-$fee"
        val status = view.findViewById<TextView>(R.id.tv_bill_status)
        if (item.isChargeBill()) {
            status.visibility = View.GONE
        } else {
            status.visibility = View.VISIBLE
            status.text = item.getStatusStr()
        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
