package com.welledor.locman.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
	/**
	 * PNG bytes of a bitmap drawable, such as a contact photo.
	 */
	public static byte[] drawableToBytes(Drawable drawable) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
