// Stand-in for the VPN core library's Core object and its tunnel service. The tunnel is a device,
// so this runs in the app's process and dials nothing: its state follows start, stop and reload,
// and every bound connection is told each state on the main looper.
package app.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import connection.VpnConnection
import service.ServiceState

object Core {
    lateinit var app: Application

    internal val connections = LinkedHashSet<VpnConnection>()
    internal var state = ServiceState.Idle
        private set
    internal var profileId = 0L
        private set
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun switchProfile(id: Long) {
        profileId = id
    }

    fun startService() {
        if (!state.canStop) connectTunnel()
    }

    /** Reconnects a running tunnel with the switched profile. */
    fun reloadService() {
        if (state.canStop) connectTunnel()
    }

    fun stopService() {
        if (!state.canStop) return
        moveTo(ServiceState.Stopping)
        handler.post {
            if (state != ServiceState.Stopping) return@post
            moveTo(ServiceState.Stopped)
            connections.toList().forEach { it.callback?.trafficPersisted(profileId) }
        }
    }

    private fun connectTunnel() {
        moveTo(ServiceState.Connecting)
        handler.post { if (state == ServiceState.Connecting) moveTo(ServiceState.Connected) }
    }

    private fun moveTo(next: ServiceState) {
        state = next
        connections.toList().forEach { it.callback?.stateChanged(next, null, null) }
    }
}
