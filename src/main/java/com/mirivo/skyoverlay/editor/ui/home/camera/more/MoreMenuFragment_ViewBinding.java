/*
 * Connects the fragment's three menu buttons to its fields and its click handler. The constructor
 * looks up each required id, casts it to ImageView, stores it on the fragment and in a field here,
 * and attaches a listener that calls onViewClicked. unbind undoes all of this so that neither side
 * keeps a reference to the other. It may only be called once.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.more;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the three menu buttons of the fragment, and installs debouncing click listeners on them.
 */
public class MoreMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private MoreMenuFragment target;

    /**
     * Each clicked view is kept, so unbind can remove its listener even after the fragment fields
     * are nulled.
     */
    private View view7f080128;

    private View view7f080129;

    private View view7f08012a;

    /**
     * Root view of the layout; unbind also clears a listener on it, although none is set here.
     */
    private View viewSource;

    @UiThread
    public MoreMenuFragment_ViewBinding(final MoreMenuFragment fragment, View source) {
        super(fragment, source.getContext());
        this.target = fragment;

        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field in that error.
        View view = Utils.findRequiredView(source, R.id.more_menu_flash, "field 'flash' and method 'onViewClicked'");
        fragment.flash = Utils.castView(view, R.id.more_menu_flash, "field 'flash'", ImageView.class);
        this.view7f080128 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not toggle a
        // setting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.more_menu_grid, "field 'grid' and method 'onViewClicked'");
        fragment.grid = Utils.castView(view2, R.id.more_menu_grid, "field 'grid'", ImageView.class);
        this.view7f080129 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.more_menu_timer, "field 'timer' and method 'onViewClicked'");
        fragment.timer = Utils.castView(view3, R.id.more_menu_timer, "field 'timer'", ImageView.class);
        this.view7f08012a = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });

        viewSource = source;
    }

    @Override
    public void unbind() {
        MoreMenuFragment fragment = target;
        // A second unbind fails fast here instead of dereferencing the nulled view fields.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        fragment.flash = null;
        fragment.grid = null;
        fragment.timer = null;
        this.view7f080128.setOnClickListener(null);
        this.view7f080128 = null;
        this.view7f080129.setOnClickListener(null);
        this.view7f080129 = null;
        this.view7f08012a.setOnClickListener(null);
        this.view7f08012a = null;
        this.viewSource.setOnClickListener(null);
        this.viewSource = null;
        // The base class is released last, after every field of this class has been cleared.
        super.unbind();
    }
}
