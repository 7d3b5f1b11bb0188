/*
 * Shows a menu of four items that open settings, two web pages in UrlActivity, and feedback. The
 * two web items check Memory first. With no network they show a toast, in offline mode they open
 * the offline alert, and only otherwise do they launch the page.
 */
package com.cyberia.ls80.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.UrlActivity;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.data.Memory;

public final class MoreActivity extends BaseActivity implements View.OnClickListener {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        topbar.setTitle(R.string.more);
        setContentView(R.layout.more);
        
        // The activity handles every item click itself, and onClick tells the items apart by view
        // id.
        findViewById(R.id.moreItem1).setOnClickListener(this);
        findViewById(R.id.moreItem2).setOnClickListener(this);
        findViewById(R.id.moreItem3).setOnClickListener(this);
        findViewById(R.id.moreItem4).setOnClickListener(this);
    }
    
    /**
     * Opens OfflineAlertActivity with the title and message resolved from the two string resource
     * ids, using the same extras the other screens pass to it.
     */
    private void alertOfflineMode(int title_res_id, int msg_res_id) {
        startActivity(new Intent(mContext, OfflineAlertActivity.class)
        .putExtra("title", getString(title_res_id))
        .putExtra("msg", getString(msg_res_id))
        );
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        int id = view.getId();
        switch (id) {
            case R.id.moreItem1:
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.moreItem2:
                // Network availability is checked before offline mode, so with no network the
                // toast appears even when offline mode is on.
                if (!Memory.isNetworkEnable) {
                    Toast.makeText(mContext, R.string.network_unreliable, Toast.LENGTH_SHORT).show();
                } else if (Memory.isOfflineMode) {
                    alertOfflineMode(R.string.offline_mode_no_more_gl, R.string.mode_gl_need_network);
                } else {
                    intent = new Intent(mContext, UrlActivity.class)
                    .putExtra("title", getString(R.string.more_gonglue))
                    .putExtra("url", "http://www.travelguide.example/guide.raiders_for_android");
                    startActivity(intent);
                }
                break;
            case R.id.moreItem3:
                if (!Memory.isNetworkEnable) {
                    Toast.makeText(mContext, R.string.network_unreliable, Toast.LENGTH_SHORT).show();
                } else if (Memory.isOfflineMode) {
                    alertOfflineMode(R.string.offline_mode_no_more_app, R.string.mode_app_need_network);
                } else {
                    // This is the same launch as item 2, plus a "scale" extra of 0.8f for
                    // UrlActivity.
                    intent = new Intent(mContext, UrlActivity.class)
                    .putExtra("title", getString(R.string.app_recommend))
                    .putExtra("url", "http://www.travelguide.example/guide.recommended_for_android")
                    .putExtra("scale", 0.8f);
                    startActivity(intent);
                }
                break;
            case R.id.moreItem4:
                // Feedback opens with no network check, because FeedbackActivity checks offline
                // mode itself when the user submits.
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
        }

    }

}
