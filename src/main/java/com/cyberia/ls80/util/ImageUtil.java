/*
 * Static helpers that load Android bitmaps and redraw them into new ones. Loading goes through
 * BitmapFactory: the getImageSize methods read only the image header, getBestSampleSize turns that
 * size and a target size into a sample factor, and getSampleBitmap decodes at that factor, so
 * these are meant to run in that order. getHttpBitmap fetches and decodes an image from a URL. The
 * other methods draw a given bitmap onto a Canvas to round its corners, crop or fit it to a size,
 * tile it, or encode it as a Base64 PNG string.
 */
package com.cyberia.ls80.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageUtil {


	/**
	 * Sets inJustDecodeBounds, so only the header is read and no pixels are allocated;
	 * decodeStream then returns null and leaves the size in the options. On a decode error
	 * BitmapFactory sets both sizes to -1. Reading the header advances the stream, so decoding the
	 * pixels afterwards needs a new stream.
	 */
	public static Point getImageSize(InputStream in) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, op);
		return new Point(op.outWidth, op.outHeight);
	}

	/**
	 * Same header-only read as the stream version, from a file path.
	 */
	public static Point getImageSize(String src) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, op);
		return new Point(op.outWidth, op.outHeight);
	}

	/**
	 * Ceils each axis ratio and keeps the larger one, so the decoded image ends up no bigger than
	 * the goal on either axis; e.g. 1000x600 against 300x300 gives ratios 4 and 2, so 4. If both
	 * ratios are 1 or less, 1 means decode at full size.
	 */
	public static int getBestSampleSize(Point p, Point goalSize) {
		int wRatio = (int) Math.ceil((double) p.x / goalSize.x);
		int hRatio = (int) Math.ceil((double) p.y / goalSize.y);
		// 如果超出了.就设置了最大的值
		return wRatio > 1 || hRatio > 1 ? (wRatio > hRatio ? wRatio : hRatio) : 1;
	}

	/**
	 * BitmapFactory rounds inSampleSize down to a power of two and treats values of 1 or less as
	 * 1, so a factor of 3 decodes like 2. A 4000x3000 image at 4 comes out as 1000x750.
	 */
	public static Bitmap getSampleBitmap(InputStream in, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		/** 以size进行缩放 **/
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(in, null, options);
	}

	public static Bitmap getSampleBitmap(String src, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		/** 以size进行缩放 **/
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(src, options);
	}

	/**
	 * Returns null when the URL does not parse, when connecting or reading throws IOException, or
	 * when the bytes do not decode as an image.
	 */
	public static Bitmap getHttpBitmap(String imageUrl) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(imageUrl);
		} catch (MalformedURLException e) {
			// 地址无效时不加载图片
		}
		if (myFileUrl == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// A connect timeout of 0 means no limit, so connect() blocks until the connection
			// succeeds or fails.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Produces an ARGB_8888 copy the same size as the input. The second draw uses SRC_IN, which
	 * keeps source pixels only where the first draw left coverage.
	 */
	public static Bitmap toARGBImage(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Output is 4 px wider and taller than the input. It holds the image clipped to a rounded rect
	 * of radius roundPX, with a 2 px black outline.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPX) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 4, bitmap.getHeight() + 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The 2 px stroke is centred on the edge of the rounded rect, so half of it falls outside
		// the image and lands in this margin.
		canvas.translate(2, 2);// 四周各留2像素给边框
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = roundPX;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Only the alpha of this mask matters. Under SRC_IN the next draw keeps bitmap pixels only
		// where the opaque rounded rect was painted, which leaves the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		return output;
	}

	// 节省内存图片
	public static Bitmap toRoundCornerNoBorder(Bitmap bitmap, int roundPX) {
		// Uses the same mask and SRC_IN steps as toRoundCorner but with no outline, so the output
		// keeps the input's size and the corners are cut from the image itself.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = roundPX;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * A size of -1 means that axis is free. With both -1, or an exact size match, src itself is
	 * returned. With one side -1 the image is scaled to keep its aspect ratio. With both sides
	 * set, the image is scaled to cover the target and the overflow is cropped evenly from both
	 * sides.
	 */
	public static Bitmap getCenterCropImage(Bitmap src, int fitWidth, int fitHeight) {
		Bitmap dest = src;
		if (src == null) {
			return null;
		}
		if (fitWidth == -1 && fitHeight == -1) {
			return src;
		}
		if (fitWidth == src.getWidth() && fitHeight == src.getHeight()) {
			return src;
		}
		float scaleWidth = ((float) fitWidth) / src.getWidth();
		float scaleHeight = ((float) fitHeight) / src.getHeight();

		if (fitWidth == -1) {
			// Only the height is fixed, so the width follows the aspect ratio: 400x200 to height
			// 100 gives scaleHeight 0.5 and width 200, with no crop.
			fitWidth = (int) (scaleHeight * src.getWidth());
		} else if (fitHeight == -1) {
			fitHeight = (int) (scaleWidth * src.getHeight());
		} else {
			// The larger scale makes the image cover both target sides. For 400x200 to 100x100,
			// scale is 0.5, fw and fh are 100, so a 200x200 region starting at (100,0) is cut out
			// and then scaled to 100x100.
			float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
			int centerX = src.getWidth() / 2;
			int centerY = src.getHeight() / 2;
			float fw = fitWidth / scale / 2;
			float fh = fitHeight / scale / 2;
			dest = Bitmap.createBitmap(src, (int) (centerX - fw), (int) (centerY - fh), (int) (fw * 2),
					(int) (fh * 2));
		}
		dest = Bitmap.createScaledBitmap(dest, fitWidth, fitHeight, true);
		return dest;
	}

	/**
	 * The smaller scale fits the whole image inside the box, keeping its aspect ratio: 400x200
	 * into 100x100 gives scale 0.25 and a 100x50 result.
	 */
	public static Bitmap getCenterInsideImage(Bitmap src, int fitWidth, int fitHeight) {
		float scaleWidth = ((float) fitWidth) / src.getWidth();
		float scaleHeight = ((float) fitHeight) / src.getHeight();
		float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		return Bitmap.createScaledBitmap(src, (int) (scale * src.getWidth()), (int) (scale * src.getHeight()), true);
	}

	/**
	 * Tiles the bitmap from the top-left corner until it fills the target size. A -1 keeps the
	 * source size on that axis, and with both -1 the bitmap is only wrapped.
	 */
	public static Drawable expandDrawable(Bitmap bitmap, int to_width, int to_height) {
		if (to_width == -1 && to_height == -1) {
			return new BitmapDrawable(bitmap);
		}
		// 平铺原图到目标尺寸
		int origin_width = bitmap.getWidth();
		int origin_height = bitmap.getHeight();
		if (to_width == -1) {
			to_width = origin_width;
		}
		if (to_height == -1) {
			to_height = origin_height;
		}
		Bitmap output = Bitmap.createBitmap(to_width, to_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// These remainders size the partial tiles at the right and bottom edges. A 30x20 source
		// filled to 70x50 has tiles at x 0, 30, 60 and y 0, 20, 40, with remainders of 10 and 10.
		int x_remainder = to_width % origin_width;
		int y_remainder = to_height % origin_height;

		for (int x = 0; x < to_width; x += origin_width) {
			for (int y = 0; y < to_height; y += origin_height) {
				// Edge tiles that would overflow are cut from the source's top-left corner to the
				// remaining width or height. When the target is an exact multiple of the source,
				// no tile overflows and the remainders of 0 are never used.
				if (x + origin_width > to_width && y + origin_height > to_height) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, x_remainder, y_remainder), x, y, null);
				} else if (x + origin_width > to_width) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, x_remainder, origin_height), x, y, null);
				} else if (y + origin_height > to_height) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, origin_width, y_remainder), x, y, null);
				} else {
					canvas.drawBitmap(bitmap, x, y, null);
				}

			}
		}
		return new BitmapDrawable(output);
	}

	/**
	 * No new bitmap is made here. The drawable repeats the bitmap through its shader along each
	 * chosen axis when it is drawn into bounds larger than the bitmap.
	 */
	public static Drawable expandDrawable(Bitmap bitmap, boolean tileModeX, boolean tileModeY) {
		BitmapDrawable tileified = new BitmapDrawable(bitmap);
		if (tileModeX) {
			tileified.setTileModeX(Shader.TileMode.REPEAT);
		}
		if (tileModeY) {
			tileified.setTileModeY(Shader.TileMode.REPEAT);
		}
		return tileified;
	}

	/**
	 * Uses the same tiling as the int version of expandDrawable but returns the bitmap, and hands
	 * back the input itself when both sizes are -1.
	 */
	public static Bitmap expandBitmap(Bitmap bitmap, int to_width, int to_height) {
		if (to_width == -1 && to_height == -1) {
			return bitmap;
		}
		// 平铺原图到目标尺寸
		int origin_width = bitmap.getWidth();
		int origin_height = bitmap.getHeight();
		if (to_width == -1) {
			to_width = origin_width;
		}
		if (to_height == -1) {
			to_height = origin_height;
		}
		Bitmap output = Bitmap.createBitmap(to_width, to_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int x_remainder = to_width % origin_width;
		int y_remainder = to_height % origin_height;

		for (int x = 0; x < to_width; x += origin_width) {
			for (int y = 0; y < to_height; y += origin_height) {
				if (x + origin_width > to_width && y + origin_height > to_height) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, x_remainder, y_remainder), x, y, null);
				} else if (x + origin_width > to_width) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, x_remainder, origin_height), x, y, null);
				} else if (y + origin_height > to_height) {
					canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, origin_width, y_remainder), x, y, null);
				} else {
					canvas.drawBitmap(bitmap, x, y, null);
				}

			}
		}
		return output;
	}

	/**
	 * PNG is lossless, so the quality value has no effect. Base64.DEFAULT inserts line breaks into
	 * the encoded text.
	 */
	public static String getBitmapStrBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
