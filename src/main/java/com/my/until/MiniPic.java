package com.my.until;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture helpers for the pick → crop → shrink → upload sequence.
 */
public class MiniPic {

	private static Cz cz = LogFactory.createLog();

	/**
	 * Copies the picked picture into the app's cache folder and returns the copy's path. The crop
	 * writes its result over this copy, so the original is never touched. The external cache is
	 * used when there is one, because the crop runs in another app that must be able to write
	 * there.
	 */
	public static String newfile(String path, Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File out = null;
		InputStream in = null;
		OutputStream os = null;
		try {
			// A new name for each copy: several pictures are picked at once.
			out = File.createTempFile("pick_", ".jpg", dir);
			in = new FileInputStream(path);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
		} catch (IOException e) {
			cz.e("复制图片失败:" + e);
		} finally {
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (IOException e) {
				cz.e(e.toString());
			}
		}
		return out == null ? "" : out.getPath();
	}

	/**
	 * Square crop for an avatar. The callers read the crop back from the file behind uri, so the
	 * crop is written there (EXTRA_OUTPUT) rather than returned in the Intent.
	 */
	public static Intent touxiang_getCropImageIntent(Uri uri) {
		Intent intent = getCropImageIntent(uri);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		return intent;
	}

	/**
	 * Free crop, any shape and size, written back to the file behind uri.
	 */
	public static Intent other_NoSize_getCropImageIntent(Uri uri) {
		return getCropImageIntent(uri);
	}

	private static Intent getCropImageIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		return intent;
	}

	/**
	 * Scales the bitmap down to at most size pixels wide, writes it as a JPEG in the app's cache
	 * folder and returns the file's path, or "" when it could not be written.
	 */
	public static String saveBitmap2file_OK(Bitmap bmp, int size, Context context) {
		Bitmap out = bmp;
		if (bmp.getWidth() > size) {
			int h = bmp.getHeight() * size / bmp.getWidth();
			out = Bitmap.createScaledBitmap(bmp, size, Math.max(h, 1), true);
		}
		File file = new File(context.getCacheDir(), "up_" + System.currentTimeMillis() + ".jpg");
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			if (!out.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
				return "";
			}
		} catch (IOException e) {
			cz.e("保存图片失败:" + e);
			return "";
		} finally {
			try {
				if (os != null) os.close();
			} catch (IOException e) {
				cz.e(e.toString());
			}
		}
		return file.getPath();
	}
}
