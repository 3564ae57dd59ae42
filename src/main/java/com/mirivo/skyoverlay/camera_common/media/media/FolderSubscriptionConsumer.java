/*
 * RxJava consumer that tells the repository when a subscription for one folder begins.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

final class FolderSubscriptionConsumer implements Consumer {
  private final MediaRepository repository;
  private final MediaFolder folder;

  FolderSubscriptionConsumer(final MediaRepository repository, final MediaFolder folder) {
    this.repository = repository;
    this.folder = folder;
  }

  @Override
  public final void accept(Object o) {
    // The value must be a Reactive Streams Subscription, as handed to a Flowable's subscribe hook,
    // or the cast throws.
    repository.onFolderSubscribed(folder, (Subscription) o);
  }
}
