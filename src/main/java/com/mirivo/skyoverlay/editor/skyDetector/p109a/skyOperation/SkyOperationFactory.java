package com.mirivo.skyoverlay.editor.skyDetector.p109a.skyOperation;

import com.mirivo.skyoverlay.editor.p121g.p122a.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.p109a.skyFilter.SkyAreaDetectionFilter;
import com.mirivo.skyoverlay.editor.skyDetector.p109a.skyFilter.SkyRotateFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SkyOperationFactory {
    private static final String tag = "SkyOperationFactory";

    /**
     * Any name other than "SkyArea", unknown ones included, yields a rotate filter. A null name
     * throws NullPointerException.
     */
    public GPUImageFilter createFilter(Operation operation) {
        String name = operation.getName();
        switch (name) {
            case "SkyArea":
                return new SkyAreaDetectionFilter();
            default:
                return new SkyRotateFilter();
        }
    }
}
