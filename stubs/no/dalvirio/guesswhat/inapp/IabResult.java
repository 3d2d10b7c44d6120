package no.dalvirio.guesswhat.inapp;

/**
 * Part of the stand-in for the Google Play in-app billing client (see IabHelper): a billing
 * response code, 0 for success, with its message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
