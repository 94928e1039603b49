// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry): no network.
package com.google.android.gms.ads;

/** A native ad's media; the stand-in's ads carry none. */
public interface MediaContent {
}
