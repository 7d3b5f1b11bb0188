/*
 * Sets up process-wide state when the application starts: it registers a toast handler, starts the
 * Baidu map manager, fills static fields in Memory (screen size, webview cache paths, version
 * name, saved preferences) and picks the API and front URLs by a manifest index. It then asks for
 * one location fix. loadSharedPreferences must run before saveSharedPreferences or the location
 * listener, because both use the preferences object it assigns. Saved location is written only by
 * the listener, and all other saved fields only by saveSharedPreferences.
 */
package com.cyberia.ls80.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.cyberia.ls80.R;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.http.Msg;
import com.cyberia.ls80.util.Constant;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.HandlerManager;

public class LushuApp extends Application {
	public static final int SHOW_TOAST = 3;

	private static final String OFFLINE_MODE = "offline_mode";// boolean
	private static final String LOCAL_MAX_ARTICLE_ID = "local_max_article_id";// integer
	private static final String DB_VER = "db_ver";// integer
	private static final String DB_NAME = "db_name";// string
	private static final String CID = "cid";// string
	private static final String USE_TIMES = "use_times";// for notice user to write
													// a
													// feedback
	private static final String PREVIOUS_MSG = "previous_msg";//SharedPreferences can not store class Msg, consider the previous msg string representation
	
	private static final String LAST_LA = "last_la";//last location, keep the default value longtitude 113.17 latitude 23.8
	private static final String LAST_LO = "last_lo";

	private BMapManager mMapMgr;
	private MKLocationManager lMgr;
	private SharedPreferences sp;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops any still-queued SHOW_TOAST messages so only this toast shows. arg1 is passed
			// as a string resource id, and arg2 of 0 gives a short toast while any other value
			// gives a long one. Every message is shown, whatever its what value.
			handler.removeMessages(SHOW_TOAST);
			Toast.makeText(LushuApp.this, msg.arg1,
					msg.arg2 == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
					.show();
		}
	};

	@Override
	public void onCreate() {

		super.onCreate();

		// put the handler for Toast
		HandlerManager.putHandler(LushuApp.class.getName(), handler);

		// Must be built before the location manager is read from it and before requestLocation
		// starts it.
		mMapMgr = new BMapManager(getApplicationContext());
		String KEY = "YOUR_BAIDU_MAP_KEY";
		mMapMgr.init(KEY, null);

		lMgr = mMapMgr.getLocationManager();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Pixel size of the default display in its orientation at startup.
		Memory.screenWidth = metrics.widthPixels;
		Memory.screenHeight = metrics.heightPixels;

		Memory.webviewCacheDbPath = getDatabasePath("webviewCache.db").getAbsolutePath();
		Memory.webviewCacheFileDir = getCacheDir().getAbsolutePath() + "/webviewCache/";

		// get version name
		try {
			// If the package lookup fails, Memory.versionName keeps its previous value.
			Memory.versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
			Log.i("APP", "versionName " + Memory.versionName);
		} catch (PackageManager.NameNotFoundException nnfe) {
		}

		// get api index from the metadata
		int apiIndex = Integer.parseInt(getMetaData("API_INDEX", "0"));
		// The index chooses entries from both URL arrays, so it is clamped to 0..2; for example,
		// metadata 5 becomes 0. Both arrays need at least three entries.
		if (apiIndex < 0 || apiIndex >= 3)
			apiIndex = 0;

		String[] urls = getResources().getStringArray(R.array.entites_url_api);
		Constant.URL = urls[apiIndex];
		urls = getResources().getStringArray(R.array.entites_url_front);
		Constant.FRONT_URL = urls[apiIndex];

		// store shared preferences to memory
		loadSharedPreferences();

		// init fileUtil
		FileUtil.getInstance().setAssetManager(this.getApplicationContext());

		/**
		 * 获取地图坐标
		 */
		requestLocation();
	}

	public void loadSharedPreferences() {
		// The only place sp is assigned; saveSharedPreferences and the location listener
		// dereference it.
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		Memory.isOfflineMode = sp.getBoolean(OFFLINE_MODE, false);
		Memory.localMaxArticleId = sp.getInt(LOCAL_MAX_ARTICLE_ID, 0);
		Memory.currentDbVer = sp.getInt(DB_VER, 0);
		Memory.currentDbFileName = sp.getString(DB_NAME, "");
		Memory.cid = sp.getString(CID, "");
		Memory.useTimes = sp.getInt(USE_TIMES, 0);
		// Stored as floats, then widened to double in Memory.
		Memory.selfLa = sp.getFloat(LAST_LA, 23.80f);
		Memory.selfLo = sp.getFloat(LAST_LO, 113.17f);
		// Rebuilds the last shown message from its string form; an empty string is used when
		// nothing was saved.
		Memory.previousMsg = new Msg(sp.getString(PREVIOUS_MSG, ""));
	}

	public void saveSharedPreferences() {
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(OFFLINE_MODE, Memory.isOfflineMode);
		editor.putInt(LOCAL_MAX_ARTICLE_ID, Memory.localMaxArticleId);
		editor.putInt(DB_VER, Memory.currentDbVer);
		editor.putString(DB_NAME, Memory.currentDbFileName);
		editor.putString(CID, Memory.cid);
		editor.putInt(USE_TIMES, Memory.useTimes);
		editor.putString(PREVIOUS_MSG, Memory.previousMsg.toString());

		// Writes synchronously; the boolean result is ignored.
		editor.commit();
	}

	/**
	 * 获取metadata，不存在时返回默认值
	 */
	private String getMetaData(String metaName, String defaultVal) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data leaves metaData null, and the exception is caught so
			// the default is returned; an integer value such as 1 comes back as "1".
			Object value = ai.metaData.get(metaName);
			if (null != value) {
				defaultVal = value.toString();
			}
		} catch (Exception e) {
		}
		return defaultVal;
	}

	public BMapManager getMapManager() {
		return mMapMgr;
	}


	/**
	 * 定位开启
	 */
	public void requestLocation() {
		// mMapMgr is null only before onCreate has assigned it.
		if (mMapMgr != null) {
			mMapMgr.start();
			lMgr.enableProvider(0);
			lMgr.enableProvider(1);
			lMgr.setNotifyInternal(1, 1);
			lMgr.requestLocationUpdates(locationListener);
		}
	}

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Memory is updated before the broadcast so receivers read the new fix.
			Memory.selfLa = location.getLatitude();
			Memory.selfLo = location.getLongitude();
			Memory.selfAccuracy = location.getAccuracy();
			//save the self location
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(LAST_LA, (float) Memory.selfLa);
			editor.putFloat(LAST_LO, (float) Memory.selfLo);
			editor.commit();
			Log.d("onLocationChanged", "lo:"+Memory.selfLo+",la:"+Memory.selfLa + ",accuracy:"+Memory.selfAccuracy);
			//notify receivers that the location changed
			Intent intent = new Intent();  
			// Receivers must filter on exactly this action string.
			intent.setAction("location changed");  
			sendBroadcast(intent);//send broadcast
			// The listener removes itself after the first fix, so each requestLocation call yields
			// at most one update.
			lMgr.removeUpdates(locationListener);
		}
	};

	@Override
	public void onTerminate() {
		lMgr.removeUpdates(locationListener);
		super.onTerminate();
	}
}
