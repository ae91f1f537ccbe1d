/*
 * Clickable span for agreement and privacy links. It draws in the given color without an
 * underline. On click it opens BrowserActivity with the url filled in for the current region: url
 * is a format string whose placeholder receives "CN", "HK" or "TW" depending on the app language.
 */
package com.dradenix.mjweather.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;

import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.webview.BrowserActivity;

/**
 * 用户协议和隐私政策文本富文本可点击
 */
public class AgreementClickableSpan extends ClickableSpan {
    private int linkColor;
    private String url;
    private SettingCenter settingCenter;
    private Context context;

    public AgreementClickableSpan(Context context, @ColorInt int linkColor, String url) {
        this.linkColor = linkColor;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The SettingCenter instance is fetched on the first click and kept for later clicks.
        if (settingCenter == null) {
            settingCenter = SettingCenter.getInstance();
        }
        //目前做 TW、HK、CN 三个版本 先按照 cn 来区分
        String targetUrl = String.format(url, "CN");
        String currentLanguage = settingCenter.getCurrentLanguage().name();
        if ("HK".equals(currentLanguage)) {
            targetUrl = String.format(url, "HK");
        } else if ("TW".equals(currentLanguage)) {
            targetUrl = String.format(url, "TW");
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // The capacity 5 only sizes the bundle; a single entry is stored.
        Bundle bundle = new Bundle(5);
        bundle.putString("target_url", targetUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
