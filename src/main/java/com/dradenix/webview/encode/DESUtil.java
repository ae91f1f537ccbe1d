/*
 * Symmetric encryption helpers: encrypt turns a UTF-8 string into Base64 triple-DES ciphertext and
 * decode reverses it. A value round-trips only because both methods build the same key, mode,
 * padding and IV from identical literals.
 */
package com.dradenix.webview.encode;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {
	/**
	 * Expects Base64 of ciphertext produced by encrypt. Wrong key material, bad padding or
	 * malformed input reaches the caller as an exception.
	 */
	public static String decode(String value) throws Exception {
		byte[] rawKey = ("YOUR_24_BYTE_DESEDE_KEY!").getBytes();
		DESedeKeySpec keySpec = new DESedeKeySpec(rawKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher dec = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The IV must match the one in encrypt byte for byte, or the first decrypted CBC block
		// comes out garbled.
		IvParameterSpec params = new IvParameterSpec("01234567".getBytes());
		dec.init(Cipher.DECRYPT_MODE, key, params);
		byte[] clearbyte = dec.doFinal(Base64.decode(value, 0));
		return new String(clearbyte, "utf-8");

	}

	/**
	 * 
	 * @param src
	 *            The raw data.
	 * @return The encoded data in a string.
	 * @throws Exception
	 */
	public static String encrypt(String src) throws Exception {
		byte[] rawKey = ("YOUR_24_BYTE_DESEDE_KEY!").getBytes();
		DESedeKeySpec keySpec = new DESedeKeySpec(rawKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher enc = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec params = new IvParameterSpec("01234567".getBytes());
		enc.init(Cipher.ENCRYPT_MODE, key, params);
		byte[] encryptedData = enc.doFinal(src.getBytes("utf-8"));
		return Base64.encodeToString(encryptedData, 2);
	}

}
