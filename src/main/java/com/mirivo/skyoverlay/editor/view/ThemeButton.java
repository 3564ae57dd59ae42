package com.mirivo.skyoverlay.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the app's theme, as laid out in the feedback screen.
 */
public class ThemeButton extends AppCompatButton {

    /**
     * There is no context-only constructor, so the button comes from layout inflation.
     */
    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
