/*
 * Robolectric test of how PhotoViewPagerAdapter holds ready callbacks per page and releases them
 * as each page reports its state and load result, while the prepared-holder and support-info
 * listeners report alongside. One shared list records every event in order, so a single assertion
 * checks both which callback path ran and its order against the listener events.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter menu opens on a page only once that page's picture has loaded; a page that failed
 * reports itself unsupported, which disables the filter icon.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerAdapterTest {

    /**
     * Every listener and callback appends here, so event order across the adapter's separate
     * listeners can be compared in one list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Keeps the last map handed to the support-info listener; it is read with a default opposite
     * to the expected value, so a missing key fails the check.
     */
    private SparseBooleanArray supported;

    @Test
    public void readyCallbackWaitsForItsPageAndTellsAFailure() {
        PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(
                Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager());
        adapter.setOnSupportInfoListener(selections -> supported = selections);
        adapter.setOnHolderPreparedListener((page, shared) -> calls.add("prepared " + page));

        // No page has reported yet, so both callbacks must stay queued, which the empty check
        // below confirms.
        adapter.runWhenReady(0, callback("first"));
        adapter.runWhenReady(1, callback("second"));
        assertTrue(calls.isEmpty());

        // Page 1 reports state false and page 0 state true; each page's callback fires right after
        // its prepared event, idle for page 1 and ready for page 0.
        adapter.onPhotoStateChanged(1, false);
        adapter.onPhotoLoadFinished(1, false);
        adapter.onPhotoStateChanged(0, true);
        adapter.onPhotoLoadFinished(0, false);
        assertEquals(List.of("prepared 1", "second idle", "prepared 0", "first ready"), calls);
        // The default true means this passes only if page 1 is stored explicitly as false.
        assertFalse(supported.get(1, true));
        assertTrue(supported.get(0, false));

        calls.clear();
        // Page 0 has already loaded, so a new callback for it runs at once with no further events.
        adapter.runWhenReady(0, callback("again"));
        assertEquals(List.of("again ready"), calls);
    }

    /**
     * Tags each event with a name, so the list shows which queued callback took which path.
     */
    private PhotoViewPagerContract.ReadyCallback callback(String name) {
        return new PhotoViewPagerContract.ReadyCallback() {
            @Override
            public void onViewPagerReady() {
                calls.add(name + " ready");
            }

            @Override
            public void onViewPagerIdle() {
                calls.add(name + " idle");
            }
        };
    }
}
