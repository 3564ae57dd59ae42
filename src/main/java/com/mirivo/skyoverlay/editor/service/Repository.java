/*
 * Fetches the newest notice from the server through a Retrofit interface, sending the device
 * language and the time of the last notice check stored in the app config.
 */
package com.mirivo.skyoverlay.editor.service;

import android.content.Context;

import com.mirivo.skyoverlay.camera_common.galleryUtils.TimestampUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.api.RetrofitServiceInstance;
import com.mirivo.skyoverlay.editor.model.Notice;
import com.mirivo.skyoverlay.editor.utils.LocaleUtil;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Repository {
  private static final String TAG = "Repository";

  private Repository() { }

  /**
   * Holder is only initialised on first access, so the single instance is created lazily, and
   * class initialisation makes that creation happen once.
   */
  public static Repository getInstance() {
    return Repository.Holder.INSTANCE;
  }

  private static class Holder {
    public static final Repository INSTANCE = new Repository();

    private Holder() { }
  }

  /**
   * A new Retrofit client is built on every call, so a changed base URL takes effect on the next
   * request.
   */
  public Maybe<Notice> getLatestNotice(Context context) {
    String baseUrl = RetrofitServiceInstance.getBaseUrl();
    Service service = createRetrofit(baseUrl).create(Service.class);
    return service.fetchNotice(
        LocaleUtil.toLanguageCode(Locale.getDefault().getLanguage()),
        TimestampUtil.formatTimestamp(new Date(MiriVoApp.getConfig().getLastNoticeCheckDate()))
    );
  }

  /**
   * The RxJava2 adapter is created with the single scheduler, so each returned Maybe performs its
   * network call there unless the caller subscribes elsewhere.
   */
  private Retrofit createRetrofit(String baseUrl) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single()))
        .build();
  }
}
