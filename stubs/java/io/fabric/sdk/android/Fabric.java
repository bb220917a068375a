/*
 * Stand-in for Fabric's kit starter (io.fabric.sdk.android), which no registry serves. It keeps the
 * kits it is given; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
