/*
 * Drives the whole app under Robolectric through AppDriver: the app is launched at the splash,
 * time is advanced with run and the top activity is read. Every test begins with reset app state,
 * a VPN permission that counts as granted and a fresh launch, and closes every activity
 * afterwards. Screens are checked through their views' text, drawables, visibility and children,
 * and ad shows through SettingsStore's per-tag counts.
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdSlots
import app.common.SettingsStore
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.quick.proxy.android.faststable.R
import com.quick.proxy.android.faststable.ads.AdsTag
import com.quick.proxy.android.faststable.ui.MainActivity
import com.quick.proxy.android.faststable.ui.NodesActivity
import com.quick.proxy.android.faststable.ui.PrivacyActivity
import com.quick.proxy.android.faststable.ui.ReportActivity
import com.quick.proxy.android.faststable.ui.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import start.AppDriver
import start.resetAppState

/** Jobs 1 to 8, each run from the app's start as its users run it. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        resetAppState()
        // With a null prepare result VpnService.prepare reports the permission as already given,
        // so connecting opens no dialog.
        ShadowVpnService.setPrepareResult(null)
        driver = AppDriver().launch()
    }

    @After
    fun tearDown() = driver.closeAll()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The shadow keeps the resource a drawable came from, so icons are compared by resource id.
     */
    private fun Activity.imageRes(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * apply returns the activity itself, so clicks can be chained.
     */
    private fun Activity.click(id: Int) = apply { findViewById<View>(id).performClick() }
    /**
     * Enough run time for the splash to finish and hand over to main; the cast fails if main is
     * not on top by then.
     */
    private fun main() = driver.run(6_000).top as MainActivity

    private fun connect(): ReportActivity {
        main().click(R.id.ll_connect)
        // Connecting is run until the report screen is on top.
        return driver.run(9_000).top as ReportActivity
    }

    @Test
    fun startShowsSplashWithItsAdThenMain() {
        val welcome = driver.top as WelcomeActivity
        welcome.onBackPressed()
        // The splash ignores back: it is still not finishing after the press.
        assertFalse(welcome.isFinishing)
        val progress = welcome.findViewById<ProgressBar>(R.id.progress_bar)
        // After running, leaving, coming back and running a little more, the bar is expected at
        // only 6, and at 100 after 3_400 more.
        driver.run(1_000).leaveAndReturn().run(200)
        assertEquals(6, progress.progress)
        driver.run(3_400)
        assertEquals(100, progress.progress)
        // A full bar alone does not close the splash; only once main is on top has the splash been
        // destroyed, with its welcome_in ad counted once.
        assertFalse(welcome.isFinishing)
        main()
        assertEquals(1, SettingsStore.getCounts(AdsTag.welcome_in)[0])
        assertTrue(welcome.isDestroyed)
    }

    @Test
    fun connectShowsSuccessReportAndConnectedMain() {
        val report = connect()
        // A success report shows the succeed icon, the node's address as its name, and the profile
        // block.
        assertEquals(R.drawable.ic_succeed, report.imageRes(R.id.iv_result))
        assertEquals("127.0.0.1", report.text(R.id.tv_name))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.ll_profile).visibility)
        driver.run(1_000)
        // The native ad lands in the report's frame only after more run time.
        assertTrue(report.findViewById<FrameLayout>(R.id.frame_layout).getChildAt(0) is NativeAdView)
        // The connect flow showed the vpn interstitial once on its way to the report.
        assertEquals(1, SettingsStore.getCounts(AdsTag.vpn_in)[0])

        report.onBackPressed()
        // Back on main, the screen now reads as connected: location, server, the disconnect
        // prompt, a running timer and a download that is no longer zero.
        val main = driver.run(3_000).top as MainActivity
        assertEquals("New York, United States", main.text(R.id.tv_location))
        assertEquals("127.0.0.1", main.text(R.id.tv_server))
        assertEquals(main.getString(R.string.tap_to_disconnect), main.text(R.id.tv_connect_state))
        assertNotEquals("00:00:00", main.text(R.id.tv_time))
        assertNotEquals(main.getString(R.string._0_0kb), main.text(R.id.tv_download))
    }

    @Test
    fun reportRedrawsOnNewIntentAndBacksThroughAd() {
        val report = connect()
        // A new intent with report_connect false redraws the same report as a disconnect, with the
        // failed icon, the disconnect text and the profile hidden.
        driver.newIntent(Intent().putExtra("report_connect", false))
        assertEquals(R.drawable.ic_failed, report.imageRes(R.id.iv_result))
        assertEquals(report.getString(R.string.disconnect_report), report.text(R.id.tv_result))
        assertEquals(View.GONE, report.findViewById<View>(R.id.ll_profile).visibility)
        // Back on the report first shows the nodes_back_in interstitial, so the report is still
        // not finishing; it is destroyed only after run time, with that ad counted once.
        report.onBackPressed()
        assertFalse(report.isFinishing)
        driver.run(1_500)
        assertTrue(report.isDestroyed)
        assertEquals(1, SettingsStore.getCounts(AdsTag.nodes_back_in)[0])
    }

    @Test
    fun disconnectShowsFailureReportAndIdleMain() {
        connect().onBackPressed()
        val main = driver.run(3_000).top as MainActivity
        // A second tap on connect while connected disconnects and opens a failure report.
        main.click(R.id.ll_connect)
        val report = driver.run(9_000).top as ReportActivity
        assertEquals(R.drawable.ic_failed, report.imageRes(R.id.iv_result))
        assertEquals(View.GONE, report.findViewById<View>(R.id.ll_profile).visibility)
        // Main is back to idle: the connect prompt, an empty location, zero download and zero
        // time.
        assertEquals(main.getString(R.string.tap_to_connect), main.text(R.id.tv_connect_state))
        assertEquals("", main.text(R.id.tv_location))
        assertEquals(main.getString(R.string._0_0kb), main.text(R.id.tv_download))
        assertEquals("00:00:00", main.text(R.id.tv_time))
    }

    @Test
    fun connectAndDisconnectSettleWhenTheVpnAdIsStillLoading() {
        // Marked as loading with no load running, so the vpn load only waits and no ad arrives.
        // Connecting and disconnecting must still reach their reports, and they are given 21_000
        // of run time instead of 9_000.
        AdSlots.instance.vpnInterstitial.isLoading = true
        main().click(R.id.ll_connect)
        val report = driver.run(21_000).top as ReportActivity
        assertEquals(R.drawable.ic_succeed, report.imageRes(R.id.iv_result))
        report.onBackPressed()
        // click returns the same activity, so the cast applies to the main that was tapped.
        val main = driver.run(3_000).top.click(R.id.ll_connect) as MainActivity
        assertEquals(R.drawable.ic_failed, (driver.run(21_000).top as ReportActivity).imageRes(R.id.iv_result))
        // The disconnect also reaches a failed report, and main returns to the connect prompt.
        assertEquals(main.getString(R.string.tap_to_connect), main.text(R.id.tv_connect_state))
    }

    @Test
    fun deniedPermissionShowsToastAndStartsNothing() {
        val main = main()
        val request = Intent("test.VPN_DIALOG")
        // Now prepare returns this intent, so connect must launch it and wait for the answer.
        ShadowVpnService.setPrepareResult(request)
        main.click(R.id.ll_connect)
        driver.settle()
        // The permission request is the only intent sent outside the app.
        assertEquals(request, driver.external.single())
        // Answering it as cancelled shows the denied toast, and main stays idle and on top.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        driver.run(9_000)
        assertEquals(main.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.tap_to_connect), main.text(R.id.tv_connect_state))
        assertTrue(driver.top is MainActivity)
    }

    /** Robolectric draws no frames: the drawer's slide is stepped as the frames would step it. */
    private fun DrawerLayout.slide() = repeat(30) { driver.run(100); computeScroll() }

    @Test
    fun drawerOpensPrivacyRateAndShare() {
        val main = main().click(R.id.iv_menu)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.slide()
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // Back closes the open drawer instead of leaving main.
        main.onBackPressed()
        drawer.slide()
        assertFalse(drawer.isDrawerOpen(Gravity.START))

        // Rate sends a view intent to the store address built from the package name; share goes
        // out through a chooser, so both show up among the external intents.
        main.click(R.id.tv_rate).click(R.id.tv_share)
        driver.settle()
        // single with a predicate also fails if more than one view intent went out.
        val store = driver.external.single { it.action == Intent.ACTION_VIEW }
        assertEquals(main.getString(R.string.app_store, main.packageName), store.dataString)
        assertTrue(driver.external.any { it.action == Intent.ACTION_CHOOSER })

        // Privacy opens on top, and its back button finishes it, leaving main on top.
        main.click(R.id.tv_privacy)
        val privacy = driver.settle().top as PrivacyActivity
        privacy.click(R.id.backButton)
        driver.settle()
        assertTrue(privacy.isDestroyed)
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun nodeChoiceReturnsToMainAndConnects() {
        main().click(R.id.ll_nodes)
        val nodes = driver.run(1_500).top as NodesActivity
        val list = nodes.findViewById<RecyclerView>(R.id.nodeList)
        // A RecyclerView makes its rows only during layout, so it is measured and laid out by hand
        // before any row is read.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // The four nodes of the bundled list.
        assertEquals(4, list.adapter!!.itemCount)
        val third = list.getChildAt(2)
        // The third row shows the default name with a Germany flag, and the fourth row's flag is
        // the default one.
        assertEquals(nodes.getString(R.string.node_default), third.findViewById<TextView>(R.id.tv_name).text)
        assertEquals(R.drawable.flag_germany, shadowOf(third.findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId)
        assertEquals(R.drawable.ic_node_default, shadowOf(list.getChildAt(3).findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId)
        // The nodes screen shows a banner ad in its container.
        assertTrue(nodes.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0) is AdView)

        // Tapping the second row sets RESULT_OK before any run time passes; main then connects to
        // that node, its report names London, and the saved choice becomes identify 2.
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(nodes).resultCode)
        val report = driver.run(9_000).top as ReportActivity
        assertEquals("127.0.0.1", report.text(R.id.tv_name))
        assertEquals("London", report.text(R.id.tv_host))
        assertEquals(2, SettingsStore.selectedNodeIdentify)
    }

    @Test
    fun nodesListKeepsCurrentNodeWhileConnectedAndBacksThroughAd() {
        connect().onBackPressed()
        driver.run(3_000).top.click(R.id.ll_nodes)
        val nodes = driver.run(1_500).top as NodesActivity
        val list = nodes.findViewById<RecyclerView>(R.id.nodeList)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Makes the first row the current node, so the tap below picks the node already in use.
        SettingsStore.selectedNodeIdentify = 1
        list.getChildAt(0).performClick()
        // While connected, picking the current node keeps the list open.
        assertFalse(nodes.isFinishing)
        // Back also passes through an ad, so the list is not finishing at once and is destroyed
        // only after run time.
        nodes.onBackPressed()
        assertFalse(nodes.isFinishing)
        driver.run(1_500)
        assertTrue(nodes.isDestroyed)
    }
}
