package com.mirivo.skyoverlay.camera_common.media.media;

import io.reactivex.functions.Action;

/**
 * Stateless action that does nothing when run. It is shared through INSTANCE.
 */
final class NoOpAction implements Action {
  static final Action INSTANCE = new NoOpAction();

  /**
   * Private so that the single INSTANCE is the only object of this class.
   */
  private NoOpAction() {
  }

  /**
   * Never throws, so it fits wherever an Action is required but nothing should happen.
   */
  @Override
  public final void run() {
    // Performs no recovery.
  }
}
