/*
 * Shows one POI comment and its answers, fetching more answers from the server page by page into
 * the Comment's own answer list, which backs the adapter. onCreate reads the poi, comment and type
 * extras, and the auto-loading list starts a new TaskOfGetComment when it needs more. Each task
 * asks for 10 tips starting at offset, converts them to AnswerInfo in the background, and merges
 * them on the UI thread in onPostExecute. The first successful non-empty response replaces the
 * answers that came with the intent. offset, total and isFirstRequest are shared by all tasks.
 */
package com.cyberia.ls80.activity.gonglue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.entity.AnswerInfo;
import com.cyberia.ls80.entity.Comment;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.util.TimeUtil;
import com.cyberia.ls80.widget.AutoLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POICommentActivity extends BaseActivity {

    private Comment comm;
    private POI poi;
    /**
     * Defaults to 1. It is sent with every request and also picks the text colour and row layout
     * in the adapter.
     */
    private int type;

    private AutoLoadListView answersView;
    private AnswerAdapter adapter;

    /**
     * offset counts every tip entry consumed so far, including skipped ones. total is the count
     * reported by the server.
     */
    private int offset, total;
    /**
     * This stays true until a request succeeds, which decides whether the intent's answers are
     * replaced.
     */
    private boolean isFirstRequest = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);

        type = getIntent().getIntExtra("type", 1);
        // Both extras must be present, since poi is dereferenced right away and comm backs the
        // adapter.
        poi = (POI) getIntent().getSerializableExtra("poi");
        comm = (Comment) getIntent().getSerializableExtra("comment");
        setTitle(poi.getName());

        answersView = (AutoLoadListView) findViewById(R.id.list);
        adapter = new AnswerAdapter();
        View header = View.inflate(mContext, R.layout.comment_layout_header, null);
        answersView.addHeaderView(header);
        answersView.setAdapter(adapter);
        answersView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {

            // The page number is ignored; paging is driven by offset.
            public void onLoad(int nextPage) {
                new TaskOfGetComment().execute();
            }
        });

        TextView secondTitle = (TextView) findViewById(R.id.second_title);

        // POI type 1 shows the comment's question; other types hide the left view.
        if (poi.getType() == 1) {
            secondTitle.setText(R.string.feedback);// 当是景点时显示评价
            ((TextView) findViewById(R.id.question)).setText(comm.getQuestion());
        } else {
            secondTitle.setText(R.string.more_recomment);
            findViewById(R.id.left).setVisibility(View.GONE);
        }

        new TaskOfGetComment().execute();
    }

    // -------------------------------------------------------------------------
    // Task

    class TaskOfGetComment extends AsyncTask<Void, Void, Boolean> {
        /** 本次取到的评论，在UI线程放入列表 */
        private final List<AnswerInfo> list = new ArrayList<AnswerInfo>();
        /**
         * This flag is decided in the background and acted on in onPostExecute, so the shared list
         * changes only on the UI thread.
         */
        private boolean clear;

        @Override
        protected void onPreExecute() {
            showProgress(R.string.loading);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each request asks for 10 tips from the current offset; for example, offset 20
            // requests items 21 to 30.
            HttpResult result = HttpData.getTipsList(poi.getServerId(), comm.getServerId(), type, 10, offset);

            Boolean ret = result.isSuccess();

            if (ret) {
                try {
                    JSONObject object = new JSONObject(result.getResult().toString());
                    total = object.getInt("total");
                    int next_cursor = object.getInt("next_cursor");
                    // A next_cursor of -1 marks the last page.
                    if (next_cursor == -1) {// 已加载到最后一页
                        answersView.setEnd(true);
                    }

                    String strTips = object.getString("tips");

                    JSONArray array = new JSONArray(strTips);
                    // 第一次加载时，取消原来的假评论，采用服务器的评论内容
                    clear = isFirstRequest && array.length() > 0;

                    int len = array.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject o = array.getJSONObject(i);

                        String text = o.getString("text");// 评论内容
                        long time = o.getLong("create_time"); // 评论时间

                        JSONObject user;

                        // An entry whose user object cannot be read is skipped, but it still
                        // counts toward offset through len.
                        try {
                            user = o.getJSONObject("user");// DATA
                            // IS NULL
                            // EXCEPTION
                        } catch (Exception e) {
                            continue;
                        }

                        String nickname = user.getString("nickname");// 用户昵称

                        // A JSON object with the keys from, time and answer is built so that the
                        // AnswerInfo constructor can read it.
                        JSONObject temp = new JSONObject();

                        // 对齐本地数据
                        temp.put("from", nickname);
                        temp.put("time", time);
                        temp.put("answer", text);

                        list.add(new AnswerInfo(temp));
                    }
                    // For example, offset 10 plus 10 entries with one skipped gives offset 20 and
                    // nine new answers.
                    offset += len;// 更新偏移量
                } catch (JSONException e) {
                    // A parse error keeps whatever entries were collected, and ret stays true.
                    e.printStackTrace();
                }

                // This is cleared only on success, so a failed first request still allows the
                // replacement later.
                isFirstRequest = false;
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideProgress();

            if (!result) {
                Toast.makeText(mContext, R.string.network_unreliable, Toast.LENGTH_SHORT).show();
            } else {
                // Clearing happens before addAll, so the first server page replaces the initial
                // answers instead of being appended.
                if (clear) {
                    comm.getAnswers().clear();
                }
                comm.getAnswers().addAll(list);
                adapter.notifyDataSetChanged();
                // For example, with total 23 the offsets go 10, 20, 23, and the list is marked
                // ended on the third response.
                if (total == offset) {// 已加载到最后一页
                    answersView.setEnd(true);
                }

                super.onPostExecute(result);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Adapter

    class AnswerAdapter extends BaseAdapter {

        public int getCount() {
            return comm.getAnswers().size();
        }

        public AnswerInfo getItem(int position) {
            return comm.getAnswers().get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AnswerInfo answer = getItem(position);

            return createAnswerItem(convertView, answer);
        }

        private View createAnswerItem(View convertView, AnswerInfo answer) {
            StringBuilder sb = new StringBuilder();

            // Type 1 shows the answer in #666666 and other types in #333333; the source part is
            // always #999999.
            if (type == 1) {
                sb.append("<font color='#666666'>");
            } else {
                sb.append("<font color='#333333'>");
            }
            sb.append(answer.getAnswer()).append("</font>");
            // The row reads as the answer followed by "(" + the from string + the nickname + a
            // non-breaking space + the formatted time + ")".
            sb.append("<font color='#999999'>").append("(").append(getString(R.string.from)).append(answer.getFrom())
                    .append("&nbsp;").append(TimeUtil.toCommDateString(answer.getTime())).append(")").append(
                            "</font>");

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.answer_item, null);
            }

            TextView tvAnswer = (TextView) convertView.findViewById(R.id.content);

            // type is fixed for the activity, so every row gets the same visibility change and
            // reused views stay consistent.
            if (type == 1) {
                convertView.findViewById(R.id.icon_dot).setVisibility(View.GONE);
                (convertView.findViewById(R.id.t2)).setVisibility(View.VISIBLE);
            }

            tvAnswer.setText(Html.fromHtml(sb.toString()));
            return convertView;
        }
    }
}
