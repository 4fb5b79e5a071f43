/*
 * Downloads the update package from the service's static URL into the service's save file, and
 * reports progress and completion through the service's handler and its optional callback. It runs
 * on a worker thread and shares the mutable fields progress, lastRate and canceled with the owning
 * service, so the loop stops as soon as canceled is set elsewhere. At the end of the stream it
 * posts message 0; on an I/O failure it posts message 2 and passes "finish" to the callback.
 */
package com.telratra.common.tools;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable{
	final DownloadUpdateService downloadService;

	ApkDownloadTask(DownloadUpdateService downloadService) {
		super();
		this.downloadService = downloadService;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(DownloadUpdateService.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			
			// The parent directory is created first so that the FileOutputStream below can open
			// the file inside it.
			File file = DownloadUpdateService.saveFile().getParentFile();
			if(!file.exists()){
				file.mkdirs();
			}
			
			file = DownloadUpdateService.saveFile();
			
			FileOutputStream fos = new FileOutputStream(file);
			int count = 0;
			byte[] buff = new byte[1024];

			do {
				int numread = is.read(buff);
				count += numread;
				// Progress is a whole percentage of the content length; for example, 5120 of 10240
				// bytes gives 50.
				downloadService.progress = (int) (((float) count / length) * 100);
				Message msg = downloadService.mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = downloadService.progress;
				// The handler and the callback are told only when progress has risen by at least
				// one point since the last report, so the 1 KB read loop does not send a message
				// on every read.
				if (downloadService.progress >= downloadService.lastRate + 1) {
					downloadService.mHandler.sendMessage(msg);
					downloadService.lastRate = downloadService.progress;
					if (downloadService.callback != null)
						downloadService.callback.OnBackResult(downloadService.progress);
				}
				if (numread <= 0) {
					// At the end of the stream, read returns -1, and that -1 has already been
					// added to count, so count - numread undoes it. With a length of 10240, count
					// is 10239 and 10239 + 1 = 10240, which is not short, so the download
					// completes.
					if (count - numread < length) // 连接中途断开, 文件不完整
						throw new IOException("stream closed early");
					downloadService.mHandler.sendEmptyMessage(0);
					downloadService.canceled = true;
					break;
				}

				fos.write(buff, 0, numread);
			} while (!downloadService.canceled);

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败: 取消通知, 关闭进度界面
			downloadService.mHandler.sendEmptyMessage(2);
			if (downloadService.callback != null)
				downloadService.callback.OnBackResult("finish");
		}
	}
}
