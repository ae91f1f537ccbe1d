/*
 * Rates how complete the current user's contact details are as a safety level from 1 to 3, read
 * from the local user record, and hands that level to the view.
 */
package com.dradenix.mjweather.setting.presenter;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.mjweather.setting.view.IAccountManageCenterView;
import com.dradenix.mjweather.skin.Util;
import com.dradenix.tool.Utils;

public class AccountManageCenterPresenter extends BaseAccountPreferencePresenter<IAccountManageCenterView> {
    public AccountManageCenterPresenter(IAccountManageCenterView view) {
        super(view);
    }

    /**
     * Level 3 is returned when no record exists or when both mobile and email are present. Level 1
     * is returned when the mobile is empty and the email passes Util.isNull. Any other case with
     * one of the two missing gives level 2.
     */
    private int computeAccountSafeLevel() {
        // 根据手机号或者邮箱来判断
        UserInfo userInfo = mDBManager.getUserInfoBySnsId(AccountProvider.getInstance().getSnsId());
        if (userInfo != null && (Utils.isEmptyWithCheckNull(userInfo.mobile) || Utils.isEmptyWithCheckNull(userInfo.email))) {
            if (Utils.isEmptyWithCheckNull(userInfo.mobile) && Util.isNull(userInfo.email)) {
                return 1;
            } else {
                return 2;
            }
        }
        return 3;
    }

    public void checkAccountSafeLevel() {
        // The level is recomputed on every call, so each call reads the local record again.
        int level = computeAccountSafeLevel();
        mView.setAccountSafeLevel(level);
    }
}
