/*
 * Maps an operation's name to a new GPU filter for blend-type operations. "Lookup", "Replace" and
 * "SourceOver" each get a fresh filter instance. Any other name throws a RuntimeException tagged
 * with the class name.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.model.filter.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.MixSourceOverBlendFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyExtractFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class BlendOperationFactory {
    private static final String tag = "BlendOperationFactory";

    public GPUImageFilter createFilter(Operation operation) {
        Log.e("createFilter: ", "operation.getName() ==> " + operation.getName());
        StringBuilder stringBuilder;
        // The match is exact and case-sensitive, and a null name throws NullPointerException from
        // the string switch. Unlike MixBlendOperationFactory, which returns null, an unknown name
        // here ends the call with an exception.
        switch (operation.getName()) {
            case "Lookup":
                return new GPUImageLookupFilter();
            case "Replace":
                return new SkyExtractFilter();
            case "SourceOver":
                return new MixSourceOverBlendFilter();
            default:
                stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                stringBuilder.append(tag);
                stringBuilder.append("]Not defined operation mix type.");
                throw new RuntimeException(stringBuilder.toString());
        }
    }
}
