/*
 * Defines the two directions a filter change can move in within the filter menu.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.gesture;

public class FilterMenuGestureEvent {

    public enum SwipeDirection {
        NEXT_FILTER, PREVIOUS_FILTER
    }
}
