/*
 * Settings menu screen with toggles for position saving, silent capture, watermark and general
 * notices, badges on info rows, and links to share, rate and feedback. A CenterMenuPresenter
 * created in onCreate reads stored config and pushes state back through the CenterMenuMvpView
 * setters. Lifecycle callbacks drive it in order: loadSettings once the view exists, updateState
 * on each resume, saving on pause, dropping the notice subscription when the view goes, and
 * detaching on destroy. Row clicks pass the box's current state to the presenter. Position saving
 * goes through permission and location service dialogs whose results come back through
 * onActivityResult and re-run the position save click.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.core.Notification;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.analytics.Preferences;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.feedback.FeedbackActivity;
import com.mirivo.skyoverlay.editor.utils.NativeAdUtil;

import java.util.List;

public class CenterMenuFragment extends BaseFragment implements CenterMenuMvpView {

    private static final String TAG = "CenterMenuFragment";

    /**
     * Builds the fragment with an empty argument bundle; this class reads no arguments from it.
     */
    public static CenterMenuFragment newInstance() {
        CenterMenuFragment fragment = new CenterMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created and attached in onCreate and detached in onDestroy, so every presenter call between
     * those points has a view to talk to.
     */
    private CenterMenuPresenter presenter;

    /**
     * Menu layout; it must contain every row id that the binding and the checked and visible
     * helpers look up, with each toggle row as a CheckedTextView.
     */
    @Override
    public int setLayout() {
        return R.layout.setting_menu_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CenterMenuPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(view);

        NativeAdUtil.refreshAd(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial pass only: position save is not set here but in updateState, which onResume runs
        // right after.
        presenter.loadSettings(Notification.GENERAL.isEnabled(getActivityContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume because permission, location service and notification
        // settings can change while the user is away from this screen.
        presenter.updateState(Notification.GENERAL.isEnabled(getActivityContext()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter writes the config here, so toggles changed on this screen persist when it
        // leaves the foreground.
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the notice subscription together with the view, so a late notice result is not
        // applied to a view that is gone.
        presenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both flags are read fresh for every result, before the request code is checked.
        boolean locationPermissionGranted = Permission.LOCATION.hasPermissions(getActivityContext());
        boolean locationServiceEnabled = Permission.Companion.isLocationEnabled(getActivityContext());

        if (requestCode == IntentRequests.LocationRequest.INSTANCE.getRequestCode()) {
            // Re-running the click reads the box, which is still unchecked, so the presenter
            // checks permission and service again and turns the option on only if both hold.
            if (locationPermissionGranted) {
                onPositionSaveClick();
            }
        } else if (requestCode == IntentRequests.LocationServiceRequest.INSTANCE.getRequestCode()) {
            // The stored location flag follows the location service alone, even when location
            // access is still missing.
            MiriVoApp.getConfig().setPositionInfoSave(locationServiceEnabled);
            MiriVoApp.getConfig().save();
            // Position saving needs both the location permission and the location service.
            if (locationPermissionGranted && locationServiceEnabled) {
                onPositionSaveClick();
            }
        } else if (requestCode == IntentRequests.PicnicNewsRequest.INSTANCE.getRequestCode()) {
            // The news result only hands the context to the Preferences handler; the notice
            // checkbox itself is refreshed by updateState when the fragment resumes.
            Preferences.Handler.message(getActivityContext());
        }
    }

    @OnClick(R.id.setting_position_save)
    public void onPositionSaveClick() {
        // Passes the box state as it is before the click; the presenter treats a checked box as a
        // request to turn the option off.
        presenter.onPositionSaveToggled(isChecked(R.id.setting_position_save));
    }

    @OnClick(R.id.setting_silent_mode)
    public void onSilentModeClick() {
        presenter.onSilentModeToggled(isChecked(R.id.setting_silent_mode));
    }

    @OnClick(R.id.setting_water_mark)
    public void onWaterMarkClick() {
        presenter.onWaterMarkToggled(isChecked(R.id.setting_water_mark));
    }

    @OnClick(R.id.setting_picnic_news)
    public void onPicnicNewsClick() {
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.PicnicNewsRequest.INSTANCE);
    }

    @OnClick(R.id.setting_review)
    public void onReviewClick() {
        // The badge is cleared and the agreement stored before the review screen opens, so it
        // stays hidden even if the user backs out.
        presenter.markReviewed();
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.ReviewRequest.INSTANCE);
    }

    @OnClick(R.id.setting_notice)
    public void onNoticeClick() {
        // Passing true hides the notice badge; the presenter also stores the current time as the
        // last check.
        presenter.recordNoticeRead(true);
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.NoticeRequest.INSTANCE);
    }

    @OnClick(R.id.setting_help_translate)
    public void onHelpTranslateClick() {
        presenter.markHelpTranslationsAgreed();
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.HelpTranslateRequest.INSTANCE);
    }

    @OnClick(R.id.setting_special_thanks)
    public void onSpecialThanksToClick() {
        presenter.markSpecialThanksAgreed();
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.SpecialThanksRequest.INSTANCE);
    }

    @OnClick(R.id.setting_program_info)
    public void onProgramInfoClick() {
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.ProgramInfoRequest.INSTANCE);
    }

    @OnClick(R.id.setting_terms_of_service)
    public void onTermsOfService() {
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.TermsOfServiceRequest.INSTANCE);
    }


    @OnClick({R.id.setting_share_app, R.id.setting_rate_app, R.id.setting_center_feedback})
    public void onViewClicked(View view) {
        // Share sets the subject to the app name and the text to the share message, two newlines
        // and the store listing address built from this package name.
        switch (view.getId()) {
            case R.id.setting_share_app:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = getString(R.string.full_app_name);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sAux);
                sAux = "\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + sAux);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.setting_rate_app:
                // Opens the store app through its market scheme; the flags start it as its own
                // document in a separate task and keep it out of the history once left.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
                break;
            case R.id.setting_center_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }

    /**
     * Unlike the setters below, this does not check for a missing view, so it must only run while
     * the view exists and the id is a CheckedTextView.
     */
    private boolean isChecked(int id) {
        return ((CheckedTextView) getView().findViewById(id)).isChecked();
    }

    /**
     * Does nothing when the view is gone, so presenter calls that arrive after onDestroyView are
     * dropped.
     */
    private void setChecked(int id, boolean checked) {
        if (getView() != null)
            ((CheckedTextView) getView().findViewById(id)).setChecked(checked);
    }

    /**
     * Hidden views use GONE, so a hidden badge takes no space in its row.
     */
    private void setVisible(int id, boolean visible) {
        if (getView() != null)
            getView().findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPositionSaveChecked(boolean checked) {
        setChecked(R.id.setting_position_save, checked);
    }

    @Override
    public void setSilentModeChecked(boolean checked) {
        setChecked(R.id.setting_silent_mode, checked);
    }

    @Override
    public void setWaterMarkChecked(boolean checked) {
        setChecked(R.id.setting_water_mark, checked);
    }


    @Override
    public void setGeneralNoticeChecked(boolean enabled) {
        setChecked(R.id.setting_picnic_news, enabled);
    }

    @Override
    public void setReviewBadgeVisible(boolean visible) {
        setVisible(R.id.setting_review_badge, visible);
    }

    @Override
    public void setNoticeBadge(boolean visible) {
        // Posted to the main thread because it is also called from the notice subscription
        // callbacks, whose delivery thread this code does not set.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisible(R.id.setting_notice_badge, visible);
            }
        });
    }

    @Override
    public void setHelpTranslateVisible(boolean visible) {
        setVisible(R.id.setting_help_translate_badge, visible);
    }

    @Override
    public void setSpecialThanksVisible(boolean visible) {
        setVisible(R.id.setting_special_thanks_badge, visible);
    }

    /**
     * Has no view check; its only caller is loadSettings, which the fragment calls from
     * onViewCreated.
     */
    @Override
    public void setVersionText(String version) {
        ((TextView) getView().findViewById(R.id.setting_version)).setText(version);
    }

    /**
     * OK runs the given action; Cancel has no listener and just closes the dialog.
     */
    private void showPermissionDialog(int message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showLocationPermissionDenied() {
        // OK here asks for the location permission at runtime.
        showPermissionDialog(R.string.setting_location_permission, new LocationPermissionClickListener(this));
    }


    @Override
    public void showLocationServiceOff() {
        // OK here opens the location service request; its result sets the stored flag in
        // onActivityResult.
        showPermissionDialog(R.string.setting_location_service, new LocationServiceIntentClickListener(this));
    }

    public void showPermissionRequired() {
        // Shown after a denied permission request; OK opens the location request screen instead of
        // asking again, and its result re-runs position save in onActivityResult.
        showPermissionDialog(R.string.setting_location_permission, new LocationIntentClickListener(this));
    }

    public void requestLocationPermission(DialogInterface dialog, int which) {
        // A grant re-runs the position save click; a denial or a do-not-ask-again answer both lead
        // to showPermissionRequired.
        Permission.LOCATION.withGrantListener(new PositionSavePermissionCallback(this))
                .withRevokeListener(new PermissionDeniedCallback(this))
                .withDoNotRequestListener(new PermissionListCallback(this))
                .requestPermissions(getActivityContext());
    }

    /**
     * The dialog arguments are unused; the signature matches the dialog listener that forwards
     * here.
     */
    public final void launchLocationIntent(DialogInterface dialog, int which) {
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.LocationRequest.INSTANCE);
    }

    public final void launchLocationServiceIntent(DialogInterface dialog, int which) {
        IntentWrapper.Companion.startFragmentForResult(this, IntentRequests.LocationServiceRequest.INSTANCE);
    }

    /**
     * The list of denied permissions is ignored; any such answer shows the same dialog.
     */
    public final void onPermissionsDenied(List requestedPermissions) {
        showPermissionRequired();
    }
}
