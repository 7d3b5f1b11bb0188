package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.activity.impression.IndexActivity;
import com.cyberia.ls80.activity.impression.PageActivity;
import com.cyberia.ls80.data.ChapterDao;
import com.cyberia.ls80.data.DbImporter;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.ChapterPage;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImpressionTest {

	@Before
	public void setUp() {
		// Memory's fields are static, so each test sets the flags it depends on rather than
		// inheriting them from an earlier test.
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
	}

	/**
	 * IndexActivity lists the chapters; PageActivity opens at the chosen one; a POI page opens its detail; a tap switches
	 * full screen on and off, a swipe does not; the last page says so.
	 */
	@Test
	public void chaptersAndPages() {
		MainActivity main = AppHarness.start();
		main.findViewById(R.id.tab1).performClick();
		IndexActivity index = (IndexActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) index.findViewById(R.id.listView);
		String[] titles = { "山水甲桂林", "舌尖上的阳朔", "枕水而眠" };
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View item = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.txt)).getText().toString());
		}

		// Position 1 is the second chapter, 舌尖上的阳朔. Its first page is index 3 of all pages,
		// because chapter one fills pages 0 to 2 and chapter three starts at 5 (see
		// pageIndexOfChapter).
		list.performItemClick(null, 1, 1);
		PageActivity page = AppHarness.next(index);
		ViewPager pager = (ViewPager) page.findViewById(R.id.vPager);
		// The pager holds all 7 pages of every chapter, not only the chosen chapter's pages.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
		View current = currentPage(pager);
		assertEquals("啤酒鱼", ((TextView) current.findViewById(R.id.txtTitle1)).getText().toString());

		View btnPoi = current.findViewById(R.id.btnPoi);
		assertEquals(View.VISIBLE, btnPoi.getVisibility());
		assertEquals("相关餐厅：谢大姐啤酒鱼", ((TextView) btnPoi).getText().toString());
		btnPoi.performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(POIDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2001L, detail.getLongExtra("poi_server_id", 0));
		assertEquals(2, detail.getIntExtra("poi_type", 0));

		View topbar = page.findViewById(R.id.topbar);
		// Each tap toggles full screen. The third tap leaves it on, so the swipes below can check
		// that the top bar stays hidden.
		tap(pager);
		assertEquals(View.GONE, topbar.getVisibility());
		assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		tap(pager);
		assertEquals(View.VISIBLE, topbar.getVisibility());
		tap(pager);

		// Toasts are cleared so that only a toast shown during the swipes is seen.
		ShadowToast.reset();
		// Pages 4 to 6 are reached without a toast; only the swipe past page 6 shows the last-page
		// notice.
		for (int i = 4; i <= 6; i++) {
			swipeLeft(pager);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(View.GONE, topbar.getVisibility());
			if (i == 4) {
				assertEquals(View.GONE, currentPage(pager).findViewById(R.id.btnPoi).getVisibility());
			}
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		swipeLeft(pager);
		assertEquals(page.getString(R.string.last_page_notice), ShadowToast.getTextOfLatestToast());
	}

	/** ChapterDao.getIndexOfPages: all pages in chapter order, the index of a chapter's first page; the chapter just before one. */
	@Test
	public void pageIndexOfChapter() {
		DbImporter.extractAssetDb();
		ArrayList<ChapterPage> pages = new ArrayList<ChapterPage>();
		// Chapter 1 starts at page 0, and the list is filled with all 7 pages, not only that
		// chapter's pages.
		assertEquals(0, new ChapterDao().getIndexOfPages(pages, 1));
		assertEquals(7, pages.size());
		assertEquals("客栈", pages.get(5).getFirstTitle());
		// The list is cleared because getIndexOfPages adds to it; the size check below would
		// otherwise see 14.
		pages.clear();
		assertEquals(5, new ChapterDao().getIndexOfPages(pages, 3));
		assertEquals(7, pages.size());
		assertEquals("舌尖上的阳朔", new ChapterDao().getChapterPrevious(3).getTitle());
	}

	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The shown page is the child whose left edge equals the pager's scroll offset.
			if (child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		throw new AssertionError("no page shown");
	}

	private static void tap(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f, y = pager.getHeight() - 5;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void swipeLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// The finger moves 300 px left in 60 ms (five 60 px steps, then the up), so the pager
		// treats it as a fling to the next page.
		float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.8f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 60 * i, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
		// the host draws no frames: draw them so the pager's smooth scroll runs to its end
		final Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
		// The scroll has ended when the offset reaches item × width, e.g. item 4 in a 480 px pager
		// gives 1920.
		AppHarness.waitFor(() -> {
			((View) pager.getParent()).draw(canvas);
			return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		});
	}
}
