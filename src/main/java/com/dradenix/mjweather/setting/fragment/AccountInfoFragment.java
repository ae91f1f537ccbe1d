/*
 * Personal-info settings screen: it gives the base account fragment its title, presenter and
 * preference XML, and it reports a back-click statistic each time the fragment pauses.
 */
package com.dradenix.mjweather.setting.fragment;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.presenter.AccountInfoPresenter;
import com.dradenix.mjweather.setting.view.IAccountInfoView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

/**
 * 设置中心的个人资料
 */
public class AccountInfoFragment extends BaseAccountFragment<AccountInfoPresenter>
        implements IAccountInfoView {

    @Override
    protected String titleText() {
        return getTitle();
    }

    /**
     * Kept separate from titleText so that a subclass can change only the title text;
     * AccountInfoSupplementFragment overrides it.
     */
    protected String getTitle() {
        return getString(R.string.title_person_info);
    }

    @Override
    protected AccountInfoPresenter instancePresenter() {
        return new AccountInfoPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs on every pause, not only after a back press, so leaving the screen in any way
        // reports the event.
        EventManager.getInstance().notifEvent(EVENT_TAG.INF_BACK_CLICK);
    }

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_person_info_supplement;
    }
}
