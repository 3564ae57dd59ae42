/*
 * Retrofit declaration of the notice request: a GET with a fixed device query plus language and
 * time parameters, emitting at most one Notice.
 */
package com.mirivo.skyoverlay.editor.service;

import com.mirivo.skyoverlay.editor.model.Notice;

import io.reactivex.Maybe;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Service {
  @GET("/notice/new?device=android")
  Maybe<Notice> fetchNotice(
      @Query("language") String language,
      @Query("time") String time
  );
}
