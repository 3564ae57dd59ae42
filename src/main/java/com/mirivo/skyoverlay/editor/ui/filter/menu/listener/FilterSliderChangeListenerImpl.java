/*
 * Adapts a SeekBar's change callbacks to a single ProgressListener that is attached through the
 * static factory. Only changes made by the user's touch are passed on. Changes set by code are
 * logged but not forwarded, so code that positions the bar does not echo back into the listener.
 * Start and stop of tracking are ignored.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.listener;

import android.widget.SeekBar;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

public class FilterSliderChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "FilterSliderChangeListenerImpl";


    private ProgressListener listener;


    public static FilterSliderChangeListenerImpl create(ProgressListener listener) {
        FilterSliderChangeListenerImpl gestureListener = new FilterSliderChangeListenerImpl();
        gestureListener.listener = listener;

        return gestureListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("onProgressChanged: ", "fromUser => " + fromUser);
        Log.e("onProgressChanged: ", "progress => " + progress);

        if (fromUser) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface ProgressListener {
        void onProgress(int currentIndex);
    }
}
