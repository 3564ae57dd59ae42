/*
 * Rx mapping function that logs each incoming Operation and replaces it with the result of the
 * bound FilterApplied's rotateFilterFor; input that is not an Operation fails the cast.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.applied;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.model.filter.Operation;

import io.reactivex.functions.Function;

final class OperationRotateMapper implements Function {
  private final FilterApplied applied;

  OperationRotateMapper(FilterApplied filterApplied) {
    applied = filterApplied;
  }

  @Override
  public final Object apply(Object o) {
    Log.e("apply: ", "OperationRotateMapper o => " + o);
    return applied.rotateFilterFor((Operation) o);
  }
}
