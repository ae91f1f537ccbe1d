/*
 * Shows the details of closing an account, then closes it on request. onCreate builds the
 * presenter, finds the views and loads the close information when a network is present. The
 * presenter answers through CloseAccountCallBack: fillHintToList or getCloseInfoFail switch the
 * status layout, and closeFailure or closeSuccess end a close request. The close button asks for
 * confirmation, shows a loading dialog and calls closeAccountRequest. After a successful close,
 * dismissing the result dialog logs the user out, resets the stored login type, posts a logout
 * event and finishes with CLOSEACCOUNT_RESULTCODE. Dialogs are built on first use and reused
 * afterwards.
 */
package com.dradenix.mjweather.me.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.cell.Cell;
import com.dradenix.mjweather.me.cell.CustomRecyclerAdapter;
import com.dradenix.mjweather.me.presenter.CloseAccountPresenter;
import com.dradenix.mjweather.setting.LoginTypeKey;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.push.info.PushInfoSynchronous;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.toast.MJTipHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 注销账号详情界面
 */
public class CloseAccountActivity extends MJActivity implements CloseAccountPresenter.CloseAccountCallBack {
    /**
     * Result code set just before finish() after a successful close, so the calling screen can
     * tell that the account was closed.
     */
    public static final int CLOSEACCOUNT_RESULTCODE = 201;
    private CloseAccountPresenter presenter;
    private MJMultipleStatusLayout statusLayout;
    private RecyclerView recyclerView;
    private CustomRecyclerAdapter adapter;
    private ScrollView scrollView;
    private ViewStub viewStub;
    private ProcessPrefer processPrefer;
    /**
     * The three dialogs are null until first needed and are then kept, so repeated clicks reuse
     * one instance instead of stacking new ones.
     */
    private MJDialog confirmDialog;
    private MJDialog successDialog;
    private MJDialog loadingDialog;

    /**
     * Does nothing if the loading dialog was never built or is already hidden, so both close
     * callbacks can call it without checks.
     */
    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Without a connection the request is skipped and the no-network view is shown; the retry
     * listener calls this again, so the check is repeated on every retry.
     */
    private void initData() {
        if (!DeviceTool.isConnected()) {
            statusLayout.showNoNetworkView();
        } else {
            statusLayout.showLoadingView();
            presenter.getCloseCleanInfo();
        }
    }

    private void initEvent() {
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        findViewById(R.id.tv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged on every tap, even when the confirm dialog is already
                // on screen.
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_ACCOUNT_CANCEL_DETAIL_CLICK);
                if (processPrefer == null) {
                    processPrefer = new ProcessPrefer();
                }
                String content = getString(R.string.close_account_dialog_title);
                if (confirmDialog == null) {
                    confirmDialog = new MJDialogDefaultControl.Builder(CloseAccountActivity.this)
                            .content(content)
                            .contentGravity(1)
                            .positiveText(getString(R.string.confirm_close_account))
                            .negativeText(getString(R.string.no_close_account))
                            .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                                @Override
                                public void onClick(final MJDialog dialog, ETypeAction which) {
                                    // The loading dialog stays up until the presenter answers with
                                    // closeFailure or closeSuccess, and each of those hides it.
                                    showLoading();
                                    presenter.closeAccountRequest();
                                }
                            }).build();

                }
                // Guards against showing the same reused dialog twice when the button is tapped
                // again.
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }
        });
    }

    private void initView() {
        statusLayout = findViewById(R.id.view_status_layout);
        scrollView = findViewById(R.id.sv_hint);
        recyclerView = findViewById(R.id.rv_close_info);
        // The layout manager is set before the adapter so the list can lay out as soon as
        // fillHintToList adds items.
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = new CustomRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        viewStub = findViewById(R.id.vs_fail);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MJDialogLoadingControl.Builder(CloseAccountActivity.this)
                    .loadingMsg("")
                    .build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeFailure(String msg) {
        hideLoading();
        MJTipHelper.showTextTip(CloseAccountActivity.this, msg);
    }

    @Override
    public void closeSuccess(int status) {
        hideLoading();
        // A status of 1 replaces the hint scroll view with the layout in the vs_fail stub; any
        // other status is handled as success.
        if (status == 1) {
            scrollView.setVisibility(View.GONE);
            try {
                // A ViewStub can be inflated only once, because it is replaced in its parent. A
                // second status of 1 therefore throws here, and the catch makes the already
                // inflated layout visible again.
                viewStub.inflate();
            } catch (Exception e) {
                viewStub.setVisibility(View.VISIBLE);
            }

        } else {
            if (successDialog == null) {
                successDialog = new MJDialogDefaultControl.Builder(this)
                        .title(getString(R.string.close_account_success))
                        .content(getString(R.string.close_account_logout))
                        .contentGravity(1)
                        .positiveText(getString(R.string.i_know))
                        .dismissCallback(new MJDialogDefaultControl.OnDismissCallback() {
                            @Override
                            public void onDismiss(MJDialog dialog) {
                                // Runs whenever the success dialog is dismissed, whatever the way,
                                // so logout always follows a successful close.
                                MobclickAgent.onProfileSignOff();
                                AccountProvider.getInstance().logout(CloseAccountActivity.this);
                                new PushInfoSynchronous().syncAllPushInfo();
                                LoginTypeKey loginTypeKey = new LoginTypeKey();
                                // Both login-type preferences are set to -1, the per-key setting
                                // and the shared LOGIN_TYPE constant.
                                new DefaultPrefer().setInt(loginTypeKey, -1);
                                new DefaultPrefer().setInt(DefaultPrefer.KeyConstant.LOGIN_TYPE, -1);
                                Bus.getInstance().postEvent("eventLogoutSuccess",
                                        new BusEventCommon.LogoutSuccessEvent(new BusEventCommon.BusEventStringData("")));
                                // The result must be set before finish() so it reaches the caller.
                                setResult(CLOSEACCOUNT_RESULTCODE);
                                finish();
                            }
                        })
                        .build();
            }
            if (!successDialog.isShowing()) {
                // Logged only when the dialog is actually shown, not on a repeated callback while
                // it is already visible.
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_ACCOUNT_CANCEL_DETAIL_SUCCESS_BLOCKING);
                successDialog.show();
            }
        }
    }

    @Override
    public void fillHintToList(ArrayList<Cell> list) {
        // clear() before addAll() means a reload after a retry replaces the list instead of
        // appending duplicates.
        statusLayout.showContentView();
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void getCloseInfoFail() {
        // Connectivity is checked again at failure time: a failure while online shows the
        // server-error view, and one while offline shows the no-network view.
        if (DeviceTool.isConnected()) {
            statusLayout.showServerErrorView();
        } else {
            statusLayout.showNoNetworkView();
        }
    }

    /**
     * 获取LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1: vertical orientation
        linearLayoutManager.setOrientation(1);
        return linearLayoutManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        // The presenter must exist and initView must run before initData, because initData uses
        // both presenter and statusLayout.
        presenter = new CloseAccountPresenter(this);
        initView();
        initEvent();
        initData();
    }

}
