/*
 * Maps an operation's name to a new blend filter for mix-blend operations. Each fixed mode name
 * returns its own filter instance. "Dissolve" instead chooses a filter from the position of the
 * operation's mix type in its enum. Any name or mix type with no match is logged and yields null
 * rather than an exception, so callers reaching this through OperationFactory.create must be ready
 * for a null filter.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopColorBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopColorBurnBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopHardLightBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopHueBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopLinearLightBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopMultiplyBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopOpacityBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopOverlayBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopPinLightBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopScreenBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopSoftLightBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopVividLightBlendFilter;
import com.mirivo.skyoverlay.editor.model.filter.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.CustomAdjustBlendFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.MixSourceOverBlendFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class MixBlendOperationFactory {
    private static final String tag = "MixBlendOperationFactory";

    public GPUImageFilter createFilter(Operation operation) {
        String name = operation.getName();
        Log.e("createFilter: ", "name ==> " + name);
        StringBuilder stringBuilder;
        // Names must match exactly, capitalisation included; for example "ColorBurn" would not hit
        // "Colorburn" and would end in the null return.
        switch (name) {
            // "Alpha" uses the same source-over filter that BlendOperationFactory returns for
            // "SourceOver".
            case "Alpha":
                return new MixSourceOverBlendFilter();
            case "Color":
                return new PhotoShopColorBlendFilter();
            case "Colorburn":
                return new PhotoShopColorBurnBlendFilter();
            case "Hardlight":
                return new PhotoShopHardLightBlendFilter();
            case "Hue":
                return new PhotoShopHueBlendFilter();
            case "Linearlight":
                return new PhotoShopLinearLightBlendFilter();
            case "Multiply":
                return new PhotoShopMultiplyBlendFilter();
            case "Opacity":
                return new PhotoShopOpacityBlendFilter();
            case "Overlay":
                return new PhotoShopOverlayBlendFilter();
            case "Pinlight":
                return new PhotoShopPinLightBlendFilter();
            case "Screen":
                return new PhotoShopScreenBlendFilter();
            case "Softlight":
                return new PhotoShopSoftLightBlendFilter();
            case "Vividlight":
                return new PhotoShopVividLightBlendFilter();
            case "Dissolve":
                Log.e("createFilter: ", "operation.getMixType() ==> " + operation.getMixType());
                // The null check keeps ordinal() from being called on a missing mix type. With a
                // null mix type, "Dissolve" falls through to the null return.
                if (operation.getMixType() != null && !operation.getMixType().equals("")) {
                    // The choice depends on the declaration order of the mix-type enum, so
                    // reordering its constants changes the filter. Ordinals 1 and 2 share
                    // CustomAdjustBlendFilter and ordinal 3 gets source-over. Ordinal 0 or
                    // anything above 3 breaks out to the null return.
                    switch (operation.getMixType().ordinal()) {
                        case 1:
                        case 2:
                            return new CustomAdjustBlendFilter();
                        case 3:
                            return new MixSourceOverBlendFilter();
                        default:
                            break;
                    }
                }
                // Leaving the outer switch sends an unmatched "Dissolve" to the same logging tail
                // as an unknown name.
                break;
            default:
                break;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        stringBuilder.append(tag);
        stringBuilder.append("]Not defined operation name.");
        // The exception is built only so its text can be logged. It is never thrown, and the
        // method goes on to return null.
        Log.e("createFilter: ", "RuntimeException => " + new RuntimeException(stringBuilder.toString()));
        return null;
    }
}
