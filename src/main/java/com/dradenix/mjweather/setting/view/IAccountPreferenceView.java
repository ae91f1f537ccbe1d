/*
 * Callbacks for an account profile screen: fill it from a UserInfo, confirm updates to nick,
 * signature, face URL, sex and birth, and show a face bitmap.
 */
package com.dradenix.mjweather.setting.view;

import android.graphics.Bitmap;

import com.dradenix.account.data.UserInfo;
import com.dradenix.mvpframe.IMJMvpView;

public interface IAccountPreferenceView extends IMJMvpView {

    void fillView(UserInfo userInfo);

    void updateUserNickSuccess(String nickName);

    void updateUserSignSuccess(String signature);

    void updateUserFaceSuccess(String faceUrl);

    void updateUserSexSuccess(String sex);

    void updateUserBirthSuccess(String birth);

    void showUserFace(Bitmap bitmap);

}
