/*
 * Concatenates a list of byte arrays, in list order, into one new array sized to their summed
 * lengths; a null or empty list gives an empty array.
 */
package com.dradenix.mjweather.voice;

import java.util.List;

/**
 * 音频字节数据拼接器
 */
class AudioBytesJoiner {

	/**
	 * 拼接@source中的多段音频字节数据至字节数组中.
	 *
	 * @param source 多段音频数据字节数组
	 * @return 合并后的音频字节数组
	 */
	static byte[] concat(List<byte[]> source) {
		// 检查
		if (source == null || source.size() == 0) {
			return new byte[0];
		}
		int length = 0;

		for (byte[] singleFrames : source) {
			length += singleFrames.length;
		}
		byte[] concatenated = new byte[length];
		// Write offset into the result, advanced by each piece's length after it is copied.
		int seqStartIndex = 0;
		for (byte[] singleFrames : source) {
			System.arraycopy(singleFrames, 0, concatenated, seqStartIndex, singleFrames.length);
			seqStartIndex += singleFrames.length;
		}
		return concatenated;
	}
}
