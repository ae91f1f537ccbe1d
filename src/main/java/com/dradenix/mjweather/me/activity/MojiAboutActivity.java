/*
 * Builds the about screen. It shows the app version and channel, and turns several text views into
 * tappable spans that open a browser, the agreement pages, the dialer, a mail app or an in-app web
 * route. The share row hands prebuilt share data to ShareManager. onCreate fixes the order: set
 * the layout, look up views, fill them in initContentViews, attach listeners, then set the title.
 * A hidden two-area tap sequence opens the developer console, using counters and a flag shared by
 * click handlers and delayed runnables that all run on the main thread.
 */
package com.dradenix.mjweather.me.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.helper.AgreementHelper;
import com.dradenix.router.MJRouter;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.toast.MJTipHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：关于墨迹 <br>
 */
public class MojiAboutActivity extends MJActivity implements View.OnClickListener {
    private TextView mWeiboText;
    private TextView mServiceText;
    private TextView mPrivacyText;
    private TextView mPhoneText;
    private TextView mEmailText;
    private TextView mRecordNumText;
    private ImageView mMojiLogoImage;
    private MJTitleBar mAboutTitleBar;
    /**
     * Filled in initContentViews from the package manager and read right away for the version
     * label.
     */
    private PackageInfo packageInfo;
    private TextView mContactText;
    private RelativeLayout mTellFriendLayout;
    /**
     * Rebuilt with fresh callbacks on every share tap that passes the throttle.
     */
    private ShareManager mShareManager;
    private ShareDateListener mShareDataListener;


