/*
 * Provides the profile-editing preference screen for the avatar, nickname, sex, birthday and
 * signature, with a presenter doing the saving and loading. fillView copies a UserInfo into the
 * five preferences. A click opens a dialog or the photo picker, and each confirmed value goes to
 * the matching presenter setUser* method. The presenter answers through the update*Success
 * methods, which refresh the shown value and pass the raw value to the optional
 * PreferenceChangeListener. onCreate must run initPreferences before addOnClickListener or
 * fillView use the preference fields, because those fields stay null until then.
 */
package com.dradenix.mjweather.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.Preference;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradenix.account.data.UserInfo;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogCustomControl;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogInputControl;
import com.dradenix.dialog.control.MJDialogPickTimeControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ipc.utils.EmojiUtils;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.setting.presenter.BaseAccountPreferencePresenter;
import com.dradenix.mjweather.setting.presenter.MJPreferenceMVPFragment;
import com.dradenix.mjweather.setting.view.IAccountPreferenceView;
import com.dradenix.photo.PhotoFragmentActivity;
import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.model.Image;
import com.dradenix.pickerview.ETypePick;
import com.dradenix.settingpreference.pref.MJPreferenceWithValue;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户基本信息的设置界面
 */

public abstract class BaseAccountFragment<P extends BaseAccountPreferencePresenter> extends MJPreferenceMVPFragment<P> implements Preference.OnPreferenceClickListener, IAccountPreferenceView {
    /**
     * These five fields are bound by key in initPreferences and are null until onCreate has run.
     * Each one shows its current value as text, and the head preference shows an image.
     */
    protected MJPreferenceWithValue mPreferenceHead;
    protected MJPreferenceWithValue mPreferenceNick;
    protected MJPreferenceWithValue mPreferenceSex;
    protected MJPreferenceWithValue mPreferenceBirth;
    protected MJPreferenceWithValue mPreferenceSign;
    /**
     * This code is handed to PhotoFragmentActivity.takePhoto and matched again in
     * onActivityResult, so the two must stay equal.
     */
    public final static int OPEN_PHOTOACTIVITY_REQUEST_CODE = 3000;
    private static final String TAG = "BaseAccountFragment";
    /**
     * This listener is optional. While it is null, the update*Success methods only refresh the
     * preference on screen.
     */
    private PreferenceChangeListener changeListener;

    @Override
    protected void addOnClickListener() {
        // All five preferences share this fragment as their click listener, and onPreferenceClick
        // tells them apart by key. The fields must already be set by initPreferences, or these
        // calls throw.
        super.addOnClickListener();
        mPreferenceHead.setOnPreferenceClickListener(this);
        mPreferenceNick.setOnPreferenceClickListener(this);
        mPreferenceSex.setOnPreferenceClickListener(this);
        mPreferenceBirth.setOnPreferenceClickListener(this);
        mPreferenceSign.setOnPreferenceClickListener(this);
    }

    /**
     * Only the first picked image is used, through the file path of its crop URI, which is passed
     * to the presenter's uploadFace. A null intent, or a missing or empty result list, does
     * nothing. Any exception, such as a null cropUri, shows a toast instead of uploading.
     */
    private void handlePickedImage(Intent data) {
        if (data == null) {
            return;
        }
        try {
            ArrayList<Image> results = data.getParcelableArrayListExtra("result_extra_data");
            //可能是裁剪后的图片
            if (results != null && results.size() > 0) {
                Image image = results.get(0);
                File destinationFile = new File(image.cropUri.getPath());
                getPresenter().uploadFace(destinationFile);
            }
        } catch (Exception e) {
            ToastTool.showToast(R.string.no_local_pic_back);
            MJLogger.e(TAG, "");
        }
    }

    private void initPreferences() {
        // These keys must match the keys in the preference XML. A missing key makes findPreference
        // return null, and the setDefImageRes call below would then throw.
        mPreferenceHead = (MJPreferenceWithValue) findPreference("pref_key_setting_account_head");
        mPreferenceNick = (MJPreferenceWithValue) findPreference("pref_key_setting_account_nick");
        mPreferenceSex = (MJPreferenceWithValue) findPreference("pref_key_setting_account_sex");
        mPreferenceBirth = (MJPreferenceWithValue) findPreference("pref_key_setting_account_birthday");
        mPreferenceSign = (MJPreferenceWithValue) findPreference("pref_key_setting_account_sign");
        mPreferenceHead.setDefImageRes(R.drawable.sns_face_default);
    }

