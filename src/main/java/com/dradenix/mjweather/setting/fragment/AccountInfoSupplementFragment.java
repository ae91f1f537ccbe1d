/*
 * Variant of the personal-info screen used to add missing details. It swaps in its own title, adds
 * a footer Finish button and a Skip action in the title bar. Both actions end the screen the same
 * way: they post a login-success event carrying the presenter's current user info, then finish the
 * activity. A preference-change listener enables the footer button whenever a user-info value
 * changes.
 */
package com.dradenix.mjweather.setting.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.account.data.UserInfo;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.event.BusEventName;
import com.dradenix.settingpreference.pref.MJPreferenceWithValue;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.log.MJLogger;

/**
 * 个人资料补充
 */
public class AccountInfoSupplementFragment extends AccountInfoFragment {
    private static final String TAG = AccountInfoSupplementFragment.class.getSimpleName();
    private TextView actionText;

    @Override
    protected void addFootView(ListView listview) {
        super.addFootView(listview);
        // The footer is inflated without a parent and then attached to the list with
        // addFooterView.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.module_bottom_action, null);
        actionText = (TextView) view.findViewById(R.id.tv_action);
        actionText.setText(R.string.finish);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithLoginSuccess();
            }
        });
        listview.addFooterView(view);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_add_person_info);
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        // Skip and Finish share finishWithLoginSuccess, so skipping still reports a successful
        // login.
        getTitleBar().addAction(new MJTitleBar.ActionText(getString(R.string.action_skip)) {
            @Override
            public void performAction(View view) {
                finishWithLoginSuccess();
            }
        });

        setPreferenceChangeListener(new PreferenceChangeListener() {
            @Override
            public void changeUserInfo(MJPreferenceWithValue pref, String newValue) {
                // This relies on addFootView having already assigned actionText; if no footer was
                // added, this call would dereference null.
                actionText.setEnabled(true);
                MJLogger.i(TAG, "tvAction setEnabled true");
            }
        });
    }

    /**
     * The event is posted before the activity is finished, and it carries whatever user info the
     * presenter holds at that moment.
     */
    private void finishWithLoginSuccess() {
        UserInfo userInfo = getPresenter().getUserInfo();
        Bus.getInstance().postEvent(BusEventName.EVENT_LOGIN_SUCCESS, new BusEventCommon.LoginSuccessEvent(userInfo));
        getActivity().finish();
    }
}
