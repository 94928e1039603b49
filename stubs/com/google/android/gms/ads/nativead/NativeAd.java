// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry): no network.
// A native ad with plain texts and a solid icon; its view reports the impression and the clicks.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public final class NativeAd {
    private final AdListener listener;

    /**
     * Apps can build ads directly with this constructor; the SDK's NativeAd is abstract and comes
     * only from an AdLoader.
     */
    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A sample native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image();
    }

    public MediaContent getMediaContent() {
        return null;
    }

    void recordImpression() {
        listener.onAdImpression();
    }

    void performClick() {
        listener.onAdClicked();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(255, 160, 0));
        }
    }
}