    /**
     * Each field is applied only when it is non-empty, so an empty field leaves the earlier value
     * on screen. The face is passed to the presenter's loadFaceImage rather than being set on
     * mPreferenceHead directly.
     */
    @Override
    public void fillView(UserInfo userInfo) {
        if (!Utils.isEmptyWithCheckNull(userInfo.face)) {
            getPresenter().loadFaceImage(userInfo.face);
        }
        if (!Utils.isEmptyWithCheckNull(userInfo.nick)) {
            mPreferenceNick.setValue(userInfo.nick);
        }
        if (!Utils.isEmptyWithCheckNull(userInfo.sex)) {
            mPreferenceSex.setValue(getPresenter().getSexValue(userInfo.sex));
        }
        if (!Utils.isEmptyWithCheckNull(userInfo.birth)) {
            String userBirth = DateFormatTool.formatUserBirthday(userInfo.birth);
            try {
                // The birth value is a numeric string and is shown only when it formats to
                // non-empty text and parses to more than zero. For example, "0" parses to 0, so
                // the earlier value stays. A non-numeric value such as "x" throws in parseLong and
                // clears the shown value.
                if (!TextUtils.isEmpty(userBirth) && Long.parseLong(userInfo.birth) > 0) {
                    mPreferenceBirth.setValue(userBirth);
                }
            } catch (NumberFormatException e) {
                //若为非数字的字符串，error
                mPreferenceBirth.setValue("");
            }
        }
        if (!Utils.isEmptyWithCheckNull(userInfo.sign)) {
            mPreferenceSign.setValue(userInfo.sign);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MJLogger.i(TAG, "onActivityResult");
        // Only the photo request is handled here. When no SD card is mounted a toast is shown even
        // if the user cancelled, and a result other than RESULT_OK is ignored. super still runs
        // for every request code.
        switch (requestCode) {
            case BaseAccountFragment.OPEN_PHOTOACTIVITY_REQUEST_CODE:
                if (Utils.isMountSdcard()) {
                    if (resultCode == Activity.RESULT_OK) {
                        handlePickedImage(data);
                    }
                } else {
                    ToastTool.showToast(R.string.No_s_card);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferences();
    }

    public boolean onPreferenceClick(Preference preference) {
        // The handler dispatches on the preference key, and an unknown key does nothing. It
        // returns false in every case except the offline avatar case, which returns true early.
        switch (preference.getKey()) {
            case "pref_key_setting_account_birthday":
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_BIRTH_CLICK);
                CharSequence charValue = mPreferenceBirth.getValue();
                String strValue = charValue != null ? charValue.toString() : "";

                // The picker opens on today's date unless the preference already shows a birthday.
                // In that case the shown text is turned back into milliseconds by getBirthdayTime.
                long birthdayTime = System.currentTimeMillis();
                Date time = new Date(birthdayTime);
                if (!TextUtils.isEmpty(strValue)) {
                    birthdayTime = DateFormatTool.getBirthdayTime(strValue);
                    time = new Date(birthdayTime);
                }
                // The picker allows years from 1896 to the current year and dates no later than
                // now. On Save, the selected time is sent to the presenter as a decimal string.
                new MJDialogPickTimeControl.Builder(getActivity())
                        .showNullItem(true)
                        .pickTime()
                        .startYear(1896)
                        .endYear(Calendar.getInstance().get(Calendar.YEAR))
                        .pickType(ETypePick.YEAR_MONTH_DAY)
                        .maxDate(new Date(System.currentTimeMillis()))
                        .pickDate(time)
                        .title(R.string.dialog_title_choose_bithday)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.save)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                MJDialogPickTimeControl dialogControl = (MJDialogPickTimeControl) dialog.getDialogControl();
                                MJLogger.i(TAG, "selectedTime " + dialogControl.getSelectedTime());
                                getPresenter().setUserBirth(String.valueOf(dialogControl.getSelectedTime()));
                                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SAVE_CLICK);
                            }
                        })
                        .build()
                        .show();
                break;
            case "pref_key_setting_account_sign":
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SIGNATURE_CLICK);
                // The signature dialog's input callback does nothing, so the text is read only on
                // Save. It is trimmed, and an empty signature is still sent, unlike the nickname.
                new MJDialogInputControl.Builder(getActivity())
                        .inputMaxLength(getResources().getInteger(R.integer.account_info_max_sign))
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("", mPreferenceSign.getValue(), new MJDialogInputControl.InputCallback() {
                            @Override
                            public void onInput(MJDialog dialog, CharSequence input) {
                            }
                        })
                        .point(R.string.sign_info)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                MJDialogInputControl dialogControl = (MJDialogInputControl) dialog.getDialogControl();
                                getPresenter().setUserSign(dialogControl.getInputEditText().getText().toString().trim());
                                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SAVE_CLICK);
                            }
                        })
                        .title(R.string.dialog_title_update_sign)
                        .positiveText(R.string.save)
                        .negativeText(R.string.cancel)
                        .show();
                break;
            case "pref_key_setting_account_head":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_ACCOUNT_HEAD);
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_HEAD_CLICK);
                // When offline, the photo picker is never opened, and returning true ends the
                // click handling here.
                if (!DeviceTool.isConnected()) {
                    ToastTool.showToast(R.string.network_exception);
                    return true;
                }
                GalleryOptions galleryOptions = new GalleryOptions.Builder().setSingle(true).useGallery(true).create();
                // Equal X and Y aspect values give a square crop.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(720).setAspectY(720).setOutputX(0).setOutputY(0).create();
                PhotoFragmentActivity.takePhoto(this, DeviceTool.getStringById(R.string.dialog_title_update_head), galleryOptions, cropOptions, OPEN_PHOTOACTIVITY_REQUEST_CODE, false);
                break;
            case "pref_key_setting_account_sex":
                MJDialogCustomControl.Builder customTester = new MJDialogCustomControl.Builder(getActivity());
                View view = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_select_sex, null);
                final MJDialog sexDialog = customTester.customView(view).build();
                final View manView = view.findViewById(R.id.view_man);
                final View womenView = view.findViewById(R.id.view_woman);
                final View iv_select_man = view.findViewById(R.id.iv_select_man);
                final View iv_select_woman = view.findViewById(R.id.iv_select_woman);
                final View btn_save = view.findViewById(R.id.btn_save);
                CharSequence select_sex = mPreferenceSex.getValue();
                // The current choice is found by comparing the shown text with these two literals
                // exactly. Any other text, or null, leaves both check marks hidden.
                if (select_sex != null && select_sex.toString().equals("男")) {
                    iv_select_man.setVisibility(View.VISIBLE);
                } else if (select_sex != null && select_sex.toString().equals("女")) {
                    iv_select_woman.setVisibility(View.VISIBLE);
                }

                // Tapping one option toggles its own mark and hides the other, so at most one mark
                // is visible. Tapping the selected option again clears both marks, and that state
                // saves as the null sex value.
                manView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_select_man.setVisibility(iv_select_man.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        iv_select_woman.setVisibility(View.GONE);
                    }
                });
                womenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_select_woman.setVisibility(iv_select_woman.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        iv_select_man.setVisibility(View.GONE);
                    }
                });
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save maps the visible mark to the man, woman or null sex value, sending
                        // event values "1", "2" or "-1". Each branch dismisses the dialog itself.
                        if (iv_select_man.getVisibility() == View.VISIBLE) {
                            getPresenter().setUserSex(AccountUtils.getSexManValue());
                            EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SEX_CLICK, "1");
                            sexDialog.dismiss();
                        } else if (iv_select_woman.getVisibility() == View.VISIBLE) {
                            getPresenter().setUserSex(AccountUtils.getSexWomanValue());
                            EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SEX_CLICK, "2");
                            sexDialog.dismiss();
                        } else {
                            getPresenter().setUserSex(AccountUtils.getSexNullValue());
                            EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SEX_CLICK, "-1");
                            sexDialog.dismiss();
                        }
                    }
                });
                sexDialog.show();
                break;
            case "pref_key_setting_account_nick":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_ACCOUNT_NAME);
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_NAME_CLICK);
                // autoDismiss(false) keeps the dialog open unless a callback dismisses it. That is
                // why the negative callback below must dismiss it explicitly.
                new MJDialogInputControl.Builder(getActivity())
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputMaxLength(getResources().getInteger(R.integer.account_info_max_nick))
                        .input("", mPreferenceNick.getValue(), new MJDialogInputControl.InputCallback() {
                            @Override
                            public void onInput(MJDialog dialog, CharSequence input) {
                                // This shows a toast as soon as the field becomes empty. It does
                                // not block Save, which checks the input again itself.
                                if (input.length() == 0) {
                                    ToastTool.showToast(R.string.nick_null);
                                }
                            }
                        })
                        .point(R.string.point_nick_input)
                        .autoDismiss(false)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                MJDialogInputControl dialogControl = (MJDialogInputControl) dialog.getDialogControl();
                                String nickName = dialogControl.getInputEditText().getText().toString().trim();
                                // The dialog closes only for a trimmed nickname that is non-empty
                                // and has no emoji. Emoji input shows a toast and keeps the dialog
                                // open, and an empty input keeps it open without a message.
                                if (!TextUtils.isEmpty(nickName)) {
                                    if (EmojiUtils.containsEmoji(nickName)) {
                                        ToastTool.showToast(R.string.account_illegal);
                                    } else {
                                        getPresenter().setUserNick(dialogControl.getInputEditText().getText().toString().trim());
                                        dialog.dismiss();
                                        EventManager.getInstance().notifEvent(EVENT_TAG.INFO_SAVE_CLICK);
                                    }

                                }

                            }
                        })
                        .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                dialog.dismiss();
                            }
                        })
                        .title(R.string.dialog_title_update_nick)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.save)
                        .show();
                break;
        }
        // The switch breaks out of each case that reaches here, so all of them return false.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    /**
     * Subclasses use this to receive each confirmed change. Passing null stops the notifications.
     */
    protected void setPreferenceChangeListener(PreferenceChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void showUserFace(@NonNull Bitmap bitmap) {
        mPreferenceHead.setImageBitmap(bitmap);
    }

    @Override
    public void updateUserBirthSuccess(String value) {
        // This accepts a parsed value of 0 or more, unlike fillView, which needs more than 0. When
        // the formatted text is empty, the preference keeps its old value. A non-numeric value
        // with non-empty formatted text clears the preference to "". The listener always gets the
        // raw value, not the formatted text.
        String birthday = "";
        String userBirth = DateFormatTool.formatUserBirthday(value);
        if (!TextUtils.isEmpty(userBirth)) {
            try {
                if (Long.parseLong(value) >= 0) {
                    birthday = userBirth;
                }
            } catch (NumberFormatException e) {
            }
            mPreferenceBirth.setValue(birthday);
        }
        if (changeListener != null) {
            changeListener.changeUserInfo(mPreferenceBirth, value);
        }
    }

    @Override
    public void updateUserFaceSuccess(String face) {
        // The toast confirms the upload, then the new face address is passed to the presenter's
        // loadFaceImage to refresh the avatar.
        ToastTool.showToast(R.string.point_upload_success);
        getPresenter().loadFaceImage(face);
        if (changeListener != null) {
            changeListener.changeUserInfo(mPreferenceHead, face);
        }
    }

    @Override
    public void updateUserNickSuccess(String nick) {
        mPreferenceNick.setValue(nick);
        if (changeListener != null) {
            changeListener.changeUserInfo(mPreferenceNick, nick);
        }
    }

    @Override
    public void updateUserSexSuccess(String sex) {
        // The stored sex code goes through the presenter's getSexValue to get display text. The
        // listener still receives the raw code.
        mPreferenceSex.setValue(getPresenter().getSexValue(sex));
        if (changeListener != null) {
            changeListener.changeUserInfo(mPreferenceSex, sex);
        }
    }

    @Override
    public void updateUserSignSuccess(String sign) {
        mPreferenceSign.setValue(sign);
        if (changeListener != null) {
            changeListener.changeUserInfo(mPreferenceSign, sign);
        }
    }

    /**
     * Its callback receives the preference that changed and the raw value the presenter confirmed.
     */
    public  interface PreferenceChangeListener {

         void changeUserInfo(MJPreferenceWithValue preference, String value);
    }
}
