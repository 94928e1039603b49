package app.ads;

import z8.h_2;
import z8.i_2;

/**
 * Single holder for every ad slot. Each getter reads the same static field, so all callers share
 * one object per slot.
 */
public final class AdSlots {

    public static final AdSlots instance = new AdSlots();
    /**
     * Interstitial fields must yield InterstitialAd and native fields NativeAdSlot, or the casts
     * in the getters throw ClassCastException.
     */
    private static final h_2 welcomeInterstitial = i_2.a(WelcomeInit.instance);
    private static final h_2 vpnInterstitial = i_2.a(VpnInit.instance);
    private static final h_2 nodesBackInterstitial = i_2.a(NodesBackInit.instance);
    private static final h_2 nodesIntoInterstitial = i_2.a(NodesIntoInit.instance);
    private static final h_2 spareInterstitial = i_2.a(SpareInit.instance);
    private static final h_2 homeNative = i_2.a(HomeNativeInit.instance);
    private static final h_2 reportNative = i_2.a(ReportNativeInit.instance);
    private static final h_2 spareNative = i_2.a(SpareNativeInit.instance);

    /**
     * Private so that instance stays the only AdSlots.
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

    /**
     * Other interstitials show this slot when they have no loaded ad.
     */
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
