/*
 * Edits the payout account. Fields are filled from intent extras, and the save button checks the
 * name and account through WalletAccountViewModel before calling saveAccount. The ViewModel's
 * status LiveData decides the outcome: true shows a toast, sets RESULT_OK and closes; false shows
 * an error and keeps the form. Callers must use the companion keys as extra names.
 */
package moji.com.mjwallet

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils

/**
 * 收款账户：填写收款人姓名与账号(手机号或邮箱)并保存
 */
@Router(path = "wallet/account")
class WalletAccountManageActivity : MJActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(WalletAccountViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_account)
        val nameView = findViewById<EditText>(R.id.et_real_name)
        val accountView = findViewById<EditText>(R.id.et_account_number)
        // Missing extras give empty fields instead of null text.
        nameView.setText(intent?.getStringExtra(KEY_REAL_NAME) ?: "")
        accountView.setText(intent?.getStringExtra(KEY_ACCOUNT_NUMBER) ?: "")
        // A missing id (-1) or any value <= 0 becomes null, so 0 gives null and 42 stays 42.
        // saveAccount then gets null when there is no existing id.
        val accountId = intent?.getLongExtra(KEY_ACCOUNT_ID, -1L)?.takeIf { it > 0 }
        // A missing service type defaults to 1, the same default as the withdraw page.
        val serviceType = intent?.getIntExtra(KEY_SERVICE_TYPE, 1) ?: 1
        viewModel.statusLiveData.observe(this, Observer { ok ->
            if (ok) {
                ToastTool.showToast(R.string.wallet_account_saved)
                setResult(RESULT_OK)
                finish()
            } else {
                ToastTool.showToast(R.string.submit_error)
            }
        })
        findViewById<TextView>(R.id.btn_save_account).setOnClickListener {
            if (!Utils.canClick()) return@setOnClickListener
            // Both values are trimmed before the checks, so surrounding spaces neither fail
            // validation nor get saved.
            val name = nameView.text.toString().trim()
            val account = accountView.text.toString().trim()
            // The name is checked before the account, and only the first failure is shown.
            if (!viewModel.checkName(name)) {
                ToastTool.showToast(R.string.wallet_account_name_invalid)
                return@setOnClickListener
            }
            if (!viewModel.checkAccount(account)) {
                ToastTool.showToast(R.string.wallet_account_number_invalid)
                return@setOnClickListener
            }
            viewModel.saveAccount(accountId, name, account, serviceType)
        }
    }

    companion object {
        const val KEY_ACCOUNT_ID = "account_id"
        const val KEY_REAL_NAME = "real_name"
        const val KEY_ACCOUNT_NUMBER = "account_number"
        const val KEY_SERVICE_TYPE = "service_type"
    }
}
