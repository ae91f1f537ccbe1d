/*
 * Shows a confirm dialog for downloading an ad app, reading the url, the save path and the
 * conversion monitor from the intent extras. Confirming starts the download through
 * MojiAdAppDownload; declining or cancelling the dialog drops the pending conversion event for
 * that url. Each of these paths finishes the activity, so it lasts only as long as the dialog.
 */
package com.dradenix.mjad.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.network.MojiAdAppDownload;

/**
 * 非 wifi 下载广告应用时的确认框。从非 Activity 的 context 发起下载时由 MojiAdAppDownload 打开，
 * extras：moji_ad_app_download_url、moji_ad_app_download_name（保存路径）、moji_ad_app_download_monitor。
 */
public class AdDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("moji_ad_app_download_url");
        final String filePath = getIntent().getStringExtra("moji_ad_app_download_name");
        // The monitor is optional: it is not checked here, only forwarded to the download.
        final AdAppConversionEventData monitor = (AdAppConversionEventData) getIntent().getSerializableExtra("moji_ad_app_download_monitor");
        // Without a url or a save path there is nothing to download or clean up, so the activity
        // closes without showing anything.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.download_no_wifi)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MojiAdAppDownload.getInstance().downLoadApp(Uri.parse(url), filePath, monitor);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops the conversion event kept for this url because the download was
                        // declined.
                        MojiAdAppDownload.getInstance().cleanAppConversionEvent(url);
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press or a touch outside the dialog counts as declining.
                        MojiAdAppDownload.getInstance().cleanAppConversionEvent(url);
                        finish();
                    }
                })
                .show();
    }
}
