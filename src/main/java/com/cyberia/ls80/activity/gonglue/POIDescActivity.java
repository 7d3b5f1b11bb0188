/*
 * Shows a POI's description under a heading made of its type word plus the introduction string,
 * turning each encoded br tag in the text into a newline and a two-space indent.
 */
package com.cyberia.ls80.activity.gonglue;

import android.os.Bundle;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.entity.POI;

public class POIDescActivity extends BaseActivity {
	private POI poi;
	private String keyWord;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_desc);
		poi = (POI) getIntent().getSerializableExtra("poi");
		setTitle(poi.getName());

		// Type 1 is spot, 2 is restaurant and 3 is hotel; any other type leaves keyWord unset.
		switch (poi.getType()) {
		case 1:
			keyWord = getString(R.string.spot);
			break;
		case 3:
			keyWord = getString(R.string.hotel);
			break;
		case 2:
			keyWord = getString(R.string.restaurant);
			break;
		}
		((TextView) findViewById(R.id.title)).setText(keyWord
				+ getString(R.string.introduction));
		((TextView) findViewById(R.id.content)).setText("  "
				+ poi.getDescription().replace("&lt;br&gt;", "\n  "));
	}
}
