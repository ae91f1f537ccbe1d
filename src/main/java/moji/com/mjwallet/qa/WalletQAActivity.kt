/*
 * Sets up the wallet Q&A screen and shows or hides the top announcement view from the launching
 * intent's extra.
 */
package moji.com.mjwallet.qa

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import moji.com.mjwallet.R

/**
 * 钱包常见问题。extra "announcement" 有内容时显示在顶部；"key_source" 为来源(1 钱包，2 提现反馈)。
 */
@Router(path = "wallet/qa")
class WalletQAActivity : MJActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_qa)
        // The safe call on intent means a missing intent or extra leaves announcement null.
        val announcement = intent?.getStringExtra("announcement")
        val announcementView = findViewById<TextView>(R.id.tv_wallet_announcement)
        // TextUtils.isEmpty is true for both null and "", and either case hides the view with
        // GONE, which also removes its layout space.
        if (TextUtils.isEmpty(announcement)) {
            announcementView.visibility = View.GONE
        } else {
            announcementView.visibility = View.VISIBLE
            announcementView.text = announcement
        }
    }
}
