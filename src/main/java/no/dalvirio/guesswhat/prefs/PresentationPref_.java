/*
 * Wraps the private "PresentationPref" preferences file. presentationShowed() reads the flag with
 * a false fallback, and edit() returns an editor whose presentationShowed() writes the same key.
 */
package no.dalvirio.guesswhat.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PresentationPref_
    extends SharedPreferencesHelper
{


    public PresentationPref_(Context context) {
        // The file is opened by name, so every instance sees the same stored values.
        super(context.getSharedPreferences("PresentationPref", Context.MODE_PRIVATE));
    }

    public PresentationPref_.PresentationPrefEditor_ edit() {
        return new PresentationPref_.PresentationPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField presentationShowed() {
        return booleanField("presentationShowed", false);
    }

    public final static  class PresentationPrefEditor_
        extends EditorHelper<PresentationPref_.PresentationPrefEditor_>
    {


        PresentationPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<PresentationPref_.PresentationPrefEditor_> presentationShowed() {
            // This key string must match the one read in the outer class, or writes would not be
            // seen by reads.
            return booleanField("presentationShowed");
        }

    }

}
