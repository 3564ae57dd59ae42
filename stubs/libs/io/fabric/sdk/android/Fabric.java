/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: starting its kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /**
     * Does nothing here; the real Fabric.with sets up and starts each kit.
     */
    public static void with(Context context, Kit... kits) {
    }
}
