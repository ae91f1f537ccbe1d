/*
 * Supplies the row layout and the binding that the LoadMoreFooterAdapter base uses for each
 * withdrawal record, filling fee, time, account, latest schedule text and progress view from one
 * Extract.
 */
package moji.com.mjwallet.progress

import android.view.View
import android.widget.TextView
import com.dradenix.http.pcd.Extract
import moji.com.mjwallet.LoadMoreFooterAdapter
import moji.com.mjwallet.R
import moji.com.mjwallet.view.CashExtraceProgressView
import java.text.DecimalFormat

/**
 * 提现进度列表，末尾一项显示加载更多的状态
 */
class ProgressAdapter(items: List<Extract>) : LoadMoreFooterAdapter<Extract>(items) {

    override val itemLayout: Int = R.layout.wallet_extract_progress_item

    override fun bindItem(view: View, item: Extract) {
        view.findViewById<TextView>(R.id.tv_extract_fee).text =
            view.context.getString(R.string.wallet_extract_fee_format, DecimalFormat("0.00").format(item.extract_fee / 100f))
        view.findViewById<TextView>(R.id.tv_extract_time).text = item.getExtractDate()
        view.findViewById<TextView>(R.id.tv_extract_account).text =
            item.getExtractTypeStr() + " " + item.real_name + " " + item.account_number
        view.findViewById<TextView>(R.id.tv_extract_schedule).text =
            item.schedule_list.lastOrNull()?.desc ?: ""
        view.findViewById<CashExtraceProgressView>(R.id.extract_progress_view).setCurrentProgress(item.extract_status)
    }
}
