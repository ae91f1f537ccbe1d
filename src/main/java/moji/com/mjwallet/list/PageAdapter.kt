/*
 * Supplies three pager pages, each a bill list fragment created once at construction with its
 * position 0 to 2 as type. Titles come from string resources through the app context, and getCount
 * matches the three fragments built.
 */
package moji.com.mjwallet.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dradenix.tool.AppDelegate
import moji.com.mjwallet.R

class PageAdapter(fm: FragmentManager):FragmentPagerAdapter(fm) {


    private val fragments = mutableListOf<Fragment>()

    init {
        for(i in 0..2) {
            fragments.add(BillListFragment.newInstance(i))
        }
    }

    override fun getItem(position: Int): Fragment = fragments[position]


    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> AppDelegate.getAppContext().getString(R.string.all_record)
        1 -> AppDelegate.getAppContext().getString(R.string.recharge_record)
        2 -> AppDelegate.getAppContext().getString(R.string.cash_extract_recore)
        else -> "..."
    }


    override fun getCount(): Int = 3



}
