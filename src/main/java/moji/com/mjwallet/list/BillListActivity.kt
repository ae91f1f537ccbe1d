/*
 * Bill list screen hosting a ViewPager whose pages come from PageAdapter.
 */
package moji.com.mjwallet.list

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import moji.com.mjwallet.R

/**
 * 账单：全部、充值、提现三页
 */
@Router(path = "wallet/bill_list")
class BillListActivity : MJActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        findViewById<ViewPager>(R.id.bill_view_pager).apply {
            adapter = PageAdapter(supportFragmentManager)
            // Keeps up to two pages on each side of the current one, so nearby fragments are not
            // destroyed while swiping.
            offscreenPageLimit = 2
        }
    }
}
