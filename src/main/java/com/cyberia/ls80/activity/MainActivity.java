/*
 * Hosts five tab screens inside one frame, with a bottom tab bar and a dismissible message banner.
 * A tab tap maps the view id to a class name, and the private startActivity runs that class
 * through the LocalActivityManager, using the name as its id. It then swaps the returned window's
 * decor view into the container and updateTabStatus highlights the tab. A Handler registered in
 * HandlerManager under this class's name fills the banner with either a linked message or a
 * feedback prompt. Back presses go first to the current sub-activity, then need a second press to
 * exit.
 */
package com.cyberia.ls80.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.OnBackPressedListener;
import com.cyberia.ls80.activity.gonglue.MenuActivity;
import com.cyberia.ls80.activity.impression.IndexActivity;
import com.cyberia.ls80.activity.map.MMapActivity;
import com.cyberia.ls80.activity.more.FeedbackActivity;
import com.cyberia.ls80.activity.more.MoreActivity;
import com.cyberia.ls80.activity.youji.YoujiListActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.http.Msg;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.util.ImageUtil;

/**
 * 主Activity，所有其他子Activity展示的Container
 */
public final class MainActivity extends ActivityGroup {

	/** 交互变量，信息 **/
	public static final int HANDLER_WHAT_MSG = 5;
	/** 交互变量，反馈 **/
	public static final int HANDLER_WHAT_FEEDBACK = 6;
	/** 可展示页面Activity列表 **/
	private LocalActivityManager localMgr;
	/** 主Activity的活动区域 **/
	private FrameLayout container;
	/** 底部菜单栏的按钮1 **/
	private ImageView tab1;
	/** 底部菜单栏的按钮2 **/
	private ImageView tab2;
	/** 底部菜单栏的按钮3 **/
	private ImageView tab3;
	/** 底部菜单栏的按钮4 **/
	private ImageView tab4;
	/** 底部菜单栏的按钮5 **/
	private ImageView tab5;
	/** 屏幕向下位置，屏幕下消息展示区域，并且可以跳转到详细notice **/
	private LinearLayout msgLayout;
	/** 信息标题 **/
	private TextView txtMsg;
	/** 是否退出（双击返回按钮） **/
	private boolean isExitDoubleClick;

	/** 按钮1的正常状态图片ID，激活状态图片ID **/
	private final int[] tab1Res = { R.drawable.nav_impress, R.drawable.nav_impress_active, };
	/** 按钮2的正常状态图片ID，激活状态图片ID **/
	private final int[] tab2Res = { R.drawable.nav_map, R.drawable.nav_map_active, };
	/** 按钮3的正常状态图片ID，激活状态图片ID **/
	private final int[] tab3Res = { R.drawable.nav_raider, R.drawable.nav_raider_active, };
	/** 按钮4的正常状态图片ID，激活状态图片ID **/
	private final int[] tab4Res = { R.drawable.nav_notes, R.drawable.nav_notes_active, };
	/** 按钮5的正常状态图片ID，激活状态图片ID **/
	private final int[] tab5Res = { R.drawable.nav_more, R.drawable.nav_more_active, };

	/**
	 * 处理点击MsgLayout后的url跳转
	 * */
	private final View.OnClickListener msgClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The link comes from the tag that handleMessage set. An empty link leaves the banner
			// showing and opens nothing.
			String url = msgLayout.getTag().toString();
			if (url == null || url.length() == 0)
				return;

