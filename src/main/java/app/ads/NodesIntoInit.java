package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its nodes-into interstitial from this instance, tagged nodes_into_in.
 */
final class NodesIntoInit extends m_2<InterstitialAd> implements m9.a_2<InterstitialAd> {
    public static final NodesIntoInit instance = new NodesIntoInit();

    NodesIntoInit() {
        super(0);
    }

    @Override
    public final InterstitialAd a() {
        return new InterstitialAd(AdsTag.nodes_into_in);
    }
}
