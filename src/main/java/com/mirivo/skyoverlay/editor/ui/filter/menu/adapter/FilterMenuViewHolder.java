/*
 * Draws one filter row: a thumbnail taken from an in-memory cache by nickname, the name, markers
 * for original, sky and premium filters, a badge while FilterInfo reports the filter unchecked,
 * and a selection shadow. bind sets all of these; rebindSelection refreshes only the shadow, the
 * name and its color, and the badge, for payload updates. A row counts as selected when
 * getLayoutPosition() equals the selected position passed in. bind stores isOriginalType, which
 * rebindSelection reuses, so bind must run on a holder before rebindSelection.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.glide.FilterThumbMemCache;
import com.mirivo.skyoverlay.editor.model.FilterInfo;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterSelectShadowView;

public class FilterMenuViewHolder extends RecyclerView.ViewHolder  {

    @BindView(R.id.filter_item_badge) public ImageView badge;
    @BindView(R.id.filter_item_cloud) public ImageView cloud;
    @BindView(R.id.filter_item_premium) public ImageView filter_item_premium;
    @BindView(R.id.filter_item_name) public TextView filterName;
    @BindView(R.id.filter_item_icon) public ImageView icon;
    @BindView(R.id.filter_item_container) public ViewGroup itemContainer;
    @BindView(R.id.filter_item_icon_original_mark) public ImageView originMark;
    @BindView(R.id.filter_item_icon_select_shadow) public FilterSelectShadowView selectShadow;
    /**
     * Set only in bind and read by setNoFilterIcon and setSelection, so it reflects the last
     * filter fully bound to this holder.
     */
    private boolean isOriginalType;

    public FilterMenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Children are clipped to the container's outline, so content cannot draw past its shape.
        itemContainer.setClipToOutline(true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.itemView.setOnClickListener(listener);
    }

    public void bind(int position, Filter filter, int netSelectPosition) {
        Log.e("bind: ", "netSelectPosition => "+ netSelectPosition+ ", filter.getPremium() => "+ filter.getPremium());
        // Cached here because rebindSelection does not receive the type again.
        this.isOriginalType = filter.getType().isOriginal();
        this.setFilterIcon(filter);
        this.setNoFilterIcon();
        this.setSelection(netSelectPosition);
        this.setFilterTextColor(filter, netSelectPosition);
        this.setSkyIcon(filter);
        this.setPremiumIcon(position, filter);
        this.setFilterBadge(filter);
    }

    public void rebindSelection(Filter filter, int selectedPos) {
        this.setSelection(selectedPos);
        this.setFilterTextColor(filter, selectedPos);
        this.setFilterBadge(filter);
    }

    /**
     * Set icon cho từng filter
     */
    private void setFilterIcon(Filter filter) {
        this.icon.setImageBitmap(FilterThumbMemCache.INSTANCE.getCachedThumbnail(filter.getNickname()));
    }

    private void setNoFilterIcon() {
        this.originMark.setVisibility(this.isOriginalType ? View.VISIBLE : View.INVISIBLE);
    }

    private void setSelection(int selectedPos) {
        // The layout position is used, so the check follows where the row sits now rather than the
        // position it was bound with.
        this.selectShadow.setShadowState(getLayoutPosition() == selectedPos, this.isOriginalType);
    }

    private void setFilterTextColor(Filter filter, int selectedPos) {
        this.filterName.setText(filter.getNickname());
        int color = getLayoutPosition() != selectedPos
                ? ContextCompat.getColor(this.itemView.getContext(), R.color.colorWhite)
                : ContextCompat.getColor(this.itemView.getContext(), R.color.colorWhite);
        this.filterName.setTextColor(color);
    }

    private void setSkyIcon(Filter filter) {
        // Only sky filters show the cloud marker; original and tint filters hide it.
        switch (filter.getType()) {
            case Original:
                this.cloud.setVisibility(View.INVISIBLE);
                break;
            case Sky:
                this.cloud.setVisibility(View.VISIBLE);
                break;
            case Tint:
                this.cloud.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void setPremiumIcon(int position, Filter filter) {
        Log.e("setPremiumIcon: ", "position => "+ position+ ", getNickname => "+ filter.getNickname());
        Log.e("setPremiumIcon: ", "isPremium = > "+ filter.getPremium());
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between premium and free filters.
        this.filter_item_premium.setVisibility(filter.getPremium() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setFilterBadge(Filter filter) {
        // The badge stays visible until the filter is marked checked through the adapter's
        // selection path.
        this.badge.setVisibility(FilterInfo.getInstance().isUnchecked(filter) ? View.VISIBLE : View.INVISIBLE);
    }

}
