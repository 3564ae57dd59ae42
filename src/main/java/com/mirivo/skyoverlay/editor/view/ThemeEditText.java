package com.mirivo.skyoverlay.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the app's theme, as laid out in the feedback screen.
 */
public class ThemeEditText extends AppCompatEditText {

    /**
     * There is no context-only constructor, so the field comes from layout inflation.
     */
    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
