/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (no version served by any registry). Registering
 * kits has nothing to start here: Twitter Kit's services cannot be had, so the kits stay as given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {}

    /**
     * Empty, unlike Fabric, which initializes the kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
