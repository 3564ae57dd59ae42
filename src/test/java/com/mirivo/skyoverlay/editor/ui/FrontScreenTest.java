/*
 * Checks the front screen's double back-press exit and how its clip view handles a clip. Each test
 * builds its own activity or view, and nothing is shared between them. The back tests move
 * Robolectric's main-looper clock with idleFor to step past the two-second window. The clip test
 * registers data sources with ShadowMediaPlayer, so the player sees one clip that fails and one
 * that prepares with a delay.
 */
package com.mirivo.skyoverlay.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.front.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The entry screen's double back press; its buttons open the screens that the camera, settings and
 * gallery tests start from.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontScreenTest {

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        // A new activity per test, so no earlier press is counted.
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.onBackPressed();
        assertFalse(front.isFinishing());
        // The first press only warns, with this exact toast text.
        assertEquals("press again to exit!", ShadowToast.getTextOfLatestToast());
        front.onBackPressed();
        assertTrue(front.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.onBackPressed();
        // 2001 ms is one millisecond past the two-second window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        front.onBackPressed();
        assertFalse(front.isFinishing());
    }

    /**
     * The clip view: a clip that can't be read leaves it idle, a texture that comes while the clip
     * prepares waits for it, and a destroyed texture is left to the view to release.
     */
    @Test
    public void clipViewStartsOnlyAPreparedClip() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = Uri.parse("android.resource://" + context.getPackageName() + "/1");
        // setDataSource on this uri now throws an IOException; setUri on a new view must absorb
        // it, or the test fails here.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, missing), new IOException("no such clip"));
        new TextureVideoView(context).setUri(missing);

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of each player made from now on; the ASSERT behavior makes any player
        // call in a wrong state fail the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        Uri clip = Uri.parse("android.resource://" + context.getPackageName() + "/2");
        // A clip 1000 ms long whose prepare takes 100 ms, so the texture below arrives while it is
        // still preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, clip), new ShadowMediaPlayer.MediaInfo(1000, 100));
        TextureVideoView view = new TextureVideoView(context);
        view.setUri(clip);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.onSurfaceTextureAvailable(texture, 10, 10);
        // Moves the clock the 100 ms the prepare takes, so the player finishes preparing and can
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The failing clip's view was built before the listener was set, so the first recorded
        // player belongs to the second view.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Returning true hands release of the SurfaceTexture to the TextureView.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
    }
}
