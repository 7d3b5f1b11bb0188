/*
 * Lists articles loaded through ArticleDao, filtered by a button bar, and opens each one in a
 * detail or short screen depending on whether it is downloaded. currentSelection holds the filter
 * index. Both the bar's listener and handler turn that index into a DAO query and install a fresh
 * YoujiAdapter over data. onResume messages handler, so the list reloads each time the screen is
 * shown. The "more" button opens the online list unless offline mode is on.
 */
package com.cyberia.ls80.activity.youji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.base.BaseListActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.parser.ImageParser;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.widget.ButtonSwitcher;

import java.util.ArrayList;

public class YoujiListActivity extends BaseListActivity {

    private ArrayList<Article> data;
    private ArticleDao dao = new ArticleDao();
    private ImageParser imgParser = new ImageParser();

    /** 当前筛选按钮被选中的索引 */
    private int currentSelection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topbar.setTitle(getString(R.string.youji_list_title, Memory.destName));
        topbar.addButton(" " + getString(R.string.more) + " ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Memory.isOfflineMode) {
                    startActivity(new Intent(mContext, OfflineAlertActivity.class)
                    .putExtra("title", getString(R.string.youji_online_title))
                    .putExtra("msg", getString(R.string.youji_online_msg))
                    );
                } else {
                    startActivity(new Intent(mContext, YoujiOnlineListActivity.class));
                }
            }
        });
        
        ButtonSwitcher filterBar = new ButtonSwitcher(this);
        filterBar.setBackgroundResource(R.drawable.bg_searchbar);
        filterBar.setButtonBackground(R.drawable.bg_btn, R.drawable.bg_btn_hilight);
        filterBar.setButtons(getResources().getStringArray(R.array.entites_youji_filter));
        filterBar.setButtonPadding(10);
        // Applies the stored index so the highlighted button matches the query the handler runs.
        filterBar.setCurrentSelection(currentSelection);
        filterBar.setOnIndexChangeListener(new ButtonSwitcher.OnIndexChangeListener() {
            @Override
            public void onIndexChange(int index) {
                currentSelection = index;
                // Index 0 loads all articles, and indices 1 and 2 load article types 51 and 52.
                switch (currentSelection) {
                    case 0:
                        data = dao.selectAllYouji();
                        break;
                    case 1:
                        data = dao.selectByType(51);
                        break;
                    case 2:
                        data = dao.selectByType(52);
                        break;
                }
                // A new adapter is set on each change so the list redraws from the reassigned
                // data.
                listView.setAdapter(new YoujiAdapter());
            }
        });
        addViewAboveList(filterBar);
        
        // Stores handler in HandlerManager keyed by this class's full name. Any message sent to it
        // reloads using currentSelection and ignores the message contents.
        HandlerManager.putHandler(YoujiListActivity.class.getName(), handler);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 进入activity时从数据库中取得相应的游记列表
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onListItemClick(View v, int position, long id) {
        if (position >= 0 && position < data.size()) {
            Article entity = data.get(position);
            // Downloaded articles open YoujiDetailActivity under its EXTRA_ID key. Others open
            // YoujiShortActivity with a plain "id" extra.
            if (isYoujiDownloaded(entity)) {
                startActivity(new Intent(mContext, YoujiDetailActivity.class)
                .putExtra(YoujiDetailActivity.EXTRA_ID, entity.getId()));
            } else {
                startActivity(new Intent(mContext, YoujiShortActivity.class)
                .putExtra("id", entity.getId()));
            }
        }
    }

    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // default is listed first but matches any index other than 1 and 2, so index 0 loads
            // all articles.
            switch (currentSelection) {
                default:
                    data = dao.selectAllYouji();
                    break;
                case 1:
                    data = dao.selectByType(51);
                    break;
                case 2:
                    data = dao.selectByType(52);
                    break;
            }
            setListAdapter(new YoujiAdapter());
        }
    };

    /**
     * Returns true only when content equals "1", and null, empty or any other content means not
     * downloaded. This decides both the row's state icon and which screen a click opens.
     */
    private boolean isYoujiDownloaded(Article entity) {
        return entity.getContent() != null && entity.getContent().length() > 0 && entity.getContent().equals("1");
    }

    private final class YoujiAdapter extends BaseAdapter {

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * Returns the position itself as the row id.
         */
        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled, so every field below is reset on each
            // bind.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.youji_list_item, null);
            }
            Article youjiEntity = data.get(position);

            convertView.findViewById(R.id.iconState).setVisibility(isYoujiDownloaded(youjiEntity) ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.txtTitle)).setText(youjiEntity.getTitle());
            ((TextView) convertView.findViewById(R.id.txtIntro)).setText(youjiEntity.getSimpleDisc());

            // 图片
            ImageView thumbnailIv = (ImageView) convertView.findViewById(R.id.thumbnail);
            // The tag and placeholder are set on every bind so a recycled row never keeps the
            // previous item's picture. The image is loaded only when the path is non-empty.
            thumbnailIv.setTag(youjiEntity.getThumbnailPath());
            thumbnailIv.setImageResource(R.drawable.thumbnail_bg);
            if (youjiEntity.getThumbnailPath() != null && youjiEntity.getThumbnailPath().length() > 0) {
                imgParser.loadBitmap(thumbnailIv);
            }

            return convertView;
        }

    }
}
