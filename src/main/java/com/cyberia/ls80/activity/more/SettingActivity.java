/*
 * Shows one toggle bound to Memory.isOfflineMode and saves each change through the application's
 * saveSharedPreferences.
 */
package com.cyberia.ls80.activity.more;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.LushuApp;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.widget.ToggleView;

public class SettingActivity extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        topbar.setTitle(R.string.setting);

        ToggleView toggleBtn = (ToggleView) findViewById(R.id.toggleBtn);

        // The stored state is applied before the listener is attached, so setting the initial
        // value triggers no save.
        toggleBtn.setChecked(Memory.isOfflineMode);
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The other screens read this flag directly when clicked, so they see the new
                // value at once.
                Memory.isOfflineMode = isChecked;
                ((LushuApp) getApplication()).saveSharedPreferences();
            }
        });
    }
}
