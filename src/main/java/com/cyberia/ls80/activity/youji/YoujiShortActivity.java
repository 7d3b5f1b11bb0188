/*
 * Shows a stored travel article's summary and its first cached photo, with buttons to favorite,
 * delete or download the full article. onCreate picks a lookup from the intent extras: a positive
 * fav_id loads the article by server_id, and a positive id loads it by local row id and then finds
 * its favorite entry. With neither, the screen closes. displayYoujiDetail builds the UI from
 * youjiEntity. favId is shared state, read by the favorite toggle and by YoujiDelTask to know
 * which favorite row to remove.
 */
package com.cyberia.ls80.activity.youji;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.WebViewCacheDao;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.MD5;
import com.cyberia.ls80.widget.ToggleView;

import java.util.List;

/**
 * 游记_简要信息页面
 */
public class YoujiShortActivity extends BaseActivity {
	private static final String TAG = "YoujiShortActivity";

	public static final String EXTRA_FAV_ID = "fav_id";
	/** 传递过来的主数据id */
	static final String EXTRA_ID = "id";
	public static final String EXTRA_SERVER_ID = "server_id";

	private Article youjiEntity;
	private ArticleDao articleDao = new ArticleDao();

	private FavoriteDao favDao = new FavoriteDao();
	/**
	 * Id of this article's favorite row, positive when one is known. The toggle keeps it current
	 * so that later deletes remove the right row.
	 */
	private int favId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youji_short);

		favId = getIntent().getIntExtra(EXTRA_FAV_ID, 0);
		int id = getIntent().getIntExtra(EXTRA_ID, 0);
		long serverId = getIntent().getLongExtra(EXTRA_SERVER_ID, 0);

		// When opened from favorites, the lookup goes by server_id and matches only rows whose
		// type is above 4.
		if (favId > 0) {
			youjiEntity = articleDao.getYoujiByServerId(serverId);
			displayYoujiDetail();
		} else if (id > 0) {
			youjiEntity = articleDao.getItemById(id);
			if (youjiEntity != null)
				favId = favDao.getId(youjiEntity);
			displayYoujiDetail();
		} else {
			finish();
		}
	}

	private void displayYoujiDetail() {
		// Covers both lookups returning no row.
		if (youjiEntity == null) {
			Log.e(TAG, "enitity null");
			finish();
			return;
		}

		topbar.setTitle(youjiEntity.getTitle());
		// The delete and favorite controls are added only for an article stored with a positive
		// local id.
		if (youjiEntity.getId() > 0) {
			topbar.addButton(" " + getString(R.string.delete) + " ",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (youjiEntity != null && youjiEntity.getId() > 0)
								new YoujiDelTask().execute();
						}
					});
			ToggleView fav = new ToggleView(this);
			fav.setStatusBgRes(R.drawable.btn_fav, R.drawable.btn_faved);
			fav.setStatusTxtColor(Color.BLACK, Color.WHITE);
			fav.setText(R.string.favorite);
			fav.setChecked(favId > 0);
			fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						favDao.insert(youjiEntity, youjiEntity.getTitle(),
								youjiEntity.getType());
						// The id is read back right after the insert so that unchecking deletes
						// the row just created.
						favId = favDao.getId(youjiEntity);
					} else {
						favDao.delete(favId);
					}
					Toast.makeText(mContext,
							isChecked ? R.string.save_succ : R.string.cancel_save,
							Toast.LENGTH_SHORT).show();
				}
			});
			topbar.addRightView(fav);
		}

		TextView brief = (TextView) findViewById(R.id.txtBrief);
		brief.setText(youjiEntity.getSimpleDisc());

		// 第一张照片（本地有缓存时才显示）
		ImageView img = (ImageView) findViewById(R.id.firstImg);
		img.setVisibility(View.GONE);

		List<String> imgs = youjiEntity.getImgs();
		// Only the first image URL is used, and only when a file under its MD5-derived name exists
		// locally. Otherwise the view stays GONE.
		if (imgs != null && imgs.size() > 0 && imgs.get(0).length() > 0) {
			String uri = imgs.get(0);
			if (uri != null && uri.length() > 0) {
				uri = MD5.getMD5FileName(uri);
				if (FileUtil.getInstance().isAssetImgFileExist(uri)) {
					img.setVisibility(View.VISIBLE);
					img.setImageBitmap(FileUtil.getInstance().loadImage(uri));
				}
			}
		}

		findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In offline mode no download screen is opened; an alert screen is shown instead.
				if (Memory.isOfflineMode) {
					startActivity(new Intent(mContext, OfflineAlertActivity.class)
							.putExtra(
									"title",
									getString(R.string.offline_mode_no_youji_download))
							.putExtra(
									"msg",
									getString(R.string.youji_download_need_network)));
				} else {
					startActivity(new Intent(mContext, YoujiDetailActivity.class)
							.putExtra("server_id", youjiEntity.getServerId())
							.putExtra("youji_brief", youjiEntity.getSimpleDisc())
							.putExtra("youji_title", youjiEntity.getTitle()));
					// Finishing removes this summary screen, so going back from the detail screen
					// skips it.
					finish();
				}
			}
		});
	}

	private final class YoujiDelTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Removes the favorite by its known id, or otherwise by server_id and type. Then the
			// article row is deleted, along with cached images for its URLs when that cache
			// database exists.
			if (favId > 0)
				favDao.delete(favId);
			else
				favDao.delete(youjiEntity.getServerId(), youjiEntity.getType());
			articleDao.delete(youjiEntity.getId());
			if (youjiEntity.getImgs() != null) {
				WebViewCacheDao wvCache = new WebViewCacheDao();
				if (wvCache.isDbExist())
					wvCache.delImgCache(youjiEntity.getImgs());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after every deletion is done, then closes the screen.
			Toast.makeText(mContext, R.string.del_succeed, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
