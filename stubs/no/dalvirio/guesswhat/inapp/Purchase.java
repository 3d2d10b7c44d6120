package no.dalvirio.guesswhat.inapp;

/**
 * Part of the stand-in for the Google Play in-app billing client (see IabHelper): one owned
 * item and the payload it was bought with.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
