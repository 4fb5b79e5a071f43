/*
 * Scanner screen driven by the activity lifecycle: onResume opens the camera once the preview
 * surface exists, and a CaptureActivityHandler takes decoded frames, which come back through
 * handleDecode; onPause quits that handler and closes the camera. An album image goes another way:
 * onActivityResult turns the picked uri into a readable file path in photo_path and starts
 * ScanImageTask on a new thread, with scanningImage as the decoder for such files. handleDecode
 * passes the text through recode before returning it.
 */
package com.telratra.module.heath.scan.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.module.heath.scan.zxing.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页面：相机预览中识别二维码/条形码，也可从相册选图识别。识别出的文字以"result"返回，结果码300。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private static final String TAG = "CaptureActivity";

	/** Result code with the decoded text under "result". */
	static final int RESULT_CODE_SCAN = 300;

	private static final int REQUEST_CODE_PHOTO = 1;
	private static final int REQUEST_CODE_CAMERA = 2;

	/**
	 * Beep volume on the player's 0 to 1 scale, applied to both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	/** Path of the album image that ScanImageTask decodes. */
	String photo_path;

	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	/**
	 * Whether the preview surface exists now; set in surfaceCreated, cleared in surfaceDestroyed
	 * and checked before opening the camera.
	 */
	private boolean hasSurface;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_scanner_main);
		findViewById(R.id.mo_scanner_back).setOnClickListener(new FinishOnClickListener(this));
		findViewById(R.id.mo_scanner_photo).setOnClickListener(new PhotoOnClickListener(this));
		findViewById(R.id.mo_scanner_light).setOnClickListener(new LightOnClickListener(this));
		cameraManager = new CameraManager(getApplication());
		hasSurface = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = getPreviewHolder();
		if (hasSurface) {
			// The surface outlived the pause, so no surfaceCreated will come; the camera opens
			// now.
			initCamera(surfaceHolder);
		} else {
			// The camera opens once the surface exists (surfaceCreated).
			surfaceHolder.addCallback(this);
		}
		// Runs on every resume but builds the player only when none exists.
		initBeepSound();
	}

	@Override
	protected void onPause() {
		// The handler is shut and dropped first, so getHandler returns null and initCamera builds
		// a fresh one after the camera reopens.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		// Without a surface the callback from onResume is still waiting and is removed so it
		// cannot fire after pause; with one it stays so surfaceDestroyed can clear hasSurface.
		if (!hasSurface) {
			getPreviewHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Released here rather than in onPause, so one player serves every resume.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private SurfaceHolder getPreviewHolder() {
		return ((SurfaceView) findViewById(R.id.mo_scanner_preview_view)).getHolder();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// From API 23 the camera needs a runtime grant; this call ends here and
		// onRequestPermissionsResult retries.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_CAMERA);
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException e) {
			Log.w(TAG, "camera not opened", e);
			showToast(this, R.string.mo_scanner_camera_error, true);
			return;
		} catch (RuntimeException e) {
			// Camera.open throws when the camera is in use or not allowed.
			Log.w(TAG, "camera not opened", e);
			showToast(this, R.string.mo_scanner_camera_error, true);
			return;
		}
		// Reached only after openDriver succeeds; each failure above returns first, leaving
		// handler null.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, cameraManager);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_CAMERA) {
			// An empty grantResults array means the request was cancelled and counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Without a surface, surfaceCreated opens the camera later instead.
				if (hasSurface) {
					initCamera(getPreviewHolder());
				}
			} else {
				showToast(this, R.string.mo_scanner_camera_error, true);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause does that.
		hasSurface = false;
	}

	/**
	 * The handler that receives decode results; null while the camera is closed.
	 */
	Handler getHandler() {
		return handler;
	}

	/**
	 * A preview frame was decoded: beep and return the text to the caller.
	 */
	void handleDecode(Result rawResult) {
		playBeepSound();
		Intent data = new Intent();
		data.putExtra("result", recode(rawResult.getText()));
		setResult(RESULT_CODE_SCAN, data);
		finish();
	}

	/**
	 * Switches the flash light on or off.
	 */
	void light() {
		cameraManager.setTorch(!cameraManager.isTorchOn());
	}

	/**
	 * Lets the user pick an image; onActivityResult decodes it with ScanImageTask.
	 */
	void photo() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, getString(R.string.photo_album)),
				REQUEST_CODE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one without a uri, is ignored.
		if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// photo_path is set before the thread starts, so ScanImageTask sees the new path.
			photo_path = getImagePath(data.getData());
			// Runs off the main thread, since decoding reads and processes the whole image.
			new Thread(new ScanImageTask(this)).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The file path of a picked image: the MediaStore path when the provider has one, the path of
	 * a file:// uri, else a copy of the content in the cache directory.
	 */
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider lacks the column.
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// providers without a _data column
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A listed path may be missing or unreadable, so it is checked before use; otherwise the
		// content is copied.
		if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
			return path;
		}
		return copyToCache(uri);
	}

	private String copyToCache(Uri uri) {
		// One fixed name, so each copy overwrites the previously picked image.
		File file = new File(getCacheDir(), "scan_photo");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null; scanningImage then gets a null path and returns
			// null.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.w(TAG, "image not read", e);
			// A null path makes scanningImage return null.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * Decodes a QR code or barcode in an image file; null when the file is not an image or holds
	 * none. Large images are sampled down to about 1000 pixels on the long side first.
	 */
	Result scanningImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 4000x3000 image gives 4 and decodes to about 1000x750; a long side under 2000
		// gives 0 or 1 and is decoded at full size.
		int sampleSize = Math.max(options.outWidth, options.outHeight) / 1000;
		options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// null when the file is not a decodable image, which also covers a path that does not
		// exist.
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// width*height ints are copied out; once getPixels returns the bitmap is not needed, so
		// recycle frees its memory early.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();

		// RGBLuminanceSource turns the ARGB pixels into luminance for the binarizer.
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching, acceptable since only one image is decoded per
		// pick.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			// MultiFormatReader tries every format it supports, so QR codes and barcodes both
			// match.
			return new MultiFormatReader().decode(binaryBitmap, hints);
		} catch (NotFoundException e) {
			return null;
		}
	}

	/**
	 * Chinese text in a code without a charset mark comes out of zxing as ISO-8859-1 characters;
	 * when those bytes form valid GB2312 they are read again as GB2312. Other text is returned
	 * as it is (plain ASCII reads the same either way).
	 */
	String recode(String str) {
		// canEncode fails when any character lies above U+00FF, as in text already holding real
		// Chinese characters, which is returned unchanged.
		if (str == null || !Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
			return str;
		}
		try {
			// Each character up to U+00FF maps back to exactly one byte, which recovers the code's
			// raw bytes.
			byte[] bytes = str.getBytes("ISO-8859-1");
			// REPORT makes bad bytes throw instead of becoming replacement characters, so only
			// text that is fully valid GB2312 is changed.
			return Charset.forName("GB2312").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (IOException e) {
			// not GB2312 (CharacterCodingException)
			return str;
		} catch (RuntimeException e) {
			// no GB2312 charset on this system
			return str;
		}
	}

	/**
	 * Prepares the short beep played on a successful scan, on the music stream.
	 */
	private void initBeepSound() {
		if (mediaPlayer == null) {
			// The hardware volume keys then adjust the music stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new RewindOnCompletionListener(this));
			try {
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The caller owns this descriptor and closes it once setDataSource returns.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				releaseBeep(e);
			} catch (IllegalArgumentException e) {
				releaseBeep(e);
			} catch (IllegalStateException e) {
				releaseBeep(e);
			}
		}
	}

	private void releaseBeep(Exception e) {
		// Scanning works without the beep.
		Log.w(TAG, "beep not prepared", e);
		// mediaPlayer is null afterwards, which playBeepSound treats as no beep.
		mediaPlayer.release();
		mediaPlayer = null;
	}

	private void playBeepSound() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes skip the beep.
		if (mediaPlayer != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			mediaPlayer.start();
		}
	}
}
