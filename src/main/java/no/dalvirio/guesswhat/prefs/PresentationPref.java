/*
 * Declares one boolean preference, presentationShowed, kept in its own preferences file and
 * defaulting to false.
 */
package no.dalvirio.guesswhat.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PresentationPref {
    @DefaultBoolean(value = false)
    boolean presentationShowed();
}
