// Replaces universal-image-loader 1.9.5's com.nostra13.universalimageloader.utils.IoUtils (this
// class comes first on the class path). It keeps the members the rest of the 1.9.5 jar calls
// (copyStream with a buffer size, readAndCloseStream, closeSilently, CopyListener) and adds the
// copyStream that continues a partial download, which the app's ImageLruDiskCache calls.
package com.nostra13.universalimageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	private IoUtils() {
	}

	/** Called as bytes are copied; returning false stops the copy. */
	public interface CopyListener {
		boolean onBytesCopied(int current, int total);
	}

	/** Copies is to os; the expected total for progress is what the stream says is available. */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
			throws IOException {
		return copyStream(is, os, listener, bufferSize, 0, is.available());
	}

	/**
	 * Copies is to the end of os, for a download that continues: skip bytes of the file are
	 * already in os (they are not read again from is, which holds the rest), and total is the
	 * length of the whole file. Progress goes to the listener counted from skip. Returns false
	 * when the listener stops the copy, true when is is used up.
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize,
			int skip, int total) throws IOException {
		int current = skip;
		if (!continueCopy(listener, current, total)) {
			return false;
		}
		byte[] buffer = new byte[bufferSize];
		int count;
		while ((count = is.read(buffer, 0, bufferSize)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (!continueCopy(listener, current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	/**
	 * The library ignores a stop request once 75 % is copied and counts a total of 0 or less as
	 * 500 KB; here any false stops the copy.
	 */
	private static boolean continueCopy(CopyListener listener, int current, int total) {
		// A total that is unknown or too small never reports more than 100 %.
		return listener == null || listener.onBytesCopied(current, Math.max(current, total));
	}

	/**
	 * Reads is to its end (so the connection can be reused) and closes it. is may be null (an
	 * HTTP error stream that does not exist).
	 */
	public static void readAndCloseStream(InputStream is) {
		if (is == null) {
			return;
		}
		byte[] buffer = new byte[32 * 1024];
		try {
			while (is.read(buffer) != -1) {
			}
		} catch (IOException e) {
			// 读到哪里算哪里
		} finally {
			closeSilently(is);
		}
	}

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// 忽略关闭时的错误
			}
		}
	}
}
