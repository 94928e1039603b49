/*
 * Exercises the ad-slot rules through AdSlots' shared slots under Robolectric, idling the main
 * looper by hand so loads finish only when the test says. Settings are changed by editing the text
 * of the bundled ad settings JSON and saving it as the ad_settings preference, which SettingsStore
 * then prefers. Outcomes are read from isLoading, adInfo, the QuickAds log, the per-tag counts and
 * the views put into a container, and resetAppState runs before each test.
 */
package jobs

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdSlots
import app.ads.load
import app.common.SettingsStore
import app.core.Core
import com.google.android.gms.ads.nativead.NativeAdView
import com.quick.proxy.android.faststable.R
import com.quick.proxy.android.faststable.ads.AdsTag
import com.quick.proxy.android.faststable.ui.NodesActivity
import com.quick.proxy.android.faststable.ui.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import start.resetAppState

/** Job 9: AdBase's load gating, show and click counting, the spare fallbacks and the native click swap. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val slots = AdSlots.instance
    /**
     * JUnit makes a fresh test instance for every test, so this starts at 0 in each.
     */
    private var failed = 0

    @Before
    fun setUp() = resetAppState()

    /**
     * Runs what is queued on the main looper now; the loads below finish only when this is called.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** Replaces the bundled ad settings, as a saved configuration would. */
    private fun settings(vararg edits: Pair<String, String>) {
        // Each call starts again from the bundled file, so edits from an earlier call are gone and
        // only the pairs given now differ from the bundle.
        var json = Core.app.resources.openRawResource(R.raw.ad_settings).bufferedReader().readText()
        // Plain text replacement: a pair whose text is not found verbatim, spacing included,
        // leaves the JSON unchanged.
        edits.forEach { (from, to) -> json = json.replace(from, to) }
        // Saved to the same file and key SettingsStore reads, so its next call parses this JSON
        // instead of the bundle.
        Core.app.getSharedPreferences("settings", 0).edit().putString("ad_settings", json).commit()
    }

    private fun loadsVpn(): Boolean {
        slots.vpnInterstitial.load(onFailed = { failed++ })
        // Read straight after the call; true only if this call, or one already running, left a
        // load in progress.
        return slots.vpnInterstitial.isLoading
    }

    /**
     * Matches by suffix, so whatever prefix the logger puts before the text does not matter.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("QuickAds").any { it.msg.endsWith(text) }

    @Test
    fun loadRunsOnlyWhenReferOpenIdSetAndUnderLimits() {
        // The refer and refresh are edited together, and the load is refused before it starts.
        settings("\"vpn_in\": \"on\"" to "\"vpn_in\": \"re\"", "\"refresh\": true" to "\"refresh\": false")
        assertFalse(loadsVpn())
        assertTrue(logged("vpn_in refer closed"))
        // This call empties only the vpn_in id, so refer and refresh are back to their bundled
        // values.
        settings("\"vpn_in\": \"test-vpn-in\"" to "\"vpn_in\": \"\"")
        assertFalse(loadsVpn())
        assertTrue(logged("vpn_in has no id"))
        // Only the spare_na limit pair changes here, its second entry set to 0, yet the vpn_in
        // load is expected to be refused as out of limit.
        settings("\"spare_na\": [30, 5]" to "\"spare_na\": [30, 0]")
        assertFalse(loadsVpn())
        assertTrue(logged("vpn_in out of Lmt"))
        // Each refused load ran onFailed once, so three refusals give 3.
        assertEquals(3, failed)

        // The same refer edit as the first case, but refresh is left as bundled, and this time the
        // load is expected to start.
        settings("\"vpn_in\": \"on\"" to "\"vpn_in\": \"re\"")
        assertTrue(loadsVpn())
        // A second call while the first is loading still reports loading and logs that it is
        // waiting; it starts no second load.
        assertTrue(loadsVpn())
        assertTrue(logged("vpn_in isWaiting"))
        idle()
        // Idling lets the load finish and leave its ad info on the slot.
        assertNotNull(slots.vpnInterstitial.adInfo)
        // With an ad info held, a plain load does nothing and leaves isLoading false.
        assertFalse(loadsVpn())
        assertTrue(logged("vpn_in has info to show"))
        // forceReload starts a load even though an ad info is held.
        slots.vpnInterstitial.load(true)
        assertTrue(slots.vpnInterstitial.isLoading)
    }

    @Test
    fun interstitialWithoutAdFallsBackToSpare() {
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        var closed = 0
        // No slot has an ad yet, so show calls the close callback at once and closed becomes 1.
        slots.spareInterstitial.show(host) { closed++ }
        assertEquals(1, closed)
        slots.spareInterstitial.load(false, null, null)
        idle()
        // The nodes-into slot has no ad of its own, so the show uses the loaded spare
        // interstitial; after a second of looper time its close callback has run and closed
        // becomes 2.
        slots.nodesIntoInterstitial.show(host) { closed++ }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(2, closed)
        // The show is counted under the tag whose ad appeared: spare_in 1, nodes_into_in 0.
        assertEquals(1, SettingsStore.getCounts(AdsTag.spare_in)[0])
        assertEquals(0, SettingsStore.getCounts(AdsTag.nodes_into_in)[0])
        assertNotNull(slots.spareInterstitial.adInfo)
    }

    @Test
    fun nativeFallsBackToSpareAndSwapsForPlaceholderOnClick() {
        val frame = FrameLayout(Core.app)
        // The frame joins a live activity's content before any ad is put into it.
        Robolectric.buildActivity(PrivacyActivity::class.java).setup().get().addContentView(frame, FrameLayout.LayoutParams(-1, -1))
        // With no spare native ad loaded, populate adds nothing to the frame.
        slots.spareNative.populateNativeAd(frame, false)
        assertEquals(0, frame.childCount)
        slots.spareNative.load(false, null, null)
        idle()
        // The report slot has no ad of its own and puts the spare native ad into the frame as a
        // NativeAdView.
        slots.reportNative.populateNativeAd(frame, false)
        val ad = frame.getChildAt(0) as NativeAdView
        assertEquals("Test ad", ad.findViewById<TextView>(R.id.ad_headline).text)
        assertFalse(ad.headlineView.isEnabled)
        // The show is counted only once the looper runs, so the count is read after idling.
        idle()
        assertEquals(1, SettingsStore.getCounts(AdsTag.spare_na)[0])

        // A click on the call-to-action counts under spare_na, swaps the ad view for the small
        // placeholder image and starts reloading the spare native slot.
        ad.callToActionView.performClick()
        assertEquals(1, SettingsStore.getCounts(AdsTag.spare_na)[1])
        assertEquals(R.drawable.bg_ad_small, shadowOf((frame.getChildAt(0) as ImageView).drawable).createdFromResId)
        assertTrue(slots.spareNative.isLoading)
    }

    @Test
    fun nodesBannerShowsOnlyWithItsId() {
        // With the nodes banner's id emptied, opening the nodes screen puts nothing into its ad
        // container.
        settings("\"nodes_ban\": \"test-nodes-ban\"" to "\"nodes_ban\": \"\"")
        val nodes = Robolectric.buildActivity(NodesActivity::class.java).setup().get()
        idle()
        assertNull(nodes.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0))
    }
}
