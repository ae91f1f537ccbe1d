/*
 * Downloads an APK described by a JSON string and then starts its install. confirm checks Wi-Fi
 * and asks the user before calling downLoad when a Wi-Fi interface exists but is disconnected.
 * downLoad reads url, app_name and type, then either runs the inner AsyncTask with a progress
 * dialog or delegates to MJDownLoad. The task writes the file into the download directory on a
 * background thread, and on the UI thread opens an install intent. The fields progressDialog,
 * apkFile and fileName are shared between downLoad, the background step and the UI callbacks.
 */
package com.dradenix.webview.jsfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.R;
import com.dradenix.webview.util.MJDownLoad;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadApp {

	private ProgressDialog progressDialog;
	private Context context;
	private File apkFile;
	private String downloadDir = FilePathUtil.getDirDownload();
	private String fileName;

	public DownLoadApp(Context context) {
		this.context = context;
	}

	/**
	 * Compares canonical paths, so .. segments and symlinks are resolved first. The trailing
	 * separator stops a sibling such as dl2 from matching a base of dl. Example: base /x/dl with
	 * name ../a.apk resolves to /x/a.apk, which fails the check.
	 */
	private static boolean isInsideDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir, ".").getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	public void confirm(final String json) {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo intnet = connect
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A null NetworkInfo, as on a device with no Wi-Fi interface, skips the prompt and
		// downloads at once; only a present but disconnected Wi-Fi brings up the dialog.
		if (intnet != null && !intnet.isConnected()) {
			new MJDialogDefaultControl.Builder(
					context)
					.title(R.string.hint)
					.content(
							R.string.download_no_wifi)
					.positiveText(R.string.ok)
					.negativeText(R.string.cancel)
					.onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
						@Override
						public void onClick(MJDialog dialog,
								ETypeAction action) {
							downLoad(json);

						}
					})
					.onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
						@Override
						public void onClick(MJDialog dialog,
								ETypeAction action) {
							dialog.dismiss();

						}
					}).show();

		} else {
			downLoad(json);
		}

	}

	public void downLoad(String json) {
		try {
			JSONObject jsonobject = new JSONObject(json);
			String download_url = jsonobject.optString("url");
			String app_name = jsonobject.optString("app_name");
			int type = jsonobject.optInt("type");
			// Only type 1 uses the in-app task and progress dialog. Any other value, including 0
			// when type is absent, goes to MJDownLoad with the APK MIME type.
			if (type == 1) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在努力下载，请稍等片刻...");
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				// The dialog must exist before execute, because onPreExecute shows it and the
				// later callbacks update and dismiss it.
				DownloadTask task = new DownloadTask();
				task.execute(download_url + "", app_name);
			} else {
				MJDownLoad downLoad = new MJDownLoad(context);
				downLoad.downLoadApp(Uri.parse(download_url), app_name,
						"application/vnd.android.package-archive");
			}

		} catch (JSONException e) {
			MJLogger.e("DownLoadApp", e);
		}
	}

	/******************** 异步下载文件 *****************************/
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... param) {
			InputStream fis = null;
			OutputStream fileOutputStream = null;
			try {
				URL url = new URL(param[0]); // 根据URL地址创建URL
				URLConnection uc = url.openConnection(); // 打开URL链接
				uc.connect(); // 连接
				// The length comes from this connection, while the bytes are read through a
				// separate url.openStream() call. getContentLength returns -1 when the size is
				// unknown.
				int fileSize = uc.getContentLength(); // 文件长度
				fis = new BufferedInputStream(url.openStream());
				File dir = new File(downloadDir);
				if (!dir.exists()){
					if (!dir.mkdirs())
						MJLogger.w("BaseWebViewActivity", "File mkdirs failed");
				}
				apkFile = new File(downloadDir, param[1]);
				// app_name comes from the page JSON, so a name that resolves outside downloadDir
				// throws here and the task ends with null.
				if (!isInsideDir(downloadDir, apkFile)) {
					throw new IOException("Invalid file name: " + param[1]);
				}
				fileName = param[1];
				if (apkFile.exists()) {
					if (!apkFile.delete())
						MJLogger.w("BaseWebViewActivity", "File delete failed");
				}
				fileOutputStream = new FileOutputStream(
						apkFile);

				byte[] buffer = new byte[1024];
				int len = 0; // 记录读取的本次数
				long readSize = 0; // 记录已经读取的总数
				while ((len = fis.read(buffer)) != -1) {
					readSize += len;
					// readSize is a long, so 100 * readSize cannot overflow. For example, 512000
					// of 1024000 bytes gives 50. When the length is unknown, progress stays at 0.
					int count = fileSize > 0 ? (int) (100 * readSize / fileSize) : 0;
					publishProgress(count);
					fileOutputStream.write(buffer, 0, len);
				}
				fileOutputStream.flush(); // 清空Stream中的缓冲数据，防止数据丢失
				fileOutputStream.close();
				fis.close();
				return fileName;
			} catch (Exception e) {
				MJLogger.e("DownLoadApp", e);
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException ignored) {
				}
				try {
					if (fis != null)
						fis.close();
				} catch (IOException ignored) {
				}
			}
			// Reached only after an exception. A null result makes onPostExecute just close the
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null)
				return;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// fileName was set in doInBackground just before writing, so it names the file
				// saved in downloadDir.
				FileTool.processIntentToInstall(intent, fileName);
				context.startActivity(intent);
			} catch (Throwable e) {
				MJLogger.e("DownLoadApp", e);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
	}
}
