/*
 * Base activity that restores and records paid unlocks through in-app billing and shows
 * interstitial ads. onCreate starts billing setup; only a successful setup queries the inventory,
 * and mQueryFinishedListener then writes each owned, device-matched purchase into purchasePrefs.
 * makePurchase starts a purchase flow, and onActivityResult hands the result to the helper, which
 * calls mPurchaseFinishedListener. The static showAds flag is shared by every instance, so the
 * number of interstitials shown is limited across screens until an activity is destroyed.
 */
package no.dalvirio.guesswhat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

import no.dalvirio.guesswhat.inapp.IabHelper;
import no.dalvirio.guesswhat.inapp.IabResult;
import no.dalvirio.guesswhat.inapp.Inventory;
import no.dalvirio.guesswhat.inapp.Purchase;
import no.dalvirio.guesswhat.prefs.PurchasePrefs_;
import no.dalvirio.guesswhat.utils.Utils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.sharedpreferences.StringPrefField;

@EActivity
public class BaseActivity extends AppCompatActivity {
    /**
     * displayInterstitial clears this and onDestroy sets it back, so at most one interstitial
     * shows between destroys of any activity using this class.
     */
    public static boolean showAds = true;

    IabHelper mHelper;

    private InterstitialAd interstitial;
    /**
     * Set between onResume and onPause so an ad that finishes loading is shown only while the
     * screen is in the foreground.
     */
    private boolean isResumed = false;

    /**
     * These SKU strings are the keys getPremiumPref switches on; SKU_DISABLE_ADS has no category
     * pref and goes to disableAds instead.
     */
    public static final String SKU_SEVENTIES = "seventies";
    public static final String SKU_EIGHTIES = "eighties";
    public static final String SKU_NINETIES = "nineties";
    public static final String SKU_ADULTS = "adult";
    public static final String SKU_HISTORY = "history";
    public static final String SKU_WORLD_CUP = "wc";
    public static final String SKU_ANIMALS = "animals";
    public static final String SKU_DISABLE_ADS = "rem_ads";

    @Pref
    PurchasePrefs_ purchasePrefs;

    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result,
                                                     Inventory inventory) {

                    if (!result.isFailure()) {
                        // Each map value is a SKU; owned ones whose payload matches this device
                        // are written back to their category pref.
                        for (Map.Entry<Integer, String> entry : MainActivity.paidCategories.entrySet()) {
                            Purchase purchase = inventory.getPurchase(entry.getValue());
                            if (verifyDeveloperPayload(purchase)) {
                                openPremiumCategory(entry.getValue(), purchase.getDeveloperPayload());
                            }
                        }
                        
                        Purchase adsPurchase = inventory.getPurchase(SKU_DISABLE_ADS);
                        if (verifyDeveloperPayload(adsPurchase)) {
                            disableAds(adsPurchase.getDeveloperPayload());
                        }
                    }
                }
            };

    /**
     * A purchase counts only when it is non-null and its developer payload equals
     * Utils.getUniqueId, the same value makePurchase sends, so purchases carrying another id are
     * ignored.
     */
    private boolean verifyDeveloperPayload(Purchase purchase) {
        return purchase != null
                && Utils.getUniqueId(this).equals(purchase.getDeveloperPayload());
    }

    public boolean isAdsDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        try {
            // Setup is asynchronous; the inventory query is chained inside its callback because it
            // needs a finished, successful setup.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d("INAPP", "Problem setting up In-app Billing: " + result);
                        return;
                    }

                    mHelper.queryInventoryAsync(false, mQueryFinishedListener);
                }
            });
        } catch (Exception e) {

        }

        // Created even when ads are off, so onResume and displayInterstitial can call isLoaded
        // without a null check.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id));

        if (!isAdsDisabled()) {
            loadAd();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // If the activity is paused, the loaded ad waits for the next onResume, which
                    // calls displayInterstitial.
                    if (isResumed) {
                        displayInterstitial();
                    }
                }
            });
        } else {
            hideRemoveAds();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        // Shows an ad that finished loading while the activity was in the background.
        displayInterstitial();

        if (!isAdsDisabled()) {
            if (!interstitial.isLoaded()) {
                loadAd();
            }
        }
    }

    private void loadAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }

    /**
     * Clearing showAds before show() makes later calls do nothing until onDestroy resets it.
     */
    public void displayInterstitial() {
        if (showAds && interstitial.isLoaded()) {
            showAds = false;
            interstitial.show();
        }
    }

    /**
     * Maps a category SKU to the string pref holding its payload; any other SKU, including
     * SKU_DISABLE_ADS, gives null.
     */
    public StringPrefField getPremiumPref(String type) {
        switch (type) {
            case SKU_SEVENTIES:
                return purchasePrefs.seventiesCategory();

            case SKU_EIGHTIES:
                return purchasePrefs.eightiesCategory();

            case SKU_NINETIES:
                return purchasePrefs.ninetiesCategory();

            case SKU_HISTORY:
                return purchasePrefs.historyCategory();

            case SKU_WORLD_CUP:
                return purchasePrefs.worldCupCategory();

            case SKU_ADULTS:
                return purchasePrefs.adultCategory();

            case SKU_ANIMALS:
                return purchasePrefs.animalsCategory();

            default:
                return null;
        }
    }

    /**
     * Stores the verified payload first, then lets the subclass hide its ad-removal control.
     */
    protected void disableAds(String payload) {
        purchasePrefs.disableAds().put(payload);

        hideRemoveAds();
    }

    /**
     * Hook that does nothing here; it runs both when ads are already off in onCreate and after an
     * ad-removal purchase.
     */
    protected void hideRemoveAds() {}

    private void openPremiumCategory(String type, String payload) {
        StringPrefField pref = getPremiumPref(type);

        // The value is written only when it differs from the device id; for example, an empty
        // stored value is replaced by the payload, which has already been checked to equal that
        // id.
        if (!Utils.getUniqueId(this).equals(pref.get())) {
            pref.put(payload);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mHelper != null) mHelper.dispose();
            mHelper = null;
        } catch (Exception e) {

        }

        // Lets the next activity show one interstitial again.
        showAds = true;
    }

    void removeAds() {
        // Uses the same purchase flow as the categories, with the ad-removal SKU.
        makePurchase(SKU_DISABLE_ADS);
    }

    public void makePurchase(String sku) {
        if (mHelper != null) {
            // Request code 10001 identifies this flow to handleActivityResult; the device id sent
            // as payload is checked again when the purchase returns. Nothing happens once
            // onDestroy has disposed the helper.
            mHelper.launchPurchaseFlow(this, sku, 10001,
                    mPurchaseFinishedListener, Utils.getUniqueId(this));
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // On success, a purchase whose payload does not match this device is dropped without
        // logging; the ad SKU goes to disableAds, and every other SKU goes to openPremiumCategory.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d("INAPP", "Error purchasing: " + result);
                return;
            }
            else if (Utils.getUniqueId(BaseActivity.this).equals(purchase.getDeveloperPayload())) {
                if (purchase.getSku().equals(SKU_DISABLE_ADS)) {
                    disableAds(purchase.getDeveloperPayload());
                }
                else {
                    openPremiumCategory(purchase.getSku(), purchase.getDeveloperPayload());
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper must see this result, or the purchase flow never completes and
        // mPurchaseFinishedListener is never called.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
