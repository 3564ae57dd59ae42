package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirivo.skyoverlay.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.core.Notification;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.p118f.Preferences;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.feedback.FeedbackActivity;
import com.mirivo.skyoverlay.editor.utils.NativeAdUtil;

import java.util.List;

/**
 * Settings center screen. The presenter is created in onCreate and detached in onDestroy, so it
 * outlives view recreation.
 */
public class CenterMenuFragment extends BaseFragment implements CenterMenuMvpView {

    private static final String TAG13 = "CenterMenuFragment";

    /**
     * The arguments bundle is empty but always set, so getArguments() never returns null for
     * instances made here.
     */
    public static CenterMenuFragment newInstance() {
        CenterMenuFragment fragment = new CenterMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private CenterMenuPresenter presenter;

    @Override
    public int setLayout() {
        return R.layout.setting_menu_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached before any lifecycle callback that calls it, such as
        // onResume.
        presenter = new CenterMenuPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(view);

        // Runs after binding, so the ad is placed into the bound view.
        NativeAdUtil.refreshAd(getActivity(), view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so permission changes made in system settings show up when the
        // user returns.
        presenter.updateState(Notification.GENERAL.isEnabled(getContext2()));
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the notice subscription with the view, so no badge update reaches a destroyed
        // view.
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

        // Both permission states are read up front, whichever request code came back.
        boolean locationPermissionGranted = Permission.LOCATION.hasPermissions(getContext2());
        boolean otherPermissionGranted = Permission.OTHER.isGranted(getContext2());

        if (requestCode == IntentRequests.LocationRequest.INSTANCE.getCode()) {
            // Retries the position save only if the user granted location in the screen that was
            // launched.
            if (locationPermissionGranted) {
                onPositionSaveClick();
            }
        } else if (requestCode == IntentRequests.SilentModeRequest.INSTANCE.getCode()) {
            // The stored location flag follows the other permission alone, even when location
            // access is still missing.
            MiriVoApp.getConfig().setLocationEnabled(otherPermissionGranted);
            MiriVoApp.getConfig().save();
            // Position saving needs both the location and the other permission.
            if (locationPermissionGranted && otherPermissionGranted) {
                onPositionSaveClick();
            }
        } else if (requestCode == IntentRequests.PicnicNewsRequest.INSTANCE.getCode()) {
            Preferences.handler.markNewsRead(getContext2());
        }
    }

    @OnClick
    public void onPositionSaveClick() {
    }

    @OnClick
    public void onSilentModeClick() {
    }

    @OnClick
    public void onWaterMarkClick() {
    }

    @OnClick
    public void onPicnicNewsClick() {
        IntentWrapper.instance.launch(this, IntentRequests.PicnicNewsRequest.INSTANCE);
    }

    @OnClick
    public void onReviewClick() {
        // Marks the review as done before launching, so the badge is hidden even if the launch
        // fails.
        presenter.markReviewed();
        IntentWrapper.instance.launch(this, IntentRequests.ReviewRequest.INSTANCE);
    }

    @OnClick
    public void onNoticeClick() {
        IntentWrapper.instance.launch(this, IntentRequests.NoticeRequest.INSTANCE);
    }

    @OnClick
    public void onHelpTranslateClick() {
        presenter.markHelpTranslationsAgreed();
        IntentWrapper.instance.launch(this, IntentRequests.HelpTranslateRequest.INSTANCE);
    }

    @OnClick
    public void onSpecialThanksToClick() {
        presenter.markSpecialThanksAgreed();
        IntentWrapper.instance.launch(this, IntentRequests.SpecialThanksRequest.INSTANCE);
    }

    @OnClick
    public void onProgramInfoClick() {
        IntentWrapper.instance.launch(this, IntentRequests.ProgramInfoRequest.INSTANCE);
    }

    @OnClick
    public void onTermsOfService() {
        IntentWrapper.instance.launch(this, IntentRequests.TermsOfServiceRequest.INSTANCE);
    }


    @OnClick({R.id.setting_share_app, R.id.setting_rate_app, R.id.setting_center_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_share_app:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = getString(R.string.full_app_name);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sAux);
                // Appends a store link built from this app's package name to the shared text.
                sAux = "\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + sAux);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.setting_rate_app:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                // The store page opens as its own document and is not kept in this task's back
                // stack.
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

    @Override
    public void setPositionSaveChecked(boolean checked) {
    }

    @Override
    public void setSilentModeChecked(boolean checked) {
    }

    @Override
    public void setWaterMarkChecked(boolean checked) {
    }


    @Override
    public void setGeneralNoticeVisible(boolean enabled) {
    }

    @Override
    public void setReviewBadgeVisible(boolean visible) {
    }

    @Override
    public void setNoticeBadge(boolean visible) {
        // Repository callbacks can arrive off the main thread, so badge changes are posted to the
        // UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void setHelpTranslateVisible(boolean visible) {

    }

    @Override
    public void setSpecialThanksVisible(boolean visible) {

    }

    @Override
    public void setVersionText(String version) {
    }

    @Override
    public void showLocationPermissionDenied() {
        Log.e("mo12173j: ", "commented by me");
        Toast.makeText(getActivity(), "commented by me", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showOtherPermissionDenied() {
        Log.e("mo12175l: ", "commented by me");
        Toast.makeText(getActivity(), "commented by me", Toast.LENGTH_SHORT).show();
    }

    public void showPermissionRequired() {
        Log.e("mo12174k: ", "commented by me");
        Toast.makeText(getActivity(), "commented by me", Toast.LENGTH_SHORT).show();
    }

    public void requestLocationPermission(DialogInterface dialog, int which) {
        // Location permission outcomes: granted retries the position save; refused or do-not-ask
        // shows the permission required message.
        Permission.LOCATION.withGrantListener(new PositionSavePermissionCallback(this))
                .withRevokeListener(new PermissionDeniedCallback(this))
                .withDoNotRequestListener(new PermissionListCallback(this))
                .requestPermissions(getContext2());
    }

    public final void launchLocationIntent(DialogInterface dialog, int which) {
        IntentWrapper.instance.launch(this, IntentRequests.LocationRequest.INSTANCE);
    }

    public final void launchSilentModeIntent(DialogInterface dialog, int which) {
        IntentWrapper.instance.launch(this, IntentRequests.SilentModeRequest.INSTANCE);
    }

    /**
     * The list of denied permissions is ignored; the same message is shown in every case.
     */
    public final void onPermissionsDenied(List requestedPermissions) {
        showPermissionRequired();
    }
}
