/*
 * Application entry point that sets up the ad SDKs, media, update checks, filter data, sensors and
 * the notification channel when the process starts, and holds process-wide objects behind static
 * getters. Most getters create their object on first use, and the config and consent state are
 * built from shared preferences with false or zero defaults. The app registers itself as a
 * Foreground listener, so the location and tilt sensors start when an activity comes to the front
 * and stop about a second after the last one leaves. Static getters that use instance need
 * onCreate to have run first.
 */
package com.mirivo.skyoverlay.editor;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConfig;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.camera_common.orientation.TiltDegreeProvider;
import com.mirivo.skyoverlay.editor.glide.FilterThumbMemCache;
import com.mirivo.skyoverlay.editor.core.Notification;
import com.mirivo.skyoverlay.editor.model.Config;
import com.mirivo.skyoverlay.editor.model.FilterInfo;
import com.mirivo.skyoverlay.editor.model.UserAgree;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.update.AppUpdateManager;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.skyDetector.image.ImageSaveManager;
import com.mirivo.skyoverlay.editor.ui.common.GlobalOrientationListener;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction;
import com.mirivo.skyoverlay.editor.utils.GPSManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MiriVoApp extends Application implements Foreground.ForegroundListener {

    private static final String TAG = "MiriVoApp";

    private static MiriVoApp instance;
    private static CameraFunction cameraFunction;
    private static PhotoFunction photoFunction;
    private static Config config;
    private static UserAgree userAgree;
    private static String cachedVersionName;
    private static AppUpdateManager updateManager;
    private static GPSManager gpsManager;
    private static GlobalOrientationListener orientationListener;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the helpers below and the static getters reach the context through
        // instance.
        instance = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        initMediaRepository();
        initEventLogger();
        // Registering before initGPSManager works because the listener fires only on an activity
        // resume, which comes after onCreate returns, and by then gpsManager is set.
        registerForegroundCallbacks();
        initGPSManager();
        initOrientationListener();
        refreshUpdates();
        loadFilterInfo();
        preloadFilterThumbs();
        createNotificationChannel();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MediaRepository.stopObserving();

        ImageSaveManager.shutdown();
        GlobalOrientationListener.destroyListener();

        // Persists the in-memory config, first building it from preferences if it was never read.
        getConfig().save();
    }

    public static Config getConfig() {
        // Built once from preferences; later calls return the same object rather than reading
        // preferences again.
        if (config == null) {
            SharedPreferences preferences = Config.Companion.getPreferences();
            config = new Config(
                    preferences.getBoolean("position", false),
                    preferences.getBoolean("watermark_15", false),
                    preferences.getBoolean("silentTakePicture", false),
                    preferences.getLong("lastNoticeCheckDate", 0)
            );
        }
        return config;
    }

    public static UserAgree getUserAgree(){
        if (userAgree == null){
            SharedPreferences preferences = UserAgree.Companion.getPreferences();
            userAgree = new UserAgree(
                    preferences.getBoolean("tos", false),
                    preferences.getBoolean("auth", false),
                    preferences.getBoolean("gps", false),
                    preferences.getBoolean("home_coach_mark_13", false),
                    preferences.getBoolean("photo_coach_mark_13", false),
                    preferences.getBoolean("help_translations", false),
                    preferences.getBoolean("review", false),
                    preferences.getBoolean("special_thanks_to", false)
            );
        }
        return userAgree;
    }

    /**
     * Unlike getCameraFunction, this always replaces any existing instance with a new one.
     */
    public static void initCameraFunction() {
        cameraFunction = new CameraFunction();
    }

    public static CameraFunction getCameraFunction() {
        if (cameraFunction == null) {
            cameraFunction = new CameraFunction();
        }
        return cameraFunction;
    }

    public static PhotoFunction getPhotoFunction() {
        if (photoFunction == null) {
            photoFunction = new PhotoFunction();
        }
        return photoFunction;
    }



    public static GPSManager getGPSManager() {
        // Null until onCreate has run initGPSManager.
        return gpsManager;
    }

    public static AppUpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = AppUpdateManager.builder()
                    .withChangedAppFolder(false)
                    .build();
        }
        return updateManager;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so posted work runs on the UI thread whichever thread
            // first calls this.
            handler = new Handler(instance.getMainLooper());
        }
        return handler;
    }

    public static String getAppName() {
        return instance.getString(R.string.app_name);
    }

    public static String getAppFolder() {
        return instance.getString(R.string.app_folder);
    }

    public static String getShortVersion(boolean includeBuildNumber) {
        if (cachedVersionName != null) {
            // The cached value already ends one character after its last dot; for example, a
            // cached 2.4.1 stays 2.4.1, and without the build number the last two characters are
            // cut, giving 2.4.
            String result = cachedVersionName.substring(0, cachedVersionName.lastIndexOf(".") + 2);
            if (!includeBuildNumber) {
                result = result.substring(0, result.length() - 2);
            }
            return result;
        }
        try {
            String versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            // Trims the raw name to one character past its last dot, so 2.4.17 becomes 2.4.1, then
            // recurses so that the cached branch shapes the result.
            cachedVersionName = versionName.substring(0, versionName.lastIndexOf(".") + 2);
            return getShortVersion(includeBuildNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure the error string is returned and nothing is cached, so the next
            // call tries the lookup again.
            return getAppString(R.string.error_version);
        }
    }

    public static String getAppString(int resId) {
        return instance.getString(resId);
    }

    public static Integer getAppInteger(int resId) {
        return instance.getResources().getInteger(resId);
    }

    public static int getAppDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Called from onBecameForeground; it uses gpsManager and orientationListener, so both init
     * helpers must have run.
     */
    public static void startSensors() {
        gpsManager.start();
        TiltDegreeProvider.getInstance(MiriVoApp.getContext())
                .startListening(orientationListener);
    }

    public static void stopSensors() {
        gpsManager.stop();
        TiltDegreeProvider.getInstance(MiriVoApp.getContext())
                .stopListening();
    }

    @Override
    public void onBecameForeground() {
        startSensors();

    }

    @Override
    public void onBecameBackground() {
        stopSensors();
    }

    private void refreshUpdates() {
        MiriVoApp.getUpdateManager().loadChangedFlag();
        MiriVoApp.getUpdateManager().startFolderCheck();
    }

    private void initGPSManager() {
        if (gpsManager == null) {
            gpsManager = new GPSManager(this);
        }
    }

    private void initOrientationListener() {
        if (orientationListener == null) {
            orientationListener = GlobalOrientationListener.getInstance();
        }
    }

    private void initEventLogger() {
        Log.e(TAG, "initEventLogger: activate EventLogger " );
    }

    private void initMediaRepository() {
        MediaRepository.init(this, MediaConfig.builder()
                .setType(MediaConfig.MediaType.IMAGE)
                .setEnabled(true));
    }

    private void loadFilterInfo(){
        FilterInfo.getInstance().init(this.getContext());
    }

    private void preloadFilterThumbs(){
        // The map keys and the Integer half of each pair are dropped; only the Filter objects go
        // to the thumbnail cache.
        Collection<Pair<Integer, Filter>> collection = FilterRepository.getHomeInstance().getFilterMap().values();
        List<Filter> filters = new ArrayList<>();
        for (Pair<Integer, Filter> entry : collection) {
            filters.add(entry.second);
        }
        FilterThumbMemCache.INSTANCE.cacheThumbnails(this, filters);
    }

    private void registerForegroundCallbacks(){
        Foreground.init(this);
        Foreground.getInstance().addListener(this);
    }

    private void createNotificationChannel(){
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = Notification.GENERAL.getChannelId(this);
            String channelName = getAppString(R.string.general_notifications);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // Creates the channel only when it is absent, so later launches leave an existing
                // channel as it is.
                if (mNotificationManager.getNotificationChannel(channelId) == null)
                    mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
