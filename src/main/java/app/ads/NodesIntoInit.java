/*
 * Creates the InterstitialAd for tag nodes_into_in. AdSlots uses the singleton as the lazy
 * initializer, so it runs at most once.
 */
package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NodesIntoInit extends Lambda<InterstitialAd> implements Function0<InterstitialAd> {
    public static final NodesIntoInit instance = new NodesIntoInit();

    NodesIntoInit() {
        super(0);
    }

    @Override
    public final InterstitialAd invoke() {
        return new InterstitialAd(AdsTag.nodes_into_in);
    }
}
