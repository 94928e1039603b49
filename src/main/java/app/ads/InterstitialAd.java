package app.ads;

import app.common.AdLogger;
import app.ui.BaseActivity;

import com.quick.proxy.android.faststable.QuickApp;
import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.l_2;

import z3.m_2;

import z8.u_2;

/**
 * Full-screen ad for one tag. When asked to show with nothing loaded, it falls back to the spare
 * slot.
 */
public final class InterstitialAd extends AdBase {

    public InterstitialAd(AdsTag adTag) {
        super(adTag);
        l_2.e(adTag, "adTag");
    }

    @Override
    public void requestAd() {
        // Set before the request so that later load calls stop at the waiting check until a
        // request callback clears it.
        setLoading(true);
        i4.a_2.a(getAppContext(), getAdId(), getAdRequest(), new i4.b_2() {
            // Load failed.
            @Override
            public void a(m_2 err) {
                l_2.e(err, "err");
                AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " error with:" + err.c());
                // Drops any earlier ad so that a later showAd takes the fallback path.
                InterstitialAd.this.setAdInfo(null);
                // Loading must be cleared on both outcomes, or every later load stops at the
                // waiting check.
                InterstitialAd.this.setLoading(false);
                m9.a_2<u_2> loadedCallback = InterstitialAd.this.getLoadedCallback();
                if (loadedCallback != null) {
                    loadedCallback.a();
                }
            }

            // Load succeeded.
            @Override
            public void b(i4.a_2 ad) {
                l_2.e(ad, "ad");
                AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " succeed");
                InterstitialAd.this.setAdInfo(ad);
                InterstitialAd.this.setLoading(false);
                m9.a_2<u_2> failedCallback = InterstitialAd.this.getFailedCallback();
                if (failedCallback != null) {
                    failedCallback.a();
                }
            }
        });
        AdLogger.instance.log(getLogTag(), "start requesting " + getAdTag() + " " + getAdId());
    }

    /**
     * Does nothing, not even onClosed, when the activity is inactive. Otherwise onClosed runs on
     * dismiss, on a failed show, when the slot is refused, or when nothing is loaded.
     */
    public final void showAd(BaseActivity activity, final m9.a_2<u_2> onClosed) {
        l_2.e(activity, "activity");
        if (activity.isActive()) {
            i4.a_2 adInfo = (i4.a_2) getAdInfo();
            if (adInfo != null) {
                adInfo.b(new z3.l_2() {
                    // Ad clicked.
                    @Override
                    public void a() {
                        InterstitialAd.this.onClicked();
                    }

                    // Ad dismissed.
                    @Override
                    public void b() {
                        // Clears the app-wide showing flag that was set when the ad appeared.
                        QuickApp.companion.setAdShowing(false);
                        m9.a_2<u_2> callback = onClosed;
                        if (callback != null) {
                            callback.a();
                        }
                    }

                    // Ad failed to show.
                    @Override
                    public void c(z3.a_2 error) {
                        l_2.e(error, "error");
                        AdLogger.instance.log(InterstitialAd.this.getLogTag(), InterstitialAd.this.getAdTag() + " show failed with:" + error.c());
                        m9.a_2<u_2> callback = onClosed;
                        if (callback != null) {
                            callback.a();
                        }
                    }

                    // Ad shown; spare and vpn slots preload their next ad.
                    @Override
                    public void e() {
                        // onShowed drops adInfo, so a shown ad cannot be shown a second time.
                        InterstitialAd.this.onShowed();
                        QuickApp.companion.setAdShowing(true);
                        // Only these two tags preload their next ad. Mask 3 sets bits 1 and 2, so
                        // forceReload is false and onLoaded is null, while DismissAction stays as
                        // onFailed.
                        if (InterstitialAd.this.getAdTag() == AdsTag.spare_in || InterstitialAd.this.getAdTag() == AdsTag.vpn_in) {
                            AdBase.loadWithDefaults(InterstitialAd.this, false, null, DismissAction.instance, 3, null);
                        }
                    }
                });
                setShowing(false);
                // The slot may have been turned off after the ad loaded; in that case onClosed
                // runs at once.
                if (canShow()) {
                    adInfo.d(activity);
                } else if (onClosed != null) {
                    onClosed.a();
                }
            } else if (getAdTag() == AdsTag.spare_in || !canShow()) {
                if (onClosed != null) {
                    onClosed.a();
                }
            } else {
                // From here on, the spare slot is responsible for calling onClosed.
                AdSlots.instance.getSpareInterstitial().showAd(activity, onClosed);
            }
        }
    }
}
