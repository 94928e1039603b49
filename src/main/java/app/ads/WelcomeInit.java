package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its welcome interstitial from this instance, tagged welcome_in.
 */
final class WelcomeInit extends m_2<InterstitialAd> implements m9.a_2<InterstitialAd> {
    public static final WelcomeInit instance = new WelcomeInit();

    WelcomeInit() {
        super(0);
    }

    @Override
    public final InterstitialAd a() {
        return new InterstitialAd(AdsTag.welcome_in);
    }
}
