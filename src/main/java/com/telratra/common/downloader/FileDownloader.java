/*
 * Downloads one URL in parallel byte ranges into a .tmp file and resumes from the per-range byte
 * counts kept by FileService. startDownload hands the work to FileDownloadTask on a new thread.
 * requestConnect gets the size and chooses fresh or resumed starting points. download starts one
 * PartThread per range, polls them every 500 ms to save counts and report progress, then renames
 * the file once every range is complete. exit() sets a shared volatile flag that stops the part
 * threads and silences callbacks.
 */
package com.telratra.common.downloader;

import android.content.Context;

import com.telratra.common.tools.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 断点续传下载一个文件: 下载到 <保存目录>/<URL最后一段>.tmp, 按线程分段(HTTP Range),
 * 每个线程已下载的长度记在 FileService 里, 下次从记录处继续; 下载完后改名为 <URL最后一段>.
 * 回调里给的是下载的 URL, 回调都在下载线程里.
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final int PROGRESS_INTERVAL = 500;

	final String downloadUrl;
	private final FileService fileService;
	private OnDownloadListener listener;
	/**
	 * Read by the part threads and by the polling loop; nothing shown here clears it once set.
	 */
	private volatile boolean exit = false;

	/**
	 * These fields are set by requestConnect and must be in place before download runs.
	 */
	private File saveFile;
	private File tempFile;
	private int fileSize;
	private int threadNum;
	private int block;
	/** 线程id(从1开始) -> 该线程已下载的长度 */
	private final Map<Integer, Integer> data = new HashMap<Integer, Integer>();

	public interface OnDownloadListener {
		void onDownloadComplete(String url);

		void onDownloadError(String url, int code);

		void onDownloadProgress(String url, int pos, int max);
	}

	private FileDownloader(Context context, String downloadUrl) {
		this.downloadUrl = downloadUrl;
		this.fileService = new FileService(context, downloadUrl);
	}

	public static FileDownloader newInstance(Context context, String downloadUrl) {
		return new FileDownloader(context, downloadUrl);
	}

	public void setDownloadErrorListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 在后台线程里下载到 saveDir, 分 threadNum 段.
	 */
	public void startDownload(File saveDir, int threadNum) {
		new Thread(new FileDownloadTask(this, saveDir, threadNum), TAG).start();
	}

	/**
	 * 停止下载; 临时文件和记录保留, 下次可以继续. 停止后不再回调.
	 */
	public void exit() {
		exit = true;
	}

	/**
	 * 取得文件长度, 准备临时文件名和各线程的起点(有可用记录时从记录继续).
	 * 返回 false 时不下载.
	 */
	boolean requestConnect(File saveDir, int threadNum) throws Exception {
		HttpURLConnection conn = openConnection();
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogManager.e(TAG, "requestConnect -- response code " + code + " " + downloadUrl);
				// A non-200 answer is reported to the listener with its code, and false is
				// returned rather than thrown.
				downloadError(downloadUrl, code);
				return false;
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		// A missing Content-Length (-1) cannot be split into ranges, so it is thrown.
		if (fileSize <= 0) {
			throw new IOException("unknown file size : " + downloadUrl);
		}
		// The file name is everything after the last '/', any query string included.
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		saveFile = new File(saveDir, fileName);
		tempFile = new File(saveDir, fileName + ".tmp");
		this.threadNum = threadNum;
		// Ceiling division: 1000 bytes over 3 threads gives a block of 334 and the ranges 0-333,
		// 334-667 and 668-999.
		block = (fileSize + threadNum - 1) / threadNum;

		Map<Integer, Integer> logs = fileService.getData(downloadUrl);
		// A resume needs the temp file at full length and one record per thread, and each record
		// must fit within its range. Any mismatch, such as a changed thread count or file size,
		// wipes the records and starts every range at zero.
		boolean resume = tempFile.exists() && tempFile.length() == fileSize && logs.size() == threadNum;
		for (int id = 1; resume && id <= threadNum; id++) {
			Integer done = logs.get(id);
			resume = done != null && done >= 0 && done <= partLength(id);
		}
		if (resume) {
			data.putAll(logs);
			LogManager.i(TAG, "requestConnect -- continue " + downloadUrl + " from " + logs);
		} else {
			fileService.delete(downloadUrl);
			for (int id = 1; id <= threadNum; id++) {
				data.put(id, 0);
			}
			fileService.save(downloadUrl, data);
		}
		// Returns false when exit() came during the checks, so no download starts.
		return !exit;
	}

	/**
	 * 启动各段线程, 定时记录进度并回调, 全部完成后改名并回调完成.
	 */
	void download() throws Exception {
		RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
		try {
			// The temp file gets its full length up front, so every range can seek to its own
			// offset.
			raf.setLength(fileSize);
		} finally {
			raf.close();
		}
		PartThread[] parts = new PartThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			int id = i + 1;
			// Range id starts at block*(id-1) and ends at its last byte. The resumed count is
			// passed in, so the thread starts at start+done.
			parts[i] = new PartThread(id, block * i, block * i + partLength(id) - 1, data.get(id));
			parts[i].start();
		}

		boolean running = true;
		IOException failure = null;
		// Each round waits, then checks whether any part is still alive, sums the counts for the
		// progress report, and keeps any failure it sees.
		while (running && failure == null && !exit) {
			Thread.sleep(PROGRESS_INTERVAL);
			running = false;
			int downloaded = 0;
			for (PartThread part : parts) {
				running |= part.isAlive();
				downloaded += part.done;
				if (part.failure != null) {
					failure = part.failure;
				}
			}
			// Counts are saved every round, so after a stop a resumed range repeats at most one
			// interval of work.
			saveProgress(parts);
			if (!exit && listener != null) {
				listener.onDownloadProgress(downloadUrl, downloaded, fileSize);
			}
		}
		if (failure != null) {
			// 让其它线程停下, 已下载的部分留给下次继续
			for (PartThread part : parts) {
				part.stopped = true;
			}
			saveProgress(parts);
			throw failure;
		}
		// After exit, the temp file and records stay for a later resume, and no callback fires.
		if (exit) {
			LogManager.i(TAG, "download -- exit " + downloadUrl);
			return;
		}
		for (PartThread part : parts) {
			// Parts that ended without an error must still report finished before the rename.
			if (!part.finished) {
				throw new IOException("download not finished : " + downloadUrl);
			}
		}
		// Records are deleted before the rename, so if the rename fails, the next attempt starts
		// from zero.
		fileService.delete(downloadUrl);
		if (!tempFile.renameTo(saveFile)) {
			throw new IOException("rename failed : " + tempFile);
		}
		LogManager.i(TAG, "download -- complete " + saveFile);
		if (listener != null) {
			listener.onDownloadComplete(downloadUrl);
		}
	}

	void downloadError(String url, int code) {
		if (!exit && listener != null) {
			listener.onDownloadError(url, code);
		}
	}

	private int partLength(int id) {
		// A range runs from block*(id-1) up to block*id, cut off at fileSize. With the numbers
		// above, partLength(3) = 1000 - 668 = 332.
		return Math.min(block * id, fileSize) - block * (id - 1);
	}

	private void saveProgress(PartThread[] parts) {
		for (PartThread part : parts) {
			int done = part.done;
			Integer saved = data.get(part.threadId);
			// Only counts that changed are written to FileService.
			if (saved == null || saved != done) {
				data.put(part.threadId, done);
				fileService.update(downloadUrl, part.threadId, done);
			}
		}
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		return conn;
	}

	/**
	 * 下载 [start, end] 这一段, 从 start + done 开始.
	 */
	private class PartThread extends Thread {
		final int threadId;
		private final int start;
		private final int end;
		volatile int done;
		volatile boolean finished = false;
		volatile boolean stopped = false;
		volatile IOException failure;

		PartThread(int threadId, int start, int end, int done) {
			super(TAG + "-" + threadId);
			this.threadId = threadId;
			this.start = start;
			this.end = end;
			this.done = done;
		}

		@Override
		public void run() {
			int from = start + done;
			if (from > end) {
				finished = true;
				return;
			}
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile raf = null;
			try {
				conn = openConnection();
				// Asks only for this range's remaining bytes, both ends inclusive.
				conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
					throw new IOException("response code " + code + " : " + downloadUrl);
				}
				in = conn.getInputStream();
				if (code == HttpURLConnection.HTTP_OK) {
					// 服务器不支持 Range, 跳过已有的部分
					skipFully(in, from);
				}
				raf = new RandomAccessFile(tempFile, "rw");
				raf.seek(from);
				byte[] buffer = new byte[8 * 1024];
				// Reads are capped by remaining, so a range never writes past its end, even if the
				// server sends more.
				int remaining = end - from + 1;
				int len;
				while (remaining > 0 && !stopped && !exit
						&& (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
					raf.write(buffer, 0, len);
					remaining -= len;
					// done is written only by this thread and is volatile, so the polling loop
					// sees a current count.
					done += len;
				}
				// A stream that ends before the range is full counts as a failure; a stop or exit
				// does not.
				if (remaining > 0 && !stopped && !exit) {
					throw new IOException("stream closed early : " + downloadUrl);
				}
				finished = remaining == 0;
			} catch (IOException e) {
				LogManager.e(TAG, "thread " + threadId + " failed : " + e);
				failure = e;
			} finally {
				try {
					if (raf != null) raf.close();
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	}

	private static void skipFully(InputStream in, long count) throws IOException {
		long skipped = 0;
		while (skipped < count) {
			// skip may return 0 before the end, so a single read tells a stalled skip apart from
			// the end of the stream.
			long n = in.skip(count - skipped);
			if (n <= 0) {
				if (in.read() == -1) {
					throw new IOException("stream closed early");
				}
				n = 1;
			}
			skipped += n;
		}
	}
}
