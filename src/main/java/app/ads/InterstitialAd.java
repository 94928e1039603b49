/*
 * Loads and shows one Google Mobile Ads interstitial for a single AdsTag, on top of AdBase's
 * gating. AdBase.load calls requestAd once its checks pass. requestAd marks the slot loading and
 * starts an asynchronous load whose callbacks store or clear the ad, clear the loading flag, and
 * invoke one of the stored callbacks. show displays the held ad in a live activity and routes
 * clicks, shows and dismissals back to AdBase and QuickApp. When this slot holds nothing, show
 * falls back to the spare slot's ad.
 */
package app.ads;

import app.common.AdLogger;
import base.BaseActivity;

import com.quick.proxy.android.faststable.QuickApp;
import com.quick.proxy.android.faststable.ads.AdsTag;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAd extends AdBase {

    public InterstitialAd(AdsTag adTag) {
        super(adTag);
    }

    @Override
    public void requestAd() {
        // Set before the load starts, so any AdBase.load call made meanwhile stops at its
        // isWaiting check.
        setLoading(true);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(getAppContext(), getAdId(), getAdRequest(), new InterstitialAdLoadCallback() {
            // Load failed.
            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                Intrinsics.checkNotNullParameter(err, "err");
                AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " error with:" + err.getMessage());
                // Drops any earlier ad so that a later show takes the fallback path.
                InterstitialAd.this.setAdInfo(null);
                InterstitialAd.this.setLoading(false);
                // On failure, the callback stored as loadedCallback is the one invoked.
                Function0<Unit> loadedCallback = InterstitialAd.this.getLoadedCallback();
                if (loadedCallback != null) {
                    loadedCallback.invoke();
                }
            }

            // Load succeeded.
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " succeed");
                InterstitialAd.this.setAdInfo(ad);
                InterstitialAd.this.setLoading(false);
                // On success, the callback stored as failedCallback is invoked, the same one
                // AdBase.load invokes when an ad is already held.
                Function0<Unit> failedCallback = InterstitialAd.this.getFailedCallback();
                if (failedCallback != null) {
                    failedCallback.invoke();
                }
            }
        });
        AdLogger.instance.log(getLogTag(), "start requesting " + getAdTag() + " " + getAdId());
    }

    /**
     * Does nothing, not even calling onClosed, when the activity is not alive. For example, vpn_in
     * with no ad and mode "on" delegates to the spare slot. If spare holds nothing, its own tag
     * check then calls onClosed, so delegation stops after one hop.
     */
    public final void show(BaseActivity activity, final Function0<Unit> onClosed) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity.isAlive()) {
            com.google.android.gms.ads.interstitial.InterstitialAd adInfo = (com.google.android.gms.ads.interstitial.InterstitialAd) getAdInfo();
            if (adInfo != null) {
                // Attached before show so that events fired while the ad is on screen reach this
                // object.
                adInfo.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // Ad clicked.
                    @Override
                    public void onAdClicked() {
                        InterstitialAd.this.onClicked();
                    }

                    // Ad dismissed.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        QuickApp.setAdShowing(false);
                        if (onClosed != null) {
                            onClosed.invoke();
                        }
                    }

                    // Ad failed to show.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " show failed with:" + error.getMessage());
                        if (onClosed != null) {
                            onClosed.invoke();
                        }
                    }

                    // Ad shown; spare and vpn slots preload their next ad.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // onShowed clears adInfo first, so the preload below is not stopped by
                        // load's has-info check.
                        InterstitialAd.this.onShowed();
                        QuickApp.setAdShowing(true);
                        if (InterstitialAd.this.getAdTag() == AdsTag.spare_in || InterstitialAd.this.getAdTag() == AdsTag.vpn_in) {
                            // Mask 3 sets bits 1 and 2, so the call becomes load(false, null,
                            // DismissAction.instance).
                            AdBase.loadWithDefaults(InterstitialAd.this, false, null, DismissAction.instance, 3, null);
                        }
                    }
                });
                setShowing(false);
                // canShow is checked again at show time, so a slot whose mode no longer allows
                // showing calls onClosed instead of displaying its loaded ad.
                if (canShow()) {
                    adInfo.show(activity);
                } else if (onClosed != null) {
                    onClosed.invoke();
                }
            } else if (getAdTag() == AdsTag.spare_in || !canShow()) {
                if (onClosed != null) {
                    onClosed.invoke();
                }
            } else {
                AdSlots.instance.getSpareInterstitial().show(activity, onClosed);
            }
        }
    }
}
