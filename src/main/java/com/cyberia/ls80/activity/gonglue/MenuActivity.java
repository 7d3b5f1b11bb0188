/*
 * Builds the guide's home screen. It loads every IconItem, splits the items into GridView pages of
 * eight shown in a ViewPager with a page indicator, and sends each tap to a rank, article-list or
 * article-detail screen based on the item type. pages and data are filled once in onCreate before
 * the pager adapter is attached. currentPage, kept up to date by the page listener, is combined
 * with the tapped grid position to find the item. onResume refreshes the favorite-count label and
 * the header background each time the screen comes back.
 */
package com.cyberia.ls80.activity.gonglue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RaidersItemDao;
import com.cyberia.ls80.entity.IconItem;
import com.cyberia.ls80.parser.ImageParser;
import com.cyberia.ls80.util.ImageUtil;
import com.cyberia.ls80.widget.PageNoView;

import java.util.ArrayList;

public class MenuActivity extends Activity {

    private ViewPager viewPager;
    /**
     * There is one GridView per page. MenuPageAdapter adds and removes these same instances
     * instead of creating new ones.
     */
    private ArrayList<GridView> pages = new ArrayList<GridView>();
    private Context mContext;
    private ArrayList<IconItem> data;

    private TextView txtFav;
    private RelativeLayout headLayout; // 大标题背景的布局

