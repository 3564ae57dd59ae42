/*
 * Shows a Google rewarded video, with a Google interstitial as fallback. showRewardAd plays a
 * loaded rewarded ad at once; otherwise it shows a loading dialog and polls for up to four
 * seconds. When polling ends it hands over to showAd, which plays the interstitial if one is
 * loaded, or else reloads the rewarded ad and reports onAdFailed. loadRewardVideoAd and loadAd
 * create the static ad objects and their listeners, which reload after each close and report to
 * the static OnAdClosedListener. Before either load method has run, a show call waits out the four
 * seconds and then reports onAdFailed.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;

public class RewardAdsUtilOld {
    /**
     * Static and shared by every instance; loadRewardVideoAd reassigns it on every call, including
     * the reloads started by its own listener.
     */
    public static RewardedVideoAd mRewardedVideoAd;
    public static InterstitialAd interstitialAd;
    /**
     * Reset when showRewardAd starts and when the rewarded ad opens, and set by onRewarded; it
     * reaches the caller only through onRewardedVideoAdClosed.
     */
    public boolean isRewarded = false;
    public Context mContext;
    public Dialog mLoadingDialog;
    public static OnAdClosedListener mOnAdClosedListener;
    public static CountDownTimer timer;
    /**
     * Written only by loadAd; loadRewardVideoAd builds its own local request with the same test
     * devices.
     */
    public static AdRequest adRequest;

    public interface OnAdClosedListener {
        void onAdClosed(boolean isRewarded, boolean result);

        void onAdFailed();
    }

    public RewardAdsUtilOld() {
    }

    public void showRewardAd(Context mContext, OnAdClosedListener mOnAdClosedListener) {
        this.mContext = mContext;
        RewardAdsUtilOld.mOnAdClosedListener = mOnAdClosedListener;
        isRewarded = false;

        // The ready path skips the dialog and the timer entirely.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // The cast throws ClassCastException unless the context is an Activity, which the
            // dialog needs.
            final Activity activity = (Activity) mContext;
            // The dialog is created once per instance and reused by later calls.
            if (mLoadingDialog == null)
                mLoadingDialog = Utils.createLoadingDialog(activity, "");

            // Skips an Activity that is closing and a dialog already on screen.
            if (!activity.isFinishing() && mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }


            checkingForRewardAd(this.mContext, mOnAdClosedListener);
        }
    }

    private void checkingForRewardAd(final Context context, final OnAdClosedListener mOnAdClosedListener) {
        // Example: ticks come about every 500 ms over 4000 ms. If the ad loads after 1.2 s, the
        // next tick, near 1.5 s, shows it and cancels the timer, so onFinish never reaches showAd.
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
                // Uses the context and listener captured when polling began, not the fields.
                showAd(context, mOnAdClosedListener);
            }
        }.start();
    }

    public void showAd(Context mContext, OnAdClosedListener mOnAdClosedListener) {
        this.mContext = mContext;
        RewardAdsUtilOld.mOnAdClosedListener = mOnAdClosedListener;
        // Logs whether the interstitial is ready before the branch below acts on that same check.
        Log.e("showAd: ", "interstitialAd.isLoaded() => " + (interstitialAd != null && interstitialAd.isLoaded()));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Only the rewarded ad is reloaded here; the interstitial is reloaded only from its
            // own onAdClosed.
            loadRewardVideoAd(this.mContext);
            if (mOnAdClosedListener != null) {
                mOnAdClosedListener.onAdFailed();
            }
        }
    }

    public void loadRewardVideoAd(final Context context) {

        // Each call sets a new listener on the ad object, bound to the instance that made this
        // call.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8880195C8C325F62AA30CD1518C6AD59").addTestDevice("917954B4AD5E1DE267D6E4D097BD7F7A")
                .addTestDevice("1DBD27D1D575103C86F9A70B40DE5DA2").build();

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdOpened");
                isRewarded = false;
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("loadRewardVideoAd", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdClosed");
                // Reloads before reporting the close, so the next ad is already requested when the
                // caller reacts.
                loadRewardVideoAd(context);
                if (mOnAdClosedListener != null) {
                    // Passes true as the result, which an interstitial close never does.
                    mOnAdClosedListener.onAdClosed(isRewarded, true);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("loadRewardVideoAd", "onRewarded");
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdFailedToLoad");
                // Each failure starts another load at once, with no delay and no retry count.
                loadRewardVideoAd(context);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("loadRewardVideoAd", "onRewardedVideoCompleted");
            }
        });
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.reward_ad_id), adRequest);
    }

    public void loadAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from a string resource, separate from the rewarded one.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));

        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8880195C8C325F62AA30CD1518C6AD59").addTestDevice("917954B4AD5E1DE267D6E4D097BD7F7A")
                .addTestDevice("1DBD27D1D575103C86F9A70B40DE5DA2").build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("loadAd: ", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("loadAd: ", "onAdFailedToLoad");
                // Hides the dialog and reloads the rewarded ad; onAdFailed goes to whichever
                // listener is registered at that moment.
                hideLoadingDialog();
                loadRewardVideoAd(context);
                if (mOnAdClosedListener != null) {
                    mOnAdClosedListener.onAdFailed();
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("loadAd: ", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.e("loadAd: ", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("loadAd: ", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("loadAd: ", "onAdClosed");
                // The show is over: a failure of the reloads below is no failure of that show.
                OnAdClosedListener listener = mOnAdClosedListener;
                mOnAdClosedListener = null;
                if (listener != null) {
                    // Always reports isRewarded true with result false, so callers can tell an
                    // interstitial close from a rewarded close by the second argument.
                    listener.onAdClosed(true, false);
                }

                loadRewardVideoAd(context);
                // Builds a new InterstitialAd and listener, replacing the static one that just
                // closed.
                loadAd(context);
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Same dialog logic as the else branch of showRewardAd.
     */
    private void ShowProgress(Activity activity) {
        if (mLoadingDialog == null)
            mLoadingDialog = Utils.createLoadingDialog(activity, "");

        if (!activity.isFinishing() && mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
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
