/*
 * Keeps the app's settings in the private "settings" SharedPreferences file and reads them again
 * on every call instead of caching them. The ad settings are parsed with Gson from the JSON saved
 * under ad_settings, or from the bundled raw file when nothing is saved, so saving one JSON
 * replaces every ad field at once. Show and click counts are stored as one int key per tag and per
 * kind, and the node list and the chosen node are plain string and int entries.
 */
package app.common

import android.content.Context
import app.core.Core
import com.google.gson.Gson
import com.quick.proxy.android.faststable.R
import com.quick.proxy.android.faststable.ads.AdsTag

/**
 * The app's settings in SharedPreferences: the ad settings (defaults from R.raw.ad_settings),
 * the ad counts per tag, the nodes JSON and the selected node's identify.
 */
object SettingsStore {
    private const val AD_SETTINGS = "ad_settings"
    private const val NODES_JSON = "nodes_json"
    private const val SELECTED_NODE = "selected_node"

    /**
     * Gson's target for the ad settings JSON. Every parameter has a default, so Kotlin gives the
     * class a no-argument constructor, and a key missing from the JSON leaves that field at its
     * default.
     */
    private class AdSettings(
        val refresh: Boolean = false,
        val bigNative: Boolean = false,
        val ids: Map<AdsTag, String> = emptyMap(),
        val refers: Map<AdsTag, String> = emptyMap(),
        val limits: Map<AdsTag, Array<Int>> = emptyMap(),
    )

    /**
     * A getter, so every access asks Core.app for the file; Core.app must be set before any call
     * here, which QuickApp does first thing in onCreate.
     */
    private val prefs
        get() = Core.app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The bundled defaults never change, so the raw resource is read once. */
    private val defaultAdSettings by lazy {
        Core.app.resources.openRawResource(R.raw.ad_settings).bufferedReader().use { it.readText() }
    }

    private fun adSettings(): AdSettings {
        // A saved JSON wins wholesale; the bundled file is used only when the key is absent.
        val json = prefs.getString(AD_SETTINGS, null) ?: defaultAdSettings
        // Parsed afresh on each call, so a newly saved JSON takes effect on the very next read.
        return Gson().fromJson(json, AdSettings::class.java)
    }

    @JvmStatic
    fun getAdIds(): Map<AdsTag, String> = adSettings().ids

    @JvmStatic
    fun getRefers(): Map<AdsTag, String> = adSettings().refers

    /** [shows, clicks] allowed per tag. */
    @JvmStatic
    fun getLimits(): Map<AdsTag, Array<Int>> = adSettings().limits

    @JvmStatic
    fun isRefreshEnabled(): Boolean = adSettings().refresh

    /** Whether the report screen shows the big native layout. */
    @JvmStatic
    fun isBigNative(): Boolean = adSettings().bigNative

    /** [shows, clicks] counted per tag. */
    @JvmStatic
    fun getCounts(tag: AdsTag): Array<Int> = arrayOf(prefs.getInt("shows_$tag", 0), prefs.getInt("clicks_$tag", 0))

    /**
     * Reads the current show count through getCounts and stores it plus one; a tag never shown
     * reads 0, so its first mark stores 1.
     */
    @JvmStatic
    fun markShowed(tag: AdsTag) = prefs.edit().putInt("shows_$tag", getCounts(tag)[0] + 1).apply()

    /**
     * Same read-and-add-one as markShowed, on the click half of getCounts.
     */
    @JvmStatic
    fun markClicked(tag: AdsTag) = prefs.edit().putInt("clicks_$tag", getCounts(tag)[1] + 1).apply()

    /**
     * Gives an empty string, not null, when nothing is saved.
     */
    @JvmStatic
    var nodesJson: String
        get() = prefs.getString(NODES_JSON, "") ?: ""
        set(value) = prefs.edit().putString(NODES_JSON, value).apply()

    /** The chosen node's identify. */
    @JvmStatic
    var selectedNodeIdentify: Int
        get() = prefs.getInt(SELECTED_NODE, 0)
        set(value) = prefs.edit().putInt(SELECTED_NODE, value).apply()
}
