package no.dalvirio.guesswhat.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Google Play in-app billing client: no store is reached and nothing is paid.
 * Setup succeeds and answers at once. The inventory holds only what a test has put into
 * {@link #inventory}; a purchase flow answers with that purchase, or else with a failure.
 */
public class IabHelper {
    /** Owned purchases; only a test puts any in. */
    public static Inventory inventory = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refreshed"), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        Purchase purchase = inventory.getPurchase(sku);
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(6, "No store to buy " + sku + " from"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
