/*
 * Started service that acts on taps from the download notifications. Each intent carries an action
 * code and an ad id; the id selects an AdCommon from the static adDataMap, and the action drives
 * that ad's DownloadStatusController and removes the notification. An intent is ignored when its
 * id is missing (looked up as -1) or maps to no entry with a feed ad. The map is cleared when the
 * service is destroyed.
 */
package com.dradenix.mjad.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.tool.log.MJLogger;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoAppDownService extends Service {

	public static Map<Long, AdCommon> adDataMap = new HashMap<>();

	private void handleDownloadAction(Intent intent) {
		if (intent == null) {
			return;
		}
		int action = intent.getIntExtra("action", 0);
		long id = intent.getLongExtra("id", -1);
		AdCommon adCommon = adDataMap.get(id);
		if (adCommon != null) {
			MJLogger.d("TT_AD_DOWNLOAD", "adCommon id : " + adCommon.id);
		}
		if (adCommon != null && adCommon.ttFeedAd != null) {
			TTNativeAd ttFeedAd = adCommon.ttFeedAd;
			DownloadStatusController downloadStatusController = ttFeedAd.getDownloadStatusController();
			// Action 3 both cancels the notification and toggles the download status. Action 4
			// cancels the download before removing the notification. Actions 1 and 2 only toggle
			// the status and leave the notification in place.
			switch (action) {
				case 0: //点击启动
					cancelNotification(id);
					break;
				case 3://安装
					cancelNotification(id);
					if (downloadStatusController != null) {
						downloadStatusController.changeDownloadStatus();
					}
					break;
				case 4: //取消下载
					if (downloadStatusController != null) {
						downloadStatusController.cancelDownload();
					}
					cancelNotification(id);
					break;
				case 1://暂停下载
				case 2: //重新下载
					if (downloadStatusController != null) {
						downloadStatusController.changeDownloadStatus();
					}
					break;
				default:
					break;
			}
		}
	}

	private void cancelNotification(long id) {
		// The int id is the long id cast down, the same cast used when the notification is posted.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// TouTiaoAppDownloadStatusListener posts with the id as tag, so the cancel needs it too.
		notificationManager.cancel("" + id, (int) id);
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleDownloadAction(intent);
		// The action is handled synchronously before returning the base Service start mode.
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		adDataMap.clear();
	}
}
