/*
 * Holds one lazily created ad object per slot: five interstitials (welcome_in, vpn_in,
 * nodes_back_in, nodes_into_in, spare_in) and three NativeAdSlot objects (home_na, report_na,
 * spare_na). Each Lazy runs its matching Init singleton on the first getter call and returns that
 * same object afterwards, so every caller shares one ad object per slot, along with its loading
 * state and held ad. InterstitialAd.show reaches the spare interstitial through this holder when
 * its own slot has nothing loaded.
 */
package app.ads;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdSlots {

    public static final AdSlots instance = new AdSlots();
    private static final Lazy welcomeInterstitial = LazyKt.lazy(WelcomeInit.instance);
    private static final Lazy vpnInterstitial = LazyKt.lazy(VpnInit.instance);
    private static final Lazy nodesBackInterstitial = LazyKt.lazy(NodesBackInit.instance);
    private static final Lazy nodesIntoInterstitial = LazyKt.lazy(NodesIntoInit.instance);
    private static final Lazy spareInterstitial = LazyKt.lazy(SpareInit.instance);
    private static final Lazy homeNative = LazyKt.lazy(HomeNativeInit.instance);
    private static final Lazy reportNative = LazyKt.lazy(ReportNativeInit.instance);
    private static final Lazy spareNative = LazyKt.lazy(SpareNativeInit.instance);

    /**
     * Private so the static instance is the only one.
     */
    private AdSlots() {
    }

    public final InterstitialAd getWelcomeInterstitial() {
        return (InterstitialAd) welcomeInterstitial.getValue();
    }

    public final InterstitialAd getVpnInterstitial() {
        return (InterstitialAd) vpnInterstitial.getValue();
    }

    public final InterstitialAd getNodesBackInterstitial() {
        return (InterstitialAd) nodesBackInterstitial.getValue();
    }

    public final InterstitialAd getNodesIntoInterstitial() {
        return (InterstitialAd) nodesIntoInterstitial.getValue();
    }

    public final InterstitialAd getSpareInterstitial() {
        return (InterstitialAd) spareInterstitial.getValue();
    }

    public final NativeAdSlot getHomeNative() {
        return (NativeAdSlot) homeNative.getValue();
    }

    public final NativeAdSlot getReportNative() {
        return (NativeAdSlot) reportNative.getValue();
    }

    public final NativeAdSlot getSpareNative() {
        return (NativeAdSlot) spareNative.getValue();
    }
}
