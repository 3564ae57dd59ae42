/*
 * Operations the presenter can call on the filter menu screen: coach mark visibility, scrolling,
 * showing the filter name, selecting an item and showing or setting the slider.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface FilterMenuMvpView extends MvpView {

    public void setCoachMarkVisible(boolean visible);

    public void scrollToPosition(int position);

    public void  showFilterName(String filterName);

    public void selectItem(int position, boolean notifyListener);

    public void setSliderProgress(float progress);

    public void setSliderVisible(boolean visible);

    public void hideCoachMark();

}
