/*
 * Supplies filter items to a RecyclerView and keeps one selected position. Every selection change
 * goes through updateSelection. It refreshes the old and new rows with a SELECTION payload, so
 * only selection visuals rebind. It can also mark the filter as checked in FilterInfo and report
 * to SelectionListener. selectNext and selectPrevious wrap around the list ends and count as user
 * actions. selectPosition marks the filter checked, while selectFilter does not. Row taps go to
 * OnClickListener with the position and the whole list.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.model.FilterInfo;
import com.mirivo.skyoverlay.editor.model.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuAdapter extends RecyclerView.Adapter<FilterMenuViewHolder> implements FilterMenuAdapterContract.FilterListView, FilterMenuAdapterContract.FilterNavigator {

    private static final String TAG = "FilterMenuAdapter";
    /**
     * Unique type of payload
     */
    enum PayloadType {
        /**
         * Passed to notifyItemChanged so the three-argument onBindViewHolder does a partial rebind
         * instead of a full one.
         */
        SELECTION
    }

    /**
     * Manage selected item
     */
    public interface SelectionListener {
        void onSelectionChanged(int oldPosition, int newPosition, boolean fromUser);
    }

    private boolean selectionEnabled = true;
    private SelectionListener selectionListener;

    private RequestManager requestManager;

    private ArrayList<Filter> lstFilter = null;
    /**
     * Index into lstFilter; it is not reset by clearFilters, so callers must select again after
     * reloading.
     */
    private int selectedPosition = 0 ;

    public OnClickListener mClickListener;

    public FilterMenuAdapter(RequestManager requestManager, SelectionListener selectionListener, OnClickListener onClickListener) {
        this.requestManager = requestManager;
        this.lstFilter = new ArrayList<>();
        this.selectedPosition = 0;
        this.selectionListener = selectionListener;
        this.mClickListener = onClickListener;
    }

    public ArrayList<Filter> getFiltersList(){
        return this.lstFilter;
    }

    @Override
    public FilterMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterMenuViewHolder holder, int position) {
        // The full bind sets the icon, the markers and the selection state together.
        holder.bind(position, this.lstFilter.get(position), this.selectedPosition);
        // The listener gets the adapter's live list, not a copy, together with the position
        // captured when this row was bound.
        holder.setOnClickListener(view -> {
            Log.e("onClick: ", "Selected filter position => " + position );
            mClickListener.OnClick(position, lstFilter, view);
        });
    }

    /**
     * When selection is disabled the call is ignored entirely. Otherwise it notifies the listener
     * with fromUser false and marks the filter checked.
     */
    public final void selectPosition(int position) {
        if (selectionEnabled)
            selectAndNotify(position, true, false);
    }

    @Override
    public void onBindViewHolder(FilterMenuViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is inspected. With no payload, or one of another kind, super
        // falls through to the full two-argument bind.
        if ((payloads.size() > 0) && (payloads.get(0) instanceof PayloadType)) {
            PayloadType type = (PayloadType)payloads.get(0);
            switch (type) {
                case SELECTION:
                    holder.rebindSelection(this.lstFilter.get(position), this.selectedPosition);
                    break;
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return this.lstFilter.size();
    }


    // Adapter contract
    @Override
    public void selectFilter(int position, boolean notifyListener) {
        this.updateSelection(position, notifyListener, false, false);
    }


    @Override
    public void selectPrevious() {
        int newSelectPos = this.selectedPosition - 1;
        // Wraps from the first item to the last: with 5 items and selection 0, newSelectPos is -1,
        // so targetPos becomes 4. The list must not be empty, or get(targetPos) throws.
        int targetPos = (newSelectPos != -1) ? newSelectPos : (this.getItemCount() - 1);
        Log.e(TAG, " selectPrevious: On Swipe Left => " + lstFilter.get(targetPos).getPremium());
        this.selectAndNotify(targetPos, true, true);
    }

    @Override
    public void selectNext() {
        int newSelectPos = this.selectedPosition + 1;
        // Wraps from the last item to the first: with 5 items and selection 4, newSelectPos is 5,
        // which equals the count, so targetPos becomes 0.
        int targetPos = (newSelectPos != this.getItemCount()) ? newSelectPos : 0;
        Log.e(TAG, " selectNext: On Swipe Right => " + lstFilter.get(targetPos).getPremium());
        this.selectAndNotify(targetPos, true, true);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void addFilters(ArrayList<Filter> newFilters) {
        // No notify call is made here, so the new rows only show up after the caller or a later
        // change notifies the RecyclerView.
        this.lstFilter.addAll(newFilters);
    }

    @Override
    public void clearFilters() {
        this.lstFilter.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void refreshFilter(String filterName) {
        // Every row whose nickname matches gets a full rebind without a payload, so duplicate
        // nicknames are all refreshed.
        for (int i = 0; i < lstFilter.size(); i++) {
            if (filterName.equals(lstFilter.get(i).getNickname())) {
                notifyItemChanged(i);
            }
        }
    }

    private void selectAndNotify(int position, boolean notifyListener, boolean fromUser) {
        this.updateSelection(position, notifyListener, fromUser, true);
    }


    private void updateSelection(int newPosition, boolean notifyListener, boolean fromUser, boolean checked) {
        int oldPosition = this.selectedPosition;
        // Both rows are notified before the field changes. The rebind runs later on layout and
        // reads the new selectedPosition. If old equals new, the same row is just notified twice.
        this.notifyItemChanged(oldPosition, FilterMenuAdapter.PayloadType.SELECTION);
        this.notifyItemChanged(newPosition, FilterMenuAdapter.PayloadType.SELECTION);
        this.selectedPosition = newPosition;
        if (checked) {
            // Marking the filter checked makes FilterInfo stop reporting it unchecked, so the
            // row's badge hides on the payload rebind.
            FilterInfo.getInstance().markChecked((Filter)this.getFiltersList().get(this.selectedPosition));
        }

        if (notifyListener) {
            // The listener is given in the constructor and is not null-checked here.
            selectionListener.onSelectionChanged(oldPosition, newPosition, fromUser);
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    public interface OnClickListener {
        public void OnClick(int position, ArrayList<Filter> lstItem, View view);
    }
}
