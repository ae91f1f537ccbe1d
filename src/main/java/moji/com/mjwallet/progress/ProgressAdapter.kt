package moji.com.mjwallet.progress

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.http.pcd.Extract
import moji.com.mjwallet.R
import moji.com.mjwallet.view.CashExtraceProgressView
import java.text.DecimalFormat

/**
 * 提现进度列表，末尾一项显示加载更多的状态
 */
class ProgressAdapter(private val items: List<Extract>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var hasMore = false
    private var loadMoreFail = false

    fun updateHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        loadMoreFail = false
    }

    fun showLoadMoreFail() {
        loadMoreFail = true
    }

    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.wallet_extract_progress_item, parent, false)) {}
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
        val extract = items[position]
        view.findViewById<TextView>(R.id.tv_extract_fee).text =
            view.context.getString(R.string.wallet_extract_fee_format, DecimalFormat("0.00").format(extract.extract_fee / 100f))
        view.findViewById<TextView>(R.id.tv_extract_time).text = extract.getExtractDate()
        view.findViewById<TextView>(R.id.tv_extract_account).text =
            extract.getExtractTypeStr() + " " + extract.real_name + " " + extract.account_number
        view.findViewById<TextView>(R.id.tv_extract_schedule).text =
            extract.schedule_list.lastOrNull()?.desc ?: ""
        view.findViewById<CashExtraceProgressView>(R.id.extract_progress_view).setCurrentProgress(extract.extract_status)
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
