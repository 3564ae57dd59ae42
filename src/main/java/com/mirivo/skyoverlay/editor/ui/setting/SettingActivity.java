/*
 * Settings screen that inflates activity_setting and, during onCreate, fills its top, center and
 * bottom containers with new menu fragments. Its resume and pause overrides only defer to the base
 * activity.
 */
package com.mirivo.skyoverlay.editor.ui.setting;

import android.os.Bundle;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;
import com.mirivo.skyoverlay.editor.ui.setting.bottom.BottomMenuFragment;
import com.mirivo.skyoverlay.editor.ui.setting.center.CenterMenuFragment;
import com.mirivo.skyoverlay.editor.ui.setting.top.TopMenuFragment;

public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";
    /**
     * These three container ids inside activity_setting receive the three menu fragments.
     */
    private final int topContainerId = R.id.setting_container_top;
    private final int centerContainerId = R.id.setting_container_center;
    private final int bottomContainerId = R.id.setting_container_bottom;


    //////////// Lifecycle ////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreated activity adds its menu fragments again.
        addMenuFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //////////// Methods ////////////
    private void addMenuFragments() {
        addFragment(topContainerId, TopMenuFragment.newInstance(), false);
        addFragment(centerContainerId, CenterMenuFragment.newInstance(), false);
        addFragment(bottomContainerId, BottomMenuFragment.newInstance(), false);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }
}
