/*
 * RxJava consumer that logs each value it receives under an error tag.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer {
  /**
   * Holds no state, so this one instance can serve every subscriber.
   */
  static final Consumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  @Override
  public final void accept(Object o) {
    Log.e("accept: ", "o ==> " + String.valueOf(o));
  }
}
