/*
 * Assigns the eight item views of a filter row to FilterMenuViewHolder's public fields, found by
 * id in the row view; ButterKnife.bind in the holder's constructor resolves to this class. unbind
 * nulls those fields and throws if it is called a second time.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterSelectShadowView;

public class FilterMenuViewHolder_ViewBinding implements Unbinder {
  private FilterMenuViewHolder target;

  @UiThread
  public FilterMenuViewHolder_ViewBinding(FilterMenuViewHolder target, View source) {
    this.target = target;

    // Each lookup throws right away if the row layout lacks the id or the view is of another type.
    target.badge = Utils.findRequiredViewAsType(source, R.id.filter_item_badge, "field 'badge'", ImageView.class);
    target.cloud = Utils.findRequiredViewAsType(source, R.id.filter_item_cloud, "field 'cloud'", ImageView.class);
    target.filter_item_premium = Utils.findRequiredViewAsType(source, R.id.filter_item_premium, "field 'filter_item_premium'", ImageView.class);
    target.filterName = Utils.findRequiredViewAsType(source, R.id.filter_item_name, "field 'filterName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.filter_item_icon, "field 'icon'", ImageView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.filter_item_container, "field 'itemContainer'", ViewGroup.class);
    target.originMark = Utils.findRequiredViewAsType(source, R.id.filter_item_icon_original_mark, "field 'originMark'", ImageView.class);
    target.selectShadow = Utils.findRequiredViewAsType(source, R.id.filter_item_icon_select_shadow, "field 'selectShadow'", FilterSelectShadowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterMenuViewHolder target = this.target;
    // The target reference is cleared on the first call, so a repeated unbind is reported instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badge = null;
    target.cloud = null;
    target.filter_item_premium = null;
    target.filterName = null;
    target.icon = null;
    target.itemContainer = null;
    target.originMark = null;
    target.selectShadow = null;
  }
}
