/*
 * Encrypts or decrypts a whole file in one call, chosen by a Cipher mode constant. The result goes
 * to a temporary file, which is then renamed onto the destination. Encryption draws a fresh IV for
 * every file and writes it first. Decryption reads that IV back before it feeds the rest of the
 * file through the cipher.
 */
package com.telratra.common.tools;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of a whole file (the cached PDF reports). The AES key is the SHA-256 digest of the key
 * string, so a key of any length works. An encrypted file is a random 16-byte IV followed by the
 * AES/CBC/PKCS5Padding cipher text.
 */
public class AESHelper {

	private static final String TAG = "AESHelper";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/**
	 * Encrypts (Cipher.ENCRYPT_MODE) or decrypts (Cipher.DECRYPT_MODE) srcPath into dstPath; the
	 * two may be the same file. The result is written to a temporary file first, so on any failure
	 * (a wrong key, say) dstPath is left as it was.
	 */
	public void AESCipher(int mode, String srcPath, String dstPath, String key) {
		File dst = new File(dstPath);
		// tmp lies beside dstPath, so the final rename stays inside one folder. Because srcPath is
		// read while tmp is written, srcPath and dstPath may name the same file.
		File tmp = new File(dstPath + ".aes_tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(tmp);
			byte[] iv = new byte[IV_LENGTH];
			if (mode == Cipher.ENCRYPT_MODE) {
				new SecureRandom().nextBytes(iv);
				out.write(iv);
			} else {
				// This loops because one read may return fewer than 16 bytes. A 10-byte file, for
				// example, ends before the IV is complete and fails here.
				int read = 0;
				while (read < IV_LENGTH) {
					int n = in.read(iv, read, IV_LENGTH - read);
					if (n == -1) {
						throw new IOException("file is shorter than the IV: " + srcPath);
					}
					read += n;
				}
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				// update may hold back a partial block and return null, so only the output it does
				// return is written. The held bytes come out of doFinal.
				byte[] part = cipher.update(buffer, 0, count);
				if (part != null) {
					out.write(part);
				}
			}
			// doFinal checks the padding, so a wrong key fails here instead of writing garbage
			out.write(cipher.doFinal());
			// Both streams are closed and nulled before the rename, so every byte is written and
			// the file is released first, and the finally block does not close them twice.
			in.close();
			in = null;
			out.close();
			out = null;
			// rename replaces an existing dstPath in one step
			if (!tmp.renameTo(dst)) {
				throw new IOException("cannot replace " + dstPath);
			}
			LogManager.i(TAG, "AESCipher mode " + mode + " done: " + dstPath);
		} catch (Exception e) {
			// Every failure, including bad padding from a wrong key, is only printed and logged,
			// and the method returns normally either way.
			e.printStackTrace();
			LogManager.i(TAG, "AESCipher mode " + mode + " failed: " + srcPath + " " + e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			// After a successful rename tmp no longer exists and this delete does nothing. After a
			// failure it removes the partial output.
			tmp.delete();
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// 已在出错路径上
			}
		}
	}
}
