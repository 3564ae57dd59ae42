package com.mirivo.skyoverlay.editor.skyDetector.p109a.p112c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mirivo.skyoverlay.editor.p121g.p122a.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterAppliedTest {

    // Operations are listed from the output back to the inputs, as in the asset filters.
    private static final String SKY_FILTER = "{type:'Sky', name:{en:'Test'}, nickname:'Test', thumbnail:'thumb_test', premium:false, operation:["
            + "{type:'Blend', name:'Replace', mixType:'Sky', id:1, inputs:[2,3], mix:0.8},"
            + "{type:'Filter', name:'SkyArea', id:2, inputs:[4], mix:1.0},"
            + "{type:'Sky', name:'sky_blossom', id:3, inputs:[0], mix:1.0},"
            + "{type:'MixBlend', name:'Overlay', id:4, inputs:[0,5], mix:0.3},"
            + "{type:'Image', name:'image_sunset', id:5, mix:1.0}]}";

    private static Filter parse(String json) {
        return new Gson().fromJson(json, Filter.class);
    }

    @Test
    public void buildsAStagePerOperationAndFindsTheSkyStagesByType() {
        FilterApplied applied = new FilterApplied(parse(SKY_FILTER));

        assertEquals(1, applied.skyRotateFilters().toList().blockingGet().size());
        assertEquals(1, applied.skyAreaDetectionFilters().toList().blockingGet().size());
    }

    @Test
    public void mixPercentReachesOnlyMixTypedOperationsAndIsCappedAtOne() {
        Filter filter = parse(SKY_FILTER);
        FilterApplied applied = new FilterApplied(filter);

        applied.setMixPercent(40);
        assertEquals(0.4f, filter.getOperation().get(0).getMix(), 1e-6f);
        assertEquals(0.3f, filter.getOperation().get(3).getMix(), 1e-6f);
        applied.setMixPercent(150);
        assertEquals(1f, filter.getOperation().get(0).getMix(), 1e-6f);
    }

    @Test
    public void secondInputsLoadFromTheAssetNamedByTheSourceOperation() {
        FilterApplied applied = new FilterApplied(parse(SKY_FILTER));

        // The first "_" becomes a folder; "lookup" images are PNG, the others JPEG.
        Bitmap photo = applied.loadBitmap("image_sunset");
        assertNotNull(photo);
        assertTrue(photo.getWidth() <= 1024 && photo.getHeight() <= 1024);
        assertNotNull(applied.loadBitmap("image_lookup_warm"));
    }
}
