/*
 * Shows one travel-note article as HTML. It reads the article from the local database when a
 * favorite id or local id is passed, and otherwise fetches it from the server by server id.
 * onCreate picks the source and sets isLocal, and displayYoujiDetail renders the article; for
 * articles stored in the database it also adds delete and favorite controls. For a server-loaded
 * article, onImgSrcLoad collects image sources while it renders, and onDestroy saves the article
 * with those images and the brief, then signals the list screen. Deletion runs in a background
 * task that removes the favorite, the article and its cached images before closing.
 */
package com.cyberia.ls80.activity.youji;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseHtmlActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.WebViewCacheDao;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.http.YoujiDetailResult;
import com.cyberia.ls80.parser.HtmlParser;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.widget.ToggleView;

import java.util.ArrayList;

public class YoujiDetailActivity extends BaseHtmlActivity {

    public static final String EXTRA_FAV_ID = "fav_id";
    public static final String EXTRA_SERVER_ID = "server_id";
    final static String EXTRA_ID = "id";
    final static String EXTRA_TITLE = "youji_title";
    
    final static String EXTRA_BRIEF = "youji_brief";
    
    private ProgressDialog progressDialog;
    
    private ArticleDao articleDao = new ArticleDao();
    private FavoriteDao favDao = new FavoriteDao();
    
    /**
     * True when the article was read from the local database; decides whether image sources are
     * collected and whether onDestroy saves the article.
     */
    private boolean isLocal;
    
    private Article youjiEntity;
    /**
     * Image sources reported while a server-loaded article renders; onDestroy stores them on the
     * entity.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    
    /** 如果现在不是收藏, 则该值为0 */
    private int favId;
    /**
     * Set only for server loads, from the list screen's extra; when non-null it replaces the
     * entity's simple description on save.
     */
    private String brief;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topbar.setTitle("");
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(null);
        progressDialog.setTitle(null);
        progressDialog.setMessage(getString(R.string.loading));
        
        // A positive favorite id means the screen was opened from favorites; the article is then
        // looked up by server id, so the server id extra must be passed as well.
        favId = getIntent().getIntExtra(EXTRA_FAV_ID, 0);
        
        int extra_local_id = getIntent().getIntExtra(EXTRA_ID, 0);
        long extra_server_id = getIntent().getLongExtra(EXTRA_SERVER_ID, 0);
        if (favId > 0) {
            isLocal = true;
            youjiEntity = articleDao.getYoujiByServerId(extra_server_id);
            displayYoujiDetail();
        } else if (extra_local_id > 0) {
            // 点击进入列表，应该有id
            isLocal = true;
            youjiEntity = articleDao.getItemById(extra_local_id);
            // Looks up the favorite row so the favorite toggle starts in the matching state.
            favId = favDao.getId(youjiEntity);
            displayYoujiDetail();
        } else if (extra_server_id > 0) {
            // 点击进入列表，如果还没有存入数据库，则没有id。但是会有server_id
            isLocal = false;
            
            brief = getIntent().getStringExtra(EXTRA_BRIEF);
            topbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
            
            new YoujiLoadTask().execute(extra_server_id);
        } else {
            // With no usable id the screen closes; setScale below still runs because there is no
            // return.
            finish();
        }
        
