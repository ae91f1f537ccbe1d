/*
 * Shows one tab of bills as a paged list. On creation it asks the view model for the first page of
 * the given type and observes its live data. Each page's new items are appended to a list that the
 * adapter reads directly. Scrolling to the last row, while the last good response reported more
 * pages, asks for the next page. A response without data shows a full-screen error with retry if
 * nothing is loaded yet, and otherwise marks the load-more footer as failed.
 */
package moji.com.mjwallet.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.http.pcd.BillItem
import com.dradenix.http.pcd.BillListResp
import com.dradenix.tool.DeviceTool
import kotlinx.android.synthetic.main.fragment_bill_list.*
import moji.com.mjwallet.R

class BillListFragment : Fragment(), Observer<ResponsWraper<BillListResp>> {

    /**
     * The adapter is built on this same list, so items are added here and then
     * notifyDataSetChanged makes them appear. Reassigning the list would leave the adapter on the
     * old one.
     */
    private val billItems = mutableListOf<BillItem>()
    private var type: Int = 0
    /**
     * Set only by successful responses. It gates the scroll listener, so no further page is
     * requested until a response says more exist.
     */
    private var hasMore: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(typeBILL: Int) : BillListFragment {
            val fragment = BillListFragment()
            val bundle = Bundle()
            bundle.putInt("type", typeBILL)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
        val viewModel = ViewModelProviders.of(this).get(RecordListViewModel::class.java)
        // The first page is requested with a null first argument. The fragment is passed as
        // lifecycle owner, so delivery follows its lifecycle.
        viewModel.requestData(null, type)
        viewModel.getListLiveData().observe(this, this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bill_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = RecordListAdapter(billItems)


        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Checked on every scroll event. For example, with an adapter count of 20, the
                // bottom is reached when the last visible position is 19.
                if (hasMoreData() && isAtBottom(recyclerView)) {
                    val viewModel = ViewModelProviders.of(this@BillListFragment).get(RecordListViewModel::class.java)
                    viewModel.loadMore(type)
                }
            }
        })
        status_layout.showLoadingView()
    }

    private fun hasMoreData() = hasMore

    private fun isAtBottom(recyclerView: RecyclerView):Boolean {
        val lastVisiblePosition = findLastVisiblePosition(recyclerView)
        // NO_POSITION comes back when no row is visible, so an empty list never counts as being at
        // the bottom.
        return lastVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition == recyclerView.adapter!!.itemCount - 1
    }

    private fun findLastVisiblePosition(recyclerView: RecyclerView):Int {
        // The cast holds because onViewCreated installs a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        return (layoutManager).findLastVisibleItemPosition()
    }

    override fun onChanged(result: ResponsWraper<BillListResp>) {
        result.data?.let { data ->
            if (data.OK()) {
                // contains uses BillItem equality, so an item repeated by an overlapping page is
                // skipped and first-arrival order is kept.
                data.bill_list.forEach { item ->
                    if (!billItems.contains(item)) {
                        billItems.add(item)
                    }
                }
                recycler_view.run {
                    (adapter)?.let {
                        // hasMore is updated only when an adapter is attached, and it is passed to
                        // the adapter to drive its footer.
                        hasMore = data.hasMore()
                        (it as RecordListAdapter).updateHasMore(data.hasMore())
                        it.notifyDataSetChanged()
                    }
                }
                // The empty view appears only when nothing has been merged across all pages so
                // far.
                if (billItems.size > 0) {
                    status_layout.showContentView()
                } else {
                    status_layout.showEmptyView(getString(R.string.no_bill_list))
                }
            } else {
                // The response arrived but is not OK, so connectivity decides between the
                // server-error view and the no-network view.
                if (DeviceTool.isConnected()) {
                    status_layout.showServerErrorView()
                } else {
                    status_layout.showNoNetworkView()
                }
            }
        } ?: let {
            // No data arrived. With nothing shown, a full-screen error appears. Otherwise the
            // loaded items stay and only the footer reports the failure.
            if (billItems.isEmpty()) {
                val error = result.error
                showErrorState(error?.code)
            } else {
                recycler_view.run {
                    (adapter)?.let {
                        (it as RecordListAdapter).updateLoadingMoreFail()
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun showErrorState(code: Int?) {
        // Shown first so the retry listener is attached before the code-specific view may replace
        // it. Retry reloads the first page.
        status_layout.showServerErrorView()
        status_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                status_layout.showLoadingView()
                val viewModel = ViewModelProviders.of(this@BillListFragment).get(RecordListViewModel::class.java)
                viewModel.requestData(null, type)
            }
        })
        // For example, code 1001 shows the no-network view, while a null code falls to else and
        // checks connectivity.
        when (code) {
            // codes shown as a network failure
            1002,
            1001 -> {
                status_layout.showNoNetworkView()
            }
            // codes shown as a server failure
            600,
            601,
            602 -> {
                status_layout.showServerErrorView()
            }
            else -> {
                if (DeviceTool.isConnected()) {
                    status_layout.showServerErrorView()
                } else {
                    status_layout.showNoNetworkView()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
