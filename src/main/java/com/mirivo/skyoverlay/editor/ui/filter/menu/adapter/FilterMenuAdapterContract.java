/*
 * Splits the adapter's API into list content operations (add, clear, refresh by nickname) and
 * selection navigation (select by index, previous, next).
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.adapter;

import com.mirivo.skyoverlay.editor.model.filter.Filter;

import java.util.ArrayList;

public interface FilterMenuAdapterContract {

    interface FilterListView{
        void addFilters(ArrayList<Filter> filters);
        void clearFilters();

        void refreshFilter(String filterName);
    }

    interface FilterNavigator{
        void selectFilter(int position, boolean notifyListener);
        void selectPrevious();
        void selectNext();
    }
}
