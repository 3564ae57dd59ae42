/*
 * Groups three unchecked exception types for photo decoding, file and storage failures. Each
 * carries only a message, so callers tell them apart by type.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common;

public interface PhotoException {

    final class PhotoDecodeException extends RuntimeException {
        public PhotoDecodeException(String message) {
            super(message);
        }
    }

    final class PhotoFileException extends RuntimeException{

        public PhotoFileException(String message) {
            super(message);
        }

    }

    final class PhotoStorageException extends RuntimeException {

        public PhotoStorageException(String message) {
            super(message);
        }

    }
}
