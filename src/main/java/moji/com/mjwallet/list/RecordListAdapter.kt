/*
 * Binds bill items into LoadMoreFooterAdapter rows, formatting amounts from cents and showing a
 * status only for non-charge bills.
 */
package moji.com.mjwallet.list

import android.view.View
import android.widget.TextView
import com.dradenix.http.pcd.BillItem
import moji.com.mjwallet.LoadMoreFooterAdapter
import moji.com.mjwallet.R
import java.text.DecimalFormat

/**
 * 账单列表，末尾一项显示加载更多的状态
 */
class RecordListAdapter(items: List<BillItem>) : LoadMoreFooterAdapter<BillItem>(items) {

    override val itemLayout: Int = R.layout.wallet_bill_item

    /**
     * Public wrapper over showLoadMoreFail. Like it, this does not refresh the list.
     */
    fun updateLoadingMoreFail() {
        showLoadMoreFail()
    }

    override fun bindItem(view: View, item: BillItem) {
        view.findViewById<TextView>(R.id.tv_bill_name).text = item.business_name
        view.findViewById<TextView>(R.id.tv_bill_time).text = item.getTimeStr()
        view.findViewById<TextView>(R.id.tv_bill_no).text = item.getItemNo()
        // order_fee is in cents: 1234 gives 12.34 and 5 gives 0.05. Charge bills get a plus sign,
        // all others a minus.
        val fee = DecimalFormat("0.00").format(item.order_fee / 100f)
        view.findViewById<TextView>(R.id.tv_bill_fee).text = if (item.isChargeBill()) "+$fee" else "-$fee"
        val status = view.findViewById<TextView>(R.id.tv_bill_status)
        if (item.isChargeBill()) {
            // Rows are recycled, so the status is hidden for charge bills and set visible again
            // for others.
            status.visibility = View.GONE
        } else {
            status.visibility = View.VISIBLE
            status.text = item.getStatusStr()
        }
    }
}
