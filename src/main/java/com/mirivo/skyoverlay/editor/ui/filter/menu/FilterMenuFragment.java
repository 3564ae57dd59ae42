/*
 * Shows a horizontal strip of filters with a strength slider, for either the camera screen or the
 * photo screen. Selection, slider and lifecycle events go to a presenter chosen by that target.
 * createWithTarget stores the target in the arguments; onCreate reads it back, builds the
 * presenter and attaches this fragment as its view, and the layout is then chosen from the same
 * target. onCreateView hands the adapter to the presenter. onGlobalLayout records the slider's
 * screen offset so that touches on its container can be forwarded to the slider. Tapping a premium
 * filter opens a dialog that offers an ad before the filter is selected.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager;
import com.mirivo.skyoverlay.editor.ui.filter.menu.adapter.FilterMenuAdapter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.listener.FilterSliderChangeListenerImpl;
import com.mirivo.skyoverlay.editor.ui.filter.menu.presenter.FilterMenuPresenter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.presenter.HomeFilterMenuPresenter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.presenter.PhotoFilterMenuPresenter;
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.DisplayMetricsHandler;
import com.mirivo.skyoverlay.editor.utils.AdUtils;

import java.util.ArrayList;

public class FilterMenuFragment extends BaseFragment
        implements FilterMenuMvpView, FilterMenuAdapter.SelectionListener, FilterSliderChangeListenerImpl.ProgressListener {
    private static final String TAG = "FilterMenuFragment";

    public enum SelectionTarget {
        FRAGMENT_CAMERA, ACTIVITY_PHOTO
    }

    /**
     * This fragment's own target, read from its arguments in onCreate, so that setLayout, which
     * runs after it, chooses the layout; a fragment the system restores reads it the same way.
     */
    private SelectionTarget selctedFor;
    /**
     * Screen X of the slider, captured in onGlobalLayout; it stays zero until then, which turns
     * off touch forwarding in onTouchSliderContainerArea.
     */
    private int sliderOffsetX;
    @BindView(R.id.filter_menu_recycler)
    public RecyclerView recyclerView;

    @BindView(R.id.filter_menu_coach_mark)
    public TextView coachMark;
    @BindView(R.id.filter_menu_slider_value)
    public TextView sliderVal;
    @BindView(R.id.filter_menu_slider)
    public SeekBar slider;
    @BindView(R.id.filter_menu_slider_container)
    public ConstraintLayout sliderContainer;
    @BindView(R.id.filter_menu_coach_mark_guideline_start)
    public Guideline coachMarkGuideStart;
    @BindView(R.id.filter_menu_coach_mark_guideline_end)
    public Guideline coachMarkGuideEnd;
    /**
     * The camera target uses the camera layout; the photo target and any other value use the
     * standard one.
     */
    @Override
    public int setLayout() {
        // onCreate has read the target from the arguments before the view is built.
        switch (selctedFor) {

            case ACTIVITY_PHOTO:
                return R.layout.filter_menu;
            case FRAGMENT_CAMERA:
                return R.layout.camera_filter_menu;
            default:
                return R.layout.filter_menu;

        }
    }

    private FilterMenuAdapter filterAdapter;
    /**
     * Either the photo or the home presenter, chosen from the arguments in initPresenter.
     */
    private FilterMenuPresenter presenter;

    public static FilterMenuFragment createWithTarget(SelectionTarget target) {
        FilterMenuFragment fragment = new FilterMenuFragment();
        Bundle args = new Bundle();
        // The target is stored in the arguments so that initPresenter can recover it after the
        // fragment is recreated.
        args.putSerializable("Target.View", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and target must exist before attachView and before the view is built,
        // since setLayout and onCreateView both rely on them.
        initPresenter();

        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        if (root == null) {
            throw new NullPointerException("Failed to create FilterMenuFragment");
        }

        // The adapter is built and handed to the presenter here, before applyPresenterConfig asks
        // for the coach mark.
        setupRecyclerView();
        setupSliderListener();

        applyPresenterConfig();

        // Touches anywhere on the container go to onTouchSliderContainerArea, which forwards them
        // to the slider.
        sliderContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchSliderContainerArea(v, event);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
        // Leaving the screen restores a slider container that hideCoachMark had hidden, so it is
        // visible again on return.
        setCoachMarkVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        // The offset is read after layout, once the slider has its on-screen position; the
        // presenter then refreshes the slider.
        captureSliderOffset();
        presenter.updateSlider();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        presenter.showCoachMark();
    }

    /**
     * Returns the presenter's result when the neighbouring filter is free; when it is premium, the
     * current position is selected again and false is returned. With five filters at position 4, a
     * left swipe checks index 5, which equals the size, so index 0 is used; a right swipe from 0
     * checks index 4.
     */
    public boolean onSwipe(BaseTouchManager.GestureType type, MotionEvent e1, MotionEvent e2) {
        // Whether the menu view is on screen; this is passed to the presenter's paging calls.
        boolean menuShown = getView() != null && getView().isShown();
        int position = filterAdapter.getSelectedPosition();
        ArrayList<Filter> filterArray = filterAdapter.getFiltersList();
        switch (type) {
            case ON_SWIPE_LEFT:
                // Wraps around to the first filter after the last one
                int nextFilter = position + 1;
                Filter nextFilterSelected = filterArray.get(nextFilter == filterArray.size() ? 0 : nextFilter);
                if (!nextFilterSelected.getPremium()) {
                    return presenter.onPageNext(menuShown);
                } else {
                    filterAdapter.selectPosition(position);
                }

                break;
            case ON_SWIPE_RIGHT:
                // Wraps around to the last filter before the first one
                int previousFilter = position - 1;
                Filter previousSelectedFilter = filterArray.get(previousFilter == -1 ? filterArray.size() - 1 : previousFilter);
                if (!previousSelectedFilter.getPremium()) {
                    return presenter.onPagePrevious(menuShown);
                } else {
                    filterAdapter.selectPosition(position);
                }

                break;
        }
        return false;
    }

    /**
     * The tag holds the Y last passed to setSliderProgress; the rect's top is set to its bottom
     * plus that Y before the touch point is tested.
     */
    public boolean isTouchInSliderArea(MotionEvent event) {
        Rect boundsRect = new Rect();
        sliderContainer.getGlobalVisibleRect(boundsRect);

        int tagY = (int) sliderContainer.getTag();
        boundsRect.top = ( boundsRect.bottom + tagY );
        return boundsRect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * The Y is also kept as an int tag, which isTouchInSliderArea reads back.
     */
    @Override
    public void setSliderProgress(float y) {
        if (sliderContainer != null ) {
            sliderContainer.setY(y);
            sliderContainer.setTag((int)y);
        }
    }

    /**
     * Hiding freezes the list's layout and stops the adapter and the slider from taking input;
     * showing undoes all three.
     */
    @Override
    public void setSliderVisible(boolean visible) {

        recyclerView.setLayoutFrozen( !visible );
        filterAdapter.setSelectionEnabled(visible);

        slider.setEnabled(visible);

    }

    @Override
    public void hideCoachMark() {
        sliderContainer.setVisibility(View.GONE);
    }

    @Override
    public void setCoachMarkVisible(boolean visible) {
        // The visible argument is ignored; this shows the slider container again when it is gone.
        if (isSliderHidden()) {
            sliderContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is used as the slider progress and as the label text, and the label is then
     * placed over the thumb; the list itself is not scrolled here.
     */
    @Override
    public void scrollToPosition(int position) {
        updateSliderProgress(position);
        updateSliderValueText(String.valueOf(position));
        positionSliderValue();
    }

    /**
     * Returns false while the container is not bound, so setCoachMarkVisible does nothing before
     * the view exists.
     */
    public boolean isSliderHidden() {
        return sliderContainer != null && sliderContainer.getVisibility() == View.GONE;
    }


    @Override
    public void selectItem(int position, boolean isJumpSelection) {
        // A non-jump selection of the first item first resets the list to its start.
        if (recyclerView != null && position == 0 && !isJumpSelection) {
            recyclerView.scrollToPosition(0);
        }
        // Centers the selected item in the horizontal list
        int itemWidth = recyclerView.computeHorizontalScrollRange() / filterAdapter.getItemCount();
        // Items are treated as equal width, the scroll range divided by the count. With a range of
        // 1000 px over 10 items, itemWidth is 100; for position 3 and a 400 px extent the target
        // offset is 50 + 300 - 200 = 150, and at an offset of 40 the list moves by 110.
        int distance = itemWidth / 2 + (position * itemWidth) - (recyclerView.computeHorizontalScrollExtent() / 2);
        int currentOffset = recyclerView.computeHorizontalScrollOffset();

        // Jump selections animate; other selections move at once.
        if (isJumpSelection) {
            recyclerView.smoothScrollBy(distance - currentOffset, 0);
        } else {
            recyclerView.scrollBy(distance - currentOffset, 0);
        }
    }

    @Override
    public void showFilterName(@NonNull String filterName) {
        coachMark.setText(filterName);
    }


    /**
     * The adapter's list is indexed with the new position, so the position must match the
     * adapter's current filters.
     */
    @Override
    public void onSelectionChanged(int previousSelected, int newSelection, boolean isJumpSelection) {
        presenter.onFilterSelected(this.filterAdapter.getFiltersList().get(newSelection), previousSelected, newSelection, isJumpSelection);
    }


    /* *********************************\
     *    SeekBar Listener Callback    *
    \* *********************************/

    @Override
    public void onProgress(int progress) {
        presenter.applyProgress(progress);
    }

    @OnTouch
    public boolean onTouchSliderContainerArea(View v, MotionEvent event) {
        // Each touch on the container is turned into a MOVE, shifted left by the slider's screen X
        // and fed to the slider, so a drag anywhere on the container moves the thumb. Nothing is
        // handled while the offset is still zero or the slider is not shown.
        if (sliderOffsetX != 0 && slider.isShown()) {
            event.setAction(MotionEvent.ACTION_MOVE);
            event.setLocation(event.getX() - sliderOffsetX, event.getY());
            return slider.onTouchEvent(event);
        } else {
            return false;
        }
    }

    private void initPresenter() {
        // A fragment not made through createWithTarget has no arguments and fails here; a missing
        // target throws below.
        if (getArguments() == null) {
            throw new AssertionError("Arguments is null");
        }
        SelectionTarget target = (SelectionTarget) getArguments().getSerializable("Target.View");
        if (target != null) {
            selctedFor = target;

            switch (target) {
                case ACTIVITY_PHOTO:
                    Log.e("initPresenter: ", "ACTIVITY_PHOTO");
                    presenter = new PhotoFilterMenuPresenter();
                    break;

                case FRAGMENT_CAMERA:
                    Log.e("initPresenter: ", "FRAGMENT_CAMERA");
                    presenter = new HomeFilterMenuPresenter();
                    break;
            }
        } else {
            throw new NullPointerException();
        }
    }


    private void setupRecyclerView() {
        filterAdapter = new FilterMenuAdapter(Glide.with(getActivity()), this, new FilterMenuAdapter.OnClickListener() {
            @Override
            public void OnClick(int positions, ArrayList<Filter> list, View playIcon) {
                // A premium filter is selected only through its dialog (ad watched).
                if (list.get(positions).getPremium()) {
                    showPremiumDialog(positions, list);
                } else {
                    filterAdapter.selectPosition(positions);
                }
            }
        });
        recyclerView.setAdapter(filterAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), RecyclerView.HORIZONTAL, false));

        // The same adapter serves as both the list adapter and the slider adapter; filters are
        // loaded only after both are set.
        presenter.setListAdapter(this.filterAdapter);
        presenter.setSliderAdapter(this.filterAdapter);

        presenter.reloadFilters();
    }


    public void showPremiumDialog(final int position, ArrayList<Filter> list) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);


//Settings of dialog
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and touches outside are both turned off, so only the dialog's two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        // set dialog with horizontal margin
        window.setAttributes(wlp);
        // The width is 90% of the screen, for example 972 px on a 1080 px screen; this replaces
        // the MATCH_PARENT width set above.
        window.setLayout((int) ((DisplayMetricsHandler.getScreenWidth()) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);


//Show dialog
        dialog.show();


        TextView tvTitle = (dialog.findViewById(R.id.tvTitle));
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);

        TextView tvMsg = (dialog.findViewById(R.id.tvMsg));
        // The message joins premium_msg, the filter's nickname and the filter string, separated by
        // spaces.
        tvMsg.setText(getString(R.string.premium_msg) + " " + list.get(position).getNickname() + " " + getString(R.string.filter));


        LinearLayout btnWatch = dialog.findViewById(R.id.btnWatch);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the ad starts. The filter is selected only when the
                // ad's close callback runs, and Cancel selects nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                AdUtils mAdUtils=new AdUtils();
                mAdUtils.showAd(getActivity(), new AdUtils.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        filterAdapter.selectPosition(position);

                    }
                });
            }
        });
    }

    /* *********************************\
     *    Private Methods            *
    \* *********************************/

    private void setupSliderListener() {
        // The listener calls back into onProgress, which passes the value to the presenter.
        slider.setOnSeekBarChangeListener(FilterSliderChangeListenerImpl.create(this));
    }


    private void applyPresenterConfig() {
        presenter.showCoachMark();
    }

    private void captureSliderOffset() {
        int x[] = new int[2];
        slider.getLocationOnScreen(x);
        sliderOffsetX = x[0];
    }


    private void updateSliderProgress(int progress) {
        slider.setProgress(progress);
    }


    private void updateSliderValueText(String progressStr) {
        Log.e("updateSliderValueText: ", "sliderVal progressStr ==> " + progressStr);
        sliderVal.setText(progressStr);
    }

    // Places the value label centered above the slider thumb
    private void positionSliderValue() {
        // The track starts after the left padding. With left 20, paddings of 10 and 10, width 220
        // and progress 50 of 100, travel is 200*50/100 = 100 in integer arithmetic, so a 40 px
        // label sits at 30 + 100 - 20 = 110.
        int slide_min = slider.getLeft() + slider.getPaddingLeft();
        float travel = (slider.getWidth() - (slider.getPaddingLeft() + slider.getPaddingRight())) * slider.getProgress() / slider.getMax();
        float position = slide_min + travel - (sliderVal.getWidth() / 2);
        sliderVal.setX(position);
        Log.e("positionSliderValue: ", "sliderVal text => " + sliderVal.getText());
    }

}
