package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its nodes-back interstitial from this instance, tagged nodes_back_in.
 */
final class NodesBackInit extends m_2<InterstitialAd> implements m9.a_2<InterstitialAd> {
    public static final NodesBackInit instance = new NodesBackInit();

    NodesBackInit() {
        super(0);
    }

    @Override
    public final InterstitialAd a() {
        return new InterstitialAd(AdsTag.nodes_back_in);
    }
}
