package com.mirivo.skyoverlay.editor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import com.mirivo.skyoverlay.host.HostApplicationShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsEmailAndShareRequestsBuildTheirIntents() {
        Intent settings = IntentRequests.SettingsRequest.INSTANCE.buildIntent(context);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI names this app, so the settings page opened is this app's details page.
        assertEquals(Uri.parse("package:" + context.getPackageName()), settings.getData());

        // The address goes into the EXTRA_EMAIL array and the subject into EXTRA_SUBJECT, while
        // the data stays a bare mailto: URI.
        Intent email = IntentRequests.EmailDestination.INSTANCE.buildIntentWithExtra(context, new ContractExtra("text", "help@example.com", "subject"));
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertArrayEquals(new String[]{"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("subject", email.getStringExtra(Intent.EXTRA_SUBJECT));

        Uri picture = Uri.parse("content://com.mirivo.skyoverlay.provider/pictures/a.jpg");
        // The share intent is wrapped in a chooser; the real target is read back from the
        // chooser's EXTRA_INTENT.
        Intent chooser = IntentRequests.ShareImageAction.INSTANCE.buildIntentWithExtra(context, new UriIntentData(picture));
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The target is pinned to the component named by HostApplicationShadow.SHARE_TARGET and
        // carries the picture as EXTRA_STREAM.
        assertEquals(HostApplicationShadow.SHARE_TARGET, target.getComponent());
        assertEquals(picture, target.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void reviewOpensThePlayStoreWhenThereElseTheWebPage() {
        // No activity handles the market scheme yet, so the request falls back to the store's web
        // page for this package.
        Intent web = IntentRequests.ReviewRequest.INSTANCE.buildIntent(context);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()), web.getData());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // The filter must include CATEGORY_DEFAULT and the market scheme for an implicit VIEW
        // intent with market data to resolve to the added activity.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, market);

        Intent review = IntentRequests.ReviewRequest.INSTANCE.buildIntent(context);
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), review.getData());
        // Once the store activity resolves, the intent uses the market scheme and names that
        // component explicitly.
        assertEquals(store, review.getComponent());
    }
}
