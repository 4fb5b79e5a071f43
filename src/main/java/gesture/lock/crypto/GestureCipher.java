/*
 * encrypt, decrypt and their encode/decode aliases all go through doFinal, which builds a new
 * Cipher per call from the fixed key and the requested mode. Failures of the cipher come out as
 * IllegalArgumentException.
 */
package gesture.lock.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible cipher for data the app stores: the gesture pattern, download paths, report URLs.
 * AES with a fixed app key; the result is Base64 (no line breaks). The same input always gives the
 * same output, so an encrypted value can be looked up (FileService finds rows by the encrypted
 * path). encode/decode are the same as encrypt/decrypt. Text that is not a value from encrypt
 * makes decrypt throw an IllegalArgumentException.
 */
public class GestureCipher {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * 16 ASCII characters give 16 bytes, so AES with a 128-bit key.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec("GestureCipherKey".getBytes(UTF_8), "AES");

	public static String encrypt(String plain) {
		// PKCS5 padding fills the input to whole 16-byte blocks: 0 to 15 bytes give one block and
		// 24 Base64 characters, while 16 bytes give two blocks and 44 characters. A null plain
		// throws NullPointerException.
		byte[] data = doFinal(Cipher.ENCRYPT_MODE, plain.getBytes(UTF_8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String encrypted) {
		// Input that is not valid Base64 fails inside Base64.decode; a wrong length or padding
		// fails in doFinal.
		byte[] data = doFinal(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(data, UTF_8);
	}

	public static String encode(String plain) {
		return encrypt(plain);
	}

	public static String decode(String encoded) {
		return decrypt(encoded);
	}

	private static byte[] doFinal(int mode, byte[] input) {
		try {
			// A new Cipher for every call, so concurrent callers share no cipher state.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, KEY);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
