/*
 * Turns a file path into a Uri that can be handed to other apps, and builds a chooser that offers
 * an image share to each other installed app that accepts one. getFileUri picks the Uri scheme by
 * SDK level. createShareIntent then attaches such a Uri to one targeted send intent per receiving
 * activity and wraps them in a single chooser.
 */
package com.mirivo.skyoverlay.editor.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiriVoFileProvider extends FileProvider {
    private static final String TAG = "MiriVoFileProvider";

    public static Uri getFileUri(Context context, String path) {
        Uri uri;
        // From API 24 a content Uri under the provider authority is returned, because file Uris
        // may not be passed across apps there; older devices get a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.mirivo.skyoverlay.provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    public static Intent createShareIntent(Context context, String title, Uri uri) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/*"), 0);

        List<Intent> targetedShareIntents = new ArrayList<>();
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("image/*");
            // Activities whose package name contains this app's package name are skipped, so the
            // app never offers itself as a share target.
            if (!packageName.contains(context.getPackageName())) {
                ComponentName componentName = new ComponentName(packageName, resolveInfo.activityInfo.name);
                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                targetedShareIntent.setComponent(componentName);
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
        }

        // The first targeted intent becomes the chooser's main intent and the rest are added as
        // extra initial entries; if no other app matched, remove(0) throws
        // IndexOutOfBoundsException.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        // The chooser carries the read grant so the chosen app can open the content Uri.
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return chooserIntent;
    }
}
