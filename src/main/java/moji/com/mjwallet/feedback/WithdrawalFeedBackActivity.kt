/*
 * Screen where a logged-in user enters a phone number, a name, a payment account and an amount,
 * then submits them as withdrawal feedback through WithdrawFeedbackViewModel. Text watchers keep
 * the confirm button enabled only while all four fields are non-empty, and they limit the amount
 * to two decimal places. On confirm, inputMoney converts the amount to hundredths, the value is
 * range-checked and sent while a loading view shows. The activity observes the resulting
 * CheckResult to hide the loading view and then either finish or show the message. Login is
 * requested on creation, and the screen closes if the user returns still logged out.
 */
package moji.com.mjwallet.feedback

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.dialog.LoadingViewDelegate
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils
import moji.com.mjwallet.R
import moji.com.mjwallet.qa.WalletQAActivity
import kotlin.math.roundToInt

class WithdrawalFeedBackActivity : MJActivity(), View.OnClickListener,
    Observer<WithdrawFeedbackViewModel.CheckResult> {
    /**
     * Assigned in onCreate before any click can reach it, which the !! uses depend on.
     */
    var withdrawFeedbackViewModel: WithdrawFeedbackViewModel? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the login opened from onCreate uses loginRequestCode; coming back from it without
        // logging in closes the screen.
        if (loginRequestCode == requestCode) {
            if (!AccountProvider.getInstance().isLogin) {
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        if (!Utils.canClick()) {
            return
        }
        // Views are matched by comparing v with fresh findViewById results, so each branch looks
        // its view up again on every click.
        when (v) {
            findViewById<TextView>(R.id.btnConfirm) -> {
                // This login is opened without a request code, so returning logged out leaves the
                // screen open.
                if (!AccountProvider.getInstance().isLogin) {
                    AccountProvider.getInstance().openLoginActivity(
                        this, 6
                    )
                    return
                }
                val money = inputMoney
                // money is in hundredths, so 1000..100000 accepts 10.00 to 1000.00, the range the
                // toast names; for example "9.99" gives 999 and is rejected.
                if (money < 1000 || money > 100000) {
                    ToastTool.showToast("请输入10-1000的提现金额")
                    return
                }
                // Created lazily on the first submit and reused afterwards; onChanged hides it.
                if (mLoadingView == null) {
                    mLoadingView = LoadingViewDelegate(this)
                }
                mLoadingView?.showLoading(DeviceTool.getStringById(R.string.loading))
                withdrawFeedbackViewModel!!.commitFeedback(
                    findViewById<EditText>(R.id.etPhone).text.toString(),
                    findViewById<EditText>(R.id.etName).text.toString(),
                    findViewById<EditText>(R.id.etPayAccount).text.toString(),
                    money
                )
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_FEEDBACK_SUBMIT_CK)
            }
            findViewById<TextView>(R.id.tvTip) -> {
                val intent = Intent(this, WalletQAActivity::class.java)
                intent.putExtra("key_source", "2")
                startActivity(intent)
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_FEEDBACK_QUESTION_CK)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_feedback)
        findViewById<MJTitleBar>(R.id.title_bar).setStatusBarMaskDefaultBgColor()
        withdrawFeedbackViewModel = ViewModelProviders.of(this).get(WithdrawFeedbackViewModel::class.java)
        withdrawFeedbackViewModel!!.feedbackLiveData.observe(this, this)
        // Numeric input with the decimal flag lets the keyboard offer a decimal point, which
        // goldCountWatcher then constrains.
        findViewById<EditText>(R.id.etGoldCount).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<EditText>(R.id.etPayAccount).addTextChangedListener(confirmButtonWatcher)
        findViewById<EditText>(R.id.etName).addTextChangedListener(confirmButtonWatcher)
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(confirmButtonWatcher)
        findViewById<EditText>(R.id.etGoldCount).addTextChangedListener(confirmButtonWatcher)
        // Both watchers listen on the amount field. Any setText done by goldCountWatcher fires
        // them again, so the button state is recomputed for the corrected text.
        findViewById<EditText>(R.id.etGoldCount).addTextChangedListener(goldCountWatcher)
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTip).setOnClickListener(this)
        if (!AccountProvider.getInstance().isLogin) {
            AccountProvider.getInstance().openLoginActivityForResult(
                this, loginRequestCode, 6
            )
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_FEEDBACK_PAGE_SW)
    }

    private val confirmButtonWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val confirmButton = findViewById(R.id.btnConfirm) as TextView
            val accountString =  findViewById<EditText>(R.id.etPayAccount).text.toString();
            // Only truly empty text disables the button; a field holding only spaces counts as
            // filled.
            confirmButton.isEnabled = ("" != accountString
                    && "" != findViewById<EditText>(R.id.etName).text.toString()
                    && "" != findViewById<EditText>(R.id.etPhone).text.toString()
                    && "" != findViewById<EditText>(R.id.etGoldCount).text.toString())
        }
    }
    private val goldCountWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}

        // Maximum number of digits kept after the decimal point.
        val digits = 2
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var temp = s
            if (temp == null) return
            // Limit the amount to two decimal places
            if (temp.toString().contains(".") &&
                temp.length - 1 - temp.toString().indexOf(".") > digits
            ) {
                // For "12.345" the point is at index 2 and three digits follow, so the text
                // becomes subSequence(0, 5) = "12.34" with the cursor at the end. The setText call
                // fires this watcher again, and that pass finds nothing to trim.
                temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + digits + 1)
                findViewById<EditText>(R.id.etGoldCount).setText(temp)
                findViewById<EditText>(R.id.etGoldCount).setSelection(temp.length)
            }
            // Only a lone "." matches this check; it becomes "0." with the cursor placed after the
            // point.
            if (temp.toString().trim().substring(0) == ".") {
                temp = "0$temp"
                findViewById<EditText>(R.id.etGoldCount).setText(temp)
                findViewById<EditText>(R.id.etGoldCount).setSelection(2)
            }
            if (temp.toString().startsWith("0")) {
                val str: String = temp.toString().trim()
                // A leading zero followed by anything other than "." collapses the field to "0",
                // so "05" becomes "0" while "0.5" is left alone.
                if (str.length > 1 && temp.toString().substring(1, 2) != ".") {
                    findViewById<EditText>(R.id.etGoldCount).setText(temp.subSequence(0, 1))
                    findViewById<EditText>(R.id.etGoldCount).setSelection(1)
                    return
                }
            }
        }
    }
    var mLoadingView: LoadingViewDelegate? = null
    /**
     * Receives results posted by the ViewModel while this activity is active as the lifecycle
     * owner. Success closes the screen; failure keeps the input so it can be resubmitted.
     */
    override fun onChanged(it: WithdrawFeedbackViewModel.CheckResult) {
        mLoadingView?.hideLoading()
        if (it.success) {
            ToastTool.showToast("提交成功")
            finish()
        } else {
            ToastTool.showToast(it.message)
        }
    }

    /**
     * Converts the amount text to hundredths with rounding, so "12.34" gives 1234 and "10" gives
     * 1000. Empty, "0" and "0." give 0, which the range check in onClick rejects.
     */
    val inputMoney: Int
        get() {
            val inputString: String? = findViewById<EditText>(R.id.etGoldCount).text?.toString()
            if (inputString != null && "" != inputString && "0" != inputString && "0." != inputString) {
                return (inputString.toDouble() * 100).roundToInt()
            }
            return 0
        }

    companion object {
        /**
         * Compared in onActivityResult to recognise the result of the login opened in onCreate.
         */
        private const val loginRequestCode: Int = 100
    }
}
