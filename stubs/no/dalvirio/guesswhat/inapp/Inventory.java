package no.dalvirio.guesswhat.inapp;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the Google Play in-app billing client (see IabHelper): the owned
 * purchases by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
