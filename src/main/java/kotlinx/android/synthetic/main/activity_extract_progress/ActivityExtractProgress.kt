// The view properties of layout activity_extract_progress, in the package the Kotlin Android Extensions
// plugin gave them (the plugin is gone from Kotlin): each one looks its view up by id in the activity.
@file:JvmName("ActivityExtractProgressViews")

package kotlinx.android.synthetic.main.activity_extract_progress

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.titlebar.MJTitleBar
import moji.com.mjwallet.R

val Activity.extract_progress_list: RecyclerView
    get() = findViewById(R.id.extract_progress_list)

val Activity.status_layout: MJMultipleStatusLayout
    get() = findViewById(R.id.status_layout)

val Activity.progress_tip: TextView
    get() = findViewById(R.id.progress_tip)

val Activity.title_bar: MJTitleBar
    get() = findViewById(R.id.title_bar)
