/*
 * Declares eight string preferences, seven category keys plus disableAds, in one preferences file
 * with no declared defaults.
 */
package no.dalvirio.guesswhat.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PurchasePrefs {
    String worldCupCategory();

    String ninetiesCategory();

    String eightiesCategory();

    String seventiesCategory();

    String historyCategory();

    String adultCategory();

    String disableAds();

    String animalsCategory();
}