			msgLayout.setVisibility(View.GONE);
			// The banner text becomes the page title, so the opened page shows the same heading
			// the user tapped.
			startActivity(new Intent(MainActivity.this, UrlActivity.class).putExtra("title", txtMsg.getText()).putExtra("url", url));
		}
	};

	/**
	 * 处理点击MsgLayout后跳转到反馈Activity
	 * */
	private final View.OnClickListener feedbackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The banner is hidden before leaving, so it is gone when the user returns.
			msgLayout.setVisibility(View.GONE);
			startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
		}
	};

	/**
	 * Created on the main thread, so posted messages update views there. A what of 5 carries a Msg
	 * with title and link, a what of 6 asks for feedback, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_WHAT_MSG) {
				final Msg m = (Msg) msg.obj;
				if (m != null) {
					Log.d("MSG", "msg title: " + m.getTitle());
					msgLayout.setVisibility(View.VISIBLE);
					// One banner serves both modes, so the tag and click listener are swapped on
					// every message to match the current content.
					msgLayout.setTag(m.getLink());

					msgLayout.setOnClickListener(msgClick);

					txtMsg.setText(m.getTitle());
				}
			} else if (msg.what == HANDLER_WHAT_FEEDBACK) {
				Log.i("FeedBack", "notic user to submit feedback");
				msgLayout.setVisibility(View.VISIBLE);
				msgLayout.setOnClickListener(feedbackClick);
				txtMsg.setText(R.string.feedback_notice);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Sub-activities are keyed by class name, and getCurrentId returns the key of the last one
		// started.
		localMgr = getLocalActivityManager();

		container = (FrameLayout) findViewById(R.id.container);
		tab1 = (ImageView) findViewById(R.id.tab1);
		tab2 = (ImageView) findViewById(R.id.tab2);
		tab3 = (ImageView) findViewById(R.id.tab3);
		tab4 = (ImageView) findViewById(R.id.tab4);
		tab5 = (ImageView) findViewById(R.id.tab5);

		View.OnClickListener tabClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// This is never null here, because onCreate starts MenuActivity before any tab
					// can be tapped.
					String currentActivityName = localMgr.getCurrentId();
					String toActivityName = null;

					switch (v.getId()) {
					case R.id.tab1:
						toActivityName = IndexActivity.class.getName();
						break;
					case R.id.tab2:
						toActivityName = MMapActivity.class.getName();
						break;
					case R.id.tab3:
						toActivityName = MenuActivity.class.getName();
						break;
					case R.id.tab4:
						toActivityName = YoujiListActivity.class.getName();
						break;
					case R.id.tab5:
						toActivityName = MoreActivity.class.getName();
						break;
					}

					// Tapping the active tab returns early, leaving the screen and highlight
					// untouched.
					if (currentActivityName.equals(toActivityName)) {
						return;// no need to change Activity
					}

					// In offline mode the map tab opens an alert instead. Returning here skips
					// updateTabStatus, so the previous tab stays highlighted.
					if (toActivityName.equals(MMapActivity.class.getName()) && Memory.isOfflineMode) {
						// offline mode can not use map
						Intent it = new Intent(MainActivity.this, OfflineAlertActivity.class);
						it.putExtra("title", getString(R.string.offline_mode_can_not_use_map));
						it.putExtra("msg", getString(R.string.use_map_need_network));
						startActivity(it);
						return;
					}

					// start the new activity
					startActivity(toActivityName);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// This runs even after a caught ClassNotFoundException, so the highlight can move
				// without the screen changing.
				updateTabStatus(v.getId());
			}
		};
		tab1.setOnClickListener(tabClick);
		tab2.setOnClickListener(tabClick);
		tab3.setOnClickListener(tabClick);
		tab4.setOnClickListener(tabClick);
		tab5.setOnClickListener(tabClick);

		try {
			// The third tab is the default screen on launch.
			startActivity(MenuActivity.class.getName());
			updateTabStatus(R.id.tab3);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_nav);
		// The bar background is built from the bg_nav bitmap by ImageUtil.expandDrawable with
		// flags true and false.
		findViewById(R.id.bottomBar).setBackgroundDrawable(ImageUtil.expandDrawable(bitmap, true, false));

		// An alpha of 76 out of 255 gives roughly 30 percent white.
		findViewById(R.id.bottomDivider).setBackgroundColor(Color.argb(76, 255, 255, 255));

		// These views are looked up before the handler is registered below, so no message can
		// reach a null field.
		msgLayout = (LinearLayout) findViewById(R.id.msgLayout);
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		findViewById(R.id.iconNotiClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgLayout.setVisibility(View.GONE);
			}
		});

		// store the handler
		HandlerManager.putHandler(MainActivity.class.getName(), handler);

		// run the msg track service
		Intent serviceIntent = new Intent(this, MsgService.class);
		// The service is stopped again in onDestroy.
		startService(serviceIntent);

		// count the times
		if (Memory.useTimes <= 3) {
			Memory.useTimes += 1;
		}
		Log.i("onLoad", "use-times: " + Memory.useTimes);
		// notic to submit feedback on the 3rd use of the apk
		if (Memory.useTimes == 3) {
			handler.sendEmptyMessage(HANDLER_WHAT_FEEDBACK);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-up of back is handled here; key-down and every other key go straight to
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {

				Activity subActivity = localMgr.getCurrentActivity();
				if (subActivity instanceof OnBackPressedListener) {
					// A sub-activity returning true has consumed the press itself, for example by
					// going back inside its own screen.
					boolean isSubOnBackPressed = ((OnBackPressedListener) subActivity).backPressed();
					if (isSubOnBackPressed)
						return true;
				}

				// The first unconsumed press sets the flag, shows a hint and swallows the key. The
				// next one falls through to default handling. Switching tabs clears the flag.
				if (!isExitDoubleClick) {
					isExitDoubleClick = true;
					Toast.makeText(this, R.string.double_back_exit, Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		Log.e("ActivityGroup", "onDestroy");
		
		LushuApp app = (LushuApp) getApplication();
		// Shared preferences are written here through the application object.
		app.saveSharedPreferences();
		
		// Unregistering stops posted messages from reaching this activity's views once it is
		// destroyed.
		HandlerManager.removeHandler(MainActivity.class.getName());

		Intent serviceIntent = new Intent(this, MsgService.class);
		stopService(serviceIntent);

		super.onDestroy();
	}

	/**
	 * Activity Manager 展示新的Activity，并隐藏原来的Activity 并依据需要添加StartActivity规则
	 * */
	private void startActivity(String className) throws ClassNotFoundException {
		// Hiding the keyboard first keeps it from lingering over the new screen.
		hideInputKeyboard();
		isExitDoubleClick = false;

		Intent intent = new Intent(this, Class.forName(className));
		// Reusing an id whose intent is equal brings back the existing sub-activity rather than
		// creating another, so each tab keeps its state.
		Window subActivity = localMgr.startActivity(className, intent);
		View view = subActivity.getDecorView();
		if (view != null) {
			container.removeAllViews();
			// The container holds only the current screen's view.
			container.addView(view);
		}
	}

	/**
	 * 隐藏输入键盘
	 * */
	private void hideInputKeyboard() {
		// getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 更新按钮状况，设置活动按钮背景图片
	 * */
	private void updateTabStatus(int id) {
		// Each tab shows its active image (index 1) if its id matches, otherwise its normal image
		// (index 0). An id matching no tab resets all five.
		tab1.setImageResource(id == tab1.getId() ? tab1Res[1] : tab1Res[0]);
		tab2.setImageResource(id == tab2.getId() ? tab2Res[1] : tab2Res[0]);
		tab3.setImageResource(id == tab3.getId() ? tab3Res[1] : tab3Res[0]);
		tab4.setImageResource(id == tab4.getId() ? tab4Res[1] : tab4Res[0]);
		tab5.setImageResource(id == tab5.getId() ? tab5Res[1] : tab5Res[0]);

		// A resource id of 0 clears the background of the tabs that are not selected.
		tab1.setBackgroundResource(id == tab1.getId() ? R.drawable.bg_nav_active : 0);
		tab2.setBackgroundResource(id == tab2.getId() ? R.drawable.bg_nav_active : 0);
		tab3.setBackgroundResource(id == tab3.getId() ? R.drawable.bg_nav_active : 0);
		tab4.setBackgroundResource(id == tab4.getId() ? R.drawable.bg_nav_active : 0);
		tab5.setBackgroundResource(id == tab5.getId() ? R.drawable.bg_nav_active : 0);
	}

}
