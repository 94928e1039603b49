// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry): no network.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
