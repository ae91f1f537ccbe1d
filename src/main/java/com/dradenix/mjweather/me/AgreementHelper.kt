/*
 * Builds language-specific URLs for the service agreement and privacy policy pages and opens them
 * in the in-app browser activity. languageCode reads the current language setting and supplies the
 * suffix that both URL builders insert into the page path. openAgreementPage swaps the two known
 * bracketed names for fixed titles, then passes the URL and title as intent extras.
 */
package com.dradenix.mjweather.me

import android.app.Activity
import android.content.Intent
import com.dradenix.tool.preferences.units.ELanguage
import com.dradenix.tool.preferences.units.SettingCenter
import com.dradenix.webview.BrowserActivity

object AgreementHelper {
    const val agreementName = "《服务协议》"
    const val privacyName = "《隐私政策》"

    /**
     * Any language other than HK or TW falls back to "CN", and the setting is read on each call,
     * so a language change affects the next URL built.
     */
    private fun languageCode(): String {
        return when (SettingCenter.getInstance().currentLanguage) {
            ELanguage.HK -> "HK"
            ELanguage.TW -> "TW"
            else -> "CN"
        }
    }

    @JvmStatic
    fun agreementUrl(): String {
        return "https://html5.cloudsail.example/tpd/agreement/agreement-zh_${languageCode()}.html?appshare=0"
    }

    @JvmStatic
    fun privacyUrl(): String {
        return "https://html5.cloudsail.example/tpd/agreement/privacy-zh_${languageCode()}.html"
    }

    /**
     * name must match one of the two constants exactly to get a fixed title; any other name is
     * shown unchanged as the title.
     */
    fun openAgreementPage(activity: Activity, name: String, url: String) {
        var title = name
        when (name) {
            agreementName -> title = "云帆服务协议"
            privacyName -> title = "云帆隐私政策"
        }
        val intent = Intent(activity, BrowserActivity::class.java).apply {
            putExtra("target_url", url)
            putExtra("title", title)
        }
        activity.startActivity(intent)
    }
}
