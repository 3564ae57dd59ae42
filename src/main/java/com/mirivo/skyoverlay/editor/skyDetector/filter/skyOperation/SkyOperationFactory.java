/*
 * Chooses the filter for Sky and Filter operations. "SkyArea" gets the area-detection filter, and
 * every other non-null name falls back to SkyRotateFilter, so an unknown name never raises an
 * error here.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation;

import com.mirivo.skyoverlay.editor.model.filter.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyAreaDetectionFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyRotateFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SkyOperationFactory {
    private static final String tag = "SkyOperationFactory";

    public GPUImageFilter createFilter(Operation operation) {
        String name = operation.getName();
        // A null name throws NullPointerException from the string switch before the default can
        // apply.
        switch (name) {
            case "SkyArea":
                return new SkyAreaDetectionFilter();
            default:
                return new SkyRotateFilter();
        }
    }
}
