/*
 * Holds process-wide media settings in static fields that a builder's values overwrite;
 * MediaDBArgs reads the media type from here to shape its queries.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

public class MediaConfig {

    static MediaType mediaType = MediaType.IMAGE;
    static boolean enabled = false;

    static void applyConfig(MediaConfigBuilder builder) {
        if (builder != null) {
            // A null type keeps the previous value, which is IMAGE at start, while enabled is
            // always overwritten, with false as the builder's default.
            mediaType = builder.type == null ? mediaType : builder.type;
            enabled = builder.enabled;
        }
    }

    public static MediaConfigBuilder builder() {
        return new MediaConfigBuilder();
    }

    public enum MediaType {
        IMAGE,
        VIDEO,
        ALL
    }

    public static class MediaConfigBuilder {

        public MediaType type;
        public boolean enabled;

        private MediaConfigBuilder() {
        }

        public MediaConfigBuilder setType(MediaType type) {
            this.type = type;
            return this;
        }

        public MediaConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

    }

}
