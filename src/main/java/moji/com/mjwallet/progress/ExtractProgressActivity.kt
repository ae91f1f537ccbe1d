/*
 * Shows a paged list of extract records loaded by ExtractProgressViewModel. The activity starts
 * the first load, observes listLiveData and merges each successful page into extracts, the list
 * ProgressAdapter draws from. Scrolling to the bottom asks for the next page only while the last
 * result reported more data. Failures go to the status layout's error views or, for appended
 * pages, to the adapter's load-more failure state.
 */
package moji.com.mjwallet.progress

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.base.MJActivity
import com.dradenix.http.pcd.Extract
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool
import kotlinx.android.synthetic.main.activity_extract_progress.*
import moji.com.mjwallet.R
import moji.com.mjwallet.progress.ExtractProgressViewModel.DataResult
import moji.com.mjwallet.view.RecyclerViewMargin

@Router(path = "wallet/extract_progress")
class ExtractProgressActivity : MJActivity(), Observer<DataResult> {
    /**
     * Set from has_more on each successful result and checked by both scroll callbacks, so no page
     * is requested once the server reports none.
     */
    private var hasMoreData = false

    /**
     * Passed to ProgressAdapter by reference, so items added here appear after
     * notifyDataSetChanged.
     */
    private val extracts by lazy {
        mutableListOf<Extract>()
    }

    /**
     * 有下一页数据
     */
    private fun hasMore() = hasMoreData


    /**
     * 检测异常信息
     * @param errorCode Int
     */
    private fun showErrorView(errorCode: Int) {
        // 602, which the view model posts for a non-OK response, shows the server error view; any
        // code not listed falls back to the no-network view.
        when (errorCode) {
            1001, 1002 -> status_layout.showNoNetworkView()
            600, 601, 602 -> status_layout.showServerErrorView()
            else -> status_layout.showNoNetworkView()
        }
        progress_tip.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extract_progress)
        setStatusBarDarkText()

        EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_ADVANCE_PAGE_SW)


        extract_progress_list.layoutManager = LinearLayoutManager(this)
        extract_progress_list.adapter = ProgressAdapter(extracts)
        extract_progress_list.addItemDecoration(RecyclerViewMargin(DeviceTool.dp2px(14f)))

        val extractProgressViewModel = ViewModelProviders.of(this).get(ExtractProgressViewModel::class.java)

        extractProgressViewModel.load()
        // Observing after load() still gets the result, since LiveData hands its latest value to a
        // newly active observer.
        extractProgressViewModel.listLiveData.observe(this, this)

        title_bar.setStatusBarMaskDefaultBgColor()

        status_layout.showLoadingView()
        status_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                status_layout.showLoadingView()
                // Passing append false means a repeated failure again fills the screen with an
                // error view rather than marking a load-more failure.
                extractProgressViewModel.load(false)
            }
        })

        // Both callbacks can call loadMore many times at the bottom; the view model's loading flag
        // drops calls made while a request runs.
        extract_progress_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (hasMore() && recyclerView.isScrolledToBottom()) {
                    extractProgressViewModel.loadMore()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore() && recyclerView.isScrolledToBottom()) {
                    extractProgressViewModel.loadMore()
                }
            }
        })
    }


    override fun onChanged(result: DataResult) {

        if (result.success()) {

            // contains compares with equals, so a record already shown is skipped and a page
            // delivered twice adds nothing.
            result.cashExtractInfoResp?.extract_list?.apply {
                this.forEach { extract: Extract ->
                    if (!extracts.contains(extract)) {
                        extracts.add(extract)
                    }
                }
            }

            if (extracts.isNullOrEmpty()) {
                status_layout.showEmptyView(R.string.no_bill_list)
                progress_tip.visibility = View.VISIBLE
            } else {
                status_layout.showContentView()
                progress_tip.visibility = View.VISIBLE

            }

            // Only a value of exactly 1 allows another page; a null response or any other value
            // stops paging.
            hasMoreData = result.cashExtractInfoResp?.has_more == 1
            (extract_progress_list.adapter as ProgressAdapter?)?.updateHasMore(result.cashExtractInfoResp?.has_more == 1)
            extract_progress_list.adapter?.notifyDataSetChanged()
        } else {//失败
            // A failed loadMore keeps the shown list and only flags the adapter, while a failed
            // first load replaces the screen with an error view.
            if (result.append != true) {
                //正常加载错误
                showErrorView(result.errorCode)
            } else {
                //加载更多错误
                (extract_progress_list.adapter as ProgressAdapter?)?.showLoadMoreFail()
                extract_progress_list.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun needTransparentStatusBar() = true
}
