/*
 * Checks that the QR image CreateQRImageTest draws into an ImageView decodes back to the exact
 * text it was given, which mixes Chinese and ASCII, by reading the view's bitmap back through
 * ZXing.
 */
package com.telratra.module.heath;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telratra.module.heath.scan.zxing.CreateQRImageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrImageTest {

	@Test
	public void qrImageDecodesToItsText() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new CreateQRImageTest().createQRImage("影像号 A1234567", view);

		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// getPixels copies the ARGB pixels row by row. RGBLuminanceSource turns them into
		// luminance, and HybridBinarizer thresholds that into the black and white grid
		// QRCodeReader decodes.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("影像号 A1234567", new QRCodeReader().decode(image).getText());
	}
}
