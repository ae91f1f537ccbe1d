/*
 * Downloads, verifies and installs one dynamically loaded type for the device's CPU architecture
 * on a worker thread. run returns early if the type already checks out on disk, waits for another
 * download of the same type, caps attempts per type, and resolves the URL and target path from
 * DynamicLoadConfig. Under a lock on the enum constant plus a per-type lock file, it takes the zip
 * from the sdcard cache or the network, checks its MD5 against the URL, unzips it, checks the
 * Adler-32 and copies the result to the target path.
 */
package com.dradenix.dynamic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenix.download.MJDownLoadManager;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URL;

class DynamicDownloadThread extends Thread {

	private DynamicLoadListener listener;
	/**
	 * Held softly so a queued thread does not keep the Context alive; run exits if it has been
	 * cleared.
	 */
	private SoftReference<Context> contextRef;
	private final DynamicLoadType type;

	DynamicDownloadThread(Context context, DynamicLoadType type, DynamicLoadListener listener) {
		super("DynamicDownloader");
		contextRef = new SoftReference<>(context);
		this.type = type;
		this.listener = listener;
	}

	/**
	 * Accepts only a query that is one key=value pair with key md5 (any case) and a 32-character
	 * value; md5=<32 chars> yields the value, but md5=<32 chars>&x=1 splits into three parts and
	 * gives "", as does a malformed URL.
	 */
	private String parseMd5FromUrl(String targetUrl) {
		try {
			URL url = new URL(targetUrl);
			String query = url.getQuery();// 获取URL问号后面的内容
			if (query != null) {
				String[] split = query.split("=");
				if (split.length == 2) {
					String md5Str = split[1];
					if (split[0].equalsIgnoreCase("md5") && md5Str.length() == 32) {
						return md5Str;
					}
				}
			}
		} catch (Exception e) {
			MJLogger.e("DynamicDownloader", e);
		}
		return "";
	}

