package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent: it takes the calls the app makes and sends nothing.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }
}
