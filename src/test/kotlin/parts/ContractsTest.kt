/*
 * Checks the project's RequestMultiplePermissions contract directly, without an activity: the
 * answers it gives without a launch, and how it reads a result intent. Permissions are granted
 * through Robolectric's shadow of the app, so only camera counts as granted.
 */
package parts

import android.Manifest
import android.app.Activity
import android.content.Intent
import activity.contract.RequestMultiplePermissions
import app.core.Core
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11: RequestMultiplePermissions' synchronous answers and its parsing of a returned intent. */
@RunWith(RobolectricTestRunner::class)
class ContractsTest {
    private val contract = RequestMultiplePermissions()
    private val camera = Manifest.permission.CAMERA
    private val location = Manifest.permission.ACCESS_FINE_LOCATION

    @Test
    fun synchronousResultOnlyWhenAllGrantedOrEmpty() {
        shadowOf(Core.app).grantPermissions(camera)
        // An empty request needs no dialog and answers with an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(Core.app, arrayOf())!!.value)
        assertEquals(mapOf(camera to true), contract.getSynchronousResult(Core.app, arrayOf(camera))!!.value)
        // One permission not granted means no synchronous answer; null sends the request to a real
        // launch.
        assertNull(contract.getSynchronousResult(Core.app, arrayOf(camera, location)))
    }

    @Test
    fun parseResultMapsGrantsAndEmptiesOnCancelOrMissingData() {
        // The data comes from createIntent, so it carries the requested names that parseResult
        // pairs with the grant array: 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED.
        val data = contract.createIntent(Core.app, arrayOf(camera, location))
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, intArrayOf(0, -1))
        assertEquals(mapOf(camera to true, location to false), contract.parseResult(Activity.RESULT_OK, data))
        // A cancelled result, a null intent or an intent without extras all give an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, data))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, null))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, Intent()))
    }
}