    /**
     * onPageSelected keeps this in step with the pager, and onMenuItemClick uses it to turn a grid
     * position back into an index in data.
     */
    private int currentPage = 0;
    /**
     * This is the page size and also the stride in the index formula used by onMenuItemClick.
     */
    private final int pageItemsCount = 8;
    /**
     * The value is in pixels, computed from 48dp in onCreate before any grid draws, and passed to
     * the crop as the target height.
     */
    private int iconHeight; // 图标的高度

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gonglue_grid);
        mContext = this;
        iconHeight = dp2px(48);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        findViewById(R.id.favLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FavoriteActivity.class));
            }
        });

        data = new RaidersItemDao().selectAll();

        // 每页显示8个图标，按图标数量分页
        int count = data.size();
        // With 19 items this builds pages [0,8), [8,16) and [16,19), then breaks after the partial
        // page. With 16 items the loop ends normally after two full pages. With 0 items no page is
        // built.
        for (int i = 0; i < count; i += pageItemsCount) {
            if (i + pageItemsCount <= count) {
                buildPageGrid(i, i + pageItemsCount);
            } else {
                buildPageGrid(i, count);
                break;
            }
        }

        // 设置Pager的数据源和监听器
        MenuPageAdapter adapter = new MenuPageAdapter();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);

        final PageNoView pageNo = (PageNoView) findViewById(R.id.vPageNo);
        // 使用ICON切换
        pageNo.setPageIcon(R.drawable.ball_over, R.drawable.ball);
        // The indicator's count comes from the adapter, which is the number of grids built above.
        pageNo.setPageCount(adapter.getCount());
        pageNo.setCurrentPage(currentPage);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                currentPage = position;
                pageNo.setCurrentPage(currentPage);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 平铺整个界面的背景图
        Bitmap originBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_grid);
        findViewById(R.id.mainLayout).setBackgroundDrawable(ImageUtil.expandDrawable(originBmp, true, true));

        txtFav = (TextView) findViewById(R.id.txtFav);
    }

    protected void onResume() {
        super.onResume();

        // 获取当前收藏数
        int count = new FavoriteDao().getCount();
        // A count of 0 shows the plain label; any other count is formatted into the fav_count
        // string.
        if (count > 0) {
            txtFav.setText(getString(R.string.fav_count, String.valueOf(count)));
        } else {
            txtFav.setText(getString(R.string.my_fav));
        }

        // 设置攻略顶部的背景图片
        Bitmap bmp = ImageParser.getImage(Memory.raidersHeadImg);
        // When no image is available, the header keeps whatever background it already had.
        if (bmp != null) {
            BitmapDrawable bb = new BitmapDrawable(bmp);
            headLayout.setBackgroundDrawable(bb);
        }
    }

    private void buildPageGrid(int start, int end) {
        GridView grid = new GridView(this);
        grid.setHorizontalSpacing(dp2px(14));
        // Vertical spacing is 20dp when Memory.screenWidth is above 320 and 10dp otherwise;
        // horizontal spacing is always 14dp.
        if (Memory.screenWidth > 320) {
            grid.setVerticalSpacing(dp2px(20));
        } else {
            grid.setVerticalSpacing(dp2px(10));
        }
        grid.setSelector(R.drawable.grid_item_selector);
        // Two columns with up to eight items gives at most four rows per page.
        grid.setNumColumns(2);
        grid.setAdapter(new MenuGridAdapter(start, end));
        grid.setOnItemClickListener(onMenuItemClick);
        pages.add(grid);
    }

    private final AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // For example, page index 2 and position 3 give data index 2*8+3 = 19. This works
            // because every page except the last holds exactly pageItemsCount items.
            IconItem item = data.get(currentPage * pageItemsCount + position);

            Intent intent = new Intent();
            Class<?> cls = null;
            // Types 1 to 3 all open POIRankActivity. Only the "type" extra added below differs
            // between them.
            switch (item.getType()) {
                case 1:
                    cls = POIRankActivity.class;
                    break;
                case 2:
                    cls = POIRankActivity.class;
                    break;
                case 3:
                    cls = POIRankActivity.class;
                    break;
                default:
                    String articleIds = item.getArticleIds();
                    if (articleIds != null) {// 也可能是"[4001,4002]"的形式
                        // Brackets are stripped so that "[4001,4002]" becomes "4001,4002" and
                        // "[4001]" becomes "4001".
                        articleIds = articleIds.replace("[", "").replace("]", "");
                    }

                    // When there are no ids, cls stays null and the check below opens nothing.
                    if (articleIds == null || articleIds.length() == 0 || articleIds.equals("[]")) {
                        cls = null;
                    } else if (articleIds.contains(",")) {// 有多篇文章，直接显示文章列表
                        cls = ArticleListActivity.class;
                        intent.putExtra(ArticleListActivity.EXTRA_TITLE, item.getTitle());
                        intent.putExtra(ArticleListActivity.EXTRA_ARTICLE_IDS, articleIds);

                    } else {// 只有一篇文章，直接显示详细文章页面
                        cls = ArticleDetailActivity.class;
                        // A single id is parsed as a long, so a non-numeric value would throw
                        // NumberFormatException here.
                        intent.putExtra(ArticleDetailActivity.EXTRA_SERVER_ID, Long.parseLong(articleIds));
                    }
                    break;
            }

            // The intent's extras are filled before the target class is known, and the class is
            // attached only here, once one was chosen.
            if (cls != null) {
                intent.setClass(mContext, cls);
                intent.putExtra("type", item.getType());
                startActivity(intent);
            }
        }
    };

    /**
     * 为ViewPager提供数据源
     */
    private final class MenuPageAdapter extends PagerAdapter {

        public int getCount() {
            return pages.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page's GridView is returned from instantiateItem as its own key, so identity
            // comparison is enough.
            return view == object;
        }

        public void finishUpdate(View container) {
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        public void startUpdate(View container) {
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public Parcelable saveState() {
            return null;
        }
    }

    private final class MenuGridAdapter extends BaseAdapter {

        /**
         * Each grid adapter shows the half-open range [start, end) of data.
         */
        private final int start, end;

        public MenuGridAdapter(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getCount() {
            return end - start;
        }

        public Object getItem(int position) {
            return data.get(start + position);
        }

        public long getItemId(int position) {
            // The id is the item's absolute index in data, not its position within the page.
            return start + position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            if (convertView == null) {
                img = new ImageView(mContext);
            } else {
                img = (ImageView) convertView;
            }
            IconItem item = data.get(start + position);

            Bitmap middleBmp;
            // Big icons are used when Memory.screenWidth is above 480; otherwise the normal icon
            // path is used.
            if (Memory.screenWidth > 480) {// 屏幕宽度大于480时用大图标
                middleBmp = ImageParser.getImage(item.getBigIconPath());
            } else {
                middleBmp = ImageParser.getImage(item.getIconPath());
            }

            if (middleBmp != null) {
                // The crop gets -1 for width and the precomputed iconHeight for height.
                img.setImageBitmap(ImageUtil.getCenterCropImage(middleBmp, -1, iconHeight));
            }
            return img;
        }
    }

    // dp和px转换的关系
    private final int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 1.5,
        // 48dp gives 72.5, which becomes 72, and 14dp gives 21.5, which becomes 21.
        return (int) (dp * scale + 0.5f);
    }
}
