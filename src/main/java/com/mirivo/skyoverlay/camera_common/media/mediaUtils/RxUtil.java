/*
 * Disposes a subscription unless it is null or already disposed, so repeated calls are harmless.
 */
package com.mirivo.skyoverlay.camera_common.media.mediaUtils;

import io.reactivex.disposables.Disposable;

public class RxUtil {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
