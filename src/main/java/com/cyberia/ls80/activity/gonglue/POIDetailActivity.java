/*
 * Shows the detail screen for one point of interest whose kind is an integer type code: 1 spot, 2
 * restaurant, 3 hotel. onCreate reloads the full record from the matching DAO, and setView then
 * fills the image pager, description, distance, favorite toggle, map and navigation buttons, info
 * rows and comment list. Outside offline mode, GetCommentTask fetches comments in the background,
 * stores the JSON through the same DAO, replaces the POI's comments and rebuilds the comment list
 * on the UI thread. The shared poi and type fields drive every part, and the ImageParser is
 * finished in onDestroy.
 */
package com.cyberia.ls80.activity.gonglue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.activity.map.POIMapActivity;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.AnswerInfo;
import com.cyberia.ls80.entity.Comment;
import com.cyberia.ls80.entity.InfoItem;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.parser.ImageParser;
import com.cyberia.ls80.parser.POIParser;
import com.cyberia.ls80.util.DistanceCalculator;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.MD5;
import com.cyberia.ls80.util.StringUtil;
import com.cyberia.ls80.util.TimeUtil;
import com.cyberia.ls80.widget.PageNoView;
import com.cyberia.ls80.widget.ToggleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class POIDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the type code; onCreate uses 1 (spot) when it is absent.
	 */
	public static final String POI_TYPE = "poi_type";
	/**
	 * Intent extra key read only when no "poi" extra is passed; it defaults to 0.
	 */
	public static final String POI_SERVER_ID = "poi_server_id";

	/**
	 * Full record reloaded in onCreate and read later by the listeners, the pager setup and
	 * GetCommentTask.
	 */
	private POI poi;
	private int type;
	/**
	 * Loads network images for pager pages; ImageAdapter uses it and onDestroy finishes it.
	 */
	private ImageParser imgParser = new ImageParser();
	private FavoriteDao fDao = new FavoriteDao();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_detail);
		poi = (POI) getIntent().getSerializableExtra("poi");
		type = getIntent().getIntExtra(POI_TYPE, 1);
		long serverId = getIntent().getLongExtra(POI_SERVER_ID, 0);
		// A passed POI serves only as a key: its local id reloads the full detail from the
		// database. Without one, the server id extra is the lookup key. A type other than 1, 2 or
		// 3 matches no case and leaves poi as it was.
		if (poi == null) {
			switch (type) {
			case 1:
				poi = new SpotDao().getDetailByServerId(serverId);
				break;
			case 2:
				poi = new RestaurantDao().getDetailByServerId(serverId);
				break;
			case 3:
				poi = new HotelDao().getDetailByServerId(serverId);
				break;
			}
		} else {
			switch (type) {
			case 1:
				poi = new SpotDao().getDetail(poi.getId());
				break;
			case 2:
				poi = new RestaurantDao().getDetail(poi.getId());
				break;
			case 3:
				poi = new HotelDao().getDetail(poi.getId());
				break;
			}
		}
		setView();
		// Comments are refreshed only outside offline mode; otherwise the stored comments that
		// setView shows stay as they are.
		if (!Memory.isOfflineMode) {
			new GetCommentTask().execute();
		}
	}

	private void setView() {
		setTitle(poi.getName());
		ViewPager vPager = (ViewPager) findViewById(R.id.head_img);
		final PageNoView pageNo = (PageNoView) findViewById(R.id.page_num);
		pageNo.setPageIcon(R.drawable.ball_over, R.drawable.ball);
		List<String> urls = new ArrayList<String>();
		// Online with network and at least one display, every display url becomes a page. With no
		// displays, a single empty url gives one placeholder page. Offline or without network,
		// only the first display is used. Example: online with 3 displays gives 3 pages and 3
		// indicator dots; offline with 3 displays gives 1 page and the indicator is hidden.
		if ((!Memory.isOfflineMode && Memory.isNetworkEnable)
				|| poi.getDisplays().size() == 0) {
			if (poi.getDisplays().size() != 0) {
				urls = poi.getDisplays();
			} else {
				pageNo.setVisibility(View.GONE);
				urls.add("");
			}
		} else {
			pageNo.setVisibility(View.GONE);
			urls.add(poi.getDisplays().get(0));
		}
		int count = urls.size();
		Log.d("ViewPager", "count:" + count);
		pageNo.setPageCount(count);
		pageNo.setCurrentPage(0);
		// Keeps the page indicator in step with swipes; only onPageSelected acts.
		vPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pageNo.setCurrentPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		vPager.setAdapter(new ImageAdapter(urls));

		String simpleDisc = poi.getDescription();
		// A description that is empty or only the HTML non-breaking-space entity counts as absent,
		// so the whole description area is hidden.
		if (TextUtils.isEmpty(simpleDisc) || simpleDisc.equals("&nbsp;")) {
			findViewById(R.id.desc_area).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.simple_disc)).setText(simpleDisc);
			findViewById(R.id.desc_area).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									POIDescActivity.class);
							intent.putExtra("poi", poi);
							startActivity(intent);
						}
					});
		}

		((TextView) findViewById(R.id.destance)).setText(getString(
				R.string.poi_distance_to_you, getTypeString(),
				StringUtil.subDecimal(DistanceCalculator.getDistance(
						Memory.selfLa, Memory.selfLo, poi.getLa(), poi.getLo()) / 1000.0,
						1)));

		ToggleView saveBtn = (ToggleView) findViewById(R.id.to_save);
		// The toggle starts checked when FavoriteDao finds an id other than -1 for this POI.
		saveBtn.setChecked(fDao.getId(poi) != -1);
		saveBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking inserts a favorite; unchecking looks the id up again and deletes that
				// row. Each change shows a toast.
				if (isChecked) {
					fDao.insert(poi, poi.getName(), poi.getType());
					Toast.makeText(mContext, R.string.save_succ,
							Toast.LENGTH_SHORT).show();
				} else {
					fDao.delete(fDao.getId(poi));
					Toast.makeText(mContext, R.string.cancel_save,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Defaults to true; when false, the map button closes this screen instead of opening
		// POIMapActivity.
		final boolean canOpenMap = getIntent().getBooleanExtra("can_open_map",
				true);
		findViewById(R.id.to_map).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline mode opens an alert screen explaining that the map needs the network,
				// rather than the map itself.
				if (Memory.isOfflineMode) {
					Intent intent = new Intent(mContext,
							OfflineAlertActivity.class);
					intent.putExtra("title",
							getString(R.string.offline_mode_can_not_use_map));
					intent.putExtra("msg",
							getString(R.string.use_map_need_network));
					startActivity(intent);
				} else {
					if(canOpenMap){
						Intent intent = new Intent(mContext, POIMapActivity.class);
						intent.putExtra("poi", poi);
						startActivity(intent);
					} else {
						finish();
					}
				}
			}
		});
		findViewById(R.id.to_navigation).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Offline mode asks for confirmation before navigating; confirming builds
						// the same route URL as the online branch. The route runs from the device
						// position in Memory.selfLa/selfLo to the POI's coordinates and goes to
						// whatever app handles ACTION_VIEW.
						if (Memory.isOfflineMode) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage(R.string.tips_navi_need_network);
							builder.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Uri uri = Uri
													.parse("http://ditu.google.cn/maps?"
															+ "f=d&source=s_d&saddr=" + Memory.selfLa
															+ ","
															+ Memory.selfLo
															+ "&daddr=" + poi.getLa()
															+ ","
															+ poi.getLo()
															+ "&hl=zh-CN");
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(intent);
										}
									});
							builder.setNegativeButton(R.string.cancel, null);
							builder.create().show();
						} else {
							Uri uri = Uri
									.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr="
											+ Memory.selfLa + "," + Memory.selfLo
											+ "&daddr=" + poi.getLa() + ","
											+ poi.getLo() + "&hl=zh-CN");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				});

		LinearLayout infoArea = (LinearLayout) findViewById(R.id.infos_area);
		// Info rows with an empty title or content are skipped; the rest show as "title: content".
		for (Iterator<InfoItem> it = poi.getInfos().iterator(); it.hasNext();) {
			InfoItem item = it.next();
			String title = item.getTitle();
			String content = item.getContent();
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
				ViewGroup layout = (ViewGroup) View.inflate(mContext,
						R.layout.info_list_item, null);
				TextView t1 = (TextView) layout.findViewById(R.id.title);
				TextView t2 = (TextView) layout.findViewById(R.id.content);
				t1.setText(title + ": ");
				t2.setText("" + content);
				infoArea.addView(layout);
			}
		}
		// Shows the comments already stored on the record; GetCommentTask may replace them later.
		setCommentView();
	}

	private String getTypeString() {
		// Any type other than 1 or 3 is labeled restaurant.
		return type == 1 ? getString(R.string.spot)
				: (type == 3 ? getString(R.string.hotel)
						: getString(R.string.restaurant));
	}

	private void setCommentView() {
		LinearLayout commArea = (LinearLayout) findViewById(R.id.comms_area);
		// Clears old rows so a rebuild after GetCommentTask does not duplicate comments.
		commArea.removeAllViews();
		for (Iterator<Comment> it = poi.getComms().iterator(); it.hasNext();) {
			final Comment item = it.next();
			ViewGroup commLayout = (ViewGroup) View.inflate(mContext,
					R.layout.comms_item, null);
			commLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The network check comes before the offline check, so with no network a toast
					// appears even in offline mode.
					if (!Memory.isNetworkEnable) {
						Toast.makeText(mContext, R.string.network_unreliable,
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!Memory.isOfflineMode) {
						Intent intent = new Intent(mContext,
								POICommentActivity.class);
						intent.putExtra("poi", poi);
						intent.putExtra("type", type);
						intent.putExtra("comment", item);
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								OfflineAlertActivity.class);
						intent.putExtra("title",
								getString(R.string.offline_mode_no_more_comm));
						intent.putExtra("msg",
								getString(R.string.more_comm_need_network));
						startActivity(intent);
					}
				}
			});
			TextView tvQuestion = (TextView) commLayout
					.findViewById(R.id.question);
			tvQuestion.setTextSize(15);
			// This compares the POI's own type, not the screen's type field: type-1 POIs show the
			// comment's question, others a fixed "comment:" label.
			if (poi.getType() == 1) {
				tvQuestion.setText(item.getQuestion());
			} else {
				tvQuestion.setText(getString(R.string.comment) + "：");
			}

			ViewGroup answerArea = (ViewGroup) commLayout
					.findViewById(R.id.answer_area);
			for (Iterator<AnswerInfo> ite = item.getAnswers().iterator(); ite
					.hasNext();) {
				AnswerInfo info = ite.next();
				answerArea.addView(createAnswerItem(info));
			}
			commArea.addView(commLayout);
		}
	}

	/**
	 * Builds one answer as HTML: the answer text, then in parentheses the "from" label, author, a
	 * non-breaking space and the formatted time, each in its own font color, rendered through
	 * Html.fromHtml.
	 */
	private View createAnswerItem(AnswerInfo info) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#666666'>").append(info.getAnswer())
				.append("</font>");
		sb.append("<font color='#999999'>").append("(")
				.append(getString(R.string.from)).append(info.getFrom())
				.append("&nbsp;").append(TimeUtil.toCommDateString(info.getTime()))
				.append(")").append("</font>");
		View layout = View.inflate(mContext, R.layout.answer_item, null);
		TextView ans = (TextView) layout.findViewById(R.id.content);
		// For spots the dot icon is hidden and the t2 view shown instead.
		if (type == 1) {
			layout.findViewById(R.id.icon_dot).setVisibility(View.GONE);
			layout.findViewById(R.id.t2).setVisibility(View.VISIBLE);
		}
		ans.setText(Html.fromHtml(sb.toString()));
		return layout;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the image loader is finished once the screen is torn
		// down.
		imgParser.finish();
	}

	/**
	 * Creates one ImageView per url on demand and removes it on destroy; the view itself is the
	 * page key, which is why isViewFromObject compares view and object directly.
	 */
	class ImageAdapter extends PagerAdapter {
		private Bitmap defaultBg;
		private List<String> urls;

		public ImageAdapter(List<String> urls) {
			this.urls = urls;
			// Decoded once per adapter and shared by every page as the placeholder.
			defaultBg = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_display);
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ScaleType.CENTER_CROP);
			String url = urls.get(position);
			// Online http urls show the placeholder, and the view is tagged with the url before it
			// goes to imgParser.loadBitmap. Any other url, or any url in offline mode, is looked
			// up in local storage under its MD5-based file name, with the placeholder as the
			// fallback.
			if (!Memory.isOfflineMode && url.startsWith("http:")) {
				iv.setImageBitmap(defaultBg);
				iv.setTag(url);
				imgParser.loadBitmap(iv);
			} else {
				String fileName = MD5.getMD5FileName(url);
				Bitmap bitmap = FileUtil.getInstance().loadImage(fileName);
				if (bitmap == null) {
					iv.setImageBitmap(defaultBg);
				} else {
					iv.setImageBitmap(bitmap);
				}
			}
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class GetCommentTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the UI thread and fetches comments by type code and the POI's server id.
			HttpResult result = HttpData
					.getComm(type, poi.getServerId());
			boolean isSuccess = false;
			if (result != null && result.isSuccess()) {
				String json = result.getResult().toString();
				json.replace("'", "\"");
				// Saving the JSON is tried only for types 1 to 3, and any exception is only
				// printed. The parsed comments are still set on poi, so the screen updates even
				// when saving fails.
				try {
					switch (type) {
					case 1:
						new SpotDao().updateComment(poi.getServerId(), json);
						break;
					case 2:
						new RestaurantDao().updateComment(poi.getServerId(), json);
						break;
					case 3:
						new HotelDao().updateComment(poi.getServerId(), json);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				poi.setComms(POIParser.getComms(json));
				isSuccess = true;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// The list is rebuilt on the UI thread only on success; a failed fetch leaves the
			// comments already shown.
			if (isSuccess) {
				setCommentView();
			}
			super.onPostExecute(isSuccess);
		}
	}
}
