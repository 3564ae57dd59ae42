/*
 * Holds the settings menu's logic between the stored app config, the user agreement flags and the
 * view. loadSettings fills the toggles, badges and version text and subscribes to the latest
 * notice, whose result or error sets the notice badge. updateState refreshes position save and
 * general notice on each resume. Toggle methods receive the box's current state, then store and
 * show its inverse; config is written to storage only in onPause. Every method calls getView, so
 * calls need an attached view.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.model.Notice;
import com.mirivo.skyoverlay.editor.model.UserAgree;
import com.mirivo.skyoverlay.editor.analytics.Preferences;
import com.mirivo.skyoverlay.editor.service.Repository;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CenterMenuPresenter extends BasePresenter<CenterMenuMvpView> {

    private static final String TAG = CenterMenuFragment.class.getSimpleName();
    /**
     * The latest-notice subscription, disposed and cleared by stop.
     */
    private Disposable disposable;

    public void onLocationChanged(boolean lastLocationChanged) {
    }

    public void loadSettings(boolean generalNoticeFlag) {
        // The version text is "v." plus the short version, so "1.2" becomes "v.1.2".
        StringBuilder versionBuilder = new StringBuilder(MiriVoApp.getShortVersion(false));
        boolean silentModeSetting = MiriVoApp.getConfig().getSilentTakePicture();
        boolean waterMarkSetting = MiriVoApp.getConfig().getWaterMarkSave();
        CenterMenuMvpView view = getView();

        view.setSilentModeChecked(silentModeSetting);
        view.setWaterMarkChecked(waterMarkSetting);
        view.setGeneralNoticeChecked(generalNoticeFlag);
        boolean reviewSetting = MiriVoApp.getUserAgree().getReview();
        // Each badge shows while its agreement flag is false and is hidden once the matching row
        // is opened.
        view.setReviewBadgeVisible(!reviewSetting);
        boolean helpTranslate = MiriVoApp.getUserAgree().getHelpTranslations();
        view.setHelpTranslateVisible(!helpTranslate);
        boolean specialThank = MiriVoApp.getUserAgree().getSpecialThanksTo();
        view.setSpecialThanksVisible(!specialThank);
        String versionText = versionBuilder.insert(0, "v.").toString();
        view.setVersionText(versionText);

        // The result and the error are forwarded through NoticeConsumer and ErrorConsumer to
        // onNoticeLoaded and onNoticeError.
        disposable = Repository.getInstance().getLatestNotice(getView().getActivityContext())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoticeConsumer(this), new ErrorConsumer(this));
    }

    public void onPositionSaveToggled(boolean enabled) {
        boolean locationServiceEnabled = Permission.Companion.isLocationEnabled(getView().getActivityContext());

        // enabled is the box's state before the click: true means the user is turning position
        // saving off, which needs no checks.
        if (enabled) {
            getView().setPositionSaveChecked(false);
            MiriVoApp.getConfig().setPositionInfoSave(false);
        } else {
            // Location permission is checked before the location service, so only one denial
            // message shows.
            if (Permission.LOCATION.lacksPermissions(getView().getActivityContext())) {
                getView().showLocationPermissionDenied();
            } else if (!locationServiceEnabled) {
                getView().showLocationServiceOff();
            } else {
                getView().setPositionSaveChecked(true);
                MiriVoApp.getConfig().setPositionInfoSave(true);
            }
        }
    }

    public final void onNoticeLoaded(Notice notice) {
        // The badge shows only for a positive count: 0 hides it and 2 shows it.
        getView().setNoticeBadge(notice.getCount() > 0);
    }

    public final void onNoticeError(Throwable error) {
        // A failed load hides the badge rather than leaving its previous state.
        getView().setNoticeBadge(false);
    }

    public void stop() {
        disposeSubscription();
    }

    public void updateState(boolean generalNoticeFlag) {
        getView().setPositionSaveChecked(isPositionSaveEnabled());
        getView().setGeneralNoticeChecked(generalNoticeFlag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Config changes made by the toggles are written here, not when each toggle changes.
        MiriVoApp.getConfig().save();
        MiriVoApp.startSensors();
    }

    public void onSilentModeToggled(boolean enabled) {
        // The passed state is the box before the click, so the stored and shown value is its
        // inverse: a checked box stores false.
        MiriVoApp.getConfig().setSilentTakePicture(!enabled);
        getView().setSilentModeChecked(!enabled);
    }

    public void onWaterMarkToggled(boolean enabled) {
        MiriVoApp.getConfig().setWaterMarkSave(!enabled);
        getView().setWaterMarkChecked(!enabled);
    }

    public void markReviewed() {
        getView().setReviewBadgeVisible(false);
        MiriVoApp.getUserAgree().setAgreed(UserAgree.AgreementType.Review, true);
        Preferences.Handler.review(getView().getActivityContext());
    }

    /**
     * The badge is hidden only when markAsRead is true, but the check time and the handler call
     * happen either way.
     */
    public void recordNoticeRead(boolean markAsRead) {
        if (markAsRead)
            getView().setNoticeBadge(false);
        MiriVoApp.getConfig().setLastNoticeCheckDate(System.currentTimeMillis());
        Preferences.Handler.notice(getView().getActivityContext());
    }

    public void markHelpTranslationsAgreed() {
        getView().setHelpTranslateVisible(false);
        MiriVoApp.getUserAgree().setAgreed(UserAgree.AgreementType.HelpTranslations, true);
        Preferences.Handler.help(getView().getActivityContext());
    }

    public void markSpecialThanksAgreed() {
        getView().setSpecialThanksVisible(false);
        MiriVoApp.getUserAgree().setAgreed(UserAgree.AgreementType.SpecialThanksTo, true);
        Preferences.Handler.thanks(getView().getActivityContext());
    }

    private boolean isPositionSaveEnabled() {
        // The option shows as checked only when the stored flag, location permission and location
        // service are all on.
        return MiriVoApp.getConfig().getPositionInfoSave() &&
                Permission.LOCATION.hasPermissions(getView().getActivityContext()) &&
                Permission.Companion.isLocationEnabled(getView().getActivityContext());
    }

    private void disposeSubscription() {
        // Repeated calls do nothing once the subscription has been disposed or was never started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
