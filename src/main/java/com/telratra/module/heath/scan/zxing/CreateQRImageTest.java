/*
 * Encodes a non-empty string as a 200x200 QR code with the UTF-8 character set and shows it in the
 * given ImageView as an ARGB bitmap. A null or empty string leaves the view unchanged, and an
 * encoding failure is only printed.
 */
package com.telratra.module.heath.scan.zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class CreateQRImageTest {

	// 定义全局变量
	private int QR_WIDTH = 200, QR_HEIGHT = 200;
	private ImageView sweepIV;

	// 画二维码的方法
	public void createQRImage(String url,ImageView image) {
		try {
			//判断内容是否为空
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT, hints);
			
			int WHITE = 0xFFFFFFFF;
			int BLACK = 0xFF000000;

			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			
			// Fills the pixel array row by row, so cell (x, y) lands at y * QR_WIDTH + x; for
			// example, x=3, y=2 gives index 403.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (martix.get(x, y)) {
							pixels[y * QR_WIDTH + x] = BLACK;
					}else {
						pixels[y * QR_WIDTH + x] = WHITE;
					}
						
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			image.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
