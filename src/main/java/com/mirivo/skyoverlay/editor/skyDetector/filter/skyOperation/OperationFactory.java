/*
 * Single static entry point that turns an Operation into a GPU filter by its type. Sky and Filter
 * both go to SkyOperationFactory, Blend and MixBlend go to their own factories, and a fresh
 * factory is created on each call.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation;

import com.mirivo.skyoverlay.editor.model.filter.Operation;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class OperationFactory {
    private static final String tag = "OperationFactory";

    public static GPUImageFilter create(Operation operation) {
        // A null type throws NullPointerException from the enum switch.
        switch (operation.getType()) {
            case Sky:
            case Filter:
                return new SkyOperationFactory().createFilter(operation);
            case Blend:
                return new BlendOperationFactory().createFilter(operation);
            case MixBlend:
                return new MixBlendOperationFactory().createFilter(operation);
            // Reached by any other constant of the type enum; that case ends in an exception
            // instead of a filter.
            default:
                throw new RuntimeException("Operation type is not defined");
        }
    }
}
