package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: only the event the app listens to.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
