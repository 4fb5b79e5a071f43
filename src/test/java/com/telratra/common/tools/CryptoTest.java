/*
 * Checks the app's hashing and ciphers only through their inputs and outputs. MD5Manager must turn
 * a password into a fixed 32-character lowercase hex digest. GestureCipher must map the same text
 * to the same stored form and back, and its encode and decode must round-trip a URL. AESHelper
 * must rewrite a file in place so that only the key used to encrypt it brings the original bytes
 * back.
 */
package com.telratra.common.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telratra.common.tools.encrypt.MD5Manager;

import gesture.lock.crypto.GestureCipher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	@Test
	public void md5IsLowerCaseHexOfThePassword() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Manager.md5Encrypt("123456"));
	}

	@Test
	public void gestureCipherIsDeterministicAndReversible() {
		String stored = GestureCipher.encrypt("0,1,2,5,8");
		assertEquals(stored, GestureCipher.encrypt("0,1,2,5,8"));
		// The stored form must not carry the plain gesture digits as written.
		assertFalse(stored.contains("0,1,2"));
		assertEquals("0,1,2,5,8", GestureCipher.decrypt(stored));
		assertEquals("http://127.0.0.1/r.pdf", GestureCipher.decode(GestureCipher.encode("http://127.0.0.1/r.pdf")));
	}

	@Test
	public void reportFileIsEncryptedInPlaceAndOnlyTheSameKeyOpensIt() throws Exception {
		byte[] pdf = "%PDF-1.4 report body".getBytes(StandardCharsets.US_ASCII);
		File file = File.createTempFile("report", ".pdf");
		Files.write(file.toPath(), pdf);
		AESHelper aes = new AESHelper();

		// Source and destination are the same path, so the file is overwritten with its own
		// encrypted bytes.
		aes.AESCipher(Cipher.ENCRYPT_MODE, file.getPath(), file.getPath(), "key-1");
		byte[] encrypted = Files.readAllBytes(file.toPath());
		assertFalse(Arrays.equals(pdf, encrypted));

		// A decrypt with the wrong key must leave the file byte for byte as it was after
		// encryption, not garble it further.
		aes.AESCipher(Cipher.DECRYPT_MODE, file.getPath(), file.getPath(), "other key");
		assertArrayEquals(encrypted, Files.readAllBytes(file.toPath()));
		aes.AESCipher(Cipher.DECRYPT_MODE, file.getPath(), file.getPath(), "key-1");
		assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
	}
}
