/*
 * Turns each download callback from the ad SDK into a single notification per download. The
 * download id is used as both tag and int id, so later callbacks replace the notification and
 * TouTiaoAppDownService can cancel it. showNotification picks the text, the button label and two
 * action codes from the status, then wires three PendingIntents to TouTiaoAppDownService: one for
 * swipe-away, one for a tap on the body and one for the action button. The install callback posts
 * nothing.
 */
package com.dradenix.mjad.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;
import com.dradenix.base.notify.MJNotificationChannel;
import com.dradenix.mjad.R;
import com.dradenix.mjad.util.StringUtils;

public class TouTiaoAppDownloadStatusListener implements TTGlobalAppDownloadListener {
	private Context appContext;

	/**
	 * These status codes are local to this class and differ from the action codes sent to the
	 * service.
	 */
	public static final int DOWNLOAD_STATUS_ACTIVE = 1; //正在下载
	public static final int DOWNLOAD_STATUS_WATING = 2; //等待用户确认，暂停
	public static final int DOWNLOAD_STATUS_FINISH = 3; //下载安装成功
	public static final int DOWNLOAD_STATUS_DELETE = 4; //取消下载
	public static final int DOWNLOAD_STATUS_FAILED = 5; //下载失败


	public TouTiaoAppDownloadStatusListener(Context context) {

		appContext = context.getApplicationContext();
	}

	@Override
	public void onDownloadActive(TTAppDownloadInfo ttAppDownloadInfo) {
		//每次开始下载时自定义下载行为
		showNotification(DOWNLOAD_STATUS_ACTIVE, ttAppDownloadInfo);
	}

	@Override
	public void onDownloadPaused(TTAppDownloadInfo ttAppDownloadInfo) {
		//每次暂停下载时自定义下载行为
		showNotification(DOWNLOAD_STATUS_WATING, ttAppDownloadInfo);
	}

	@Override
	public void onDownloadFailed(TTAppDownloadInfo ttAppDownloadInfo) {
		//每次下载失败时自定义下载行为
		showNotification(DOWNLOAD_STATUS_FAILED, ttAppDownloadInfo);
	}

	@Override
	public void onDownloadFinished(TTAppDownloadInfo ttAppDownloadInfo) {
		//每次下载完成时自定义下载行为
		showNotification(DOWNLOAD_STATUS_FINISH, ttAppDownloadInfo);
	}

	@Override
	public void onInstalled(String fileName, String appName, long id, int status) {

	}


	/**
	 * The percent is current over total bytes, truncated, so 512 of 2048 bytes gives 25. A
	 * negative result is clamped to 0, and zero of zero gives NaN, which the int cast turns into
	 * 0.
	 */
	private int getProgressPercent(TTAppDownloadInfo ttAppDownloadInfo){
		if(ttAppDownloadInfo==null)
			return 0;

		int pPercent = 0;
		try{
			pPercent = (int) (((double)ttAppDownloadInfo.getCurrBytes()/(double)ttAppDownloadInfo.getTotalBytes())*100.0);
			if(pPercent<0)
				pPercent = 0;
		}catch (Exception e){
			e.printStackTrace();;
		}

		return pPercent;
	}

