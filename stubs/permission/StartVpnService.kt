// Stand-in for the VPN core library's permission contract: no request when VpnService.prepare
// answers null, else the intent it gives. The result is true when permission was denied.
package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import activity.contract.ActivityResultContract

class StartVpnService : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(context: Context, input: Void?): ResultHolder<Boolean>? =
        if (VpnService.prepare(context) == null) ResultHolder(false) else null

    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode != Activity.RESULT_OK
}
