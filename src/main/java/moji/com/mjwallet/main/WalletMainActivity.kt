/*
 * Wallet home screen. It observes balance results from WalletMainViewModel and routes five entry
 * views to wallet paths. onCreate opens login for a result when needed. Every onResume either
 * shows loading and requests the new-wallet balance, or shows a login prompt whose button opens
 * login again. onChanged shows the balance, or on failure an error page with retry.
 */
package moji.com.mjwallet.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.router.MJRouter
import com.dradenix.router.annotation.Router
import com.dradenix.tool.Utils
import moji.com.mjwallet.R
import moji.com.mjwallet.WalletBalanceLayout

/**
 * 钱包首页：余额与提现、提现进度、账单、收款账户、常见问题入口。未登录时先登录。
 */
@Router(path = "wallet/main")
class WalletMainActivity : MJActivity(), Observer<WalletBean>, View.OnClickListener {

    private val viewModel by lazy { ViewModelProviders.of(this).get(WalletMainViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_main)
        viewModel.walletBeanLiveData.observe(this, this)
        // The activity handles all five clicks itself and tells them apart by view id in onClick.
        intArrayOf(
            R.id.wallet_withdraw, R.id.wallet_progress, R.id.wallet_bill, R.id.wallet_account,
            R.id.mj_wallet_qa
        ).forEach { findViewById<View>(it).setOnClickListener(this) }
        if (!AccountProvider.getInstance().isLogin) {
            AccountProvider.getInstance().openLoginActivityForResult(this, LOGIN_REQUEST_CODE, 4)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests on every resume, so the balance refreshes after returning from login or any
        // routed page.
        if (AccountProvider.getInstance().isLogin) {
            findViewById<MJMultipleStatusLayout>(R.id.status_layout).showLoadingView()
            viewModel.requestData(SERVICE_TYPE_NEW)
        } else {
            findViewById<MJMultipleStatusLayout>(R.id.status_layout).showStatusView(
                R.drawable.view_icon_empty, getString(R.string.wallet_need_login), null, 1,
                getString(R.string.wallet_login), View.OnClickListener {
                    AccountProvider.getInstance().openLoginActivityForResult(this, LOGIN_REQUEST_CODE, 4)
                })
        }
    }

    override fun onChanged(walletBean: WalletBean) {
        val statusLayout = findViewById<MJMultipleStatusLayout>(R.id.status_layout)
        if (walletBean.success) {
            findViewById<WalletBalanceLayout>(R.id.balance_layout).apply {
                setBalance(walletBean.balance, false)
                setBalance(walletBean.balance)
            }
            statusLayout.showContentView()
        } else {
            val retry = View.OnClickListener {
                statusLayout.showLoadingView()
                viewModel.requestData(SERVICE_TYPE_NEW)
            }
            // Same split as the withdraw page: codes 600 to 602 show a server error, anything else
            // the no-network page, both with a retry that reloads.
            when (walletBean.errorCode) {
                600, 601, 602 -> statusLayout.showServerErrorView(retry)
                else -> statusLayout.showNoNetworkView(retry)
            }
        }
    }

    override fun onClick(v: View) {
        if (!Utils.canClick()) return
        val path = when (v.id) {
            R.id.wallet_withdraw -> "wallet/cash_extract_info"
            R.id.wallet_progress -> "wallet/extract_progress"
            R.id.wallet_bill -> "wallet/bill_list"
            R.id.wallet_account -> "wallet/account"
            R.id.mj_wallet_qa -> "wallet/qa"
            else -> return
        }
        MJRouter.getInstance().build(path).withString("key_source", "1").start(this)
    }

    companion object {
        /**
         * Request code used by both login launches in this activity.
         */
        private const val LOGIN_REQUEST_CODE = 2346
        /**
         * Passed to requestData on each load and on retry.
         */
        private const val SERVICE_TYPE_NEW = 1
    }
}
