/*
 * Holds the shared state and gating rules for one ad slot identified by an AdsTag, and leaves the
 * actual request to subclasses through requestAd. load stores the caller's two callbacks, then
 * declines to start a request if one is already in flight, if an ad is already held, if the slot's
 * mode is off, if it has no ad id, or if any tag has reached its count limits. Each of those
 * refusals, except the in-flight one, invokes the callback stored as failedCallback. Subclasses
 * set the loading flag and adInfo as results arrive. onClicked and onShowed record events in
 * SettingsStore.
 */
package app.ads;

import android.content.Context;

import app.common.AdLogger;
import app.common.SettingsStore;

import com.quick.proxy.android.faststable.ads.AdsTag;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class AdBase {
    private final AdsTag adTag;
    private final String logTag = "QuickAds";
    /**
     * Set by subclasses around a request; while it is true, load only replaces the callbacks and
     * returns.
     */
    private boolean loading;
    private boolean showing;
    /**
     * Resolved once, on the first getAppContext call, through ApplicationProvider.
     */
    private final Lazy appContext = LazyKt.lazy(ApplicationProvider.instance);
    /**
     * Built once per ad object on first use by AdRequestFactory and reused for every later
     * request.
     */
    private final Lazy adRequest = LazyKt.lazy(AdRequestFactory.instance);
    private Function0<Unit> loadedCallback;
    private Function0<Unit> failedCallback;
    /**
     * The loaded ad, held between load and show. While it is non-null, load skips the request
     * unless forceReload is set. onShowed clears it.
     */
    private Object adInfo;

    public AdBase(AdsTag adTag) {
        Intrinsics.checkNotNullParameter(adTag, "adTag");
        this.adTag = adTag;
    }

    // Calls load, replacing the arguments whose bit is set in mask by their defaults.
    public static void loadWithDefaults(AdBase ad, boolean forceReload, Function0 onLoaded, Function0 onFailed, int mask, Object o) {
        // The trailing argument must be null; any other value throws.
        if (o != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: load");
        }
        // For example, mask 5 (bits 1 and 4) passes false, the given onLoaded, and null for
        // onFailed.
        ad.load((mask & 1) != 0 ? false : forceReload, (mask & 2) != 0 ? null : onLoaded, (mask & 4) != 0 ? null : onFailed);
    }

    // True when any tag other than nodes_ban has reached one of its limits.
    private final boolean isLimitExceeded() {
        // Scans every configured tag, not only this ad's own, so one slot at its limit blocks
        // loads for all slots except through nodes_ban.
        for (Map.Entry<AdsTag, Integer[]> tagLimits : SettingsStore.INSTANCE.getLimits().entrySet()) {
            AdsTag tag = tagLimits.getKey();
            Integer[] limits = tagLimits.getValue();
            Integer[] counts = SettingsStore.INSTANCE.getCounts(tag);

            if (tag == AdsTag.nodes_ban) {
                continue;
            }

            // Indexes 0 and 1 are compared pairwise. For example, counts [3, 1] against limits [3,
            // 10] is exceeded because 3 >= 3. Each array needs at least two entries, or indexing
            // throws.
            boolean exceeded = (counts[0] >= limits[0]) || (counts[1] >= limits[1]);
            if (exceeded) {
                AdLogger.instance.log(logTag, tag + " event as " + Arrays.toString(counts) + " while lmt " + Arrays.toString(limits));
                return true;
            }
        }
        return false;
    }

    public final void onClicked() {
        AdLogger.instance.log(logTag, getAdTag() + " clicked");
        SettingsStore.INSTANCE.markClicked(getAdTag());
    }

    public final void onShowed() {
        AdLogger.instance.log(logTag, getAdTag() + " showed");
        SettingsStore.INSTANCE.markShowed(getAdTag());
        // Dropping the shown ad lets the next load request a fresh one instead of stopping at the
        // has-info check.
        adInfo = null;
    }

    public abstract void requestAd();

    public final AdRequest getAdRequest() {
        return (AdRequest) adRequest.getValue();
    }

    public AdsTag getAdTag() {
        return adTag;
    }

    public final Object getAdInfo() {
        return adInfo;
    }

    public final Context getAppContext() {
        return (Context) appContext.getValue();
    }

    public final Function0<Unit> getLoadedCallback() {
        return loadedCallback;
    }

    public final Function0<Unit> getFailedCallback() {
        return failedCallback;
    }

    public final String getLogTag() {
        return logTag;
    }

    public final boolean canShow() {
        SettingsStore settings = SettingsStore.INSTANCE;
        String mode = settings.getRefers().get(getAdTag());
        if (mode == null) {
            mode = "";
        }
        // Mode "on" always allows showing, and "re" allows it only while refresh is enabled. A
        // missing entry becomes the empty string and, like any other value, gives false.
        return Intrinsics.areEqual(mode, "on") || (Intrinsics.areEqual(mode, "re") && settings.isRefreshEnabled());
    }

    public final String getAdId() {
        String id = SettingsStore.INSTANCE.getAdIds().get(getAdTag());
        if (id == null) {
            // A missing id becomes the empty string, which load then treats as no id and refuses.
            return "";
        }
        return id;
    }

    public final boolean isShowing() {
        return showing;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void load(boolean forceReload, Function0<Unit> onLoaded, Function0<Unit> onFailed) {
        // The callbacks are replaced before any check, even when returning early, so a request
        // already in flight later invokes the latest caller's callbacks.
        loadedCallback = onLoaded;
        failedCallback = onFailed;

        // A load during a running request returns here without invoking any callback.
        if (loading) {
            AdLogger.instance.log(logTag, getAdTag() + " isWaiting");
            return;
        }

        // Checked before canShow, so a held ad reports through failedCallback even if the slot's
        // mode is now off.
        if (!forceReload && adInfo != null) {
            AdLogger.instance.log(logTag, getAdTag() + " has info to show");
            Function0<Unit> cb = failedCallback;
            if (cb != null) {
                cb.invoke();
            }
            return;
        }

        if (!canShow()) {
            AdLogger.instance.log(logTag, getAdTag() + " refer closed");
            Function0<Unit> cb = failedCallback;
            if (cb != null) {
                cb.invoke();
            }
            return;
        }

        boolean adIdMissing = getAdId().length() == 0;
        if (adIdMissing) {
            AdLogger.instance.log(logTag, getAdTag() + " has no id");
            Function0<Unit> cb = failedCallback;
            if (cb != null) {
                cb.invoke();
            }
            return;
        }

        if (isLimitExceeded()) {
            AdLogger.instance.log(logTag, getAdTag() + " out of Lmt");
            Function0<Unit> cb = failedCallback;
            if (cb != null) {
                cb.invoke();
            }
            return;
        }

        // Reached only after all five checks pass.
        requestAd();
    }

    public final void setAdInfo(Object obj) {
        adInfo = obj;
    }

    public final void setLoadedCallback(Function0<Unit> callback) {
        loadedCallback = callback;
    }

    public final void setFailedCallback(Function0<Unit> callback) {
        failedCallback = callback;
    }

    public final void setShowing(boolean z) {
        showing = z;
    }

    public final void setLoading(boolean z) {
        loading = z;
    }
}