    /**
     * Global throttle shared by every caller through the static lastClickTime. It returns true,
     * and restarts the window, only when more than time ms have passed since the last accepted
     * call. Example with time 500: a call accepted at 1000 sets the mark; a call at 1300 sees 300
     * and is refused without moving the mark; a call at 1600 sees 600 and is accepted. Math.abs
     * keeps the gap positive if the clock moves backwards.
     */
    public static boolean canClick(long time) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > time) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Starts at 0, so the first call in a process is measured against time zero and passes.
     */
    private static long lastClickTime;

    /**
     * 分享
     */
    private void shareApp() {
        // Drops share taps that come within 500 ms of the previous accepted canClick call in the
        // process.
        if (!canClick(500)) {
            return;
        }

        mShareManager = new ShareManager(this, new IShareCallback() {
            @Override
            public void onShareCallback(boolean b, String s) {

            }

            @Override
            public void onShareCallbackForH5(boolean b, String s, ShareManager.ShareType shareType) {

            }
        });
        ShareData shareData = buildShareData();
        // The listener, when the manager exposes one, is told the data is ready before doShare
        // runs; without a listener the share still goes ahead.
        mShareDataListener = mShareManager.getShareDataListener();
        if (shareData != null) {
            if (mShareDataListener != null) {
                mShareDataListener.onShareDataReady(true);
            }
            mShareManager.doShare(shareData);
        }
    }

    private void initContentViews() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MJLogger.d("MojiAboutActivity", "NameNotFoundException");
        }
        //版本号
        TextView versionText = findViewById(R.id.about_text_version);
        // The label joins "V", the version name, "_" and the channel, e.g. version 8.1 with
        // channel abc gives "V8.1_abc".
        versionText.setText("V" + packageInfo.versionName + "_" + MJApplication.mPKGChannel);

        SpannableString weiboSpanStr = new SpannableString(getResources().getString(R.string.setting_about_weibo));
        // The span runs from index 0 to the string's length, so the whole text is tappable.
        weiboSpanStr.setSpan(new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                // Every span handler in this method first asks Utils.canClick() and returns
                // without acting when it refuses.
                if (!Utils.canClick()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://weibo.com/example"));
                // Checked before starting, so a device with no activity for the web address gets a
                // toast instead of an ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(MojiAboutActivity.this, R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
                }
            }
        }, 0, getResources().getString(R.string.setting_about_weibo).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mWeiboText.setText(weiboSpanStr);
        // LinkMovementMethod makes the TextView pass taps to the span's onClick; without it the
        // text is styled but does nothing.
        mWeiboText.setMovementMethod(LinkMovementMethod.getInstance());

        //隐私协议
        String strPrivacy = DeviceTool.getStringById(R.string.moji_user_agree_privacy);
        SpannableString privacySpanStr = new SpannableString(strPrivacy);
        // Same full-length span pattern; the tap hands off to AgreementHelper for the privacy
        // page.
        privacySpanStr.setSpan(new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                //跳转到隐私协议页面
                AgreementHelper.openPrivacyAgreementPage(MojiAboutActivity.this);
            }
        }, 0, strPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPrivacyText.setText(privacySpanStr);
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());

        //服务协议
        String strService = DeviceTool.getStringById(R.string.moji_user_agree_service);
        SpannableString serviceSpanStr = new SpannableString(strService);
        // Same pattern again, handing off to AgreementHelper for the service page.
        serviceSpanStr.setSpan(new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                //跳转到服务协议页面
                AgreementHelper.openServiceAgreementPage(MojiAboutActivity.this);
            }
        }, 0, strService.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mServiceText.setText(serviceSpanStr);
        mServiceText.setMovementMethod(LinkMovementMethod.getInstance());

        //如果说构建多部分的段落或者很复杂的语句，使用SpannableStringBuilder是不错的选择
        SpannableStringBuilder contactStrBuilder = new SpannableStringBuilder();
        contactStrBuilder.append(DeviceTool.getStringById(R.string.setting_about_contact_prefix));
        // The length after the prefix marks where the number starts, so only the appended number
        // becomes clickable: with a 5-character prefix and a 12-character number the span covers
        // [5, 17).
        int startLength = contactStrBuilder.length();
        //联系方式
        String strContact = "400-000-0000";
        contactStrBuilder.append(strContact);
        AgreementHelper.AgreementSpan span = new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                ComponentName cName = intent.resolveActivity(getPackageManager());
                // When no dialer resolves, the tap does nothing; otherwise the intent is pinned to
                // the resolved component before starting.
                if (cName != null) {
                    intent.setComponent(cName);
                    //跳转到拨打电话界面
                    startActivity(intent);
                }
            }
        };
        contactStrBuilder.setSpan(span, startLength, contactStrBuilder.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        mContactText.setText(contactStrBuilder);
        mContactText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder phoneStrBuilder = new SpannableStringBuilder();
        phoneStrBuilder.append(getString(R.string.moji_user_agree_phone));
        // Same prefix-offset scheme as the contact line: the label stays plain and only the
        // appended number is tappable.
        int phoneStartLength = phoneStrBuilder.length();
        //入口电话
        String strPhone = "010-00000000";
        phoneStrBuilder.append(strPhone);
        AgreementHelper.AgreementSpan phoneSpan = new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-00000000"));
                ComponentName cName = intent.resolveActivity(getPackageManager());
                if (cName != null) {
                    intent.setComponent(cName);
                    //跳转到拨打电话界面
                    startActivity(intent);
                }
            }
        };
        phoneStrBuilder.setSpan(phoneSpan, phoneStartLength, phoneStrBuilder.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        mPhoneText.setText(phoneStrBuilder);
        mPhoneText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder emailStrBuilder = new SpannableStringBuilder();
        emailStrBuilder.append(getString(R.string.moji_user_agree_email));
        int emailStartLength = emailStrBuilder.length();
        //电子邮件
        final String strEmail = "service@mail.example";
        emailStrBuilder.append(strEmail);
        AgreementHelper.AgreementSpan emailSpan = new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                // ACTION_SENDTO with a mailto: URI resolves only to apps that handle that scheme,
                // and FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + strEmail));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Intent.EXTRA_EMAIL, strEmail);
                ComponentName cName = intent.resolveActivity(getPackageManager());
                if (cName != null) {
                    intent.setComponent(cName);
                    //跳转到系统自带的邮箱界面
                    startActivity(intent);
                }
            }
        };
        emailStrBuilder.setSpan(emailSpan, emailStartLength, emailStrBuilder.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        mEmailText.setText(emailStrBuilder);
        mEmailText.setMovementMethod(LinkMovementMethod.getInstance());

        //网站备案/许可证号
        SpannableStringBuilder recordNumStrBuilder = new SpannableStringBuilder();
        recordNumStrBuilder.append(getString(R.string.moji_record_number_name));
        // The span starts at fixed index 8 of the resource string and runs to its end, so the
        // first 8 characters stay plain; the string needs at least 8 characters for setSpan to
        // accept this range.
        int recordNumStartLength = 8;
        AgreementHelper.AgreementSpan recordNumSpan = new AgreementHelper.AgreementSpan(getResources().getColor(R.color
                .setting_about_weibo), false) {
            @Override
            public void onClick(View widget) {
                if (!Utils.canClick()) {
                    return;
                }
                // Opens the fixed page through the router's web/activity route, passing it as
                // target_url and setting clear_cache to true.
                MJRouter.getInstance().build("web/activity")
                        .withString("target_url", "https://beian.miit.gov.cn?appshare=0")
                        .withBoolean("clear_cache", true)
                        .start();
            }
        };
        recordNumStrBuilder.setSpan(recordNumSpan, recordNumStartLength, recordNumStrBuilder
                .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mRecordNumText.setText(recordNumStrBuilder);
        mRecordNumText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set for 700 ms after a successful left-door sequence; right-door taps are counted only while
     * it is true.
     */
    private boolean secretUnlocked = false;
    /**
     * Left-door taps in the current 380 ms window; a window opens on the tap that finds the count
     * at 0.
     */
    private int leftDoorCount = 0;
    /**
     * Right-door taps in the current 380 ms window, counted only while secretUnlocked is true.
     */
    private int rightDoorCount = 0;

    private void unlockDeveloperConsole() {
        NavigationManager.gotoSettingDevelopConsoleFragment(this);
        MJTipHelper.showSuccessTip(this, "开门成功");
    }

    protected void initWindow() {
        // Must run before initView, whose findViewById calls need this layout in place.
        setContentView(R.layout.setting_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before lookup, and initView must assign the fields
        // before initEvent attaches listeners to them.
        initWindow();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean useEventBus() {
        // Opts in to the base activity's event-bus flag; the @Subscribe handler below receives
        // posts only while this object is registered with EventBus.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void initView() {
        mServiceText = (TextView) findViewById(R.id.setting_about_service);
        mPrivacyText = (TextView) findViewById(R.id.setting_about_privacy);
        mPhoneText = (TextView) findViewById(R.id.setting_about_phone);
        mEmailText = (TextView) findViewById(R.id.setting_about_email);
        mWeiboText = (TextView) findViewById(R.id.weibo);
        mMojiLogoImage = (ImageView) findViewById(R.id.moji_logo);
        mAboutTitleBar = (MJTitleBar) findViewById(R.id.about_titlebar);
        mRecordNumText = (TextView) findViewById(R.id.record_num);
        mTellFriendLayout = (RelativeLayout) findViewById(R.id.tell_friend_layout);
        mContactText = (TextView) findViewById(R.id.setting_about_contact);

        // Runs after every field above is assigned, since it writes into those text views.
        initContentViews();
    }

    protected void initEvent() {
        // Both views report to this activity's onClick, which has a branch only for the share row.
        mMojiLogoImage.setOnClickListener(this);
        mTellFriendLayout.setOnClickListener(this);

        findViewById(R.id.left_door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The first tap of a burst schedules one check 380 ms later; later taps in the
                // burst only raise the count.
                if (leftDoorCount == 0)
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Exactly three taps are needed. With taps at 0, 100 and 200 ms the
                            // count is 3 at the 380 ms check and the unlock starts; a fourth tap
                            // makes it 4 and nothing happens.
                            if (leftDoorCount == 3) {
                                secretUnlocked = true;
                                // The unlock lasts 700 ms, after which both the flag and the left
                                // count are cleared.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        secretUnlocked = false;
                                        leftDoorCount = 0;
                                    }
                                }, 700);
                            }
                            // Cleared after every check, so the next tap opens a fresh window.
                            leftDoorCount = 0;
                        }
                    }, 380);
                leftDoorCount++;
            }
        });
        findViewById(R.id.right_door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the unlock are ignored and not counted.
                if (!secretUnlocked)
                    return;
                if (rightDoorCount == 0) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Continuing the example: the unlock lasts from 380 to 1080 ms, and
                            // right taps at 500, 600 and 700 ms give a count of 3 at the 880 ms
                            // check, which opens the console. The flag is not checked again here,
                            // so a burst that began while unlocked still counts after the window
                            // ends.
                            if (rightDoorCount == 3) {
                                unlockDeveloperConsole();
                            }
                            rightDoorCount = 0;
                        }
                    }, 380);
                }
                rightDoorCount++;
            }
        });
    }

    protected void initData() {
        mAboutTitleBar.setTitleText(R.string.about_us);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tell_friend_layout) {//分享
            shareApp();
        }
    }

    /**
     * 构建分享内容实体类
     */
    private ShareData buildShareData() {
        // The same string fills the summary, content and one title field, and both link fields get
        // the same URL.
        String content = getString(R.string.setting_about_share);
        ShareData shareData = new ShareData();
        //QQ 分享参数
        shareData.qq_title = getString(R.string.app_name);
        shareData.qq_summary = content;
        shareData.qq_targetUrl = "https://download.example/app/index.html";

        //微信分享参数
        shareData.wx_content = content;
        shareData.wx_link_url = "https://download.example/app/index.html";
        shareData.wx_title = content;

        // Stores the enum ordinal, so reordering ShareFromType changes the value sent.
        shareData.share_act_type = ShareFromType.MojiAbout.ordinal();

        return shareData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpgradeDialog(SettingNoUpgradeEvent settingNoUpgradeEvent) {
        // ThreadMode.MAIN delivers on the main thread, where the dialog must be shown; null events
        // are skipped.
        if (settingNoUpgradeEvent != null) {
            settingNoUpgradeEvent.noUpdateDialog(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
