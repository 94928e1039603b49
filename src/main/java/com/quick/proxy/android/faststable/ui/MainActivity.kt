/*
 * Runs the home screen of a VPN client. It binds to the VPN service through VpnConnection, shows
 * the service state on the connect button, traffic counters and uptime clock, and starts, reloads
 * or stops the service through VpnCore. A tap on connect first asks for VPN permission through
 * connectServiceLauncher; its result builds a Profile from the chosen node, or a random one, and
 * switches the core to it. Service callbacks end in setState. A Connected state during an active
 * session starts a timed transition that waits for the VPN interstitial to load, then settles the
 * UI, shows the ad and opens ReportActivity. Session, paused and restart flags live in QuickApp,
 * so onResume and onPause read them rather than fields here.
 */
package com.quick.proxy.android.faststable.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.RemoteException
import android.os.SystemClock
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.ads.AdSlots.instance as AdSlots
import app.ads.load
import base.BaseActivity
import com.github.shadowsocks.database.Profile
import com.quick.proxy.android.faststable.QuickApp
import com.quick.proxy.android.faststable.R
import com.quick.proxy.android.faststable.vpn.NodesBean
import connection.IVpnService
import connection.TrafficInfo
import connection.VpnConnection
import activity.contract.StartIntentForResult
import app.core.Core as VpnCore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.nodes.NodeStore.INSTANCE as NodeStore
import permission.StartVpnService
import profiles.ProfileStore
import service.ServiceState
import utils.AppUtils
import kotlin.system.exitProcess

class MainActivity : BaseActivity(), VpnConnection.Callback {
    private val serviceConnection = VpnConnection(true)
    private var selectedNode: NodesBean? = null
    private var currentProfile: Profile? = null
    /**
     * Last state reported by the service. isConnected reads it, and connectVpn reads it to choose
     * between reload and start.
     */
    private var state = ServiceState.Idle
    /**
     * The three pollers are created lazily and reused. Each start resets its elapsed counter or
     * start time first.
     */
    private var uptimePoller: CountDownTimer? = null
    private var connectStartAt = 0L
    private var connectPoller: CountDownTimer? = null
    private var connectElapsed = 0L
    private var disconnectPoller: CountDownTimer? = null
    private var disconnectElapsed = 0L
    /**
     * Set when connectVpn reloads a service that is already running. While it is set, a
     * non-animated updateConnectedUi skips disconnectVpn; both UI settle paths clear it.
     */
    private var pendingConnect = false
    /**
     * True from showTransitionUi until updateConnectedUi or resetUi runs; while true,
     * dispatchTouchEvent drops every touch.
     */
    private var connecting = false
    /**
     * Set once a permission result or a node choice arrives. onResume treats false in an active
     * session as a cue to start disconnecting, and disconnectVpn clears it.
     */
    private var permissionHandled = false

    /**
     * The contract reports denial as true. Denial shows a toast; a grant goes straight to
     * connectVpn, which builds the profile.
     */
    private val connectServiceLauncher = registerForActivityResult(StartVpnService()) { isDenied ->
        permissionHandled = true
        if (isDenied) {
            AppUtils.showToast(this, R.string.vpn_permission_denied)
        } else {
            connectVpn()
        }
    }

