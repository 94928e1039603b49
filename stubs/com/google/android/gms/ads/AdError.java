// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry): no network.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Keeps only a message; the SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
