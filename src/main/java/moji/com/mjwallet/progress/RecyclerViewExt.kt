/*
 * Reports whether a RecyclerView can scroll no further down, which is also true for a list too
 * short to scroll.
 */
package moji.com.mjwallet.progress

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表已滑到底部(不能再向下滚动)
 */
fun RecyclerView.isScrolledToBottom(): Boolean {
    return !canScrollVertically(1)
}
