package com.mirivo.skyoverlay.editor.ui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that prevents awkward linebreaks in its text by character-wrapping it.
 * Example: "Text Lin| k" -> "Text L| ink"
 */

 public final class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(Context context) {
        super(context);
        setFont();
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs,
                int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    /**
     * Every space becomes a no-break space, so the text view cannot break lines at words and wraps
     * at any character instead. A null value shows empty text, as in a plain text view.
     */
    @Override
    public final void setText(CharSequence text, TextView.BufferType bufferType) {
        super.setText(text == null ? null : text.toString().replace(" ", "\u00A0"), bufferType);
    }

    private void setFont() {
        // Loads the font from assets on every construction; a missing asset file makes the
        // constructor throw.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Rounded_Elegance.ttf");
        setTypeface(tf);
    }

}
