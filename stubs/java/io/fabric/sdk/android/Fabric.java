// Stand-in for the Fabric crash-report service, which no registry serves. Starting it sends
// nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
