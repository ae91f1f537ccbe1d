/*
 * Screen that asks the user to log in, showing a projected monthly income and a gold amount passed
 * in the launching intent. onCreate wires the login button, fills both texts, shrinks the header
 * on short screens and records a show event. A login tap starts login with request code 177 only
 * when the user is not logged in, and onActivityResult closes the page when that code returns. The
 * click event records value "1" for login taps and "2" for back presses.
 */
package com.dradenix.mjweather.glod.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradenix.base.MJActivity
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.StatisticsManager
import com.dradenix.tool.DensityUtils
import com.dradenix.tool.log.Logger

import kotlin.random.Random

import moji.com.mjgoldcoin.R

import com.dradenix.account.data.AccountManager

class GoldRedPaperActivity : MJActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_redpaper)
        // The click event is recorded even when already logged in; then nothing else happens and
        // the page stays open.
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            val isLogin = AccountManager.getInstance().isLogin()
            if (!isLogin) {
                val accountManager = AccountManager.getInstance()
                accountManager.loginForResult(this, 177, 8)
            }
            StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_CK, "1")

        }
        bindIncomeText()
        adjustLayoutForScreen()
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_SW)
    }


    private fun bindIncomeText() {
        // Random(0) has a fixed seed, so i is the same on every launch; nextInt(4) stays in 0..3,
        // matching the four entries of incomeRates.
        val random = Random(0)
        val i = random.nextInt(4)
        Logger.debug("GoldRedPaperActivity", " 当前随机数 = $i")
        val income = incomeRates[i]
        val spannableString = SpannableString("预计您本月收益 $income 元")
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.gold_orange_text))
        // With 18.76 the text is "预计您本月收益 18.76 元": indices 7..12 hold the space and the five
        // characters of the amount, so the colour covers the number; every entry in incomeRates
        // prints as five characters.
        spannableString.setSpan(colorSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvIncome = findViewById<TextView>(R.id.income)
        tvIncome.text = spannableString

        // Without the extra the button reads "登录领取 0 金币".
        val goldNum = intent.getIntExtra("gold_num", 0)

        val tvLogin = findViewById<Button>(R.id.btnLogin)
        tvLogin.text = "登录领取 $goldNum 金币"
    }

    /**
     * As a property initializer this is set during construction, so it is ready before onCreate
     * calls bindIncomeText.
     */
    private val incomeRates = arrayOf(18.76, 22.19, 19.56, 16.28)

    private fun adjustLayoutForScreen() {
        val screenHeight = DensityUtils.getScreenHeight()
        // Only screens at most 640dp tall are changed; new params replace the XML ones, so ivTopBg
        // gets a 182dp height and layContent sits 125dp from the top.
        if (screenHeight <= DensityUtils.dp2px(640f)) {
            var height = DensityUtils.dp2px(182f)
            findViewById<ImageView>(R.id.ivTopBg).layoutParams =
                RelativeLayout.LayoutParams(MATCH_PARENT, height)

            height = DensityUtils.dp2px(125f)
            findViewById<ConstraintLayout>(R.id.layContent).layoutParams =
                RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    topMargin = height
                }
        }
    }

    companion object {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for 177 closes the page, with RESULT_OK only when login succeeded.
        if (requestCode == 177) {
            if (AccountManager.getInstance().isLogin()) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // The event is recorded after super has handled the back press.
        super.onBackPressed()
        StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_CK, "2")
    }
}
