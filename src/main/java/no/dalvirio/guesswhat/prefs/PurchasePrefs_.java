/*
 * Reads and writes string preferences in the private "PurchasePrefs" file. Each outer getter
 * returns a field bound to one key, with an empty-string fallback. edit() builds an editor over
 * the same SharedPreferences, whose methods return setter fields for the same keys. Each getter
 * and its editor method repeat the key as a literal, so renaming one without the other splits
 * reads from writes.
 */
package no.dalvirio.guesswhat.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PurchasePrefs_
    extends SharedPreferencesHelper
{


    public PurchasePrefs_(Context context) {
        // MODE_PRIVATE keeps the file to this app. All instances share it by name.
        super(context.getSharedPreferences("PurchasePrefs", Context.MODE_PRIVATE));
    }

    public PurchasePrefs_.PurchasePrefsEditor_ edit() {
        return new PurchasePrefs_.PurchasePrefsEditor_(getSharedPreferences());
    }

    public StringPrefField worldCupCategory() {
        // A key that has never been written reads as the empty string, not null.
        return stringField("worldCupCategory", "");
    }

    public StringPrefField ninetiesCategory() {
        return stringField("ninetiesCategory", "");
    }

    public StringPrefField eightiesCategory() {
        return stringField("eightiesCategory", "");
    }

    public StringPrefField seventiesCategory() {
        return stringField("seventiesCategory", "");
    }

    public StringPrefField historyCategory() {
        return stringField("historyCategory", "");
    }

    public StringPrefField adultCategory() {
        return stringField("adultCategory", "");
    }

    public StringPrefField disableAds() {
        return stringField("disableAds", "");
    }

    public StringPrefField animalsCategory() {
        return stringField("animalsCategory", "");
    }

    /**
     * Each editor method returns a field typed to this editor, so several puts can be chained on
     * one editor before it is applied.
     */
    public final static class PurchasePrefsEditor_
        extends EditorHelper<PurchasePrefs_.PurchasePrefsEditor_>
    {


        /**
         * Package-private, so code outside this package gets editors through edit().
         */
        PurchasePrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> worldCupCategory() {
            return stringField("worldCupCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> ninetiesCategory() {
            return stringField("ninetiesCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> eightiesCategory() {
            return stringField("eightiesCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> seventiesCategory() {
            return stringField("seventiesCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> historyCategory() {
            return stringField("historyCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> adultCategory() {
            return stringField("adultCategory");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> disableAds() {
            return stringField("disableAds");
        }

        public StringPrefEditorField<PurchasePrefs_.PurchasePrefsEditor_> animalsCategory() {
            return stringField("animalsCategory");
        }

    }

}