    /**
     * Result of NodesActivity. On RESULT_OK the new node is reloaded and the session marked
     * active. A service that can stop is already running, so it is switched directly; otherwise
     * permission is requested first.
     */
    private val vpnLauncher = registerForActivityResult(StartIntentForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            loadCurrentNode()
            QuickApp.setSessionActive(true)
            permissionHandled = true
            if (state.canStop) connectVpn() else connectServiceLauncher.launch(null)
        }
    }

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(bundle: Bundle?) {
        // Binds before anything reads state, so callbacks can reach setState.
        serviceConnection.connect(this, this)
        setupClickListeners()
        loadCurrentNode()
        AdSlots.getHomeNative().attachPlaceholder(findViewById<FrameLayout>(R.id.frame_layout), false)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the 0 set in onStop, so this setting holds only between onStart and onStop.
        serviceConnection.setBandwidthTimeout(500)
        lifecycleScope.launch {
            // After the delay the activity may be finishing, so isAlive is checked before any ad
            // loads.
            delay(300)
            if (!isAlive()) return@launch
            AdSlots.getNodesIntoInterstitial().load(onFailed = { })
            // showAd runs on both success and failure, so the placeholder frame gets populated
            // either way.
            AdSlots.getHomeNative().load(onLoaded = { showAd() }, onFailed = { showAd() })
        }
    }

    override fun onResume() {
        super.onResume()
        // The first matching branch wins. A paused active session (paused is set in
        // startConnecting) asks for permission again and so reconnects. An active session with no
        // handled permission instead starts the disconnect transition.
        when {
            QuickApp.isSessionActive() && QuickApp.isPaused() -> connectServiceLauncher.launch(null)
            QuickApp.isSessionActive() && !permissionHandled -> startDisconnecting()
        }
    }

    /**
     * Unbinds and then rebinds, so a dead binder is replaced and onServiceConnected reports the
     * state again.
     */
    override fun onBinderDied() {
        serviceConnection.disconnect(this)
        serviceConnection.connect(this, this)
    }

    override fun onServiceConnected(service: IVpnService) {
        val nextState = try {
            // getState returns an index into ServiceState.values(); a RemoteException falls back
            // to Idle.
            ServiceState.values()[service.getState()]
        } catch (e: RemoteException) {
            ServiceState.Idle
        }
        setState(nextState)
    }

    override fun stateChanged(state: ServiceState, profileName: String?, msg: String?) {
        if (!msg.isNullOrEmpty()) AppUtils.showToast(this, msg)
        setState(state, animated = true)
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficInfo) {
        findViewById<TextView>(R.id.tv_download)?.text = formatBytes(stats.downloadRate)
        findViewById<TextView>(R.id.tv_upload)?.text = formatBytes(stats.uploadRate)
    }

    /**
     * Zeroes both rate labels and the clock.
     */
    override fun trafficPersisted(profileId: Long) {
        findViewById<TextView>(R.id.tv_download)?.setText(R.string._0_0kb)
        findViewById<TextView>(R.id.tv_upload)?.setText(R.string._0_0kb)
        findViewById<TextView>(R.id.tv_time)?.setText(R.string._00_00_00)
    }

    override fun onServiceDisconnected() {
        setState(ServiceState.Idle)
    }

    /**
     * Only an active session is touched. Both transition pollers are cancelled here and are not
     * restarted on resume; a paused session also stops the service.
     */
    override fun onPause() {
        super.onPause()
        if (!QuickApp.isSessionActive()) return
        disconnectPoller?.cancel()
        connectPoller?.cancel()
        if (QuickApp.isPaused()) VpnCore.stopService()
    }

    override fun onStop() {
        serviceConnection.setBandwidthTimeout(0)
        super.onStop()
    }

    /**
     * Stops the uptime clock, unbinds and stops the VPN service.
     */
    override fun onDestroy() {
        uptimePoller?.cancel()
        serviceConnection.disconnect(this)
        VpnCore.stopService()
        super.onDestroy()
    }

    /**
     * An open drawer is closed first. Otherwise the service is stopped and the whole process exits
     * with status 0.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
            closeDrawer()
            return
        }
        VpnCore.stopService()
        exitProcess(0)
    }

    /**
     * Returning false swallows every touch during a transition.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (connecting) return false
        return super.dispatchTouchEvent(ev)
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_menu)?.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(GravityCompat.START)
        }
        findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener {
            closeDrawer()
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_rate)?.setOnClickListener {
            closeDrawer()
            openStorePage()
        }
        findViewById<TextView>(R.id.tv_share)?.setOnClickListener {
            closeDrawer()
            shareApp()
        }
        // The session is marked active before either branch. Connected starts the disconnect
        // transition; any other state asks for permission.
        findViewById<LinearLayout>(R.id.ll_connect)?.setOnClickListener {
            QuickApp.setSessionActive(true)
            if (isConnected()) startDisconnecting() else connectServiceLauncher.launch(null)
        }
        findViewById<LinearLayout>(R.id.ll_nodes)?.setOnClickListener {
            // Preloads the interstitial for coming back, then shows the one for going in.
            // NodesActivity opens from its callback, and its result arrives in vpnLauncher.
            AdSlots.getNodesBackInterstitial().load(onFailed = { })
            AdSlots.getNodesIntoInterstitial().show(this) {
                vpnLauncher.launch(Intent(this, NodesActivity::class.java).putExtra("isConnected", isConnected()))
            }
        }
    }

    private fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
    }

    private fun connectVpn() {
        // The selected node is used only if identify is non-zero and address is non-empty;
        // otherwise NodeStore supplies a random node.
        val node = selectedNode?.takeIf { it.identify != 0 && !it.address.isNullOrEmpty() }
            ?: NodeStore.getRandomNode()
        // With no usable address, or a dying activity, setState(state) re-applies the current
        // state, which resets the UI when no session is active, and nothing is started.
        if (!isAlive() || node?.address.isNullOrEmpty()) {
            setState(state)
            return
        }
        // The id is fixed at 1, so createProfile and switchProfile always target the same profile.
        // The early return above guarantees a non-empty address, so the !! on host does not throw.
        val profile = Profile(
            id = 1,
            city = node?.city,
            country = node?.country,
            host = node?.address!!,
        )
        currentProfile = profile
        ProfileStore.createProfile(profile)
        VpnCore.switchProfile(profile.id)
        // A service that can stop is reloaded and pendingConnect is recorded; a stopped one is
        // started.
        if (state.canStop) {
            pendingConnect = true
            VpnCore.reloadService()
        } else {
            VpnCore.startService()
        }
    }

    private fun showAd() {
        if (!isAlive()) return
        AdSlots.getHomeNative().populateNativeAd(findViewById<FrameLayout>(R.id.frame_layout), false)
    }

    private fun formatBytes(value: Long): String = Formatter.formatFileSize(this, value)

    private fun openStorePage() {
        // app_store is a format string filled with the package name; shareApp sends the same text.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.app_store, "com.quick.proxy.android.faststable"))
            )
        )
    }

    private fun shareApp() {
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    .putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.app_store, "com.quick.proxy.android.faststable")
                    ),
                getString(R.string.app_name),
            )
        )
    }

    /**
     * Reads the current node from NodeStore and passes its possibly null country and city to
     * NodeStore for the flag and label.
     */
    private fun loadCurrentNode() {
        selectedNode = NodeStore.findCurrentNode()
        findViewById<ImageView>(R.id.iv_flag)?.setImageResource(NodeStore.getFlagResource(selectedNode?.country))
        findViewById<TextView>(R.id.tv_node)?.text = NodeStore.withDefaultName(selectedNode?.city)
    }

    /**
     * Connected marks a restart as pending and, in an active session, begins the connecting
     * transition. Connecting and Stopping only record the state. Every other state clears the
     * pending restart and resets the UI when no session is active.
     */
    private fun setState(value: ServiceState, animated: Boolean = false) {
        AppUtils.log("QuickAds", "updateState $value")
        state = value
        when (value) {
            ServiceState.Connected -> {
                QuickApp.setRestartPending(true)
                if (QuickApp.isSessionActive()) startConnecting()
            }

            ServiceState.Connecting, ServiceState.Stopping -> Unit
            else -> {
                QuickApp.setRestartPending(false)
                if (!QuickApp.isSessionActive()) resetUi(false)
            }
        }
    }

    private fun startConnecting() {
        // Paused is read by onResume and onPause to reconnect or stop the service.
        QuickApp.setPaused(true)
        // Both ads are preloaded here because the timer waits on the interstitial before settling.
        AdSlots.getVpnInterstitial().load(onFailed = { })
        AdSlots.getReportNative().load(onFailed = { })
        showTransitionUi(connecting = true)
        startConnectTimer()
    }

    private fun startDisconnecting() {
        AdSlots.getVpnInterstitial().load(onFailed = { })
        AdSlots.getReportNative().load(onFailed = { })
        showTransitionUi(connecting = false)
        startDisconnectTimer()
    }

    private fun startConnectTimer() {
        connectElapsed = 0
        if (connectPoller == null) {
            // Created once and restarted on each attempt. It settles on the first tick past 6 s
            // (the 7th tick, about 7 s) on which the VPN interstitial is no longer loading. If the
            // ad is still loading at 20 s, onFinish settles without it.
            connectPoller = object : CountDownTimer(20_000, 1_000) {
                override fun onTick(millisUntilFinished: Long) {
                    connectElapsed += 1000
                    if (connectElapsed > 6_000 && !AdSlots.getVpnInterstitial().isLoading()) {
                        connectPoller?.cancel()
                        if (isAlive()) updateConnectedUi(animated = true, stopSpeed = true)
                    }
                }

                override fun onFinish() {
                    if (isAlive()) updateConnectedUi(animated = true, stopSpeed = true)
                }
            }
        }
        connectPoller?.start()
    }

    /**
     * Same timing as the connect poller: it settles on the 7th tick, when disconnectElapsed
     * reaches 7000 and so passes 6000, if the interstitial is idle, or at onFinish after 20 s. It
     * then blanks the UI and stops the service.
     */
    private fun startDisconnectTimer() {
        disconnectElapsed = 0
        if (disconnectPoller == null) {
            disconnectPoller = object : CountDownTimer(20_000, 1_000) {
                override fun onTick(millisUntilFinished: Long) {
                    disconnectElapsed += 1000
                    if (disconnectElapsed > 6_000 && !AdSlots.getVpnInterstitial().isLoading()) {
                        disconnectPoller?.cancel()
                        if (isAlive()) updateConnectedUi(animated = false, stopSpeed = true)
                        if (isAlive()) VpnCore.stopService()
                    }
                }

                override fun onFinish() {
                    if (isAlive()) updateConnectedUi(animated = false, stopSpeed = true)
                    if (isAlive()) VpnCore.stopService()
                }
            }
        }
        disconnectPoller?.start()
    }

    /**
     * Clears the session and paused flags and permissionHandled, cancels both pollers, then shows
     * the VPN interstitial. ReportActivity opens when it finishes, with report_connect true from
     * the connect path and false from the disconnect path.
     */
    private fun disconnectVpn(closeAfter: Boolean) {
        QuickApp.setSessionActive(false)
        QuickApp.setPaused(false)
        permissionHandled = false
        disconnectPoller?.cancel()
        connectPoller?.cancel()
        AdSlots.getVpnInterstitial().show(this) {
            val intent = Intent(this, ReportActivity::class.java).putExtra("report_connect", closeAfter)
            startActivity(intent)
        }
    }

    private fun updateConnectedUi(animated: Boolean, stopSpeed: Boolean) {
        // The connect path (animated) always calls disconnectVpn; the disconnect path calls it
        // only when no reload is pending.
        if (stopSpeed && (animated || !pendingConnect)) disconnectVpn(animated)
        // animated true shows the profile's city, country and host, the connected icon and a
        // running clock. false blanks them, shows the idle icon and stops the clock.
        findViewById<TextView>(R.id.tv_location)?.text = if (animated) {
            getString(R.string.city_country, currentProfile?.city, currentProfile?.country)
        } else {
            ""
        }
        findViewById<TextView>(R.id.tv_server)?.text = if (animated) currentProfile?.host else ""
        findViewById<ImageView>(R.id.iv_connect)?.setImageResource(
            if (animated) R.drawable.ic_tap_connected else R.drawable.ic_tap_idle
        )
        findViewById<TextView>(R.id.tv_connect_state)?.setText(
            if (animated) R.string.tap_to_disconnect else R.string.tap_to_connect
        )
        findViewById<ImageView>(R.id.iv_loading)?.let(::hideSpinner)
        updateUptime(animated)
        connecting = false
        pendingConnect = false
    }

    /**
     * Makes the same view updates as updateConnectedUi without calling disconnectVpn, and also
     * zeroes the traffic labels and the clock.
     */
    private fun resetUi(animated: Boolean, useFade: Boolean = false) {
        findViewById<TextView>(R.id.tv_location)?.text = if (animated) {
            getString(R.string.city_country, currentProfile?.city, currentProfile?.country)
        } else {
            ""
        }
        findViewById<TextView>(R.id.tv_server)?.text = if (animated) currentProfile?.host else ""
        findViewById<ImageView>(R.id.iv_connect)?.setImageResource(
            if (animated) R.drawable.ic_tap_connected else R.drawable.ic_tap_idle
        )
        findViewById<TextView>(R.id.tv_connect_state)?.setText(
            if (animated) R.string.tap_to_disconnect else R.string.tap_to_connect
        )
        findViewById<ImageView>(R.id.iv_loading)?.let(::hideSpinner)
        updateUptime(animated)
        connecting = false
        pendingConnect = false
        findViewById<TextView>(R.id.tv_download)?.setText(R.string._0_0kb)
        findViewById<TextView>(R.id.tv_upload)?.setText(R.string._0_0kb)
        findViewById<TextView>(R.id.tv_time)?.setText(R.string._00_00_00)
    }

    private fun updateUptime(enabled: Boolean) {
        if (!enabled) {
            uptimePoller?.cancel()
            return
        }
        // Each enable restarts the count from now. The poller is reused, and a Long.MAX_VALUE
        // duration means onFinish is in practice never reached.
        connectStartAt = SystemClock.elapsedRealtime()
        if (uptimePoller == null) {
            uptimePoller = object : CountDownTimer(Long.MAX_VALUE, 1_000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds split into h:m:s. For example, 3725 s gives 3725/3600 = 1,
                    // (3725/60)%60 = 62%60 = 2 and 3725%60 = 5.
                    val seconds = (SystemClock.elapsedRealtime() - connectStartAt) / 1000
                    findViewById<TextView>(R.id.tv_time)?.text = getString(
                        R.string.time_,
                        seconds / 3600,
                        (seconds / 60) % 60,
                        seconds % 60,
                    )
                }

                override fun onFinish() = Unit
            }
        }
        uptimePoller?.start()
    }

    private fun showTransitionUi(connecting: Boolean) {
        // The parameter shadows the field. The field is set to true whatever the argument, and the
        // argument only picks the label.
        this.connecting = true
        findViewById<ImageView>(R.id.iv_connect)?.setImageResource(R.drawable.ic_tap_going)
        findViewById<TextView>(R.id.tv_connect_state)?.setText(
            if (connecting) R.string.connecting else R.string.disconnecting
        )
        findViewById<ImageView>(R.id.iv_loading)?.let(::startSpinner)
    }

    private fun startSpinner(view: ImageView) {
        view.visibility = View.VISIBLE
        // Loads the rotate animation and gives it a linear interpolator so the spinner turns at
        // constant speed.
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }

    private fun hideSpinner(view: ImageView) {
        view.clearAnimation()
        view.visibility = View.GONE
    }

    /**
     * Only Connected counts; Connecting and Stopping return false.
     */
    private fun isConnected(): Boolean = state == ServiceState.Connected
}
