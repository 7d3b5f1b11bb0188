/*
 * Shows a paged, growing list of travel articles fetched over HTTP for the destination in
 * Memory.destId, and opens the detail screen when a row is tapped. Scrolling to the bottom starts
 * a YoujiLoadTask, which appends its page to the shared data list and notifies YoujiAdapter, which
 * draws from that same list. The listener and the task share isLoading and currentPage, so only
 * one page request runs at a time and pages are requested in order.
 */
package com.cyberia.ls80.activity.youji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseListActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.http.YoujiListResult;
import com.cyberia.ls80.parser.ImageParser;

import java.util.ArrayList;

/**
 * 活动_游记在线列表
 */
public class YoujiOnlineListActivity extends BaseListActivity {

	/**
	 * Backing list for the adapter. It only grows, by whole pages appended on the UI thread in
	 * onPostExecute.
	 */
	private ArrayList<Article> data = new ArrayList<Article>();
	private ImageParser imgParser = new ImageParser();
	private YoujiAdapter adapter;
	/**
	 * Set in onPreExecute and cleared in onPostExecute. While it is true, scroll events start no
	 * new request.
	 */
	private volatile boolean isLoading;
	/**
	 * Next page number to request, starting at 1. It advances only after a page arrives.
	 */
	private volatile int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.setTitle(getString(R.string.youji_list_title,
				getString(R.string.more)));
		topbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setSelectionFromTop(0, 0);
			}
		});

		// The footer sits at position data.size(), so totalItemCount in onScroll is one more than
		// the number of articles.
		listView.addFooterView(View.inflate(this, R.layout.list_foot_more, null));
		adapter = new YoujiAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动到底部时加载下一页
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					// The footer counts toward totalItemCount, so this fires once the footer row
					// is on screen. For example, 20 articles plus the footer give 21, which is
					// reached when the first visible row is 15 and 6 rows are visible.
					if (!isLoading) {
						new YoujiLoadTask().execute();
					}
				}
			}
		});
		if (Memory.isNetworkEnable) {
			new YoujiLoadTask().execute();
		} else
			Toast.makeText(this, R.string.network_unreliable, Toast.LENGTH_SHORT)
					.show();
	}

	/** 列表 */
	private final class YoujiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = View.inflate(mContext, R.layout.youji_list_item, null);

			// 列表显示
			Article entity = data.get(position);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText(entity.getTitle());

			TextView txtIntro = (TextView) v.findViewById(R.id.txtIntro);
			txtIntro.setText(entity.getSimpleDisc());

			ImageView thumb = (ImageView) v.findViewById(R.id.thumbnail);
			// The tag carries the thumbnail path for imgParser, which receives only the view. The
			// placeholder is set first so that a recycled row, or one with an empty path, does not
			// keep the previous article's picture.
			thumb.setTag(entity.getThumbnailPath());
			thumb.setImageResource(R.drawable.thumbnail_bg);
			if (entity.getThumbnailPath().length() > 0)
				imgParser.loadBitmap(thumb);
			return v;
		}
	}

	@Override
	protected void onListItemClick(View v, int position, long id) {
		// Ignores taps on the footer row, which sits at position data.size(). For example, with 10
		// articles a tap on position 10 does nothing.
		if (position < 0 || position >= data.size())
			return;

		Article entity = data.get(position);
		startActivity(new Intent(mContext, YoujiDetailActivity.class).putExtra(
				"server_id", entity.getServerId()).putExtra("youji_brief",
				entity.getSimpleDisc()).putExtra("youji_title",
				entity.getTitle()));
	}

	private final class YoujiLoadTask extends AsyncTask<Void, Void, HttpResult> {
		@Override
		protected HttpResult doInBackground(Void... params) {
			return HttpData
					.getYoujiListByHot(Memory.destId, currentPage);
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// On failure currentPage stays the same, so the next scroll to the bottom asks for the
			// same page again.
			if (result.isSuccess()) {
				YoujiListResult httpResult = (YoujiListResult) result;
				data.addAll(httpResult.getYoujiList());
				adapter.notifyDataSetChanged();
				currentPage++;// 本页取到后才翻到下一页
			} else {
				Toast.makeText(mContext, R.string.network_unreliable,
						Toast.LENGTH_SHORT).show();
			}
			isLoading = false;
		}
	}
}
