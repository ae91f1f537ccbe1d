/*
 * Turns a JSON request into an Activity launch. jumpToNewPage reads the target id from "ids" and
 * loads that id's entry from package.json through loadPageConfig. It uses the entry's "ids" string
 * as the activity class name, checks that every key listed under "must" appears in "propertys",
 * and copies each property into an Intent extra with the name and type the config gives. The id
 * "w5" shows showVersionDialog instead, which offers to open or install a separate package. A JSON
 * error abandons the launch without a message.
 */
package com.dradenix.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DownloadTip;
import com.dradenix.tool.log.MJLogger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenNewPage extends BaseOpenPage {

    public OpenNewPage(Context context) {
        super(context);
    }

    /**
     * The show event is reported before the check. The dialog is only built when mContext is an
     * Activity that is not finishing, because a dialog needs a live window. The wording and button
     * text depend on whether the package is already installed.
     */
    private void showVersionDialog() {
        EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_SHOW);
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            boolean isInstall = DownloadTip.isInstalled("com.dradenix.mjweather");
            final String action = isInstall ? "打开" : "安装";
            String buttonTxt = isInstall ? "打开" : "下载";
            builder.setTitle("提示信息")
                    .setMessage("该版本不支持浏览此内容，" + action + "完整版查看详情？")
                    .setPositiveButton(buttonTxt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive click is reported as "2" and the cancel click as "1",
                            // so both outcomes share one event tag.
                            EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_CLICK, "2");
                            DownloadTip.openOrDownload("com.dradenix.mjweather");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_CLICK, "1");
                        }
                    }).show();
        }
    }

    public void jumpToNewPage(String data) {
        MJLogger.d("sea", "sea jumpToNewPage data:" + data);
        Intent intent = new Intent();
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("ids")) {
                return;
            }
            final String target = json.getString("ids");
            // "w5" is handled before the empty check and never reaches package.json.
            if ("w5".equals(target)) {
                showVersionDialog();
                return;
            }
            if (TextUtils.isEmpty(target)) {
                return;
            }
            loadPageConfig(target);
            // This only stops a first-time miss. A config loaded by an earlier call on this object
            // survives a later unknown id.
            if (packageConfig == null) {
                return;
            }
            intent.setClassName(mContext, packageConfig.getString("ids"));
            if (shouldIntercept()) {
                return;
            }
            // A config that declares required keys rejects a request carrying no properties at
            // all, with the same toast as a missing key.
            if (packageConfig.has("must") && !json.has("propertys")) {
                Toast.makeText(mContext, R.string.open_page_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            if (json.has("propertys")) {
                JSONObject result = json.getJSONObject("propertys");
                if (packageConfig.has("must")) {
                    JSONArray array = packageConfig.getJSONArray("must");
                    boolean notContain = false;
                    // The loop does not stop at the first miss. Any listed key absent from the
                    // properties sets the flag.
                    for (int i = 0; i < array.length(); i++) {
                        if (!result.has(array.getString(i))) {
                            notContain = true;
                        }
                    }
                    if (notContain) {
                        Toast.makeText(mContext, R.string.open_page_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // For each property, the config entry with the same key supplies the extra name
                // ("name") and the conversion ("type"). For example, config
                // {"cid":{"name":"city_id","type":"int"}} with propertys {"cid":"12"} puts int
                // extra city_id=12, because getInt also parses numeric strings. Keys with no
                // config entry or no "type", values equal to "", and types other than the four
                // below add nothing. A key whose config value is not an object, such as "ids",
                // throws and abandons the launch.
                Iterator<String> it = result.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    JSONObject param = null;
                    String pvalue = null;
                    if (packageConfig.has(next)) {
                        param = packageConfig.getJSONObject(next);
                        pvalue = param.getString("name");
                    }
                    if (param == null || !param.has("type") || result.get(next).equals("")) {
                        continue;
                    }
                    if (param.getString("type").equals("boolean")) {
                        intent.putExtra(pvalue, result.getBoolean(next));
                    } else if (param.getString("type").equals("string")) {
                        intent.putExtra(pvalue, result.getString(next));
                    } else if (param.getString("type").equals("int")) {
                        intent.putExtra(pvalue, result.getInt(next));
                    } else if (param.getString("type").equals("long")) {
                        intent.putExtra(pvalue, result.getLong(next));
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        // NEW_TASK is required because mContext may be a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // resolveActivity checks that some activity matches the class name before starting.
            // Otherwise the launch is only logged.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                MJLogger.d("sea","sea---OpenNewPage no native activity");
            }
        } catch (Exception e) {
            MJLogger.e("OpenNewPage", "jumpToNewPage: ");
        }
    }
}
