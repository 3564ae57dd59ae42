/*
 * Shows a rewarded video ad from Facebook Audience Network or Google Mobile Ads, picking the
 * network by the ad_type value read through SharedPrefs. The load methods create a static ad
 * object and attach a listener. That listener sets isRewarded when the user earns the reward, and
 * on close it reloads the next ad and reports to the static OnAdClosedListener. The show methods
 * either play an ad that is already loaded or start a load and report onAdFailed at once, so a
 * show call made before any ad has loaded fails. ad_type must be set by showRewardAd or
 * loadRewardVideoAd before any listener callback runs, because the callbacks switch on it and a
 * switch on a null String throws NullPointerException.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;

public class RewardAdsUtil {
    /**
     * Static, so every instance shares the same loaded ads, and each load replaces the earlier
     * object.
     */
    public static com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;
    public static RewardedVideoAd fbRewardedAd;
    /**
     * The callbacks write this field on the instance that called the load method, while the show
     * methods reset it on the instance they are called on; these are the same field only when one
     * instance does both.
     */
    public boolean isRewarded = false;
    /**
     * The switches handle "fb", "google" and "fb_google"; any other value, including "", makes
     * every switch below do nothing.
     */
    public String ad_type;
    public Context mContext;
    public Dialog mLoadingDialog;
    /**
     * Static: each show call replaces it, so a close is reported to the listener of the most
     * recent show call.
     */
    public static OnAdClosedListener mOnAdClosedListener;
    public static CountDownTimer timer;

    public interface OnAdClosedListener {
        void onAdClosed(boolean isRewarded, boolean result);

        void onAdFailed();
    }

    public RewardAdsUtil() {
    }

    /**
     * Example: "fb_google" goes to showFBRewardAd, which falls through to Google when no FB ad is
     * ready. With "" or an unknown value, no ad is shown and the listener is never called.
     */
    public void showRewardAd(Context mContext, OnAdClosedListener mOnAdClosedListener) {
        ad_type = SharedPrefs.getString(mContext, SharedPrefs.AD_TYPE);
        switch (ad_type) {
            case "fb":
            case "fb_google":
                showFBRewardAd(mContext, mOnAdClosedListener);
                break;
            case "google":
                showGoogleRewardAd(mContext, mOnAdClosedListener);
                break;
        }
    }

    public void showFBRewardAd(Context mContext, OnAdClosedListener mOnAdClosedListener) {
        this.mContext = mContext;
        RewardAdsUtil.mOnAdClosedListener = mOnAdClosedListener;
        isRewarded = false;

        // A loaded FB ad can later be invalidated, so both checks must pass before show().
        if (fbRewardedAd != null && fbRewardedAd.isAdLoaded() && !fbRewardedAd.isAdInvalidated()) {
            fbRewardedAd.show();
        } else {
            // With "fb", a fresh FB load starts and the failure is reported now rather than after
            // that load.
            switch (ad_type) {
                case "fb":
                    loadFBRewardVideoAd(this.mContext);
                    if (mOnAdClosedListener != null) {
                        mOnAdClosedListener.onAdFailed();
                    }
                    break;
                case "fb_google":
                    // If Google is not loaded either, showGoogleRewardAd starts an FB load for
                    // "fb_google" and reports onAdFailed, so the listener is still called once.
                    showGoogleRewardAd(mContext, mOnAdClosedListener);
                    break;
            }
        }


    }

    public void showGoogleRewardAd(Context mContext, OnAdClosedListener mOnAdClosedListener) {
        this.mContext = mContext;
        RewardAdsUtil.mOnAdClosedListener = mOnAdClosedListener;
        isRewarded = false;

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // With "fb", which reaches here only when this method is called directly, no load
            // starts but onAdFailed is still reported below.
            switch (ad_type) {
                case "google":
                    loadGoogleRewardVideoAd(this.mContext);
                    break;
                case "fb_google":
                    loadFBRewardVideoAd(this.mContext);
                    break;
            }

            if (mOnAdClosedListener != null) {
                mOnAdClosedListener.onAdFailed();
            }
        }

    }

    /**
     * Loads only the FB ad, whatever ad_type holds; a Google ad is loaded only after the FB load
     * errors, through onError.
     */
    public void loadRewardVideoAd(Context context) {
        ad_type = SharedPrefs.getString(context, SharedPrefs.AD_TYPE, "");

        loadFBRewardVideoAd(context);
    }

    public void loadFBRewardVideoAd(Context context) {

        // Each call builds a new ad object and drops the reference to the previous one.
        fbRewardedAd = new RewardedVideoAd(context, "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID");

        // Create the rewarded video ad listener
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                Log.e("FB Reward", "Rewarded video completed!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("FB Reward", "Rewarded video ad impression logged!");
                // On the FB path, a logged impression is what counts as earning the reward;
                // onRewardedVideoCompleted does not set it.
                isRewarded = true;

            }

            @Override
            public void onRewardedVideoClosed() {
                Log.e("FB Reward", "Rewarded video Closed!");
                // For "google" nothing is reloaded here, since that type reloads through the
                // Google listener.
                switch (ad_type) {
                    case "fb":
                    case "fb_google":
                        loadFBRewardVideoAd(context);

                        break;
                }

                if (mOnAdClosedListener != null) {
                    // The second argument is always true on a close reported by this listener.
                    mOnAdClosedListener.onAdClosed(isRewarded, true);
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e("FB Reward", "Rewarded video ad failed to load: " + error.getErrorMessage());
                // Any FB load error falls back to loading the Google ad for every ad_type, and the
                // listener is not told.
                loadGoogleRewardVideoAd(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.e("FB Reward", "Rewarded video ad is loaded and ready to be displayed!");
                // A freshly loaded ad starts unrewarded, which clears any flag left from the last
                // show.
                isRewarded = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.e("FB Reward", "Rewarded video ad clicked!");
            }
        };
        fbRewardedAd.setAdListener(rewardedVideoAdListener);

        fbRewardedAd.loadAd();
    }

    public void loadGoogleRewardVideoAd(final Context context) {

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        // Requests from the listed devices are served as test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8880195C8C325F62AA30CD1518C6AD59").addTestDevice("917954B4AD5E1DE267D6E4D097BD7F7A")
                .addTestDevice("1DBD27D1D575103C86F9A70B40DE5DA2").build();
        mRewardedVideoAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("Google Reward", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("Google Reward", "onRewardedVideoAdOpened");
                isRewarded = false;
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("Google Reward", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("Google Reward", "onRewardedVideoAdClosed");
                // "fb_google" reloads FB rather than Google, so the next show again tries FB
                // first.
                switch (ad_type) {
                    case "google":
                        loadGoogleRewardVideoAd(context);
                        break;
                    case "fb_google":
                        loadFBRewardVideoAd(context);
                        break;
                }
                if (mOnAdClosedListener != null) {
                    mOnAdClosedListener.onAdClosed(isRewarded, true);
                }

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("Google Reward", "onRewarded");
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e("Google Reward", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The failure is only logged, with no retry and no callback, so a later show finds
                // no loaded ad and reports onAdFailed.
                Log.e("Google Reward", "onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("Google Reward", "onRewardedVideoCompleted");
            }
        });
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.reward_ad_id), adRequest);
    }

    /**
     * Polls every 500 ms for up to 4000 ms, about eight checks. The first tick that finds a loaded
     * Google ad hides the dialog, shows the ad and cancels the timer, so onFinish does not run and
     * no failure is reported. If no ad loads in time, onFinish hides the dialog and reports
     * onAdFailed to the static listener rather than to the parameter.
     */
    private void checkingForRewardAd(final Context context, final OnAdClosedListener mOnAdClosedListener) {
        timer = new CountDownTimer(4000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    hideLoadingDialog();

                    mRewardedVideoAd.show();

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                Log.e("startTimer: ", "onFinish");
                hideLoadingDialog();

                if (RewardAdsUtil.mOnAdClosedListener != null) {
                    RewardAdsUtil.mOnAdClosedListener.onAdFailed();
                }
            }
        }.start();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    protected final void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
