package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its spare interstitial fallback from this instance, tagged spare_in.
 */
final class SpareInit extends m_2<InterstitialAd> implements m9.a_2<InterstitialAd> {
    public static final SpareInit instance = new SpareInit();

    SpareInit() {
        super(0);
    }

    @Override
    public final InterstitialAd a() {
        return new InterstitialAd(AdsTag.spare_in);
    }
}
