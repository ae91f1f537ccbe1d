/*
 * Screen base for withdrawing wallet balance. onCreate wires the clicks and observes two LiveData
 * streams from CashExtractInfoViewModel, and every onResume requests account data for serviceType
 * again, so the page refreshes after returning from the account screen. onChanged stores a
 * successful result in mResult, which the account row, QA link and withdraw button all read; until
 * a load succeeds, the withdraw button does nothing. onWithdrawClick checks the amount in cents
 * and opens InputSmsCodeFragment, and onCheckCodeResult closes it and moves to the progress screen
 * on success.
 */
package moji.com.mjwallet

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.router.MJRouter
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils
import java.math.BigDecimal

/**
 * 提现页的公共部分：余额、收款账户、提现金额、短信验证。新钱包(serviceType 1)与老钱包(serviceType 0)由子类设置。
 * 数据在onResume时加载，修改收款账户后返回即刷新。
 */
open class BaseCashWithdrawActivity : MJActivity(), Observer<CashExtractInfoViewModel.RequestResult> {

    /**
     * 是否老钱包
     */
    var isOld = false

    /**
     * 0 老钱包，1 新钱包
     */
    var serviceType = 1

    /**
     * 最近一次加载的余额，老钱包页由新钱包页传入(key "balance")
     */
    var mWalletData: WalletBalanceData? = null

    /**
     * Lazy, so the ViewModel is fetched only after the activity exists. ViewModelProviders scopes
     * it to this activity, so it survives configuration changes.
     */
    protected val mViewModel: CashExtractInfoViewModel by lazy {
        ViewModelProviders.of(this).get(CashExtractInfoViewModel::class.java)
    }

