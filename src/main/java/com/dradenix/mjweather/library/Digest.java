/*
 * Static wrappers around five native functions from the "encrypt" library. Each wrapper catches
 * any Throwable, such as a native method that fails to link, logs it and returns null, except
 * encodeParams, which returns an empty string. Callers must handle those fallback results. decrypt
 * and encrypt are synchronized on the class, so they never run at the same time; the other
 * wrappers have no lock.
 */
package com.dradenix.mjweather.library;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenix.tool.log.MJLogger;

// key加密实现
public class Digest {

	static {
		System.loadLibrary("encrypt");
	}

	// 获取MS，上行sk
	@Nullable
	public static byte[] getMS() {
		try {
			return nativeGenSKey();
		} catch (Throwable e) {
			MJLogger.e("Digest", e);
		}
		return null;
	}

	// 获取明OS，即原sk
	public static synchronized byte[] decrypt(byte[] src) {
		try {
			return nativeDecrypt(src);
		} catch (Throwable e) {
			MJLogger.e("Digest", e);
		}
		return null;
	}

	// 获取MP，即下行pk
	@Nullable
	public static byte[] getMP(@NonNull byte[] p) {
		try {
			return nativeGenPKey(p);
		} catch (Throwable e) {
			MJLogger.e("Digest", e);
		}
		return null;
	}

	// 获取OP，即原pk
	public static synchronized byte[] encrypt(byte[] p) {
		try {
			return nativeEncrypt(p);
		} catch (Throwable e) {
			MJLogger.e("Digest", e);
		}
		return null;
	}

	public static String encodeParams(String params) {
		try {
			return nativeEncodeParams(params);
		} catch (Throwable e) {
			MJLogger.e("Digest", e);
		}
		return "";
	}

	private static native byte[] nativeGenSKey();

	private static native byte[] nativeDecrypt(byte[] bytes);

	private static native byte[] nativeGenPKey(byte[] p);

	private static native byte[] nativeEncrypt(byte[] p);

	private static native String nativeEncodeParams(String param);

}
