// Stand-in for the VPN core library's service connection. The tunnel (app.core.Core) runs in the
// app's process, so connect binds to it directly; traffic rates come from android.net.TrafficStats.
package connection

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import app.core.Core
import service.ServiceState

class VpnConnection(private val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: ServiceState, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficInfo)
        fun trafficPersisted(profileId: Long)
        fun onServiceConnected(service: IVpnService)
        fun onServiceDisconnected()
        fun onBinderDied()
    }

    private val handler = Handler(Looper.getMainLooper())
    internal var callback: Callback? = null
    private var bandwidthTimeout = 0L
    private var lastRx = 0L
    private var lastTx = 0L
    private var lastAt = 0L

    private val trafficTicker = object : Runnable {
        override fun run() {
            if (bandwidthTimeout <= 0) return
            val rx = rxBytes()
            val tx = txBytes()
            val now = SystemClock.elapsedRealtime()
            val elapsed = (now - lastAt).coerceAtLeast(1)
            if (Core.state == ServiceState.Connected) {
                callback?.trafficUpdated(
                    Core.profileId,
                    TrafficInfo(((rx - lastRx) * 1000 / elapsed).coerceAtLeast(0), ((tx - lastTx) * 1000 / elapsed).coerceAtLeast(0)),
                )
            }
            lastRx = rx
            lastTx = tx
            lastAt = now
            handler.postDelayed(this, bandwidthTimeout)
        }
    }

    private fun rxBytes() = TrafficStats.getUidRxBytes(Process.myUid()).coerceAtLeast(0)

    private fun txBytes() = TrafficStats.getUidTxBytes(Process.myUid()).coerceAtLeast(0)

    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        Core.connections.add(this)
        handler.post {
            this.callback?.onServiceConnected(object : IVpnService {
                override fun getState() = Core.state.ordinal
            })
        }
    }

    fun disconnect(context: Context) {
        Core.connections.remove(this)
        callback = null
        setBandwidthTimeout(0)
    }

    /** Traffic is reported every [timeout] ms while connected; 0 stops the reports. */
    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
        handler.removeCallbacks(trafficTicker)
        if (timeout > 0) {
            lastAt = SystemClock.elapsedRealtime()
            lastRx = rxBytes()
            lastTx = txBytes()
            handler.postDelayed(trafficTicker, timeout)
        }
    }
}
