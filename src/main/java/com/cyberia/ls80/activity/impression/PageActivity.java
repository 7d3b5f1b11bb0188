/*
 * Shows the pages of one chapter in a ViewPager, opening at the page chosen by the "offset" intent
 * extra. onCreate fills a ChapterPage list through ChapterDao, installs a tap listener that
 * toggles full screen and a page-change listener that loads images lazily, then loadChapterPages
 * inflates a view for every page at once and hands them to ChapterPageAdapter. The pages list and
 * the data list share indexes, so pager position i always shows data.get(i). A page linked to a
 * spot, restaurant or hotel gets a button that opens POIDetailActivity.
 */
package com.cyberia.ls80.activity.impression;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.data.ChapterDao;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.ChapterPage;
import com.cyberia.ls80.parser.ImageParser;
import com.cyberia.ls80.util.TextUtil;

import java.util.ArrayList;

/**
 * 印象介绍页
 */
public final class PageActivity extends BaseActivity {
	
	private LayoutInflater mInflater;
	private SpotDao spotDao = new SpotDao();
	private HotelDao hotelDao = new HotelDao();
	private RestaurantDao restaurantDao = new RestaurantDao();
	private ViewPager viewPager;
	private ArrayList<View> pages;
	private boolean isFullScreen;
	private int currentPage;
	private int previousPage;
	private boolean isSingleTouch;
	private View.OnTouchListener touchListener;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.impress_page);
		
		topbar.setTitle(getString(R.string.impress_title, Memory.destName));
		
		//获取偏移量
		int targetOffset = getIntent().getIntExtra("offset", 0);

		//读取当前章节下的所有页
		final ArrayList<ChapterPage> data = new ArrayList<ChapterPage>();
		// Fills data with the chapter's pages and returns the index of the target page inside it;
		// this index is both the first page shown and the only page whose image is loaded up
		// front.
		int startIndex = new ChapterDao().getIndexOfPages(data, targetOffset);
		
		mInflater = getLayoutInflater();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		/**
		 * 监听手势，切换全屏、非全屏
		 */
		viewPager.setOnTouchListener(touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A down event arms the tap; onPageScrollStateChanged disarms it whenever the
				// pager starts scrolling, so a swipe that turns the page does not also toggle full
				// screen on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isSingleTouch = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isSingleTouch) {
						//切换全屏/非全屏
						isFullScreen = !isFullScreen;
						if (isFullScreen) {
							setFullScreen();
						} else {
							cancelFullScreen();
						}
					}
				}
				// Returning false leaves the event to the pager so swiping still works.
				return false;
			}
			
		});
		/**
		 * 监听翻页事件
		 */
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if (pages != null && position >= 0 && position < pages.size()) {
					// Images are loaded only when a page is selected, and are never cleared, so
					// pages already visited keep their bitmaps.
					displayPageImg(pages.get(position), data.get(position));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				isSingleTouch = false;
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// previousPage is recorded when a scroll begins; settling back on the same
					// last page means the user swiped past the end. Example: with 5 pages on index
					// 4, a drag sets previousPage to 4, the pager settles on 4, and the toast
					// shows.
					if (previousPage == currentPage) {
						if (currentPage >= pages.size() - 1) {
							//显示'暂无更多'提示
							Toast.makeText(mContext, R.string.last_page_notice, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					previousPage = currentPage;
				}
			}
		};
		
		//加载全部章节页
		viewPager.setOnPageChangeListener(pageChangeListener);
		loadChapterPages(data, startIndex);
	}
	
	/**
	 * 全屏设置
	 */
	private void setFullScreen() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		// Together with hiding the top bar, lets the page content use the whole screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		topbar.setVisibility(View.GONE);
	}
	
	/**
	 * 取消全屏设置
	 */
	private void cancelFullScreen() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Clears only the full-screen bit and leaves the other window flags as they were.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		topbar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载全部章节页
	 */
	private void loadChapterPages(ArrayList<ChapterPage> data, int startIndex) {
		Log.i("chapters", data.toString());
		Log.i("chapters", startIndex+"");

		//若已有的page不为空则先清理
		viewPager.setAdapter(null);
		pages = new ArrayList<View>();

		int i = 0;
		
		for (ChapterPage page : data) {
			View view = mInflater.inflate(R.layout.impress_page_item, null);
			//页面的滚动视图先接到触摸，同样交给全屏切换的监听
			view.setOnTouchListener(touchListener);
			
			// Each text view is shown only when it has text; otherwise the layout's own visibility
			// applies.
			if (page.getFirstTitle() != null && page.getFirstTitle().length() > 0) {
				TextView t1 = (TextView) view.findViewById(R.id.txtTitle1);
				t1.setText(page.getFirstTitle());
				t1.setVisibility(View.VISIBLE);
			}
			
			if (page.getSecondTitle() != null && page.getSecondTitle().length() > 0) {
				TextView t2 = (TextView) view.findViewById(R.id.txtTitle2);
				t2.setText(page.getSecondTitle());
				t2.setVisibility(View.VISIBLE);
			}
			
			if (page.getContent() != null && page.getContent().length() > 0) {
				TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
				txtContent.setText(page.getContent());
				txtContent.setVisibility(View.VISIBLE);
			}
			
			//检查是否和POI关联
			Button btnPoi = (Button) view.findViewById(R.id.btnPoi);
			btnPoi.setVisibility(View.GONE);
			// The button appears only for a non-negative offset, a linked POI, and a name found
			// for it; a type other than 1 to 3 leaves poiName empty, so no button.
			if (page.getOffset() >= 0 && page.isConnectedWithPoi()) {
				String poiName = "";
				String typeName = "";
				switch (page.getPoiType()) {
				case 1: //景点
					typeName = getString(R.string.chapter_connect_spot);
					poiName = spotDao.getNameByServerId(page.getPoiServerId());
					break;
				case 2: //餐厅
					typeName = getString(R.string.chapter_connect_restaurant);
					poiName = restaurantDao.getNameByServerId(page.getPoiServerId());
					break;
				case 3: //酒店
					typeName = getString(R.string.chapter_connect_hotel);
					poiName = hotelDao.getNameByServerId(page.getPoiServerId());
					break;
				}
				if (poiName.length() > 0) {
					btnPoi.setVisibility(View.VISIBLE);
					// Gray type label followed by the black POI name, colors given as ARGB.
					btnPoi.setText(TextUtil.buildSpannableText(
							new int[]{
								0xFF888888,
								0xFF000000},
							new String[]{
								typeName,
								poiName}));
					// The page rides on the tag so the single shared listener knows which POI to
					// open.
					btnPoi.setTag(page);
					btnPoi.setOnClickListener(poiBtnClick);
				}
			}
			
			pages.add(view);
			
			// Only the start page gets its image here; the others load through onPageSelected.
			if (i == startIndex) {
				//显示图片
				displayPageImg(view, page);
			}
			i++;
		}

		//显示出当前页
		viewPager.setAdapter(new ChapterPageAdapter());
		viewPager.setCurrentItem(startIndex);
	}
	
	/**
	 * 显示页图片
	 */
	private void displayPageImg(View view, ChapterPage page) {
		ImageView imageView = (ImageView) view.findViewById(R.id.pic);
		if (imageView != null) {
			imageView.setImageBitmap(ImageParser.getImage(page.getImgPath()));
		}
	}
	
	/**
	 * 印象页模板
	 */
	private final class ChapterPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
		    ((ViewPager) container).addView(pages.get(position), 0);
		    return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state of its own.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
		
	}
	
	/**
	 * 和POI关联的按钮点击事件
	 */
	private final View.OnClickListener poiBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ChapterPage page = (ChapterPage) v.getTag();
				// The server id and type passed here are what POIDetailActivity reads to find the
				// POI.
				if (page != null && page.isConnectedWithPoi()) {
					startActivity(new Intent(mContext, POIDetailActivity.class)
						.putExtra("poi_server_id", page.getPoiServerId())
						.putExtra("poi_type", page.getPoiType()));
				} else {
					Toast.makeText(mContext, "no POI connected", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				//类型转换异常
				e.printStackTrace();
			}
		}
	};
	
}
