/*
 * Checks the filter repository's two instances, home and photo. Both load the same filter list
 * from the assets, and the photo instance selects Original by default. Applying a filter builds a
 * FilterApplied graph, except for Original, which clears it. reset replaces the instances with new
 * copies of the loaded filters, so any changes made to a filter are dropped.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.mirivo.skyoverlay.editor.glide.FilterThumbMemCache;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRepositoryTest {

    @Test
    public void loadsTheAssetFilterListAndSelectsEachInstanceDefault() {
        FilterRepository home = FilterRepository.getHomeInstance();
        FilterRepository photo = FilterRepository.getPhotoInstance();
        int blossom = home.getFilterNames().indexOf("Blossom");

        // The filter map pairs each name with its position in the names list and its Filter.
        assertEquals(blossom, (int) home.getFilterMap().get("Blossom").first);
        assertEquals("Original", photo.getSelectedFilter().second.getNickname());
        // Thumbnail names have every "_" turned into a folder separator.
        assertEquals("thumb/blossom", home.getFilterMap().get("Blossom").second.getThumbnail());
        // Both instances list the same filters in the same order.
        assertEquals(home.getFilterNames(), photo.getFilterNames());
        // The app start caches each filter's thumbnail for the filter menu.
        Bitmap thumbnail = FilterThumbMemCache.INSTANCE.getCachedThumbnail("Blossom");
        // The cached thumbnail is decoded as RGB_565.
        assertEquals(Bitmap.Config.RGB_565, thumbnail.getConfig());
    }

    @Test
    public void applyingAFilterBuildsItsGraphExceptForOriginal() {
        // Resetting first keeps a filter applied by an earlier test from carrying over into this
        // one.
        FilterRepository.reset();
        FilterRepository photo = FilterRepository.getPhotoInstance();
        Filter blossom = photo.getFilterMap().get("Blossom").second;
        // The mix from the asset is kept here to prove, after the reset below, that the intensity
        // change did not outlive the instance.
        float assetMix = blossom.getOperation().get(0).getMix();

        FilterApplied applied = photo.applyFilter(blossom);
        assertNotNull(applied);
        // The applied graph is kept as the instance's current filter, and the filter becomes the
        // selection.
        assertSame(applied, photo.getAppliedFilter());
        assertSame(blossom, photo.getSelectedFilter().second);
        photo.setIntensity(40);
        // An intensity of 40 becomes a mix of 0.4 on the filter's first operation.
        assertEquals(0.4f, blossom.getOperation().get(0).getMix(), 1e-6f);

        // Original builds no graph: it returns null and clears the applied filter, yet it still
        // becomes the selected filter.
        assertNull(photo.applyFilter(photo.getFilterMap().get("Original").second));
        assertNull(photo.getAppliedFilter());
        assertEquals("Original", photo.getSelectedFilter().second.getNickname());

        // reset gives a fresh copy of the loaded filters: the changed mix is gone.
        FilterRepository.reset();
        assertNotSame(photo, FilterRepository.getPhotoInstance());
        assertEquals(assetMix, FilterRepository.getPhotoInstance().getFilterMap().get("Blossom").second.getOperation().get(0).getMix(), 1e-6f);
    }
}
