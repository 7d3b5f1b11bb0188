/*
 * Shows one stored article as an HTML page and lets the user toggle whether it is saved as a
 * favorite. The article is found by its local id extra or, when that is missing or not positive,
 * by its server id extra. favId is shared between onCreate and the toggle listener and holds the
 * favorite record's id; a positive value means the article is saved. If no article is found, the
 * activity finishes before touching the title bar or content.
 */
package com.cyberia.ls80.activity.gonglue;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseHtmlActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.parser.HtmlParser;
import com.cyberia.ls80.widget.ToggleView;

/**
 * 攻略文章的详细内容界面
 */

public final class ArticleDetailActivity extends BaseHtmlActivity {

    /**
     * Both DAOs belong to this activity instance; onCreate uses them for lookups and the toggle
     * listener uses favoriteDao for inserts and deletes.
     */
    private ArticleDao articleDao = new ArticleDao();
    private FavoriteDao favoriteDao = new FavoriteDao();
    private Article articleEntity;

    /**
     * A value of 0 or below means not saved. It is set in onCreate, read again from the database
     * after an insert, and used as the key for a delete.
     */
    private int favId;

    static final String EXTRA_ID = "id";
    static final String EXTRA_FAV_ID = "fav_id";
    static final String EXTRA_SERVER_ID = "server_id";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_ID, 0);

        // The local id wins. The server-id path runs only when the id extra is missing (it
        // defaults to 0) or not positive. For example, id 0 with server id 4001 loads the article
        // through getArticleByServerId(4001).
        if (id > 0) {
            articleEntity = articleDao.getItemById(id);
            //需要判断该文章是否已经被收藏过
            if (articleEntity != null)
                favId = favoriteDao.getId(articleEntity, articleEntity.getType());

        } else {
            long serverId = getIntent().getLongExtra(EXTRA_SERVER_ID, 0);
            articleEntity = articleDao.getArticleByServerId(serverId);
            //优先使用传入的收藏ID，没有时再查询
            favId = getIntent().getIntExtra(EXTRA_FAV_ID, 0);
            // A lookup happens only when the caller passed no positive favorite id and the article
            // exists, because getType is called on the entity.
            if(favId<=0 && articleEntity != null){
                favId = favoriteDao.getId(articleEntity, articleEntity.getType());
            }
        }

        // Returning right after finish keeps every later line from dereferencing a null
        // articleEntity.
        if (articleEntity == null) {// 程序错误，文章不存在
            finish();
            return;
        }

        topbar.setTitle(articleEntity.getTitle());

        ToggleView toggleView = new ToggleView(this);
        toggleView.setStatusBgRes(R.drawable.btn_fav, R.drawable.btn_faved);
        toggleView.setStatusTxtColor(Color.BLACK, Color.WHITE);
        toggleView.setText(R.string.favorite);
        // The starting toggle state comes from the favId found above, so an article that is
        // already saved opens as checked.
        toggleView.setChecked(favId > 0);
        toggleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    favoriteDao.insert(articleEntity, articleEntity.getTitle(), articleEntity.getType());
                    // The id is read back after the insert so that a later uncheck deletes the
                    // record that was just created.
                    favId = favoriteDao.getId(articleEntity, articleEntity.getType());
                } else {
                    favoriteDao.delete(favId);
                }
                String str = checked ? getString(R.string.save_succ) : getString(R.string.cancel_save);
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });
        topbar.addRightView(toggleView);

        setScale(0.9f);
        // The article body goes through replaceImgSrcToLocal first, and the result is passed to
        // buildHtmlContent with an empty second argument before loading.
        String html = HtmlParser.buildHtmlContent(HtmlParser.replaceImgSrcToLocal(articleEntity.getContent()), "");
        loadHtmlContent(html);
    }
}
