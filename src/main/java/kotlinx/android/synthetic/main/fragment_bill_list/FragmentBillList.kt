// The view properties of layout fragment_bill_list, in the package the Kotlin Android Extensions plugin
// gave them (the plugin is gone from Kotlin): each one looks its view up by id in the fragment's view.
@file:JvmName("FragmentBillListViews")

package kotlinx.android.synthetic.main.fragment_bill_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import moji.com.mjwallet.R

val Fragment.recycler_view: RecyclerView
    get() = requireView().findViewById(R.id.recycler_view)

val Fragment.status_layout: MJMultipleStatusLayout
    get() = requireView().findViewById(R.id.status_layout)