    /**
     * Last successful result. It stays null until a load succeeds, and a failed load leaves the
     * previous result in place.
     */
    private var mResult: CashExtractInfoViewModel.RequestResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_withdraw)
        // A missing extra leaves mWalletData null, so isShowDialog returns false until a
        // new-wallet load fills it.
        mWalletData = intent?.getParcelableExtra("balance")
        // With this activity as owner, results arrive only while it is started and stop when it is
        // destroyed.
        mViewModel.mCashLiveData.observe(this, this)
        mViewModel.mCheckVerificationViewModel.observe(this, Observer { onCheckCodeResult(it) })
        findViewById<TextView>(R.id.mj_wallet_qa).setOnClickListener {
            // Passes the current announcement text, or an empty string if no load has succeeded
            // yet.
            MJRouter.getInstance().build("wallet/qa").withString("key_source", "1")
                .withString("announcement", mResult?.cashExtractInfoResp?.message_content ?: "").start(this)
        }
        findViewById<TextView>(R.id.mj_wallet_list).setOnClickListener {
            MJRouter.getInstance().build("wallet/extract_progress").start(this)
        }
        findViewById<View>(R.id.account_layout).setOnClickListener {
            if (!Utils.canClick()) return@setOnClickListener
            val account = mResult?.cashExtractInfoResp?.account_info
            MJRouter.getInstance().build("wallet/account")
                .withLong(WalletAccountManageActivity.KEY_ACCOUNT_ID, account?.account_id ?: -1L)
                .withString(WalletAccountManageActivity.KEY_REAL_NAME, account?.real_name)
                .withString(WalletAccountManageActivity.KEY_ACCOUNT_NUMBER, account?.account_number)
                .withInt(WalletAccountManageActivity.KEY_SERVICE_TYPE, serviceType)
                .start(this)
        }
        findViewById<View>(R.id.btn_withdraw).setOnClickListener {
            if (Utils.canClick()) onWithdrawClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // When logged out it returns before any request, so loading happens on a later onResume.
        if (!AccountProvider.getInstance().isLogin) {
            AccountProvider.getInstance().openLoginActivity(this, 4)
            return
        }
        // The loading view shows only before the first success. Later resumes reload over the
        // existing content.
        if (mResult == null) {
            findViewById<MJMultipleStatusLayout>(R.id.status_layout).showLoadingView()
        }
        mViewModel.loadAccountData(serviceType)
    }

    /**
     * 老钱包还有余额可合并时提示合并
     */
    fun isShowDialog(): Boolean {
        val data = mWalletData ?: return false
        // Reads whichever data is current: the intent's value, or for the new wallet the one
        // rebuilt in onChanged.
        return data.hasChange == 1
    }

    override fun onChanged(result: CashExtractInfoViewModel.RequestResult) {
        val statusLayout = findViewById<MJMultipleStatusLayout>(R.id.status_layout)
        if (!result.success()) {
            val retry = View.OnClickListener {
                statusLayout.showLoadingView()
                mViewModel.loadAccountData(serviceType)
            }
            when (result.errorCode) {
                // Codes 600 to 602 show the server-error page. Any other failure shows the
                // no-network page. Both offer a retry that reloads with the same serviceType.
                600, 601, 602 -> statusLayout.showServerErrorView(retry)
                else -> statusLayout.showNoNetworkView(retry)
            }
            return
        }
        mResult = result
        statusLayout.showContentView()
        // A missing balance counts as 0, which also makes every amount fail the balance check in
        // onWithdrawClick.
        val balance = result.balance ?: 0L
        // The old-wallet page keeps the data passed in. Only the new wallet rebuilds it from the
        // response.
        if (!isOld) {
            mWalletData = WalletBalanceData(balance, result.has_change)
        }
        findViewById<WalletBalanceLayout>(R.id.balance_layout).apply {
            setBalance(balance, isOld)
            setBalance(balance)
        }
        val account = result.cashExtractInfoResp?.account_info
        // Shows the name and number joined by two spaces. With no account, the empty-account
        // string shows instead.
        findViewById<TextView>(R.id.tv_account).text = if (account == null) {
            getString(R.string.wallet_account_empty)
        } else {
            account.real_name + "  " + account.account_number
        }
        val message = result.cashExtractInfoResp?.message_content
        // The hint is replaced only for the new wallet with a non-empty message. Otherwise the
        // layout's text stays.
        if (!isOld && !TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.wallet_cash_hint_content).text = message
        }
    }

    private fun onWithdrawClick() {
        val result = mResult ?: return
        if (result.cashExtractInfoResp?.account_info == null) {
            ToastTool.showToast(R.string.wallet_account_empty)
            return
        }
        val input = findViewById<EditText>(R.id.et_withdraw_amount).text.toString().trim()
        // The input is read as yuan and turned into cents, so 12.5 becomes 1250. Blank or
        // non-numeric input, more than two decimals (12.345 gives 1234.5, which intValueExact
        // rejects) and values past Int range all become -1 and fail the range check.
        val fee = try {
            BigDecimal(input).movePointRight(2).intValueExact()
        } catch (e: Exception) {
            -1
        }
        // The allowed range is 1000 to 100000 cents inclusive: 10.00 passes, 9.99 (999) fails.
        if (fee < MIN_FEE || fee > MAX_FEE) {
            ToastTool.showToast(R.string.wallet_withdraw_amount_invalid)
            return
        }
        // Both sides are in cents, and fee is widened to Long for the comparison.
        if (fee > (result.balance ?: 0L)) {
            ToastTool.showToast(R.string.wallet_withdraw_amount_over)
            return
        }
        // The fragment is shown under TAG so onCheckCodeResult can find it again and dismiss it.
        InputSmsCodeFragment.newInstance(AccountProvider.getInstance().bindMobile, fee, serviceType)
            .show(supportFragmentManager, TAG)
    }

    private fun onCheckCodeResult(result: CheckCodeResult) {
        if (result.success) {
            (supportFragmentManager.findFragmentByTag(TAG) as? InputSmsCodeFragment)?.dismissAllowingStateLoss()
            ToastTool.showToast(R.string.wallet_withdraw_submitted)
            MJRouter.getInstance().build("wallet/extract_progress").start(this)
            // Finishing removes this page, so going back from the progress screen skips the
            // submitted form.
            finish()
        } else if (!TextUtils.isEmpty(result.message)) {
            ToastTool.showToast(result.message)
        }
    }

    companion object {
        /**
         * 提现金额范围(分)：10元至1000元
         */
        private const val MIN_FEE = 1000
        private const val MAX_FEE = 100000
    }
}
