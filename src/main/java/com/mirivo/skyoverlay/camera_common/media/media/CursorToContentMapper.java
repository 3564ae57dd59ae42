/*
 * Adapts the repository's cursor scan into an RxJava mapping step that is bound to one folder.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import android.database.Cursor;

import io.reactivex.functions.Function;

final class CursorToContentMapper implements Function {
  private final MediaRepository repository;
  private final MediaFolder folder;

  CursorToContentMapper(final MediaRepository repository, final MediaFolder folder) {
    this.repository = repository;
    this.folder = folder;
  }

  @Override
  public final Object apply(Object cursor) {
    // The value is cast to Cursor, so the upstream stream must emit cursors or the cast throws.
    return repository.scanContent(folder, (Cursor) cursor);
  }
}
