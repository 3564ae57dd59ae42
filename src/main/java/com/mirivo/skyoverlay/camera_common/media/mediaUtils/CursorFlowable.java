package com.mirivo.skyoverlay.camera_common.media.mediaUtils;

import android.database.Cursor;

import io.reactivex.Flowable;

public class CursorFlowable {

    /**
     * Emits the cursor once per row, moved to that row, then completes and closes it. A null
     * cursor gives an empty stream.
     */
    public static Flowable<Cursor> fromCursor(Cursor cursor) {
        if (cursor == null) return Flowable.empty();
        return Flowable.generate(() -> cursor, (rows, emitter) -> {
            if (rows.moveToNext()) {
                // Every row emits the same cursor object, so read it in onNext. close runs on
                // completion or cancellation.
                emitter.onNext(rows);
            } else {
                emitter.onComplete();
            }
        }, Cursor::close);
    }
}
