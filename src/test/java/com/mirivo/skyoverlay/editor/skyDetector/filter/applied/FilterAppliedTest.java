/*
 * Builds FilterApplied graphs from JSON filters parsed with Gson and checks how the stages come
 * out. It covers finding the sky stages by type, scaling the mix of operations that have a mix
 * type, loading asset bitmaps for image inputs, and wiring an image input as a blend's second
 * texture. The last test reads private fields through reflection to check the built stage.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.applied;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.mirivo.skyoverlay.editor.model.filter.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterAppliedTest {

    // Operations are listed from the output back to the inputs, as in the asset filters.
    private static final String SKY_FILTER = "{type:'Sky', name:{en:'Test'}, nickname:'Test', thumbnail:'thumb_test', premium:false, operation:["
            + "{type:'Blend', name:'Replace', mixType:'Sky', id:1, inputs:[2,3], mix:0.8},"
            + "{type:'Filter', name:'SkyArea', id:2, inputs:[4], mix:1.0},"
            + "{type:'Sky', name:'sky_blossom', id:3, inputs:[0], mix:1.0},"
            + "{type:'MixBlend', name:'Overlay', id:4, inputs:[0,5], mix:0.3},"
            + "{type:'Image', name:'image_sunset', id:5, mix:1.0}]}";

    /**
     * Gson's default reader accepts the single-quoted strings and unquoted keys used in these
     * filters.
     */
    private static Filter parse(String json) {
        return new Gson().fromJson(json, Filter.class);
    }

    @Test
    public void buildsAStagePerOperationAndFindsTheSkyStagesByType() {
        FilterApplied applied = new FilterApplied(parse(SKY_FILTER));

        // The filter has one Sky operation and one SkyArea filter operation, so exactly one stage
        // of each kind is found.
        assertEquals(1, applied.skyRotateFilters().toList().blockingGet().size());
        assertEquals(1, applied.skyAreaDetectionFilters().toList().blockingGet().size());
    }

    @Test
    public void mixPercentReachesOnlyMixTypedOperationsAndIsCappedAtOne() {
        Filter filter = parse(SKY_FILTER);
        FilterApplied applied = new FilterApplied(filter);

        applied.setMixPercent(40);
        // Only the operation with a mix type takes the percentage, so 40 becomes 0.4 at index 0
        // while index 3 keeps its 0.3.
        assertEquals(0.4f, filter.getOperation().get(0).getMix(), 1e-6f);
        assertEquals(0.3f, filter.getOperation().get(3).getMix(), 1e-6f);
        // 150 percent would be 1.5, but the mix is capped at 1.
        applied.setMixPercent(150);
        assertEquals(1f, filter.getOperation().get(0).getMix(), 1e-6f);
    }

    @Test
    public void secondInputsLoadFromTheAssetNamedByTheSourceOperation() {
        FilterApplied applied = new FilterApplied(parse(SKY_FILTER));

        // The first "_" becomes a folder; "lookup" images are PNG, the others JPEG.
        Bitmap photo = applied.loadBitmap("image_sunset");
        assertNotNull(photo);
        // The decoded picture is limited to at most 1024 pixels on each side.
        assertTrue(photo.getWidth() <= 1024 && photo.getHeight() <= 1024);
        assertNotNull(applied.loadBitmap("image_lookup_warm"));
    }

    @Test
    public void aMixBlendDrawsTheBitmapOfItsImageInputAsItsSecondInput() throws Exception {
        // Operation 1 blends the SkyArea stage (id 2) with the image (id 3); the image id is where
        // the second input comes from.
        FilterApplied applied = new FilterApplied(parse("{type:'Tint', name:{en:'Test'}, nickname:'Test', thumbnail:'thumb_test', premium:false, operation:["
                + "{type:'MixBlend', name:'Alpha', id:1, inputs:[2,3], mix:0.5},"
                + "{type:'Filter', name:'SkyArea', id:2, inputs:[0], mix:1.0},"
                + "{type:'Image', name:'image_sunset', id:3, mix:1.0}]}"));
        // The stage's textures are checked only after init, a size change and one draw have run on
        // the graph.
        applied.init();
        applied.onOutputSizeChanged(64, 64);
        applied.onDraw(1, FloatBuffer.allocate(8), FloatBuffer.allocate(8));

        // The filtersById field is a SparseArray of the built stages, keyed by operation id, so
        // key 1 is the MixBlend stage.
        Field stages = FilterApplied.class.getDeclaredField("filtersById");
        stages.setAccessible(true);
        Field second = GPUImageTwoInputFilter.class.getDeclaredField("filterSourceTexture2");
        second.setAccessible(true);
        // Reads the second source texture of that two-input stage.
        int secondInput = second.getInt(((SparseArray<?>) stages.get(applied)).get(1));
        // The picture's own texture, not a stage's slot
        assertNotEquals(-1, secondInput);
        assertNotEquals(applied.textureFor(3), secondInput);
    }
}
