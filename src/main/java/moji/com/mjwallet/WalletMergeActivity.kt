/*
 * Lets a logged-in user merge wallet balances in one of two directions after confirming a warning
 * dialog. On create it shows a loading view and subscribes to the balance LiveData of
 * WalletMainViewModel and the merge-result LiveData of WalletMergeViewModel. It then fetches the
 * balance, or first sends the user to login and fetches once login returns RESULT_OK. Checking a
 * radio button sets changeType and enables the confirm button, and confirming in the dialog sends
 * the merge request. A successful response sets RESULT_OK and closes the screen.
 */
package moji.com.mjwallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.dialog.control.MJDialogDefaultControl
import com.dradenix.http.pcd.ChangeBalanceResp
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.router.annotation.Router
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import moji.com.mjwallet.main.WalletBean
import moji.com.mjwallet.main.WalletMainViewModel

@Router(path = "wallet/merge")
class WalletMergeActivity : MJActivity(), Observer<WalletBean>, View.OnClickListener {

    /**
     * Activity-scoped view model whose walletBeanLiveData delivers each balance fetch to
     * onChanged.
     */
    private val mainViewModel by lazy {
        ViewModelProviders.of(this).get(WalletMainViewModel::class.java)
    }

    private val mergeViewModel by lazy {
        ViewModelProviders.of(this).get(WalletMergeViewModel::class.java)
    }

    override fun needTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Tags the login launch so onActivityResult refetches the balance only after a successful
     * return from that login.
     */
    private val loginRequestCode = 2345

    /**
     * Stays -1 until a radio button is checked: 1 for rbtn_combine_to_light, 2 for
     * rbtn_combine_to_main. It is passed on as the merge request's change type.
     */
    private var changeType = -1

    private fun requestMerge(changeType: Int) {
        mergeViewModel.requestData(changeType)
    }

    /** Set by the one 1007 retry that each fetch of the balance gets. */
    private var walletRetried = false

    /**
     * Clears the retry flag so each new fetch gets its own single 1007 retry; the retry in
     * onChanged calls the view model directly and keeps the flag set.
     */
    private fun requestWalletData() {
        walletRetried = false
        mainViewModel.requestData(0)
    }

    /**
     * Any value other than 1 or 2, such as the initial -1, leaves content empty and returns
     * without a dialog; only the positive button sends the merge.
     */
    private fun showConfirmDialog(changeType: Int) {
        var content: String = ""
        if (changeType == 1) {
            content = DeviceTool.getStringById(R.string.wallet_combine_dialog_irreversible_light_tip)
        } else if (changeType == 2) {
            content = DeviceTool.getStringById(R.string.wallet_combine_dialog_irreversible_tip)
        }

        if (TextUtils.isEmpty(content)) {
            return
        }

        MJDialogDefaultControl.Builder(this)
            .title(R.string.warm_hint)
            .content(content)
            .positiveText(R.string.combine_wallet)
            .negativeText(R.string.let_me_think)
            .onPositive(MJDialogDefaultControl.SingleButtonCallback { dialog, action ->
                requestMerge(changeType)
            })
            .onNegative(EmptyDialogCallback.instance)
            .show()
    }

    /**
     * Every click reaches requestWalletData, including the confirm click after its dialog has been
     * shown.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.confirm_combine) {
            showConfirmDialog(changeType)
        }
        requestWalletData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_combine)
        setStatusBarDarkText()
        findViewById<MJTitleBar>(R.id.title_layout).setStatusBarMaskDefaultBgColor()
        findViewById<MJMultipleStatusLayout>(R.id.status_layout).showLoadingView()
        mainViewModel.walletBeanLiveData.observe(this, this)

        // A response whose OK() is true sets RESULT_OK and finishes; otherwise the code and desc
        // go into a toast and the screen stays open.
        mergeViewModel.walletMergeLiveData.observe(this, Observer<ChangeBalanceResp> { resp ->
            if (resp?.OK()!!) {
                MJLogger.d("WalletMerge", "钱包合并请求回调 code = ${resp.code} desc = ${resp.desc}")
                ToastTool.showToast(R.string.merge_success)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastTool.showToast("钱包合并请求失败，原因：code = ${resp.code} desc = ${resp.desc}")
                MJLogger.d("WalletMerge", "钱包合并请求失败，原因：code = ${resp.code} desc = ${resp.desc}")
            }
        })

        if (!AccountProvider.getInstance().isLogin) {
            // Login type is 3 when the open_from extra equals OPEN_FROM_GOLD, otherwise 4, which
            // includes an absent extra that defaults to 0.
            val loginType = if (OPEN_FROM_GOLD == intent?.getIntExtra(KEY_OPEN_FROM, 0)) {
                3
            } else {
                4
            }
            AccountProvider.getInstance()
                .openLoginActivityForResult(this, loginRequestCode, "4", loginType)
        } else {
            requestWalletData()
        }


        // The confirm button is enabled only once one of the two known radio ids is checked; any
        // other id leaves changeType unchanged.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbtn_combine_to_light) {
                changeType = 1
                findViewById<TextView>(R.id.confirm_combine).isEnabled = true
            } else if (checkedId == R.id.rbtn_combine_to_main) {
                changeType = 2
                findViewById<TextView>(R.id.confirm_combine).isEnabled = true
            }
        }

        findViewById<TextView>(R.id.confirm_combine).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            requestWalletData()
        }
    }

    /**
     * Success writes the balance into the balance layout and swaps the loading view for content;
     * failure ends on an error view unless the 1007 retry applies.
     */
    override fun onChanged(walletBean: WalletBean) {
        if (walletBean.success) {
            findViewById<WalletBalanceLayout>(R.id.balance_layout).setBalance(walletBean.balance)
            findViewById<MJMultipleStatusLayout>(R.id.status_layout).showContentView()
        } else {
            // 1007 triggers one more fetch; a second 1007 shows the error view.
            if (walletBean.errorCode == 1007 && !walletRetried) {
                walletRetried = true
                mainViewModel.requestData(0)
                return
            }
            showErrorView(walletBean.errorCode, findViewById(R.id.status_layout))
        }
    }

    /**
     * Codes 600 to 602 get the server error view; 1001, 1002 and every other code get the
     * no-network view.
     */
    private fun showErrorView(errorCode: Int, statusLayout: MJMultipleStatusLayout) {
        when (errorCode) {
            600, 601, 602 -> statusLayout.showServerErrorView(this)
            1001, 1002 -> statusLayout.showNoNetworkView(this)
            else -> statusLayout.showNoNetworkView(this)
        }
    }

    companion object {
        /**
         * 0：基础合并主钱包
         * 1: 金币合并主钱包
         */
        const val KEY_OPEN_FROM = "open_from"
        const val OPEN_FROM_GOLD = 1

        const val SERVICE_TYPE = 0
    }
}
