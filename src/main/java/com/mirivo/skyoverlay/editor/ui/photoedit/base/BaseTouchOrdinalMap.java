/*
 * Fills a lookup from each BaseTouchManager.GestureType ordinal to a case number: ON_ACTION_UP 1,
 * ON_SHOW_PRESS 2, ON_SWIPE_RIGHT 3, ON_SWIPE_LEFT 4. Every other gesture keeps Java's default 0.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager;

/**
 *
 * GestureType 이넘의 순서를 입력한다.
 *
 */
public final class BaseTouchOrdinalMap {
    public static final int[] ordinals = new int[BaseTouchManager.GestureType.values().length];
    static {
        ordinals[BaseTouchManager.GestureType.ON_ACTION_UP.ordinal()] = 1;
        ordinals[BaseTouchManager.GestureType.ON_SHOW_PRESS.ordinal()] = 2;
        ordinals[BaseTouchManager.GestureType.ON_SWIPE_RIGHT.ordinal()] = 3;
        ordinals[BaseTouchManager.GestureType.ON_SWIPE_LEFT.ordinal()] = 4;
    }
}
