package com.cyberia.ls80.parser;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyberia.ls80.util.ImageUtil;

/**
 * POI列表的缩略图：默认图是view的背景，图片为圆角
 */
public class RoundCornerImageParser extends ImageParser {

	@Override
	public void loadBitmap(ImageView view) {
		// 复用的view先清掉旧图，显示背景默认图
		view.setImageDrawable(null);
		super.loadBitmap(view);
	}

	@Override
	protected Bitmap process(Bitmap bitmap) {
		// Runs on the loader thread, so the rounding adds no work on the UI thread.
		return ImageUtil.toRoundCornerNoBorder(bitmap, 10);
	}
}
