package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "SpacesItemDecoration";
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpacesItemDecoration(int i, int i2, boolean z) {
        this.spanCount = i;
        this.spacing = calculateSpacing(i, i2);
        this.includeEdge = z;
    }

    // rounds the requested spacing to the nearest multiple of the span count
    private int calculateSpacing(int i, int i2) {
        // A span count of 0 throws ArithmeticException here.
        int i3 = i2 / i;
        int i4 = i3 * i;
        int i5 = i * (i3 + 1);
        // Example: span 3, spacing 10 gives 9, since 10 is 1 from 9 and 2 from 12. A tie rounds
        // up: span 2, spacing 5 gives 6. A multiple of the span count keeps the per-column
        // divisions below exact.
        return i2 - i4 < i5 - i2 ? i4 : i5;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int i = childAdapterPosition % this.spanCount;
        if (this.includeEdge) {
            // The right of column i plus the left of column i+1 equals spacing, so every inner gap
            // matches the outer edges.
            rect.left = this.spacing - ((this.spacing * i) / this.spanCount);
            rect.right = ((i + 1) * this.spacing) / this.spanCount;
            if (childAdapterPosition < this.spanCount) {
                rect.top = this.spacing;
            }
            rect.bottom = this.spacing;
            return;
        }
        rect.left = (this.spacing * i) / this.spanCount;
        rect.right = this.spacing - (((i + 1) * this.spacing) / this.spanCount);
        if (childAdapterPosition >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
