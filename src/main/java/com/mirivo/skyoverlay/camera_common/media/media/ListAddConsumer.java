/*
 * RxJava consumer that appends each received value to a list the caller owns.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListAddConsumer implements Consumer {
  private final List target;

  private ListAddConsumer(final List target) {
    this.target = target;
  }

  static Consumer listAdder(final List target) {
    return new ListAddConsumer(target);
  }

  @Override
  public final void accept(Object o) {
    // Writes straight into the list it was given, so the caller sees every value as it arrives.
    target.add(o);
  }
}
