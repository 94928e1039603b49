package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its vpn interstitial from this instance, tagged vpn_in.
 */
final class VpnInit extends m_2<InterstitialAd> implements m9.a_2<InterstitialAd> {
    public static final VpnInit instance = new VpnInit();

    VpnInit() {
        super(0);
    }

    @Override
    public final InterstitialAd a() {
        return new InterstitialAd(AdsTag.vpn_in);
    }
}