	@Override
	public void run() {
		super.run();
		if (type == null || type == DynamicLoadType.ERROR) {
			MJLogger.i("DynamicDownloader", "mType:" + type + " parameter not valid, exiting...");
			return;
		}

		Context context = contextRef.get();
		if (context == null) {
			MJLogger.i("DynamicDownloader", "context null, exiting...");
			return;
		}

		CPUArch targetCPUArch = DynamicLoadManager.getCPUArch();
		if (DynamicLoadManager.refreshTypeReady(context, type, targetCPUArch)) {
			if (listener != null) {
				listener.onTypeReady(type);
			}
			MJLogger.i("DynamicDownloader", "mType:" + type + ", cpu:" + targetCPUArch + " is valid, exiting...");
			return;
		}

		// Polls the shared downloading flag once a second, at most 50 times (about 50 seconds), so
		// a second thread for the same type waits for the first instead of downloading alongside
		// it.
		int tryCount = 0;
		while (DynamicLoadState.downloadingFlags[type.ordinal()].get()) {
			if (tryCount++ < 50) {
				SystemClock.sleep(1000);
			} else {
				break;
			}
		}
		if (DynamicLoadState.downloadingFlags[type.ordinal()].get()) {
			MJLogger.i("DynamicDownloader", "after waiting for long time still in download state, "
					+ "may be something wrong exiting...");
			return;
		}
		// Nothing here lowers the counter, so each type gets five attempts per process: the sixth
		// call increments to 6 and exits.
		int count = DynamicLoadState.downloadCounts[type.ordinal()].incrementAndGet();
		if (count > 5) {
			MJLogger.i("DynamicDownloader", "download time:" + DynamicLoadState.downloadCounts[type.ordinal()].get()
					+ " over max download times 5, exiting...");
			return;
		}
		String downUrl = DynamicLoadConfig.getDownloadUrl(type, targetCPUArch);
		// UNKNOWN is the sentinel DynamicLoadConfig returns for combinations without a URL, such
		// as x86.
		if (TextUtils.isEmpty(downUrl) || "UNKNOWN".equalsIgnoreCase(downUrl)) {
			MJLogger.i("DynamicDownloader", "download url:" + downUrl + " not valid, exiting...");
			return;
		}
		String targetPath = DynamicLoadConfig.getLocalPath(context, type);
		if (TextUtils.isEmpty(targetPath) || "UNKNOWN".equalsIgnoreCase(targetPath)) {
			MJLogger.i("DynamicDownloader", "targetPath :" + targetPath + " not valid, exiting...");
			return;
		}

		// Synchronizing on the enum constant serialises work on one type in this process; the file
		// lock is released in finally only when lockOnFile returned non-null.
		synchronized (type) {
			FileTool.MJFileLock fileLock = FileTool.lockOnFile(new File(context.getCacheDir(), type.name() + ".lock"));

			// Set inside the lock and cleared in finally even on exceptions, so waiting threads do
			// not see a leftover true from this thread.
			DynamicLoadState.downloadingFlags[type.ordinal()].set(true);
			try {
				MJLogger.i("DynamicDownloader", "start processing type:" + type + ", cpu:" + targetCPUArch);
				String md5 = parseMd5FromUrl(downUrl);
				// The MD5 names the cached zip, its sdcard copy and the _unzip folder.
				File localZipFile = new File(context.getCacheDir(), md5);

				// reuse the sdcard cache when it exists and its md5 matches the one in the url
				boolean needDownload = true;
				File sdCardCacheZipFile = new File(FilePathUtil.getDirDownload() + md5);
				try {
					if (sdCardCacheZipFile.exists()) {
						String checkMd5Result = MD5Util.encryptToMD5(sdCardCacheZipFile);
						// The sdcard copy is reused only when its computed MD5 equals the URL's;
						// needDownload stays true if copying it into the cache fails.
						if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(checkMd5Result)) {
							needDownload = !FileTool.copyFile(sdCardCacheZipFile.getAbsolutePath(),
									localZipFile.getAbsolutePath());
							MJLogger.i("DynamicDownloader", "sdcard cache exist and md5 same try to use sdcard cache");
						}
					}
				} catch (Exception e) {
					MJLogger.i("DynamicDownloader", "get sdcard cache failed try download directly");
				}
				MJLogger.i("DynamicDownloader", "needDownload:" + needDownload);

				boolean downloadSuccess = true;
				if (needDownload) {
					MJDownLoadManager downloadManager = MJDownLoadManager.getInstance();
					MJDownloadRequest downloadRequest = new MJDownloadRequest(downUrl, localZipFile.getAbsolutePath());
					// Starts false so an exception from the download manager counts as failure.
					downloadSuccess = false;
					try {
						downloadSuccess = downloadManager.startDownloadSync(downloadRequest);
						if (downloadSuccess) {
							boolean sdCopySuccess = FileTool.copyFile(localZipFile.getAbsolutePath(),
									sdCardCacheZipFile.getAbsolutePath());
							MJLogger.i("DynamicDownloader",
									"download success try to save sdcard cache success:" + sdCopySuccess);
						}
					} catch (Exception e) {
						MJLogger.e("DynamicDownloader", e);
					}
				}
				MJLogger.i("DynamicDownloader", "zip file downloadSuccess:" + downloadSuccess);
				if (downloadSuccess) {
					String file_md5 = MD5Util.encryptToMD5(localZipFile);
					MJLogger.i("DynamicDownloader", "zip file calculated md5:" + file_md5 + ", md5 in url:" + md5);

					boolean isUnzipSuccess = false;
					// The zip is unzipped only when its MD5 matches the URL's, wherever it came
					// from; the old _unzip folder is emptied first so stale files do not enter the
					// checksum.
					if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(file_md5)) {
						try {
							FileTool.deleteFileInFolder(localZipFile.getAbsolutePath() + "_unzip");
							isUnzipSuccess = FileTool.unzip(localZipFile.getAbsolutePath(),
									localZipFile.getAbsolutePath() + "_unzip");
						} catch (Exception e) {
							MJLogger.e("DynamicDownloader", e);
						}
					}
					MJLogger.i("DynamicDownloader", "zip file unzip success:" + isUnzipSuccess);
					if (isUnzipSuccess) {
						File unzipCacheFile = new File(localZipFile.getAbsolutePath() + "_unzip");
						File[] fileList = unzipCacheFile.listFiles();
						if (fileList != null && fileList.length > 0) {
							long localCheckSum = 0;
							File targetFile;
							// Several entries mean the whole folder is installed and checksummed
							// across all files; one entry is installed as that file, matching how
							// isLocalChecksumValid checksums a directory's listFiles or a single
							// file.
							if (fileList.length > 1) {
								targetFile = unzipCacheFile;
								localCheckSum = MD5Util.getAdler32CheckSum(fileList);
							} else {
								targetFile = fileList[0];
								MJLogger.i("DynamicDownloader", "cache file target:" + targetFile.getAbsolutePath());
								localCheckSum = MD5Util.getAdler32CheckSum(targetFile);
							}
							MJLogger.i("DynamicDownloader",
									"cache calculated adler32:" + localCheckSum + ", target adler32:" + DynamicLoadConfig
											.getExpectedChecksum(type, targetCPUArch));

							//0或-1都表示错误码
							if (localCheckSum != 0 && localCheckSum != -1
									&& localCheckSum == DynamicLoadConfig.getExpectedChecksum(type, targetCPUArch)) {
								File checkFile = new File(targetPath);
								if (targetFile.isDirectory()) {
									// A warning is logged only when both the contents delete and
									// the path delete fail; the copy goes ahead either way.
									if (checkFile.exists()
											&& !FileTool.deleteFileInFolder(checkFile.getAbsolutePath())
											&& !FileTool.deleteFile(checkFile.getAbsolutePath())) {
										MJLogger.w("DynamicDownloader", "delete old target folder failed");
									}
									FileTool.copyFolder(targetFile, checkFile);
								} else {
									if (checkFile.exists() && !FileTool.deleteFile(checkFile.getAbsolutePath())) {
										MJLogger.w("DynamicDownloader", "delete old target file failed");
									}
									FileTool.copyFile(targetFile, checkFile);
								}
								// Rechecks the installed copy, which also refreshes the ready flag
								// before the listener is told.
								boolean isValid = DynamicLoadManager.checkLocalFileValidSync(context, type);
								MJLogger.i("DynamicDownloader",
										"Local file type:" + type.name() + ", cpu:" + targetCPUArch + ", valid:" + isValid);
								if (isValid && listener != null) {
									listener.onTypeReady(type);
								}
							} else {
								FileTool.deleteFileInFolder(unzipCacheFile.getAbsolutePath());
							}
						}
					}
				}
				// Runs whether or not installation succeeded; because of the ||, the _unzip folder
				// delete is tried only when the zip delete succeeded.
				if (!localZipFile.delete()
						|| !FileTool.deleteFile(localZipFile.getAbsolutePath() + "_unzip")) {
					MJLogger.i("DynamicDownloader", "delete unused local cache file failed!");
				}
			} finally {
				DynamicLoadState.downloadingFlags[type.ordinal()].set(false);
				listener = null;
				if (fileLock != null) {
					fileLock.release();
				}
			}
		}
	}
}
