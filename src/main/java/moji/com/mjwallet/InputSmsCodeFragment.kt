/*
 * Dialog that sends an SMS code for a withdrawal, shows a resend countdown and submits the typed
 * code for checking. newInstance packs the arguments, and onViewCreated reads them back. Requests,
 * timer and check all go through the CashExtractInfoViewModel shared with the host activity, which
 * handles the outcome.
 */
package moji.com.mjwallet

const val TAG: String = "InputSmsCodeFragment"
const val MOBILE: String = "mobile"
const val EXTRACT_FEE: String = "fee"
const val SERVICE_TYPE: String = "service_type"

/**
 * 提现短信验证：发送验证码(60秒后可重发)，输入后校验。参数MOBILE、EXTRACT_FEE、SERVICE_TYPE，
 * 与宿主Activity共用CashExtractInfoViewModel，校验结果由宿主处理。
 */
class InputSmsCodeFragment : androidx.fragment.app.DialogFragment() {

    /**
     * Scoped to the activity rather than the fragment, so the timer and result LiveData are the
     * same instances the host sees.
     */
    private val viewModel: CashExtractInfoViewModel by lazy {
        androidx.lifecycle.ViewModelProviders.of(requireActivity()).get(CashExtractInfoViewModel::class.java)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_input_sms_code, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mobile = arguments?.getString(MOBILE) ?: ""
        val fee = arguments?.getInt(EXTRACT_FEE) ?: 0
        // The fallback of 1 applies only when arguments is null; a Bundle that lacks the key gives
        // 0 instead.
        val serviceType = arguments?.getInt(SERVICE_TYPE) ?: 1
        view.findViewById<android.widget.TextView>(R.id.tv_sms_mobile).text =
            getString(R.string.wallet_sms_sent_format, mobile)
        val resendView = view.findViewById<android.widget.TextView>(R.id.tv_sms_resend)
        val codeView = view.findViewById<android.widget.EditText>(R.id.et_sms_code)
        // Bound to viewLifecycleOwner, so the observer goes away with the view. For example, 42
        // disables resend and shows the count, while 0 re-enables it.
        viewModel.mTimeCountLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { seconds ->
            if (seconds > 0) {
                resendView.isEnabled = false
                resendView.text = getString(R.string.wallet_sms_resend_format, seconds)
            } else {
                resendView.isEnabled = true
                resendView.setText(R.string.wallet_sms_resend)
            }
        })
        resendView.setOnClickListener { sendCode() }
        view.findViewById<android.view.View>(R.id.btn_sms_confirm).setOnClickListener {
            val code = codeView.text.toString().trim()
            // Needs four or more characters that parse as an Int. "0123" passes and is sent as
            // 123, while letters or values beyond Int range are rejected with a toast.
            if (code.length < 4 || code.toIntOrNull() == null) {
                com.dradenix.tool.ToastTool.showToast(R.string.wallet_sms_code_invalid)
                return@setOnClickListener
            }
            viewModel.checkVerificationCode(fee, code.toInt(), serviceType)
        }
        // Skipped when the dialog is restored from saved state, so re-creation does not send
        // another code.
        if (savedInstanceState == null) {
            sendCode()
        }
    }

    /**
     * Each send, including every resend tap, also restarts the countdown that keeps resend
     * disabled.
     */
    private fun sendCode() {
        viewModel.requestVerificationCode()
        viewModel.startTimer()
    }

    companion object {
        @JvmStatic
        fun newInstance(mobile: String, extractFee: Int, serviceType: Int): InputSmsCodeFragment {
            val fragment = InputSmsCodeFragment()
            fragment.arguments = android.os.Bundle().apply {
                putString(MOBILE, mobile)
                putInt(EXTRACT_FEE, extractFee)
                putInt(SERVICE_TYPE, serviceType)
            }
            return fragment
        }
    }
}
