/*
 * Builds and caches MediaStore query settings for the configured media type: the files URI,
 * projections, sort orders, and a media_type filter with its bound arguments. getInstance rebuilds
 * the cached object whenever MediaConfig's type has changed. The append helpers add the type
 * filter to another clause and its arguments.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import android.net.Uri;
import android.provider.MediaStore;

import com.mirivo.skyoverlay.camera_common.media.media.MediaConfig.MediaType;
import com.mirivo.skyoverlay.camera_common.media.mediaUtils.ArrayUtil;

public class MediaDBArgs {

    private static MediaDBArgs INSTANCE;
    static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Values of the media_type column that mark image and video rows in the files table.
     */
    static final String IMAGE_MEDIA_TYPE = "1";
    static final String VIDEO_MEDIA_TYPE = "3";
    private static final Uri BASE_URI = FILES_URI;
    /**
     * One row per item: Android 10 and later take no GROUP BY in the selection, so the folder scan
     * counts each folder's rows itself.
     */
    private static final String[] FOLDER_PROJECTION = new String[]{"bucket_id", "bucket_display_name",
            "media_type", "_data"};
    private static final String[] CONTENT_PROJECTION = new String[]{"_id", "bucket_id", "_data",
            "media_type", "date_modified", "datetaken", "orientation"};
    final Uri baseUri = BASE_URI;
    /**
     * Folders sort by display name, ignoring case; contents put the latest taken first and break
     * ties by path in descending order.
     */
    final String folderSortOrder = "bucket_display_name COLLATE NOCASE";
    final String contentSortOrder = "datetaken DESC, _data DESC";
    final String[] folderProjection = FOLDER_PROJECTION;
    final String[] contentProjection = CONTENT_PROJECTION;
    final MediaType mediaType;
    final String selection;
    final String[] selectionArgs;
    final String typeSelection;
    final String[] typeSelectionArgs;

    private MediaDBArgs(MediaType mediaType, String selection, String[] selectionArgs,
                        String typeSelection, String[] typeSelectionArgs) {
        this.mediaType = mediaType;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.typeSelection = typeSelection;
        this.typeSelectionArgs = typeSelectionArgs;
    }

    /**
     * Joins with AND, so target must be a complete clause: "bucket_id = ?" becomes "bucket_id = ?
     * AND media_type IN (?)" under IMAGE.
     */
    public String appendTypeSelection(String target) {
        return target + " AND " + this.typeSelection;
    }

    /**
     * The type arguments must come after the target's own, so they line up with the placeholders
     * that appendTypeSelection puts last.
     */
    public String[] appendTypeArgs(String[] target) {
        return ArrayUtil.concat(target, this.typeSelectionArgs);
    }

    static MediaDBArgs getInstance() {
        // A cache hit needs a matching type, so after applyConfig switches the type, the next call
        // builds a new object.
        if (INSTANCE != null && INSTANCE.mediaType == MediaConfig.mediaType) {
            return INSTANCE;
        } else {
            // The folder selection keeps the media types alone; no GROUP BY is put into it.
            String imageType = "media_type IN (?,?)";
            String[] imageTypeArgs = new String[]{IMAGE_MEDIA_TYPE, VIDEO_MEDIA_TYPE};
            String videoType = "media_type IN (?)";
            String optionalImageType;
            String[] optionalImageTypeArgs;
            String optionalVideoType;
            // IMAGE and VIDEO each filter on one code, carried the same way in both selection and
            // typeSelection; ALL and any other type take both, as "media_type IN (?,?)" with "1"
            // and "3".
            switch (MediaConfig.mediaType) {
                case IMAGE:
                    optionalImageType = "media_type IN (?)";
                    optionalImageTypeArgs = new String[]{IMAGE_MEDIA_TYPE};
                    INSTANCE = new MediaDBArgs(MediaConfig.mediaType, videoType, optionalImageTypeArgs, optionalImageType, new String[]{IMAGE_MEDIA_TYPE});
                    break;
                case VIDEO:
                    optionalVideoType = "media_type IN (?)";
                    optionalImageTypeArgs = new String[]{VIDEO_MEDIA_TYPE};
                    INSTANCE = new MediaDBArgs(MediaConfig.mediaType, videoType, optionalImageTypeArgs, optionalVideoType, new String[]{VIDEO_MEDIA_TYPE});
                    break;
                default:
                    INSTANCE = new MediaDBArgs(MediaConfig.mediaType, imageType, imageTypeArgs, "media_type IN (?,?)", new String[]{IMAGE_MEDIA_TYPE, VIDEO_MEDIA_TYPE});
            }

            return INSTANCE;
        }
    }
}
