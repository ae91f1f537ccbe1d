/*
 * Shows a login prompt page, reachable through the gold/redPaper route, with an estimated monthly
 * income and the gold amount passed in the intent. onCreate inflates the layout, wires the login
 * button, fills in the texts and then shrinks the header on short screens. The login result
 * returns through onActivityResult under request code 177. Page-show and click events go to
 * EventManager with value 1 for the button and 2 for back.
 */
package com.dradenix.mjweather.gold.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import kotlin.random.Random
import moji.com.mjgoldcoin.R

@Router(path = "gold/redPaper")
class GoldRedPaperActivity: MJActivity() {

    /**
     * Each of the four amounts prints as five characters, and the fixed span range in
     * showRandomIncome depends on that.
     */
    private val incomeOptions = arrayOf(18.76, 22.19, 19.56, 16.28)

    /**
     * 随机数计算 收益
     */
    private fun showRandomIncome(){
        val sRandom = Random(0);

        // nextInt(4) returns 0 to 3, one index for each entry of incomeOptions.
        val randomIndex = sRandom.nextInt(4);
        MJLogger.d(TAG_NAME," 当前随机数 = "+randomIndex);
        val incomeValue = incomeOptions[randomIndex];
        val builder = SpannableString("预计您本月收益 " + incomeValue + " 元");
        // The prefix is seven characters, so the range 7 to 13 colours the space and the
        // five-character amount, for example " 18.76".
        builder.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.gold_orange_text)),
            7,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val incomeView: TextView = this.findViewById(R.id.income);
        incomeView.text = builder;

        // Falls back to 0 coins when the launching intent carries no gold_num extra.
        val value = this.intent.getIntExtra("gold_num",0)
        val btnLogin:Button = this.findViewById(R.id.btnLogin)
        btnLogin.text = "登录领取 "+ value +" 金币"

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 177 matches the request code passed to openLoginActivityForResult in onCreate; the page
        // finishes whether or not login succeeded.
        if(requestCode == 177){
            //设置登录成功的返回值
            if (AccountProvider.getInstance().isLogin()) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_CK, "2")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_redpaper)
        val btnLogin : Button = findViewById(R.id.btnLogin)
        btnLogin.setOnClickListener {
            // When already logged in, a tap does nothing except send the click event below.
            if (!AccountProvider.getInstance().isLogin()) {
                AccountProvider.getInstance().openLoginActivityForResult(
                    this, 177, 8
                )
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_CK, "1")
        }

        showRandomIncome()
        //低分辨率手机适配
        adjustLayoutForScreen()
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COIN_LOGIN_LUCKMONEYPAGE_SW)
    }

    private fun adjustLayoutForScreen() {
        // Only screens at most 640dp tall get the 182dp header and content moved down by 125dp;
        // taller screens keep the XML layout.
        if (DeviceTool.getScreenHeight() <= DeviceTool.dp2px(640F)) {
            val topHeight = DeviceTool.dp2px(182F)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, topHeight
            )
            val iv: ImageView = findViewById(R.id.ivTopBg);
            iv.layoutParams = params

            val contentParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            contentParams.topMargin = DeviceTool.dp2px(125F)

            val contentLy: ConstraintLayout = findViewById(R.id.layContent);
            contentLy.layoutParams = contentParams
        }
    }

    companion object {

        private const val TAG_NAME = "GoldRedPaperActivity"
    }
}
