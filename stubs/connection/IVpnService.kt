// Stand-in for the VPN core library's service binder interface.
package connection

import android.os.RemoteException

interface IVpnService {
    /** The service state's ordinal. */
    @Throws(RemoteException::class)
    fun getState(): Int
}
