/*
 * Reads an mp3 file and returns its bytes with a leading ID3v2 tag and a trailing 128-byte tag
 * removed. extractAudio opens the file and hands the stream to readFrames, which sizes the middle
 * section from available() minus both tags and joins the kept pieces with AudioBytesJoiner.concat.
 * Failures are logged and give an empty array, except a short read of the audio section, which
 * returns what was gathered.
 */
package com.dradenix.mjweather.voice;

import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * mp3文件读取类, 用于读去mp3文件中有效的音频信息
 */
class Mp3Reader {

	private static final String TAG = "b";
	private final static byte[] EMPTY_BYTES = new byte[0];

	/**
	 * 读取mp3文件中的有效音频信息
	 *
	 * @return 有效的音频信息
	 */
	public static byte[] extractAudio(File file) {
		if (file == null || !file.exists()) {
			MJLogger.e(TAG, "mp3 file not found!");
			return EMPTY_BYTES;
		}
		try {
			return readFrames(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			MJLogger.e(TAG, "mp3 file not found!");
		}
		return EMPTY_BYTES;
	}

	/**
	 * 从输入流中读取frame帧音频信息.
	 * <p>
	 * 完整的mp3帧序列如下：（有TAG部分不一定每个mp3都有）
	 * <ul>
	 * <li>ID3 TAG部分</li>
	 * <li>MPEG Audio Frame部分</li>
	 * <li>TAG V1 部分</li>
	 * </ul>
	 * </p>
	 * <p/>
	 * 本类中只读取MPEG Audio Frame部分，其它部分舍弃。
	 *
	 * @param is mp3音频文件输入流
	 * @return 音频文件字节数组
	 */
	private static byte[] readFrames(InputStream is) {
		if (is == null) {
			MJLogger.e(TAG, "InputStream is null!");
			return EMPTY_BYTES;
		}
		try {
			Vector<byte[]> framesV;
			framesV = new Vector<>(3);
			// Byte count of the whole file, taken before any read; every section size below is
			// derived from it.
			final int totalAvailable = is.available();
			final int TAG_START_LENGTH = 10;
			final int TAG_V1_LENGTH = 128;

			// 读取ID3 TAG头部
			byte[] tagStart = new byte[TAG_START_LENGTH];
			int readHeaderSize = is.read(tagStart);
			if (readHeaderSize < TAG_START_LENGTH) {
				is.close();
				MJLogger.e(TAG, "Invalid mp3 file !");
				return EMPTY_BYTES;
			}
			// 计算MPEG帧序列部分长度
			int tagIncrement;
			int frameSize;// MPEG Audio Frame length
			if (tagStart[0] == 73 && tagStart[1] == 68 && tagStart[2] == 51) {// ID3V2
				// The ID3v2 size uses 7 bits per byte: size bytes 0,0,2,1 give 2<<7 | 1 = 257, so
				// tagIncrement becomes 267 once the 10-byte header is added.
				tagIncrement = (tagStart[6] & 0x7F) << 21 | (tagStart[7] & 0x7F) << 14 | (tagStart[8] & 0x7F)
						<< 7 | (tagStart[9] & 0x7F);
				tagIncrement += TAG_START_LENGTH;
				if (tagIncrement >= totalAvailable) {
					is.close();
					MJLogger.e(TAG, "Invalid mp3 file !");
					return EMPTY_BYTES;
				}
				byte[] tagBody = new byte[tagIncrement - TAG_START_LENGTH];
				readHeaderSize = is.read(tagBody);
				if (readHeaderSize < tagBody.length) {
					is.close();
					MJLogger.e(TAG, "Invalid mp3 file !");
					return EMPTY_BYTES;
				}
			} else {// 无ID3V2头部，已读的字节属于音频数据
				tagIncrement = TAG_START_LENGTH;
				framesV.add(tagStart);
			}
			// Example: a 10000-byte file with that 267-byte tag gives 10000 - 267 - 128 = 9605
			// audio bytes; without a tag, the 10 header bytes already kept as audio are subtracted
			// instead.
			frameSize = totalAvailable - tagIncrement - TAG_V1_LENGTH;
			if (frameSize <= 0) {
				is.close();
				MJLogger.e(TAG, "Invalid mp3 file !");
				return EMPTY_BYTES;
			}
			// 读取MPEG音频数据
			byte[] frames = new byte[frameSize];
			if (is.read(frames) < frames.length) {
				// 读取数据量不够
				framesV.add(frames);
				is.close();
				MJLogger.e(TAG, "Invalid mp3 file !");
				return AudioBytesJoiner.concat(framesV);
			} else {
				framesV.add(frames);
			}
			// 读取TAGv1数据,有可能舍弃
			byte[] tagV1 = new byte[TAG_V1_LENGTH];
			readHeaderSize = is.read(tagV1);
			// The last 128 bytes are dropped only when fully read and starting with the expected
			// three-byte marker; otherwise the buffer is kept as audio.
			if (readHeaderSize < tagV1.length || tagV1[0] != 84 || tagV1[1] != 65 || tagV1[2] != 71) {
				framesV.add(tagV1);
			}
			is.close();
			return AudioBytesJoiner.concat(framesV);
		} catch (FileNotFoundException e) {
			MJLogger.e(TAG, "mp3 file noy found!");
		} catch (IOException e) {
			MJLogger.e(TAG, "mp3 file IO Exception!");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				MJLogger.e(TAG, "mp3 file IO Exception!");
			}
		}
		return EMPTY_BYTES;
	}

}
