/*
 * Lists the chapters read from ChapterDao, showing each as a row with its title and thumbnail, and
 * opens PageActivity at the tapped chapter's offset. onCreate fills data before setting the
 * adapter, and both the adapter and the click handler read that same list.
 */
package com.cyberia.ls80.activity.impression;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseListActivity;
import com.cyberia.ls80.data.ChapterDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.Chapter;
import com.cyberia.ls80.parser.ImageParser;

import java.util.ArrayList;

/**
 * 印象目录页
 */
public class IndexActivity extends BaseListActivity {
	
	/**
	 * Loaded once in onCreate. Its size sets the adapter's row count and the valid click range.
	 */
	private ArrayList<Chapter> data;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topbar.setTitle(getString(R.string.impress_title, Memory.destName));
		
		//读取目录
		data = new ChapterDao().selectAll();
		
		listView.setDivider(null);
		setListAdapter(new ChapterAdapter());
		setBgColor(getResources().getColor(R.color.bg_color));
	}

	@Override
	protected void onListItemClick(View v, int position, long id) {
		// Positions outside 0..size-1 are ignored, so a click never indexes past the list.
		if (position >= 0 && position < data.size()) {
			// PageActivity receives the chapter's offset under the "offset" extra.
			startActivity(new Intent(this, PageActivity.class)
				.putExtra("offset", data.get(position).getOffset()));
		}
	}
	
	/**
	 * 目录列表项模板
	 */
	private final class ChapterAdapter extends BaseAdapter {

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
			// The row position doubles as the id, so ids only stay stable while data is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				// A new row is inflated only when no recycled view is offered.
				convertView = View.inflate(mContext, R.layout.impress_chapter_item, null);
			}
			final Chapter chapter = data.get(position);
			((TextView)convertView.findViewById(R.id.txt)).setText(chapter.getTitle());
			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			Bitmap pic = ImageParser.getImage(chapter.getThumbnailPath());
			// Both branches set an image, so a recycled row never keeps the previous chapter's
			// picture. A null bitmap falls back to the placeholder drawable.
			if (pic != null) {
				thumbnail.setImageBitmap(pic);
			} else {
				thumbnail.setImageResource(R.drawable.thumbnail_bg);
			}
			return convertView;
		}
		
	}

}
