/*
 * Gets the local database ready at startup, then opens the main screen. It reads the version of
 * the bundled db.zip asset and takes one of three paths: extract it when no database exists; cache
 * old data, extract and re-import when the bundled version is newer; or otherwise go straight on.
 * Every path ends by sending a message to the handler, which loads config, saves preferences,
 * starts MainActivity and finishes this activity.
 */
package com.cyberia.ls80.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyberia.ls80.R;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.ConfigDao;
import com.cyberia.ls80.data.DbImporter;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.util.FileUtil;

import java.io.IOException;

public class PrepareActivity extends Activity {
	private static final String TAG = "PrepareActivity";
	
	private Thread prepareThread;
	private volatile int newDbVer;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there even
	 * when worker threads post to it; the message content is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 读取configs
			ConfigDao configDao = new ConfigDao();
			configDao.loadConfig();
			((LushuApp)getApplication()).saveSharedPreferences();
			
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			PrepareActivity.this.finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepare);
		
		try {
			newDbVer = FileUtil.getInstance().getAssetZipDbVer("db.zip");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure leaves the version at 0, which rules out the upgrade branch because
			// that branch needs both versions above zero.
			newDbVer = 0;
		}
		Log.d(TAG, "newDbVersion: " + newDbVer + " ,oldDbVersion: " + Memory.currentDbVer);
		
		if (!FileUtil.getInstance().isDbExist()) {
			// 首次启动
			Log.i(TAG, getString(R.string.extracting));
			
			prepareThread = new Thread() {
				public void run() {
					DbImporter.extractAssetDb();
					handler.sendEmptyMessage(0);
				}
			};
			prepareThread.start();
			
		} else if (newDbVer > 0 && Memory.currentDbVer > 0 && newDbVer > Memory.currentDbVer){
			// 需要导入新版文件
			Log.i(TAG, "导入新版数据包");
			
			prepareThread = new Thread() {
				public void run() {
					// Runs off the main thread: caching comes before extraction and import after
					// it, and only then is the handler signalled.
					DbImporter.cacheOldData(Memory.currentDbVer);
					DbImporter.extractAssetDb();
					DbImporter.importCacheData();
					handler.sendEmptyMessage(0);
				}
			};
			prepareThread.start();
			
		} else {
			Log.i(TAG, "数据已经解压，直接进入应用");
			// In this branch the bundled version is not newer than the stored one, or one of them
			// is unknown, and it becomes the current version.
			Memory.currentDbVer = newDbVer;
			
			// The database is queried only when memory does not already hold a positive max
			// article id.
			if (Memory.localMaxArticleId <= 0) {
				ArticleDao articleDao = new ArticleDao();
				Memory.localMaxArticleId = articleDao.getMaxId();
				Log.i(DbImporter.class.getSimpleName(), "localMaxArticleId: "+Memory.localMaxArticleId);
			}
			
			// 保持欢迎界面显示时间
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (prepareThread != null) {
			prepareThread = null;
		}
		super.onDestroy();
	}
}
