/*
 * Builds a developer console screen from a preference XML, where entries open a web test activity,
 * share logs, wipe app data, pick an ad test server, edit the ad channel number and edit the
 * splash ad hot-start interval. setUpView looks up the preference fields, and addOnClickListener
 * then attaches this fragment to them as click and change listener, so it relies on those fields
 * already being set. Taps are dispatched by preference key in onPreferenceClick and toggles in
 * onPreferenceChange. Most edits are written to preferences, and ad host changes offer a process
 * restart through showRestartDialog.
 */
package com.dradenix.mjweather.setting.fragment;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogInputControl;
import com.dradenix.dialog.control.MJDialogListControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.settingpreference.pref.MJPreferenceWithSwitchButton;
import com.dradenix.settingpreference.pref.MJPreferenceWithValue;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.test.WebTestActivity;

public class SettingDevelopConsoleFragment extends MJPreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    MJPreferenceWithValue clearDataPref;
    MJPreferenceWithValue webTestPref;
    MJPreferenceWithValue shareLogPref;
    MJPreferenceWithSwitchButton useAdTestHostPortSwitch;
    MJPreferenceWithValue adTestHostIndexPref;
    MJPreferenceWithValue adTestChannelPref;
    MJPreferenceWithValue adTestSplashPref;
    /**
     * Default shared preferences of the application context, created once when the class loads and
     * shared by every instance; the ad host index is written here and the develop mode flag is
     * read here.
     */
    static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDelegate
            .getAppContext());

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_develop_console;
    }

    @NonNull
    @Override
    protected String titleText() {
        return "众里寻你";
    }

    @Override
    protected void addOnClickListener() {
        super.addOnClickListener();
        // Every field used below is assigned in setUpView, so these calls depend on setUpView
        // having run first.
        clearDataPref.setOnPreferenceClickListener(this);
        webTestPref.setOnPreferenceClickListener(this);
        shareLogPref.setOnPreferenceClickListener(this);
        useAdTestHostPortSwitch.setOnPreferenceChangeListener(this);
        adTestHostIndexPref.setOnPreferenceClickListener(this);
        adTestChannelPref.setOnPreferenceClickListener(this);
        adTestSplashPref.setOnPreferenceClickListener(this);
        // The use-test-host switch is not kept in a field; it is looked up here only to route its
        // toggles into onPreferenceChange.
        Preference settingDevelopUseTestHost = findPreference(getString(R.string.setting_develop_console_use_test_host));
        settingDevelopUseTestHost.setOnPreferenceChangeListener(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        clearDataPref = (MJPreferenceWithValue) findPreference(getString(R.string.setting_develop_console_clear_data));
        webTestPref = (MJPreferenceWithValue) findPreference("setting_develop_console_web_activity_test");
        shareLogPref = (MJPreferenceWithValue) findPreference("setting_develop_console_share_log");
        getTitleBar().addAction(new MJTitleBar.ActionText("版本信息") {
            @Override
            public void performAction(View view) {
                UIHelper.showVersionInfo(getActivity());
            }
        });
        useAdTestHostPortSwitch = (MJPreferenceWithSwitchButton) findPreference(getString(R.string.setting_develop_console_use_ad_test_host_port));
        adTestHostIndexPref = (MJPreferenceWithValue) findPreference(getString(R.string.setting_develop_console_ad_test_host_index));
        // Shows the host AdSocketManager reports when the screen opens; the summary is refreshed
        // again after a host pick or a toggle of the ad test switch.
        adTestHostIndexPref.setSummary(AdSocketManager.getInstance().getAdHost());
        adTestChannelPref = (MJPreferenceWithValue) findPreference("setting_develop_console_ad_test_channel");
        adTestSplashPref = (MJPreferenceWithValue) findPreference("setting_develop_console_ad_test_splash");
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Dispatches on the preference key; a key with no case does nothing and still falls
        // through to the final return.
        switch (key) {
            case "setting_develop_console_web_activity_test":
                getActivity().startActivity(new Intent(getActivity(), WebTestActivity.class));
                break;
            case "setting_develop_console_share_log":
                if (getActivity() != null) {
                    UIHelper.packShareLog(getActivity());
                }
                break;
            case "setting_develop_console_clear_data":
                new MJDialogDefaultControl.Builder(getActivity())
                        .title("提示")
                        .content("清除示例应用的所有应用数据")
                        .positiveText("确定")
                        .canceledOnTouchOutside(false)
                        .negativeText("取消").onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            // clearApplicationUserData exists only from API 19, which is why the
                            // callback is marked for KitKat and guarded by the SDK check below.
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                // On confirmation, asks the system to erase all of this app's own
                                // user data; older devices only get a toast.
                                if (DeviceTool.isSDKHigh4_4()) {
                                    ((ActivityManager) getActivity()
                                            .getSystemService(Context.ACTIVITY_SERVICE))
                                            .clearApplicationUserData();
                                } else {
                                    ToastTool.showToast("该功能暂不支持 4.4 以下的机型");
                                }
                            }
                        }).show();
                break;
            case "setting_develop_console_ad_test_host_index":
                // Lists the configured test hosts and stores the tapped position rather than the
                // host text, e.g. tapping the third row saves 2 under the host index key.
                new MJDialogListControl.Builder(getActivity()).setItems(AdSocketManager.getInstance().mAdTestHosts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        prefs.edit().putInt("setting_develop_console_ad_test_host_index", which).apply();
                        adTestHostIndexPref.setSummary(AdSocketManager.getInstance().getAdHost());
                        // The new host is only picked up fully after a restart, so the restart
                        // dialog is offered right away.
                        showRestartDialog("不重启可能看不到效果哦(￣▽￣)~*");
                    }
                }).withoutRadioButton().title("选择广告服务器地址").build().show();
                break;
            case "setting_develop_console_ad_test_channel":
                // Numeric input limited to 5 characters, prefilled with the channel AdUtil
                // currently reports.
                new MJDialogInputControl.Builder(getActivity()).inputType(InputType.TYPE_CLASS_NUMBER).inputMaxLength(5).input("", AdUtil.getChannel(), new MJDialogInputControl.InputCallback() {
                    @Override
                    public void onInput(@NonNull MJDialog dialog, CharSequence input) {
                        // Only warns on empty input; nothing is saved from this callback.
                        if (input.length() == 0) {
                            ToastTool.showToast(R.string.nick_null);
                        }
                    }
                }).point("请输入渠道号").autoDismiss(false)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction action) {
                                // autoDismiss(false) keeps the dialog open after a button press,
                                // so it closes only through the explicit dismiss calls.
                                MJDialogInputControl dialogControl = (MJDialogInputControl) dialog.getDialogControl();
                                String channel = dialogControl.getInputEditText().getText().toString().trim();
                                // Saves only a trimmed value of exactly 5 characters; e.g. "1234"
                                // leaves the dialog open and nothing is stored.
                                if (!TextUtils.isEmpty(channel) && channel.length() == 5) {
                                    ProcessPrefer prefer = new ProcessPrefer();
                                    // The channel goes to ProcessPrefer under the develop channel
                                    // key, not to the default preferences used for the host index.
                                    prefer.setString(ProcessPrefer.KeyConstant.DEVELOP_CHANNEL, channel);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction action) {
                                dialog.dismiss();
                            }
                        })
                        .title("修改广告渠道号")
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.save)
                        .show();
                break;
            case "setting_develop_console_ad_test_splash":
                ProcessPrefer processPrefer = new ProcessPrefer();
                // A stored value of zero or below is treated as unset and replaced by the 900
                // second default for display.
                long hotTime = processPrefer.getSplashHotStartIntervalTime();
                if (hotTime <= 0) {
                    // default interval in seconds
                    hotTime = 900L;
                }
                // The current interval, or the default, is prefilled as text, e.g. "900".
                new MJDialogInputControl.Builder(getActivity()).inputType(InputType.TYPE_CLASS_NUMBER).input("", hotTime + "", new MJDialogInputControl.InputCallback() {
                    @Override
                    public void onInput(@NonNull MJDialog dialog, CharSequence input) {
                        if (input.length() == 0) {
                            ToastTool.showToast(R.string.nick_null);
                        }
                    }
                }).point("请输入前后台请求时间间隔（秒）").autoDismiss(false)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction action) {
                                MJDialogInputControl dialogControl = (MJDialogInputControl) dialog.getDialogControl();
                                String time = dialogControl.getInputEditText().getText().toString().trim();
                                // The text is parsed as int seconds; digit strings above
                                // 2147483647 are not saved and leave the dialog open.
                                if (!TextUtils.isEmpty(time)) {
                                    int seconds;
                                    try {
                                        // "0" parses and is saved as is; the next time the dialog
                                        // opens, 0 is at most zero and falls back to the 900
                                        // second default shown above.
                                        seconds = Integer.valueOf(time);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    ProcessPrefer processPrefer = new ProcessPrefer();
                                    // Saved as whole seconds through ProcessPrefer; the dialog
                                    // closes only after a successful save.
                                    processPrefer.setSplashHotStartIntervalTime(seconds);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction action) {
                                dialog.dismiss();
                            }
                        })
                        .title("修改开屏广告请求时间间隔")
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.save)
                        .show();
                break;
        }
        // Every handled tap still reports the click as not consumed to the preference framework.
        return false;
    }

    /**
     * Returns true, so the framework stores the new value, except when the ad test host switch
     * is refused outside develop mode.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "setting_develop_console_use_ad_test_host_port":
                // Outside develop mode, turning the ad test host on is refused.
                if (MJLogger.isDevelopMode()) {
                    adTestHostIndexPref.setSummary(AdSocketManager.getInstance().getAdHost());
                    showRestartDialog("不重启可能看不到效果哦(￣▽￣)~*");
                } else {
                    // Unchecking the switch and returning false leaves the stored value unchanged,
                    // so the ad test host stays off.
                    useAdTestHostPortSwitch.setChecked(false);
                    ToastTool.showToast("正式包不可以打开哦[]~(￣▽￣)~*");
                    return false;
                }
                break;
            case "setting_develop_console_use_test_host":
                // Hands the new switch state straight to the request layer; the cast expects this
                // preference to deliver a Boolean.
                MJBaseRequest.isUseTestHost((Boolean) newValue);
                break;
        }
        return true;
    }

    /**
     * Asks the user to restart; the positive button relaunches MainActivity in a new process,
     * while the negative button has no callback attached.
     */
    private void showRestartDialog(String content) {
        new MJDialogDefaultControl.Builder(getActivity())
                .content(content)
                .positiveText("重启")
                .negativeText("稍后手动重启")
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        Context context = getActivity();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setPackage(context.getPackageName());
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                        // request code, so repeated restarts schedule a single launch.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm must be set before the exit below; it fires about 100 ms later
                        // on the wall clock and starts MainActivity again.
                        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                        // Ends the whole process at once, so the pending alarm is what brings the
                        // app back.
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * Reads the develop mode flag from the shared default preferences by its string resource key;
     * false when it was never set.
     */
    public static boolean isDevelopMod() {
        Context appContext = AppDelegate.getAppContext();
        return prefs.getBoolean(appContext.getString(R.string.setting_develop_console_develop_mode), false);
    }
}
