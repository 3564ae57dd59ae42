/*
 * Adds even gaps around the cells of a grid RecyclerView. The constructor rounds the spacing to a
 * multiple of the span count so that the per-column divisions come out exact. Each item's column
 * then decides its left and right insets, and its row decides its top and bottom insets, in either
 * edge or no-edge mode.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "SpacesItemDecoration";
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = calculateSpacing(spanCount, spacing);
        this.includeEdge = includeEdge;
    }

    // rounds the requested spacing to the nearest multiple of the span count
    private int calculateSpacing(int spanCount, int spacing) {
        // Example: spanCount 3 and spacing 10 give lower 9 and upper 12, so the result is 9. A tie
        // goes to upper: spanCount 4 and spacing 6 give 8. spanCount must not be zero.
        int quotient = spacing / spanCount;
        int lower = quotient * spanCount;
        int upper = spanCount * (quotient + 1);
        return spacing - lower < upper - spacing ? lower : upper;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int column = childAdapterPosition % this.spanCount;
        if (this.includeEdge) {
            // The right of one column plus the left of the next equals spacing, so every inner gap
            // matches the outer edges.
            rect.left = this.spacing - ((this.spacing * column) / this.spanCount);
            rect.right = ((column + 1) * this.spacing) / this.spanCount;
            if (childAdapterPosition < this.spanCount) {
                rect.top = this.spacing;
            }
            rect.bottom = this.spacing;
            return;
        }
        // Without edges, spanCount 3 and spacing 9 give left/right of 0/6, 3/3 and 6/0, so each
        // inner gap is 6 and the outer edges are 0; the top gap goes only on rows after the first.
        rect.left = (this.spacing * column) / this.spanCount;
        rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        if (childAdapterPosition >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
