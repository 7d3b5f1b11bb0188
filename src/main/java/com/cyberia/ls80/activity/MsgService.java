package com.cyberia.ls80.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cyberia.ls80.R;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.http.HttpUtil;
import com.cyberia.ls80.http.Msg;
import com.cyberia.ls80.http.Report;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.util.TimeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs two background loops, one polling for messages and one uploading reports. Both end once
 * threadRunning is false.
 */
public class MsgService extends Service {

	private static final String TAG = "MsgService";
	
	private boolean threadRunning;

	private Thread msgPushThread;

	private Thread reportThread;

	private Object msgLock = new Object();

	/**
	 * Wakes the message loop on any connectivity change, so it polls right away instead of waiting
	 * out its two-minute pause.
	 */
	private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = cm.getActiveNetworkInfo();
			Memory.isNetworkEnable = info != null && info.isConnectedOrConnecting();

			// notify all threads that need network
			synchronized (msgLock) {
				msgLock.notify();
			}
		}
	};

	/**
	 * Any message saves all persisted Memory fields, including cid and previousMsg, on the thread
	 * that created the service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LushuApp app = (LushuApp) getApplication();
			app.saveSharedPreferences();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 没有移动网络的设备上为null
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

		if (mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED) {
			Memory.isNetworkEnable = true;
		} else {
			Memory.isNetworkEnable = false;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkChangedReceiver, filter);

		threadRunning = true;

		registerMsgNoticeThread();
		registerReportThread();
	}

	@Override
	public void onDestroy() {
		threadRunning = false;
		if (msgPushThread != null) {
			msgPushThread = null;
		}

		if (reportThread != null) {
			reportThread = null;
		}

		unregisterReceiver(networkChangedReceiver);
		super.onDestroy();

		// Ends the whole process once teardown is done, which also stops both loops.
		android.os.Process.killProcess(android.os.Process.myPid());// kill the service process
	}

	/**
	 * register a thread to pass the report to server
	 * */
	private void registerReportThread() {
		Log.v(TAG,"registarReportThread");
		if (reportThread == null) {
			reportThread = new Thread() {
				public void run() {

					// reload data first, for current report was fail to
					// transfer last time
					JSONArray array = Report.loadReports();
					// A null result from the cache starts an empty batch. Reports left unsent from
					// the last run are resent first.
					if (array == null) {
						array = new JSONArray();// init a new one
					}
					array = Report.filterUnavailableData(array);

					long stayStart = TimeUtil.nowTimeStamp();

					// if local memory clean or first time to run app store
					// install report
					if (Memory.cid.length() == 0) {
						JSONObject installReport = Report.createInstallReport();
						if (installReport != null && installReport.length() > 0) {
							array.put(installReport);
						}
						// store the cid
						handler.sendEmptyMessage(0);
					}

					long showFeedbackSecondsCount = 0;
					while (threadRunning) {

						try {
							// Each pass takes about 30 seconds, and the counters below assume that
							// step.
							Thread.sleep(30000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

						if (isLushuFront()) {

							if (Memory.useTimes == 1) {
								showFeedbackSecondsCount += 30;
								// Counts 540, 570 and 600 fall inside the 530..630 window, so
								// feedback is signalled three times. This happens only while
								// useTimes is 1 and the app stays in front, and going to the
								// background resets the count.
								if (showFeedbackSecondsCount > 515 + 15 && showFeedbackSecondsCount < 615 + 15) {
									noticeFeedback();
								}
							}

							// A stayStart of 0 means no open stay, so the first foreground pass
							// after the background opens a new one.
							if (stayStart <= 0) {
								stayStart = TimeUtil.nowTimeStamp();// only once
																	// registered
							}
						} else {
							showFeedbackSecondsCount = 0;

							// Leaving the foreground closes the open stay and queues one stay
							// report for it.
							if (stayStart > 0) {
								//left to front to background, submit stay report
								JSONObject stayReport = Report.createStayReport(stayStart, TimeUtil.nowTimeStamp());
								if (stayReport != null && stayReport.length() > 0) {
									array.put(stayReport);
								}

								stayStart = 0;// clean stay start value
							}
						}

						if (Memory.isNetworkEnable && !Memory.isOfflineMode && array.length() > 0) {

							try {
								Log.d(TAG, "report data:\n"+array.toString(2));
							} catch (JSONException e) {

							}

							//submit stored report
							String result = "";
							String reportData = Report.parseReportArray(array);
							if (reportData.length() > 0) {

								result = HttpUtil.submitReport(reportData);
							}

							// The batch is cleared only when the server answers "true". On any
							// other answer it is kept and retried on the next pass.
							if (result.equals("true")) {
								array = new JSONArray();// create a new array
							}
						}

						// The batch is cached on every pass, so unsent reports survive a restart
						// and are loaded again at thread start.
						Report.cacheReports(array);// store to local memory
					}
				}
			};
		}

		reportThread.start();// start the thread
	}

	private void registerMsgNoticeThread() {
		Log.v(TAG,"registerMsgNoticeThread");
		msgPushThread = new Thread() {

			public void run() {
				while (threadRunning) {

					if (Memory.isNetworkEnable && !Memory.isOfflineMode) {

						// query the msg from server
						HttpResult result = HttpData.getMsgInterval(Memory.destId);

						// success to get the msg, and the msg is newer than
						// before
						if (result != null && result.isSuccess()) {

							Log.d(TAG, "get msg:\n"+result.getResult());
							// consider whether the msg show to user
							Msg msg = new Msg(result.getResult().toString());
							// previousMsg is replaced before the message is shown, so the same
							// message is not shown twice. It reaches preferences only when they
							// are next saved.
							if (msg.hasData() && !msg.hasNoticeBefore(Memory.previousMsg)) {
								Memory.previousMsg = msg;

								if (isLushuFront()) {
									pushMsgToMainUI(msg);
								} else {
									// Lushu is now in background, push out a Notification
									pushNotification(msg);
								}
							}
						}
					}

					try {
						synchronized (msgLock) {
							// Returns after 120000 ms, or earlier when the network receiver
							// notifies.
							msgLock.wait(120000);// sleep 2 minutes, or until the network changes
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		};
		threadRunning = true;
		msgPushThread.start();
	}

	/**
	 * determine whether Lushu is front
	 * */
	private boolean isLushuFront() {
		String packageName = getPackageName();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked, and the app counts as in front when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		return runningTasks.size() > 0 && packageName.equals(runningTasks.get(0).topActivity.getPackageName());
	}

	/**
	 * notice main activity the feedback Layout
	 * */
	private void noticeFeedback() {
		Handler h = null;

		// notice main activity
		h = HandlerManager.getHandler(MainActivity.class.getName());
		if (h != null) {
			h.sendEmptyMessage(MainActivity.HANDLER_WHAT_FEEDBACK);
		}
	}

	/**
	 * push the msg to UI
	 * */
	private boolean pushMsgToMainUI(Msg msg) {

		boolean result = false;
		Handler h = null;

		// notice main activity
		h = HandlerManager.getHandler(MainActivity.class.getName());
		if (h != null) {
			result = true;
			// When MainActivity has registered no handler, the message is dropped.
			h.obtainMessage(MainActivity.HANDLER_WHAT_MSG, msg).sendToTarget();
		}

		return result;
	}

	/**
	 * push a notification to mobile top of the screen
	 * **/
	private void pushNotification(Msg msg) {

		String service = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(service);
		Notification notification = new Notification();
		notification.icon = R.drawable.noti_icon;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.tickerText = msg.getTitle();
		// process the case to lushu main activity
		Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
		// With a fixed notification id of 0, each new message replaces the previous notification.
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent,
				0);

		notification.setLatestEventInfo(this, getString(R.string.app_name), msg.getTitle(), contentIntent);
		int HELLO_ID = 0;
		mNotificationManager.notify(HELLO_ID, notification);

	}

}