        setScale(0.9f);
    }
    
    @Override
    protected void onDestroy() {
        // Saves only server-loaded articles that actually arrived; a failed download leaves
        // youjiEntity null and nothing is written.
        if (!isLocal && youjiEntity != null) {
            if (brief != null) {
                youjiEntity.setSimpleDisc(brief);
            }
            
            youjiEntity.setImgs(imgs);
            
            articleDao.update(youjiEntity);
            Log.i("YoujiSave", "save to local, id=" + youjiEntity.getId());
            Toast.makeText(mContext, R.string.youji_sync_to_local, Toast.LENGTH_SHORT).show();
            
            // 更新本地游记list
            Handler handler = HandlerManager.getHandler(YoujiListActivity.class.getName());
            // The list screen registers its handler by class name; when none is registered, the
            // refresh message is skipped.
            if (handler != null) {
                Log.i("YoujiSave", "update local youji list");
                handler.sendEmptyMessage(0);
            }
        }
        
        super.onDestroy();
    }

    @Override
    protected void onImgSrcLoad(String src) {
        // Local articles already carry their image list, so only server loads collect sources.
        if (!isLocal) {
            imgs.add(src);
        }
    }

    private final class YoujiLoadTask extends AsyncTask<Long, Void, HttpResult> {

        @Override
        protected HttpResult doInBackground(Long... params) {
            return HttpData.getYoujiDetail(params[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            if (result == null) {
                Toast.makeText(mContext, R.string.youji_download_fail, Toast.LENGTH_LONG).show();
            } else {
                if (!result.isSuccess()){
                    Toast.makeText(mContext, result.getErrorInfo(), Toast.LENGTH_LONG).show();
                } else {
                    String content = result.getResult().toString();
                    // An empty result or one whose string form is "null" counts as a failed
                    // download, just like a null result.
                    if (content.equalsIgnoreCase("null") || content.length() == 0) {
                        Toast.makeText(mContext, R.string.youji_download_fail, Toast.LENGTH_LONG).show();
                    } else {
                        youjiEntity = ((YoujiDetailResult)result).getYoujiEntity();
                        displayYoujiDetail();
                    }
                }
            }
            // Runs after every branch, so the dialog closes on success and on each failure.
            progressDialog.dismiss();
        }

    }
    
    private void displayYoujiDetail() {
        if (youjiEntity == null) {
            Log.e("YoujiDetailActivity", "youji enitity is null");
        } else {
            String content = youjiEntity.getContent();
            // A local article with no content is handed to YoujiShortActivity with its local id,
            // and this screen closes without rendering.
            if (isLocal && (content == null || content.length() == 0)) {
                startActivity(new Intent(this, YoujiShortActivity.class)
                .putExtra("id", youjiEntity.getId()));
                finish();
                return;
            }
            
            topbar.setTitle(youjiEntity.getTitle());
            
            // A positive id means the article is stored in the database; only then are delete and
            // favorite offered.
            if (youjiEntity.getId() > 0) {
                // 只有存入数据库的游记可以删除
                topbar.addButton(" " + getString(R.string.delete) + " ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time so a missing or unsaved article starts no
                        // delete task.
                        if (null != youjiEntity && youjiEntity.getId() > 0) {
                            new YoujiDelTask().execute();
                        }
                    }
                });
                
                // 收藏按钮
                ToggleView toggle = new ToggleView(this);
                toggle.setStatusBgRes(R.drawable.btn_fav, R.drawable.btn_faved);
                toggle.setStatusTxtColor(Color.BLACK, Color.WHITE);
                toggle.setText(R.string.favorite);
                toggle.setChecked(favId > 0);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            favDao.insert(youjiEntity, youjiEntity.getTitle(), youjiEntity.getType());
                            // The favorite id is read back after inserting so that unchecking
                            // later deletes the row just created.
                            favId = favDao.getId(youjiEntity);
                        } else {
                            favDao.delete(favId);
                        }
                        Toast.makeText(mContext, isChecked ? R.string.save_succ : R.string.cancel_save, Toast.LENGTH_SHORT).show();
                    }
                });
                
                topbar.addRightView(toggle);
            }
            
            if (isLocal) {
                // Only articles with ids up to Memory.localMaxArticleId get their image sources
                // rewritten to local paths; newer local articles and server-loaded content keep
                // their original sources.
                if (youjiEntity.getId() <= Memory.localMaxArticleId) {
                    content = HtmlParser.replaceImgSrcToLocal(youjiEntity.getContent());
                }
            }
            
            // Wraps the article body into a full HTML page before it goes to the web view.
            content = HtmlParser.buildHtmlContent(content, "");
            loadHtmlContent(content);
        }
    }
    
    private final class YoujiDelTask extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected Void doInBackground(Void... params) {
            // With a known favorite id the row is deleted by id; otherwise any favorite is deleted
            // by server id and type, so a favorite made elsewhere is still removed.
            if (favId > 0) {
                favDao.delete(favId);
            } else {
                favDao.delete(youjiEntity.getServerId(), youjiEntity.getType());
            }
            articleDao.delete(youjiEntity.getId());
            // Cached images are cleared only when the article lists images and the web view cache
            // database exists.
            if (youjiEntity.getImgs() != null) {
                WebViewCacheDao cacheDao = new WebViewCacheDao();
                if (cacheDao.isDbExist()) {
                    cacheDao.delImgCache(youjiEntity.getImgs());
                }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            Toast.makeText(mContext, R.string.del_succeed, Toast.LENGTH_SHORT).show();
            // The screen closes once the article is gone, since there is nothing left to show.
            finish();
        }
    }
}
