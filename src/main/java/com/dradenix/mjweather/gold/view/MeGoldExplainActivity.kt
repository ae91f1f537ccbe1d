/*
 * Shows the user's gold-coin list in a RecyclerView inside a multi-status layout, with a title-bar
 * action that opens the wallet Q&A page. Every fetch goes through loadData, which shows the
 * loading view and asks MyGoldViewModel to load. The LiveData observer attached in initView then
 * shows either the content or an error view. Fetches start when the activity first reaches
 * STARTED, on retry clicks, and on login-success bus events.
 */
package com.dradenix.mjweather.gold.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.base.MJActivity
import com.dradenix.bus.event.BusEventCommon
import com.dradenix.mjweather.gold.adapter.MyGoldAdapter
import com.dradenix.mjweather.gold.adapter.MyGoldItemDecoration
import com.dradenix.mjweather.gold.viewmodel.MyGoldViewModel
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.router.MJRouter
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.Utils
import com.dradenix.tool.log.MJLogger
import moji.com.mjgoldcoin.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Router(path = "gold/gold_coin_explain")
class MeGoldExplainActivity : MJActivity() {

    companion object {
        private const val TAG = "MeGoldExplainActivity"
    }

    private val viewModelDelegate by viewModels<MyGoldViewModel>()

    /**
     * The server-error view and the no-network view share this listener, so either retry reruns
     * the whole load.
     */
    private val retryClickListener = View.OnClickListener {
        loadData()
    }

    /**
     * This is launched from the constructor, but launchWhenStarted waits for STARTED, which comes
     * after onCreate, so the views that loadData looks up already exist.
     */
    init {
        lifecycleScope.launchWhenStarted {
            MJLogger.i(TAG, "first load:" + lifecycle.currentState)
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DeviceTool.setStatusBarColor(
            window,
            true,
            true,
            true,
            R.color.transparent
        );

        setContentView(R.layout.activity_me_gold_explain_main)

        // If the intent or the extra is missing, the value is an empty string, which is still
        // reported.
        val mNewAdMyCoinSwValue = intent?.getStringExtra("NEW_AD_MYCOIN_SW_VALUE")?.toString() ?: ""
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MYCOIN_SW, mNewAdMyCoinSwValue)

        initView()
    }

    private fun initView() {
        val titleBarLayout = findViewById<MJTitleBar>(R.id.title_layout)
        titleBarLayout.addAction(object : MJTitleBar.ActionText(R.string.mj_wallet_qa) {
            override fun performAction(view: View) {
                // The Q&A action is skipped whenever Utils.canClick returns false.
                if (!Utils.canClick()) {
                    return
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_MYCOIN_FAQ_CK)
                MJRouter.getInstance().build("wallet/qa")
                    .withString("key_source", "1")
                    .withString("announcement", "").start()
            }
        })


        val goldAdapter = MyGoldAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            MyGoldItemDecoration()
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = goldAdapter

        // The content view is shown only if the Result succeeded and holds a non-null list. Any
        // other result picks its error view from DeviceTool.isConnected at that moment. For
        // example, a failed fetch while offline shows the no-network view with the retry listener.
        viewModel.getLiveData().observe(this, Observer { result ->
            val goldInfoList = result.getOrNull()
            if (result.isSuccess && goldInfoList != null) {
                goldAdapter.replaceData(goldInfoList)
                findViewById<MJMultipleStatusLayout>(R.id.statusView).showContentView()
            } else {
                if (DeviceTool.isConnected()) {
                    findViewById<MJMultipleStatusLayout>(R.id.statusView).showServerErrorView(
                        retryClickListener
                    )
                } else {
                    findViewById<MJMultipleStatusLayout>(R.id.statusView).showNoNetworkView(
                        retryClickListener
                    )
                }
            }
        })
    }

    private fun loadData() {
        findViewById<MJMultipleStatusLayout>(R.id.statusView).showLoadingView()
        viewModel.loadData()
    }

    /**
     * The delegate creates the view model on first access, which happens in initView.
     */
    private val viewModel: MyGoldViewModel
        get() = viewModelDelegate

    /**
     * Returning true opts this activity into the base class's event-bus handling, which
     * onLoginSuccessEvent relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: BusEventCommon.LoginSuccessEvent) {
        // A login event can arrive while the activity is stopped, so the reload waits until it is
        // started again.
        lifecycleScope.launchWhenStarted {
            MJLogger.i(TAG, "login load:" + lifecycle.currentState)
            loadData()
        }

    }
}
