/*
 * Lists article titles for an id string passed in the intent and opens the detail screen for the
 * one the user taps. data is loaded once in onCreate through ArticleDao.selectArticles and backs
 * both the adapter and the click handler. A tap passes the article's local id under
 * ArticleDetailActivity.EXTRA_ID.
 */
package com.cyberia.ls80.activity.gonglue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseListActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.entity.Article;

import java.util.ArrayList;

/**
 * 文章列表界面
 */

public class ArticleListActivity extends BaseListActivity {

    private ArrayList<Article> data;

    static final String EXTRA_TITLE = "title";
    /**
     * MenuActivity fills this extra with comma-separated ids after stripping any square brackets,
     * for example "4001,4002".
     */
    static final String EXTRA_ARTICLE_IDS = "article_ids";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String articleIds = getIntent().getStringExtra(EXTRA_ARTICLE_IDS);

        topbar.setTitle(title);

        data = new ArticleDao().selectArticles(articleIds);
        setListAdapter(new ArticleAdapter());
    }

    protected void onListItemClick(View v, int position, long id) {
        // Positions outside data are ignored, so only rows that map to an article start the detail
        // screen.
        if (position >= 0 && position < data.size()) {
            startActivity(new Intent(this, ArticleDetailActivity.class)
                    .putExtra(ArticleDetailActivity.EXTRA_ID, data.get(position).getId()));
        }
    }

    private final class ArticleAdapter extends BaseAdapter {

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            // The item id is just the row position; the click handler indexes data by position and
            // does not use this id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as is, and a new one is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.article_list_item, null);
            }
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            txt.setText(data.get(position).getTitle());
            return convertView;
        }
    }
}
