/*
 * Shows the gold coin explanation screen. It has a title bar with a FAQ action and a vertical list
 * filled from MyGoldViewModel's result, inside a multi-status layout that switches between
 * loading, content, error and no-network views. Every load goes through reloadData, which shows
 * the loading view and asks the view model to load. The observer registered in setupViews then
 * picks which view to show. Loads start on first start, from the retry buttons and after a login
 * event, and onCreate must set the content view before any of them runs.
 */
package com.dradenix.mjweather.glod.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.base.MJActivity
import com.dradenix.bus.event.LoginSuccessEvent
import com.dradenix.mjweather.glod.viewmodel.MyGoldViewModel
import com.dradenix.mjweather.gold.explain.GoldExplainAdapter
import com.dradenix.mjweather.gold.explain.SpaceItemDecoration
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.router.RouterCenter
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.StatisticsManager
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DensityUtils
import com.dradenix.tool.log.Logger
import moji.com.mjgoldcoin.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Router(path = "gold/gold_coin_explain")
class MeGoldExplainActivity : MJActivity() {
    private val viewModel: MyGoldViewModel by viewModels()

    /**
     * Shared by the error and no-network views, so both retry through the same reload path.
     */
    private val retryListener = View.OnClickListener {
        reloadData()
    }

    init {
        // Deferred until the activity reaches STARTED, which comes after onCreate has set the
        // layout, so statusView can be found when reloadData runs.
        lifecycleScope.launchWhenStarted {
            Logger.info(TAG, "first load:" + lifecycle.currentState)
            reloadData()
        }
    }

    companion object {
        private const val TAG = "MeGoldExplainActivity"
    }

    override fun useImmersiveStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtils.setupWindowStatusBar(this.window, true, true, true, R.color.transparent)
        setContentView(R.layout.activity_me_gold_explain_main)

        //统计点
        val intent: Intent? = intent
        // A missing extra is reported to statistics as an empty string value.
        val newAdMycoinSwValue = intent?.getStringExtra("NEW_AD_MYCOIN_SW_VALUE")?.toString() ?: ""
        StatisticsManager.getInstance()
            .onEventWithValue(EVENT_TAG.NEW_AD_MYCOIN_SW, newAdMycoinSwValue)
        setupViews()
    }

    private fun setupViews() {
        //setup title bar
        findViewById<MJTitleBar>(R.id.title_layout)
            .addAction(FaqTitleItem(R.string.mj_wallet_qa))
        //setup recycler

        val adapter = GoldExplainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration())
        findViewById<RecyclerView>(R.id.recyclerView)
            .also {
                it.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            }.adapter = adapter

        // The value is a Result. Content is shown only when it succeeded with a non-null value;
        // otherwise current connectivity decides between the error and the no-network view, and
        // both offer retry.
        viewModel.result.observe(this) {
            val explain = it.getOrNull()
            if (it.isSuccess && explain != null) {
                adapter.setData(explain)
                statusView.showContentView()
            } else {
                if (DensityUtils.isNetworkConnected()) {
                    statusView.showErrorView(retryListener)
                } else {
                    statusView.showNoNetworkView(retryListener)
                }
            }
        }
    }

    /**
     * Looked up from the layout on every access, so it only works after setContentView.
     */
    private val statusView : MJMultipleStatusLayout
        get() = findViewById(R.id.statusView)

    private fun reloadData() {
        statusView.showLoadingView()
        viewModel.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Suspends until the activity is started, so a login completed on another screen reloads
        // the data once this screen is visible again.
        lifecycleScope.launchWhenStarted {
            Logger.info(TAG, "login load:" + lifecycle.currentState)
            reloadData()
        }
    }

    private class FaqTitleItem(titleInt:Int) : MJTitleBar.ActionText(titleInt) {
        override fun onItemClick(view: View) {
            // Clicks that ClickFilter rejects as too close together are dropped before any logging
            // or navigation.
            if (!ClickFilter.canClick()) return
            StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MYCOIN_FAQ_CK)
            RouterCenter.getInstance().build("wallet/qa").apply {
                withString("key_source", "1")
                withString("announcement", "")
                start()
            }
        }
    }
}
