package com.mirivo.skyoverlay.media.util;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

import java.util.ArrayList;
import java.util.List;

public class MediaListUtil {

    /**
     * A single shared item as the list the pager shows.
     */
    public static List<MediaContent> toMediaList(MediaContent content) {
        // A new, modifiable list on each call, so the caller may add to it.
        List<MediaContent> list = new ArrayList<>();
        list.add(content);
        return list;
    }
}
