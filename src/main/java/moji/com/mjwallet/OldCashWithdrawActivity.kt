/*
 * Withdrawal screen for the old wallet, reusing BaseCashWithdrawActivity with isOld true and
 * service type 0. It retitles the page, swaps the hint text and hides the old-wallet entrance and
 * the help, list and bottom-line views. It may also prompt the user to merge wallets, and if the
 * merge screen opened from that prompt returns RESULT_OK, this screen closes.
 */
package moji.com.mjwallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.control.MJDialogDefaultControl
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.router.MJRouter
import com.dradenix.router.annotation.Router
import com.dradenix.titlebar.MJTitleBar

/**
 * 老钱包提现
 */
@Router(path = "wallet/old_cash_withdraw")
class OldCashWithdrawActivity : BaseCashWithdrawActivity(), Observer<CashExtractInfoViewModel.RequestResult> {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MJTitleBar>(R.id.title_bar).setTitleText(R.string.old_wallet_withdraw)
        // Safe call because the entrance view may be absent; when present it is hidden, since this
        // screen is its target.
        findViewById<TextView>(R.id.tv_old_wallet_entrance)?.visibility = View.GONE
        isOld = true
        serviceType = 0
        findViewById<TextView>(R.id.wallet_cash_hint_content).setText(R.string.old_wallet_withdraw_hint)
        showCombineWalletDialog()
        findViewById<TextView>(R.id.mj_wallet_qa).visibility = View.GONE
        findViewById<TextView>(R.id.mj_wallet_list).visibility = View.GONE
        findViewById<View>(R.id.bottom_line).visibility = View.GONE
    }

    /**
     * 显示合并钱包弹框
     */
    private fun showCombineWalletDialog() {
        // No prompt is shown when isShowDialog() returns false.
        if (!isShowDialog()) {
            return
        }
        MJDialogDefaultControl.Builder(this)
                .title(R.string.warm_hint)
                .content(R.string.wallet_combine_dialog_tip)
                .positiveText(R.string.go_combine_wallet)
                .negativeText(R.string.i_know_it)
                .canceledOnTouchOutside(false)
                .onPositive(object : MJDialogDefaultControl.SingleButtonCallback {
                    override fun onClick(dialog: MJDialog<MJDialogDefaultControl.Builder>, action: ETypeAction) {
                        // Request code 110 ties the merge result back to onActivityResult.
                        MJRouter.getInstance().build("wallet/merge").start(this@OldCashWithdrawActivity, 110)
                    }
                }).onNegative(object : MJDialogDefaultControl.SingleButtonCallback {
                    override fun onClick(dialog: MJDialog<MJDialogDefaultControl.Builder>, action: ETypeAction) {

                    }
                }).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful merge closes this screen; a cancelled merge or any other request code
        // leaves it open.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