	private void showNotification(int status, TTAppDownloadInfo info) {
		if (info == null) {
			return;
		}

		MJNotificationChannel channelId = MJNotificationChannel.MJ_DOWNLOAD_MANAGER;
		// The title is the downloading prefix followed by the app name for every status.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId.getChannelId());
		int drawableIcon = R.mipmap.icon;
		int prefixStrId = R.string.ad_notification_downloading;
		builder.setContentTitle(appContext.getString(prefixStrId) + info.getAppName());
		String contentText = "";
		String ctlBtnName = "";

		// actions handled by TouTiaoAppDownService: 0 open, 1/2 toggle download, 3 install, 4 cancel download
		int curAction = 1;
		int nextAction = 4;
		// While downloading, the button toggles (2) and a tap cancels (4). While paused, the
		// button toggles (1) and a tap cancels. On failure or finish both send 3, which removes
		// the notification and toggles the status.
		switch (status) {
			case DOWNLOAD_STATUS_ACTIVE://本周期是active
				//正在下载中的内容
				nextAction = 4;
				curAction = 2;
				String localByStr = StringUtils.bytesToHuman(info.getCurrBytes())
						+ "/"
						+ StringUtils.bytesToHuman(info.getTotalBytes());

				contentText = appContext.getString(prefixStrId) + localByStr;
				ctlBtnName = appContext.getString(R.string.ad_notification_onpause);
				break;
			case DOWNLOAD_STATUS_WATING://下载暂停的内容
				curAction = 1;
				nextAction = 4;

				String hasByStr = StringUtils.bytesToHuman(info.getCurrBytes())
						+ "/"
						+ StringUtils.bytesToHuman(info.getTotalBytes());
				contentText = appContext.getString(R.string.ad_notification_onpaused) + "  " + hasByStr;
				ctlBtnName = appContext.getString(R.string.ad_notification_goon);
				break;
			// The callbacks in this class never pass DELETE. Here and in the default case the
			// values stay at curAction 1, nextAction 4 and empty text.
			case DOWNLOAD_STATUS_DELETE://本周期删除了应用下载
				break;
			case DOWNLOAD_STATUS_FAILED:
				curAction = 3;
				nextAction = 3;

				contentText = appContext.getString(R.string.rc_download_fail);
				ctlBtnName = appContext.getString(R.string.ad_notification_reload);
				break;
			case DOWNLOAD_STATUS_FINISH:
				curAction = 3;
				nextAction = 3;

				contentText = appContext.getString(R.string.rc_download_success) + appContext.getString(R.string.rc_download_success_install);
				ctlBtnName = appContext.getString(R.string.ad_notification_install);
				break;
			default:

				break;
		}
		//删除事件回调
		Intent deleteIntent = new Intent(appContext, TouTiaoAppDownService.class);
		deleteIntent.setPackage(appContext.getPackageName());
		// Swiping the notification away always sends action 4, so dismissing it cancels the
		// download.
		deleteIntent.putExtra("action", 4); //取消下载
		deleteIntent.putExtra("id", info.getId());
		// The request code is the current uptime in milliseconds cast to int, so it changes
		// between posts rather than being tied to the download.
		PendingIntent deletePendingIntent = PendingIntent.getService(appContext, (int) SystemClock.uptimeMillis(), deleteIntent, 0);
		builder.setDeleteIntent(deletePendingIntent);

		//内容点击事件回调
		Intent contentClickIntent = new Intent(appContext, TouTiaoAppDownService.class);
		contentClickIntent.setPackage(appContext.getPackageName());
		contentClickIntent.putExtra("action", nextAction);
		contentClickIntent.putExtra("id", info.getId());
		contentClickIntent.putExtra("internalStatusKey", info.getInternalStatusKey());
		PendingIntent contentClickPendingIntent = PendingIntent.getService(appContext, (int) SystemClock.uptimeMillis(), contentClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentClickPendingIntent);

		//进度更新
		builder.setAutoCancel(true);
		builder.setContentText(contentText);
	    // The bar runs from 0 to 100 and is never indeterminate.
	    builder.setProgress(100, getProgressPercent(info), false);

		Intent nextActionIntent = new Intent(appContext, TouTiaoAppDownService.class);
		nextActionIntent.setPackage(appContext.getPackageName());
		nextActionIntent.putExtra("action", curAction);
		nextActionIntent.putExtra("id", info.getId());
		nextActionIntent.putExtra("internalStatusKey", info.getInternalStatusKey());
		builder.setAutoCancel(true);
		// The button's request code is the download id, and FLAG_UPDATE_CURRENT replaces the
		// extras of the existing PendingIntent. This way the button carries the new curAction
		// after each status change.
		builder.addAction(0, ctlBtnName, PendingIntent.getService(appContext, (int) info.getId(), nextActionIntent, PendingIntent.FLAG_UPDATE_CURRENT));

		builder.setSmallIcon(drawableIcon);

		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with the same tag and id as an earlier callback replaces that notification
		// instead of adding a new one.
		manager.notify("" + info.getId(), (int) info.getId(), builder.build());

	}
}
