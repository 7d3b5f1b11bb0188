package com.cyberia.ls80;

import static com.cyberia.ls80.RankAndListTest.*;
import static com.cyberia.ls80.AppHarness.build;
import static com.cyberia.ls80.AppHarness.title;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class POIDetailTest {

	@Before
	public void offline() {
		Memory.isOfflineMode = true;
	}

	/** POI detail from a list: image, description, distance, infos, comments, favorite, map and navigation offline. */
	@Test
	public void fromList() throws Exception {
		MainActivity main = AppHarness.start();
		// The own location is set after start and before the detail opens, so the distance line
		// uses it: 0.1 km from 西街.
		Memory.selfLa = 24.7784;
		Memory.selfLo = 110.4966;
		// Rank type 1, list position 1 (all spots), first row.
		Activity d = build(click((ListView) open(rank(main, 1), 1).findViewById(R.id.list_view), 0));
		assertEquals("西街", title(d));
		// The spot's own image decodes to a bitmap 3 pixels high. In fromFavorite, the spot
		// without an image shows a default 40 pixels high.
		assertEquals(3, image(d).getHeight());
		assertEquals("该景点距离您0.1公里", str(d.findViewById(R.id.destance)));

		Activity desc = build(click(d.findViewById(R.id.desc_area)));
		assertEquals("景点介绍", str(desc.findViewById(R.id.title)));
		assertTrue(str(desc.findViewById(R.id.content)).startsWith("  西街是阳朔最古老的街道"));

		ViewGroup infos = (ViewGroup) d.findViewById(R.id.infos_area);
		assertEquals(2, infos.getChildCount());
		assertEquals("开放时间: ", str(infos.getChildAt(0).findViewById(R.id.title)));
		ViewGroup comms = (ViewGroup) d.findViewById(R.id.comms_area);
		assertEquals(2, comms.getChildCount());
		assertEquals("晚上的西街值得去吗？", str(comms.getChildAt(0).findViewById(R.id.question)));
		ViewGroup answers = (ViewGroup) comms.getChildAt(0).findViewById(R.id.answer_area);
		assertEquals(2, answers.getChildCount());
		assertTrue(str(answers.getChildAt(0).findViewById(R.id.content)).startsWith("值得，夜里最热闹(来自小李"));

		FavoriteDao fav = new FavoriteDao();
		// The same button toggles: the first click adds the favorite and the second removes it,
		// leaving a count of 0.
		click(d.findViewById(R.id.to_save));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("西街", fav.selectAll().get(0).getTitle());
		click(d.findViewById(R.id.to_save));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fav.getCount());

		// When offline, the map button opens OfflineAlertActivity instead of a map.
		Intent alert = click(d.findViewById(R.id.to_map));
		assertEquals(OfflineAlertActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals("离线模式下无法使用地图", alert.getStringExtra("title"));

		d.findViewById(R.id.to_navigation).performClick();
		// Navigation asks first. The positive button starts a view intent with saddr set to the
		// own location given above and daddr set to the spot's coordinates.
		Intent nav = click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Intent.ACTION_VIEW, nav.getAction());
		assertTrue(nav.getDataString().startsWith("http://ditu.google.cn/maps?f=d&source=s_d&saddr=24.7784,110.4966&daddr=24.77"));
	}

	/** POI detail from favorites: a restaurant, and a spot whose image is missing (default image). */
	@Test
	public void fromFavorite() throws Exception {
		MainActivity main = AppHarness.start();
		// The list shows the restaurant at position 1 and the spot at position 0.
		new FavoriteDao().insert(new SpotDao().getDetailByServerId(1003), "遇龙河", 1);
		new FavoriteDao().insert(new RestaurantDao().getDetailByServerId(2001), "谢大姐啤酒鱼", 2);
		Activity favs = build(click(main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.favLayout)));
		ListView list = (ListView) favs.findViewById(R.id.listView);
		Activity rest = build(click(list, 1));
		assertEquals("谢大姐啤酒鱼", title(rest));
		assertTrue(str(rest.findViewById(R.id.destance)).startsWith("该餐厅距离您"));
		ViewGroup comm = (ViewGroup) ((ViewGroup) rest.findViewById(R.id.comms_area)).getChildAt(0);
		assertEquals("点评：", str(comm.findViewById(R.id.question)));
		// A restaurant's comment block has the "点评：" heading and one answer.
		assertEquals(1, ((ViewGroup) comm.findViewById(R.id.answer_area)).getChildCount());

		Activity spot = build(click(list, 0));
		assertEquals("遇龙河", title(spot));
		assertEquals(40, image(spot).getHeight());
		// Spot 1003 has no comments, so the area stays empty.
		assertEquals(0, ((ViewGroup) spot.findViewById(R.id.comms_area)).getChildCount());
	}

	/** POI detail from an impressions page's hotel button. */
	@Test
	public void fromImpressions() throws Exception {
		MainActivity main = AppHarness.start();
		click(main.findViewById(R.id.tab1));
		Activity page = build(click((ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listView), 2));
		ViewPager pager = (ViewPager) page.findViewById(R.id.vPager);
		View current = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			current = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : current;
		}
		assertEquals("相关酒店：遇龙河山居客栈", str(current.findViewById(R.id.btnPoi)));
		Activity d = build(click(current.findViewById(R.id.btnPoi)));
		assertEquals("遇龙河山居客栈", title(d));
		assertEquals("价格: ", str(((ViewGroup) d.findViewById(R.id.infos_area)).getChildAt(0).findViewById(R.id.title)));
	}

	private static Bitmap image(Activity d) {
		AppHarness.waitFor(() -> true);
		ViewPager pager = (ViewPager) d.findViewById(R.id.head_img);
		// Each detail shows exactly one image page.
		assertEquals(1, pager.getAdapter().getCount());
		return ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
	}
}
