/*
 * A fragment whose back button ends the hosting activity; the layout resource is given to the base
 * class through setLayout.
 */
package com.mirivo.skyoverlay.editor.ui.setting.top;

import android.os.Bundle;
import android.view.View;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

/**
 * Title bar of the settings screen; its back icon closes the screen.
 */
public class TopMenuFragment extends BaseFragment {

    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        // Given an empty arguments bundle rather than none.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole settings activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public int setLayout() {
        // The layout id that this fragment supplies to BaseFragment.
        return R.layout.setting_menu_top;
    }
}
