package com.cyberia.ls80.parser;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.ImageUtil;
import com.cyberia.ls80.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：离线包中的图片，或(联网时)下载并缓存到Memory.imgDir
 */
public class ImageParser {
	/**
	 * Bound to the main looper, so results reach views on the UI thread whichever thread built the
	 * parser.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 单个后台线程，空闲时退出
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public ImageParser() {
		// The only thread ends after 10 s idle and is created again on the next request.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * 离线包中的图片
	 */
	public static Bitmap getImage(String path) {
		return FileUtil.getInstance().loadImage(MD5.getMD5FileName(path));
	}

	/**
	 * 在后台加载view的tag(图片URL)对应的图片，加载完成后设置到view上
	 */
	public void loadBitmap(final ImageView view) {
		// The view's tag is the URL. An empty or missing tag means no image.
		final Object url = view.getTag();
		if (url == null || url.toString().length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A recycled view may already show another URL. In that case the load is skipped
				// before any work.
				if (!url.equals(view.getTag())) {
					return;
				}
				Bitmap bitmap = load(url.toString());
				if (bitmap == null) {
					return;
				}
				final Bitmap result = process(bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The tag is checked again on the UI thread, because it may have changed
						// while the image loaded.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * 停止加载
	 */
	public void finish() {
		// After this, loadBitmap throws RejectedExecutionException, the executor's default for a
		// shut-down pool.
		executor.shutdownNow();
	}

	/**
	 * 显示前对图片的处理(后台线程)
	 */
	protected Bitmap process(Bitmap bitmap) {
		return bitmap;
	}

	private Bitmap load(String url) {
		String fileName = MD5.getMD5FileName(url);
		Bitmap bitmap = FileUtil.getInstance().loadImage(fileName);
		// The network is used only for images not cached, with the network on and offline mode
		// off.
		if (bitmap == null && Memory.isNetworkEnable && !Memory.isOfflineMode) {
			bitmap = ImageUtil.getHttpBitmap(url);
			// An empty file name gives nothing to cache under, so the image is shown but not
			// saved.
			if (bitmap != null && fileName.length() > 0) {
				save(bitmap, fileName);
			}
		}
		return bitmap;
	}

	private void save(Bitmap bitmap, String fileName) {
		File dir = new File(Memory.imgDir);
		dir.mkdirs();
		// 先写临时文件，写完再改名，避免读到不完整的图片
		File tmp = new File(dir, fileName + ".tmp");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tmp);
			// Names ending in .png keep PNG. Everything else is saved as JPEG at quality 90.
			boolean written = bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			// Cleared so the finally block does not close the stream a second time.
			fos = null;
			if (written) {
				tmp.renameTo(new File(dir, fileName));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
