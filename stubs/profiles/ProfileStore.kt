// Stand-in for the VPN core library's profile store: profiles are kept as JSON in the app's
// SharedPreferences, so they survive a restart of the app.
package profiles

import android.content.Context
import app.core.Core
import com.github.shadowsocks.database.Profile
import com.google.gson.Gson

object ProfileStore {
    private val prefs
        get() = Core.app.getSharedPreferences("profiles", Context.MODE_PRIVATE)

    /** Saves the profile under its id, replacing one saved before. */
    fun createProfile(profile: Profile) {
        prefs.edit().putString(profile.id.toString(), Gson().toJson(profile)).apply()
    }

    fun getProfile(id: Long): Profile {
        val json = prefs.getString(id.toString(), null) ?: throw NoSuchElementException("no profile $id")
        return Gson().fromJson(json, Profile::class.java)
    }
}
