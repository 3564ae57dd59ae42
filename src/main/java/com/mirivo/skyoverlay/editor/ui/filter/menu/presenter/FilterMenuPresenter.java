/*
 * Holds shared presenter logic for a filter menu made of a filter list and a strength slider. Each
 * subclass supplies the backing FilterRepository through initRepository and getRepository.
 * Attaching a view runs initRepository, copies the repository's selected index into currentIndex,
 * and takes a first snapshot of the unchecked filter names, in that order. The list and slider
 * adapters are injected by setters and must be set before reloadFilters, paging or a later
 * refreshFilterNames use them. onFilterSelected here only decides whether a pick is a real change;
 * subclasses apply it.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.presenter;

import android.util.Pair;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.FilterInfo;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuMvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.adapter.FilterMenuAdapterContract;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterMenuPresenter extends BasePresenter<FilterMenuMvpView> {

    private static final String TAG = "FilterMenuPresenter";

    protected static final Pair<Float, Float> RANGE_LOW = new Pair<>(0.161F, 0.54F);
    protected static final Pair<Float, Float> RANGE_HIGH = new Pair<>(0.195F, 0.574F);

    /**
     * Index of the selected filter, copied from the repository's selected pair; it stays as is
     * until syncCurrentIndex or onFilterSelected reads the repository again.
     */
    protected int currentIndex;

    protected FilterMenuAdapterContract.FilterListView listAdapter;
    protected FilterMenuAdapterContract.FilterNavigator sliderAdapter;
    /**
     * Snapshot of unchecked names from the last refresh; it is null until the first refresh, which
     * only stores the list.
     */
    private List<String> filterNames;

    public void setListAdapter(FilterMenuAdapterContract.FilterListView listAdapter) {
        this.listAdapter = listAdapter;
    }

    public void setSliderAdapter(FilterMenuAdapterContract.FilterNavigator sliderAdapter) {
        this.sliderAdapter = sliderAdapter;
    }

    @Override
    public void attachView(FilterMenuMvpView mvpView) {
        super.attachView(mvpView);
        initRepository();
        syncCurrentIndex();
        refreshFilterNames();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFilterNames();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract void initRepository();

    /**
     * The list is rebuilt first so the slider selects currentIndex among the new entries.
     */
    public void reloadFilters() {
        populateList();
        scrollToCurrent();
    }

    public void updateSlider() {
        // The progress passed here is a pixel offset read from resources, not a percentage.
        getMvpView().setSliderProgress(MiriVoApp.getAppDimensionPixelSize(R.dimen.filter_slider_container_start_offset));
        // The selected filter's mix is scaled to the view's position, so a mix of 0.5 gives 50.
        getMvpView().scrollToPosition((int) (100.0f * getFilterStrength()));
        getMvpView().selectItem(currentIndex, false);
    }

    /**
     * Re-reads currentIndex from the repository first, so it reflects the selection before this
     * pick. Returns false when nothing would change: original picked while original is already
     * selected, or the same nickname as the current filter, which also hides the coach mark.
     * Picking original from another filter hides the coach mark and counts as a change.
     */
    public boolean onFilterSelected(Filter filter, int lastIndex, int newIndex, boolean isJump) {
        boolean changed = true;
        currentIndex = getRepository().getSelectedFilter().first;
        Filter currentFilter = getRepository().getSelectedFilter().second;
        if (currentFilter.getType().isOriginal() && filter.getType().isOriginal()) {
            changed = false;
        } else if (filter.getType().isOriginal()) {
            getMvpView().setCoachMarkVisible(false);
        } else if (filter.getNickname().equals(currentFilter.getNickname())) {
            getMvpView().hideCoachMark();
            changed = false;
        }
        return changed;
    }

    public abstract void showCoachMark();

    /**
     * The base version always moves the slider adapter and reports the gesture as handled.
     */
    public boolean onPageNext(boolean menuShown) {
        sliderAdapter.selectNext();
        return true;
    }

    public boolean onPagePrevious(boolean menuShown) {
        sliderAdapter.selectPrevious();
        return true;
    }


    public abstract FilterRepository getRepository();

    public void syncCurrentIndex() {
        currentIndex = getRepository().getSelectedFilter().first;
    }

    /**
     * The list follows the repository's name order, with each Filter taken from the pair that
     * getFilterMap holds for that name. The view then selects item 0, not currentIndex.
     */
    public void populateList() {
        ArrayList arrayList = new ArrayList();
        for (String name : getRepository().getFilterNames()) {
            arrayList.add(getRepository().getFilterMap().get(name).second);
        }
        listAdapter.clearFilters();
        listAdapter.addFilters(arrayList);
        getMvpView().selectItem(0, false);
    }

    public void scrollToCurrent() {
        sliderAdapter.selectFilter(currentIndex, false);
    }

    /**
     * Maps a change of the selected index to a swipe direction.
     */
    public FilterMenuGestureEvent.SwipeDirection resolveDirection(int currentIndex, int newIndex) {
        FilterMenuGestureEvent.SwipeDirection swipeDirection = FilterMenuGestureEvent.SwipeDirection.NEXT_FILTER;
        // Only the sign of the difference matters: 3 to 2 gives PREVIOUS_FILTER, 3 to 7 gives
        // NEXT_FILTER, and an unchanged index gives NEXT_FILTER.
        int i = newIndex - currentIndex;
        if (i == 0) {
            return swipeDirection;
        }
        if (Math.abs(i) == 1) {
            if (newIndex < currentIndex) {
                return FilterMenuGestureEvent.SwipeDirection.PREVIOUS_FILTER;
            }
            return newIndex > currentIndex ? FilterMenuGestureEvent.SwipeDirection.NEXT_FILTER : swipeDirection;
        } else if (newIndex < currentIndex) {
            return FilterMenuGestureEvent.SwipeDirection.PREVIOUS_FILTER;
        } else {
            return FilterMenuGestureEvent.SwipeDirection.NEXT_FILTER;
        }
    }

    /**
     * Returns the first operation's mix of the selected filter; callers multiply it by 100 for the
     * slider position.
     */
    public float getFilterStrength() {
        return getRepository().getSelectedFilter().second.getFirstOperationMix() * 1;
    }

    /**
     * Refreshes the list entries whose names dropped out of the unchecked names.
     */
    public void refreshFilterNames() {
        // The first call only records the names. Later calls do work only while the previous
        // snapshot is non-empty.
        if (filterNames == null) {
            filterNames = FilterInfo.getInstance().getUncheckedNames();
        } else if (filterNames.size() > 0) {
            List<String> names = FilterInfo.getInstance().getUncheckedNames();

            // What remains are the names that were unchecked before and no longer are; for
            // example, old [a, b, c] and new [b] leave [a, c], and those two list entries are
            // refreshed.
            filterNames.removeAll(names);

            List<String> oldNames = filterNames;

            filterNames = names;

            for (String name : oldNames) {
                listAdapter.refreshFilter(name);
            }
        }
    }

    public abstract void applyProgress(int progress);
}
