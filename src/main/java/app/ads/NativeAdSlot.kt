/*
 * Loads one native ad at a time through the mobile ads SDK's AdLoader and renders it into a
 * caller's FrameLayout, using a big or small layout. requestAd starts a request only when none is
 * pending; success or failure stores the result in adInfo, clears isLoading and runs a stored
 * callback. showAd either renders right away or, while loading, keeps the callback for later. The
 * container and size flag from the last populateNativeAd or attachPlaceholder are reused when a
 * click swaps the ad for a placeholder and reloads.
 */
package app.ads

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.quick.proxy.android.faststable.R
import com.quick.proxy.android.faststable.ads.AdsTag
import app.common.AdLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Native ad slot: loads a native ad, shows it in a container or shows a placeholder image.
 */
class NativeAdSlot(adTag: AdsTag) : AdBase(adTag) {
    /**
     * Null until populateNativeAd or attachPlaceholder sets it; until then addPlaceholder changes
     * no view, because of its safe calls.
     */
    private var container: FrameLayout? = null
    private var bigLayout = false
    /**
     * Built once with default options and reused by every request.
     */
    private val requestConfig by lazy { NativeAdOptions.Builder().build() }

    /**
     * Picks the drawable from the last size set, so a placeholder added after a click matches the
     * size of the ad it replaces.
     */
    private val backgroundRes
        get() = if (bigLayout) R.drawable.bg_ad_big else R.drawable.bg_ad_small
    private val layoutRes
        get() = if (bigLayout) R.layout.layout_ad_big else R.layout.layout_ad_small

    /**
     * Native ad load success callback event
     * @param ad Native ad instance
     */
    private fun onNativeAdLoaded(ad: NativeAd) {
        AdLogger.log(logTag, "$adTag succeed")
        adInfo = ad
        isLoading = false
        failedCallback?.invoke()
    }

    /**
     * Show native ad placeholder view
     */
    private fun addPlaceholder() {
        // Clearing first leaves the placeholder as the container's only child.
        container?.removeAllViews()
        val pic = ImageView(appContext)
        pic.setImageResource(backgroundRes)
        container?.addView(pic)
    }

    /**
     * Turns off the icon, headline, body and media views; the call-to-action view is left enabled.
     */
    private fun disableClickableViews(adView: NativeAdView) {
        adView.mediaView?.isEnabled = false
        adView.iconView?.isEnabled = false
        adView.headlineView?.isEnabled = false
        adView.bodyView?.isEnabled = false
    }

    /**
     * Show native ad
     * @param parent Ad container
     * @param isBigLayout Is big layout
     */
    fun populateNativeAd(parent: FrameLayout, isBigLayout: Boolean) {
        val nativeAd = adInfo as NativeAd?
        if (nativeAd == null) {
            // The spare slot falls back only from other tags, so the spare slot never calls
            // itself.
            if(adTag != AdsTag.spare_na)
            // Show spared native ad
                AdSlots.instance.spareNative.populateNativeAd(parent, isBigLayout)
            return
        }
        // Stored only when an ad exists; the fallback path leaves this slot's container and size
        // unchanged.
        container = parent
        bigLayout = isBigLayout
        val adView = LayoutInflater.from(parent.context)
            .inflate(layoutRes, null) as NativeAdView
        if (bigLayout) {
            val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            val mediaContent = nativeAd.mediaContent
            if (mediaContent != null && mediaView != null) {
                mediaView.mediaContent = mediaContent
            }
            // Only the big layout registers a media view; the small layout has none.
            adView.mediaView = mediaView
        }
        val iv = adView.findViewById<ImageView>(R.id.ad_icon)
        iv?.setImageDrawable(nativeAd.icon?.drawable)
        adView.iconView = iv

        val tvHeadline = adView.findViewById<TextView>(R.id.ad_headline)
        tvHeadline?.text = nativeAd.headline
        adView.headlineView = tvHeadline

        val tvBody = adView.findViewById<TextView>(R.id.ad_body)
        tvBody?.text = nativeAd.body
        adView.bodyView = tvBody

        val btnCTA = adView.findViewById<TextView>(R.id.ad_cta)
        btnCTA?.text = nativeAd.callToAction
        adView.callToActionView = btnCTA
        adView.nativeAd = nativeAd
        // Runs after every asset view is registered, so the views it turns off are the ones just
        // bound.
        disableClickableViews(adView)
        // Replaces any placeholder or earlier ad, so the container holds one ad view.
        parent.removeAllViews()
        parent.addView(adView)
    }

    /**
     * Show the native ad; while a request is still loading, the callback is kept
     * and called once that request finishes.
     * @param parent Container
     * @param isBigLayout Is big layout
     * @param closeCallback Callback invoked once the pending request finishes
     */
    fun showAd(parent: FrameLayout, isBigLayout: Boolean, closeCallback: (() -> Unit)?) {
        // While a request is pending nothing is shown now; the same callback is stored in both
        // slots, so success or failure will call it.
        if (isLoading) {
            loadedCallback = closeCallback
            failedCallback = closeCallback
        } else {
            populateNativeAd(parent, isBigLayout)
        }
    }

    /**
     * Add a native ad placeholder view
     */
    fun attachPlaceholder(parent: FrameLayout, isBigLayout: Boolean) {
        // Records where and at which size later placeholders go, as populateNativeAd does.
        container = parent
        bigLayout = isBigLayout
        addPlaceholder()
    }

    override fun requestAd() {
        val adLoader = AdLoader.Builder(appContext, adId)
            .forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    AdLogger.log(logTag, "$adTag error with:" + adError.message)
                    adInfo = null
                    isLoading = false
                    loadedCallback?.invoke()
                }

                override fun onAdImpression() {
                    onShowed()
                }

                override fun onAdClicked() {
                    onClicked()
                    // A click replaces the ad with a placeholder in the last container and starts
                    // a new load with the current callbacks.
                    addPlaceholder()
                    load(false, loadedCallback, failedCallback)
                }
            })
            .withNativeAdOptions(requestConfig)
            .build()

        // The loader is built anew on every call, so in practice the isLoading flag is what stops
        // a second request while one is pending.
        if (!adLoader.isLoading && !isLoading) {
            adLoader.loadAd(adRequest)
            isLoading = true
            AdLogger.log(logTag, "start requesting $adTag $adId")
        } else {
            AdLogger.log(logTag, "$adTag isWaiting")
        }
    }
}
