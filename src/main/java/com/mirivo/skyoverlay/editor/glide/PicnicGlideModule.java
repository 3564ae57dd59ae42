/*
 * Glide module that sets a 100 MB disk cache in a "cache" folder under the external cache
 * directory and an LRU memory cache of an eighth of the heap; it registers no components.
 */
package com.mirivo.skyoverlay.editor.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class PicnicGlideModule implements GlideModule {

    /**
     * Kept in KB so the int cast holds heaps far larger than 2 GB.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory()/1024);
    /**
     * An eighth of the heap in bytes, as the cache takes; a 256 MB heap gives 33554432.
     */
    private final int memoryCacheSize = maxMemoryKb / 8 * 1024;
    /**
     * 104857600 bytes.
     */
    private final int diskCacheSize = 100* 1024* 1024;
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskCacheSize))
                .setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
