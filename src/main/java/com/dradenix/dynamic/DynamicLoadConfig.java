/*
 * Holds the per-type, per-architecture tables the download thread and manager look up: the
 * expected Adler-32 of the installed file or folder, the download URL carrying the zip's MD5 as
 * its query, and the local install path. Each lookup starts from a sentinel, -1 for checksums and
 * UNKNOWN for URLs and paths, and returns it unchanged for combinations with no entry, such as x86
 * or ERROR, so callers test for the sentinel rather than null.
 */
package com.dradenix.dynamic;

import android.content.Context;

import java.io.File;

final class DynamicLoadConfig {

	/**
	 * Several values exceed Integer.MAX_VALUE, hence the long literals; each must equal what
	 * MD5Util.getAdler32CheckSum gives for the unzipped content, or both installation and the
	 * readiness check fail. CITY_DB has no entry and gets -1 for every architecture.
	 */
	static long getExpectedChecksum(DynamicLoadType type, CPUArch targetCPUArch) {
		long checkSum = -1;
		switch (type) {
			case FFMPEG:
				switch (targetCPUArch) {
					case ARM64:
						checkSum = 660118275;
						break;
					case ARMv7:
						checkSum = 2850449258l;
						break;
					case ARM:
						checkSum = 1350438891l;
						break;
					default:
						break;
				}
				break;
			case IJKPLAYER:
				switch (targetCPUArch) {
					case ARM64:
						checkSum = 3557175902l;
						break;
					case ARMv7:
						checkSum = 2742123690l;
						break;
					case ARM:
						checkSum = 1908065946l;
						break;
					default:
						break;
				}
				break;
			case IJKSDL:
				switch (targetCPUArch) {
					case ARM64:
						checkSum = 3884325201l;
						break;
					case ARMv7:
						checkSum = 3775784788l;
						break;
					case ARM:
						checkSum = 3185572343l;
						break;
					default:
						break;
				}
				break;
			case ERROR:
			default:
				/* no-op */
				break;
		}
		return checkSum;
	}

	/**
	 * The query must be exactly md5=<32 characters> for parseMd5FromUrl to extract it; CITY_DB
	 * uses one URL for every architecture.
	 */
	static String getDownloadUrl(DynamicLoadType type, CPUArch targetCPUArch) {
		String downUrl = "UNKNOWN";
		switch (type) {
			case FFMPEG:
				switch (targetCPUArch) {
					case ARM64:
						downUrl = "https://files.example/2018/09/03/libijkffmpeg_v0.3_64.zip?md5=523f33b758a4d39d7fe0f91d75ab0f80";
						break;
					case ARMv7:
						downUrl = "https://files.example/2018/09/03/libijkffmpeg_v0.3_armv7.zip?md5=d760fe249bbbbfeb7038475646923352";
						break;
					case ARM:
						downUrl = "https://files.example/2018/09/03/libijkffmpeg_v0.3_armv5.zip?md5=f6e48e185cb1938e61cf9d6fe0bff148";
						break;
					default:
						break;
				}
				break;
			case CITY_DB:
				downUrl = "http://download.example/download/citydb_v0.6.zip?md5=85C7F9F160E3A67CD1159537070A9C0F"; // mojicity13_big.db
				break;
			case IJKPLAYER:
				switch (targetCPUArch) {
					case ARM64:
						downUrl = "https://files.example/2018/09/03/libijkplayer_v0.3_64.zip?md5=9286be1181e73dafb68a2c9cd2a0b5b9";
						break;
					case ARMv7:
						downUrl = "https://files.example/2018/09/03/libijkplayer_v0.3_armv7.zip?md5=ceb81bd3e28af64319d2ba58a1d90334";
						break;
					case ARM:
						downUrl = "https://files.example/2018/09/03/libijkplayer_v0.3_armv5.zip?md5=a5f8f91388d7692cedf6a096a70229ad";
						break;
					default:
						break;
				}
				break;
			case IJKSDL:
				switch (targetCPUArch) {
					case ARM64:
						downUrl = "https://files.example/2018/09/03/libijksdl_v0.3_64.zip?md5=e556bf885cee9f3ab2a5d63103dcba9a";
						break;
					case ARMv7:
						downUrl = "https://files.example/2018/09/03/libijksdl_v0.3_armv7.zip?md5=8b51867e6f30b125e0d33b9ccf2f8d5c";
						break;
					case ARM:
						downUrl = "https://files.example/2018/09/03/libijksdl_v0.3_armv5.zip?md5=2fa7f0ca45d5ff8fe48d5837ce0db10d";
						break;
					default:
						break;
				}
				break;
			case ERROR:
			default:
				/* no-op */
				break;
		}
		return downUrl;
	}

	/**
	 * A null context yields UNKNOWN; CITY_DB resolves into the app's database directory and the
	 * libraries into the private libs directory created by getDir with mode 0.
	 */
	static String getLocalPath(Context context, DynamicLoadType type) {
		String localLibPath = "UNKNOWN";
		if (context == null) {
			return localLibPath;
		}
		switch (type) {
			case CITY_DB:
				localLibPath = context.getDatabasePath("mojicity13_big.db").getAbsolutePath();
				break;
			case FFMPEG:
				localLibPath = context.getDir("libs", 0).getAbsolutePath() + File.separator + "libijkffmpeg.so";
				break;
			case IJKPLAYER:
				localLibPath = context.getDir("libs", 0).getAbsolutePath() + File.separator + "libijkplayer.so";
				break;
			case IJKSDL:
				localLibPath = context.getDir("libs", 0).getAbsolutePath() + File.separator + "libijksdl.so";
				break;
			case ERROR:
			default:
				/* no-op */
				break;
		}
		return localLibPath;
	}
}
