/*
 * Public entry point for checking and fetching dynamically loaded types. Readiness is decided on
 * disk by refreshTypeReady: the install path must exist and its Adler-32 must match
 * DynamicLoadConfig, and the result is cached in DynamicLoadState.readyFlags. isTypeReady and
 * isBothReady only read those flags, so they reflect the last check. Downloads are started by
 * handing a DynamicDownloadThread to the IO thread pool, and checkOnStartSync checks every real
 * type from a worker thread and queues downloads for those not ready.
 */
package com.dradenix.dynamic;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;

public class DynamicLoadManager {

	@WorkerThread
	private static boolean areAllTypesValid(Context context) {
		boolean isValid = false;
		if (context != null) {
			isValid = true;
			DynamicLoadType[] loadTypes = DynamicLoadType.values();
			// Stops at length - 1 because ERROR is declared last; it keeps checking after a
			// failure so every type's ready flag is refreshed.
			for (int i = 0; i < loadTypes.length - 1; i++) {//除去DynamicLoadType.ERROR这一项
				if (!checkLocalFileValidSync(context, loadTypes[i])) {
					isValid = false;
				}
			}
		}
		return isValid;
	}

	@WorkerThread
	static boolean refreshTypeReady(Context context, DynamicLoadType type, CPUArch targetCPUArch) {
		boolean ret = false;
		if (context != null && type != null && type != DynamicLoadType.ERROR && targetCPUArch != null) {
			if (isLocalFileExisting(context, type, targetCPUArch)
					&& isLocalChecksumValid(context, type, targetCPUArch)) {
				ret = true;
			}
			// Written on every call with valid arguments, so a file that vanished or changed
			// clears a flag set earlier.
			DynamicLoadState.readyFlags[type.ordinal()].set(ret);
		}
		return ret;
	}

	@WorkerThread
	private static boolean isLocalFileExisting(Context context, DynamicLoadType type, CPUArch targetCPUArch) {
		boolean ret = false;
		String targetPath = DynamicLoadConfig.getLocalPath(context, type);
		if (!TextUtils.isEmpty(targetPath) && !"UNKNOWN".equalsIgnoreCase(targetPath)) {
			ret = new File(targetPath).exists();
		}
		return ret;
	}

	@WorkerThread
	public static boolean checkLocalFileValidSync(Context context, DynamicLoadType type) {
		boolean isValid = false;
		if (context != null && type != null && type != DynamicLoadType.ERROR) {
			isValid = refreshTypeReady(context, type, getCPUArch());
		}
		return isValid;
	}

	@WorkerThread
	public static void checkOnStartSync(Context context) {
		if (context == null) {
			return;
		}
		// Every type is hashed from disk, so a call on the main thread throws rather than blocking
		// it.
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("should not use checkOnStartSync on main thread");
		}
		if (!areAllTypesValid(context)) {
			DynamicLoadType[] loadTypes = DynamicLoadType.values();
			for (int i = 0; i < loadTypes.length - 1; i++) {//除去DynamicLoadType.ERROR这一项
				// Uses the flags just refreshed by areAllTypesValid, so only the types that failed
				// are queued.
				if (!DynamicLoadState.readyFlags[loadTypes[i].ordinal()].get()) {
					MJLogger.i("DynamicLoadManager", "checkOnStartSync startDownload:" + loadTypes[i].name());
					startDownloadByType(context, loadTypes[i]);
				}
			}
		} else {
			MJLogger.i("DynamicLoadManager", "checkOnStartSync all ready");
		}
	}

	@WorkerThread
	private static boolean isLocalChecksumValid(Context context, DynamicLoadType type, CPUArch targetCPUArch) {
		boolean ret = false;
		String targetPath = DynamicLoadConfig.getLocalPath(context, type);
		if (!TextUtils.isEmpty(targetPath) && !"UNKNOWN".equalsIgnoreCase(targetPath)) {
			long targetChecksum = DynamicLoadConfig.getExpectedChecksum(type, targetCPUArch);
			if (targetChecksum != 0 && targetChecksum != -1) {//0或-1都表示错误码
				File targetFile = new File(targetPath);
				if (!targetFile.exists()) {
					return false;
				}
				// A directory target is checksummed over its direct entries, matching how the
				// download thread checksums a multi-file archive.
				long localChecksum = targetFile.isDirectory() ?
						MD5Util.getAdler32CheckSum(targetFile.listFiles()) : MD5Util.getAdler32CheckSum(targetFile);
				ret = (targetChecksum == localChecksum);
			}
		}
		return ret;
	}

	public static CPUArch getCPUArch() {
		CPUArch ret;
		// Order matters: x86 is tested first and has no URL or checksum, so such devices get no
		// download; 64-bit is preferred over ARMv7, and plain ARM is the fallback.
		if (DeviceTool.hasX86CPU()) {
			ret = CPUArch.x86;
		} else if (DeviceTool.is64BitMode()) {
			ret = CPUArch.ARM64;
		} else if (DeviceTool.supportARMV7a()) {
			ret = CPUArch.ARMv7;
		} else {
			ret = CPUArch.ARM;
		}
		return ret;
	}

	public static String getLocalFilePath(Context context, DynamicLoadType type) {
		return DynamicLoadConfig.getLocalPath(context, type);
	}

	/**
	 * False for no types or if any is null, ERROR or not flagged ready; true only when every
	 * listed type is flagged ready.
	 */
	public static boolean isBothReady(DynamicLoadType... types) {
		boolean ret = false;
		if (types != null && types.length > 0) {
			ret = true;
			for (DynamicLoadType type : types) {
				if (type == null || type == DynamicLoadType.ERROR) {
					ret = false;
					break;
				}
				if (!DynamicLoadState.readyFlags[type.ordinal()].get()) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	public static boolean isTypeReady(DynamicLoadType type) {
		boolean ret = false;
		if (type != null && type != DynamicLoadType.ERROR) {
			ret = DynamicLoadState.readyFlags[type.ordinal()].get();
		}
		return ret;
	}

	public static void startDownloadByType(Context context, DynamicLoadType type) {
		startDownloadByType(context, type, null);
	}

	public static void startDownloadTypes(Context context, DynamicLoadType... types) {
		if (context != null && types != null && types.length > 0) {
			for (DynamicLoadType type : types) {
				if (type == null || type == DynamicLoadType.ERROR || isTypeReady(type)) {
					continue;
				}
				startDownloadByType(context, type);
			}
		}
	}

	/**
	 * A type already flagged ready notifies the listener at once on the calling thread; otherwise
	 * the download thread calls it later, and only when the type is found or installed valid.
	 */
	public static void startDownloadByType(Context context, DynamicLoadType type, DynamicLoadListener listener) {
		if (context != null && type != null && type != DynamicLoadType.ERROR) {
			if (isTypeReady(type)) {
				if (listener != null) {//只是单独针对监听模式
					listener.onTypeReady(type);
				}
				return;
			}
			MJPools.executeWithMJThreadPool(new DynamicDownloadThread(context, type, listener),
					ThreadType.IO_THREAD, ThreadPriority.NORMAL);
		}
	}

}
