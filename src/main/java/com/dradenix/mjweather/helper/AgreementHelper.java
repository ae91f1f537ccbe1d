/*
 * Builds the web addresses of the privacy and service agreement pages and opens them in the in-app
 * BrowserActivity, with the page title taken from a string resource. Both URL getters read the
 * current language from SettingCenter, so the page follows the app's language setting, and the
 * open methods always ask for the share-hidden form. AgreementSpan styles agreement links inside
 * text with a given color or the default link color.
 */
package com.dradenix.mjweather.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.webview.BrowserActivity;

/**
 * 描述: 处理关于服务条款和隐私协议的跳转逻辑
 */
public class AgreementHelper {

    /**
     * BrowserActivity receives the address and title under the extras keys "target_url" and
     * "title", so renaming them breaks the page load and its title.
     */
    private static void startBrowser(Activity context, String name, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("target_url", url);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    /**
     * 隐私协议，根据语言不同，跳转的隐私协议页不同
     */
    public static String getPrivacyAgreementUrl(boolean hideShare) {
        String url;
        ELanguage language = SettingCenter.getInstance().getCurrentLanguage();
        // hideShare only changes the suffix. For a language named CN with hideShare true, the
        // result ends in "privacy-zh_CN.html?appshare=0"; otherwise it ends in ".html".
        String appshare = hideShare ? ".html?appshare=0" : ".html";
        url = "https://html5.agreements.example/tpd/agreement/jisuban/privacy-zh_" + language.name() + appshare;
        return url;
    }

    /**
     * 服务条款，根据语言不同，跳转的服务条款页不同
     */
    public static String getServiceAgreementUrl(boolean hideShare) {
        String url;
        ELanguage language = SettingCenter.getInstance().getCurrentLanguage();
        String appshare = hideShare ? ".html?appshare=0" : ".html";

        // Same language and suffix rule as the privacy address, on a different base path.
        url = "https://html5.agreements.example/tpd/agreement/agreement-zh_" + language.name() + appshare;
        return url;
    }

    /**
     * 点击隐私协议，跳转指定的隐私协议页面
     */
    public static void openPrivacyAgreementPage(Activity context) {
        String name = DeviceTool.getStringById(R.string.moji_user_agree_title_privacy);
        String url = getPrivacyAgreementUrl(true);
        startBrowser(context , name, url);
    }

    /**
     * 点击服务条款，跳转至对应的服务条款页面
     */
    public static void openServiceAgreementPage(Activity context) {
        String name = DeviceTool.getStringById(R.string.moji_user_agree_title_service);
        String url = getServiceAgreementUrl(true);
        startBrowser(context , name, url);
    }

    /**
     * Subclasses still supply onClick. The color is boxed so that null can mean the paint's own
     * link color.
     */
    public static abstract class AgreementSpan extends ClickableSpan {
        final Integer color;
        final boolean underline;

        public AgreementSpan(Integer color, boolean underline) {
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (color == null) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(color);
            }
            // The underline setting is applied in both branches, so false removes the default link
            // underline.
            ds.setUnderlineText(underline);
        }
    }
}
