/*
 * Shows the user's saved favorites as a list, optionally limited to place-type entries, and opens
 * the matching detail screen when a row is tapped. onCreate reads the intent extras that decide
 * top-bar visibility and filtering. onResume reloads the list from FavoriteDao and installs a new
 * adapter over it. The adapter and the click handler both index the same data field, so row
 * positions match list entries.
 */
package com.cyberia.ls80.activity.gonglue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseListActivity;
import com.cyberia.ls80.activity.youji.YoujiDetailActivity;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.entity.Favorite;

import java.util.ArrayList;

/**
 * 收藏列表界面
 */
public class FavoriteActivity extends BaseListActivity {

    /**
     * Defaults to true, so the top bar stays visible unless the caller passes false.
     */
    public static final String EXTRA_SHOW_TOPBAR = "show_topbar";
    /**
     * Defaults to false. When true, only the type codes in poiTypes are loaded.
     */
    public static final String EXTRA_ONLY_POI = "only_poi";

    private boolean onlyPoi;
    private ArrayList<Favorite> data;

    /**
     * Comma-separated type codes passed as one string to selectByType. These are the same three
     * codes that onListItemClick sends to POIDetailActivity.
     */
    private final static String poiTypes = "1,3,2";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle(R.string.favorite);
        boolean show_topbar = getIntent().getBooleanExtra(EXTRA_SHOW_TOPBAR, true);
        topbar.setVisibility(show_topbar ? View.VISIBLE : View.GONE);
        onlyPoi = getIntent().getBooleanExtra(EXTRA_ONLY_POI, false);
    }

    protected void onResume() {
        super.onResume();

        // Reloading on every resume, not just once in onCreate, means favorites changed in a
        // detail screen are shown on return.
        if (onlyPoi) {
            data = new FavoriteDao().selectByType(poiTypes);
        } else {
            data = new FavoriteDao().selectAll();
        }
        setListAdapter(new FavoriteAdapter());
    }

    protected void onListItemClick(View v, int position, long id) {
        // position indexes data directly, which holds because getCount and getItem read the same
        // list.
        Favorite favorite = data.get(position);
        if (favorite.getType() == 1 || favorite.getType() == 2
                || favorite.getType() == 3) {
            // The raw type code is passed along with the server id, so the detail screen knows
            // whether it is a place, restaurant or hotel.
            startActivity(new Intent(this, POIDetailActivity.class).putExtra("poi_server_id",
                    favorite.getItemId()).putExtra("poi_type", favorite.getType()));
        } else if (favorite.getType() == 4) {// 攻略
            startActivity(new Intent(this, ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_SERVER_ID,
                    favorite.getItemId()).putExtra(ArticleDetailActivity.EXTRA_FAV_ID, favorite.getId()));
        } else if (favorite.getType() > 4) {// 游记
            startActivity(new Intent(this, YoujiDetailActivity.class).putExtra("server_id",
                    favorite.getItemId()).putExtra("fav_id", favorite.getId()));
        }
    }

    private final class FavoriteAdapter extends BaseAdapter {

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            // A row's id is simply its position, not a database id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered, so every field below
                // must be set on each call.
                convertView = View.inflate(mContext, R.layout.favorite_item, null);
            }
            Favorite favorite = data.get(position);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            txtTitle.setText(favorite.getTitle());

            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

            switch (favorite.getType()) {
                case 4:
                    iconView.setImageResource(R.drawable.icon_article);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.icon_hotel);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.icon_restaurant);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.icon_place);
                    break;
                // Catches every type code other than 1 to 4.
                default:// 游记
                    iconView.setImageResource(R.drawable.icon_youji);
                    break;
            }
            return convertView;
        }
    }
}
