package com.mirivo.skyoverlay.editor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public final class Utils {

    private Utils() {
    }

    /**
     * A spinner dialog with the message, not cancelable; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back and outside taps don't close it, so only the caller's dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The same dialog as createLoadingDialog, with the activity as context.
     */
    public static Dialog createProgressDialog(Activity activity, String message) {
        return createLoadingDialog(activity, message);
    }

    /**
     * The photo screen has no banner slot in its layout, so there is no banner to load.
     */
    public static void loadBannerAds(Activity activity) {
    }
}
