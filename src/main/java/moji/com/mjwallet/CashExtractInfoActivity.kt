/*
 * Screen for the current wallet's cash withdrawal, built on BaseCashWithdrawActivity. It marks the
 * flow as not old with service type 1, links to the old-wallet withdrawal screen with the current
 * wallet data, and shows the help, list and bottom-line views.
 */
package moji.com.mjwallet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dradenix.router.MJRouter
import com.dradenix.router.annotation.Router

/**
 * 提现
 */
@Router(path = "wallet/cash_extract_info")
class CashExtractInfoActivity : BaseCashWithdrawActivity(), Observer<CashExtractInfoViewModel.RequestResult> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOld = false
        serviceType = 1
        // 老钱包入口
        findViewById<TextView>(R.id.tv_old_wallet_entrance)?.setOnClickListener {
            // Passes mWalletData under the key "balance" to the old withdrawal route.
            MJRouter.getInstance().build("wallet/old_cash_withdraw")
                    .withParcelable("balance", mWalletData)
                    .start(this@CashExtractInfoActivity)
        }
        findViewById<TextView>(R.id.mj_wallet_qa).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mj_wallet_list).visibility = View.VISIBLE
        findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
    }
}
