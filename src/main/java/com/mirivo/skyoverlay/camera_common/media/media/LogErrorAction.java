package com.mirivo.skyoverlay.camera_common.media.media;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.functions.Action;

/**
 * Stateless action that only writes an error log line when run. It is shared through INSTANCE.
 */
final class LogErrorAction implements Action {
  static final Action INSTANCE = new LogErrorAction();

  /**
   * Private so that the single INSTANCE is the only object of this class.
   */
  private LogErrorAction() {
  }

  @Override
  public final void run() {
    // Logs a fixed message and performs no recovery.
    Log.e("mo8647a: ", "Commented by me Exception bcz of method is not static");
  }
}
