/*
 * Hashes a string with MD5 and writes the 16 digest bytes as hex.
 */
package com.telratra.common.tools.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要 (passwords are sent as MD5).
 */
public class MD5Manager {

	/** The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits. */
	public static String md5Encrypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The 0xf mask undoes sign extension of the signed byte. 0xA5 (-91) shifted right
				// gives -6, masking gives 10, so the pair written is "a5".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
