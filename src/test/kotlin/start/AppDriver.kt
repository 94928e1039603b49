/*
 * Keeps a stack of ActivityControllers that mirrors the back stack; every other call works on it.
 * settle is the pump: it drains the main looper, turns each start that Robolectric recorded into a
 * pushed screen or an external intent, and closes finishing screens until none of either is left.
 * launch must come first, because top, leaveAndReturn and newIntent read the stack's last entry.
 * run advances the clock by calling settle after each step. resetAppState clears the app's static
 * state between tests.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.ads.AdSlots
import app.common.SettingsStore
import app.core.Core
import app.nodes.NodeStore
import app.registry.ComponentRegistry
import com.quick.proxy.android.faststable.QuickApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the app as the system would, under Robolectric: the Application from the manifest, the
 * LAUNCHER activity from its intent, then each activity the app starts; a finished activity is
 * closed, its result handed back to its caller, and the one below it resumed.
 */
class AppDriver {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The open screens, bottom first; the last entry is the screen on top.
     */
    private val stack = ArrayList<Screen>()

    /** Intents for other apps (store page, chooser), in the order they were started. */
    val external = ArrayList<Intent>()

    /**
     * caller is the activity that was on top when this screen started. forResult records whether
     * that caller asked for a result, so close knows to deliver one.
     */
    private class Screen(val controller: ActivityController<out Activity>, val caller: Activity?, val forResult: Boolean)

    /**
     * Throws NoSuchElementException when no screen is open, as before launch or after closeAll.
     */
    val top: Activity get() = stack.last().controller.get()

    fun launch() = apply {
        // The !! fails at once when the manifest declares no LAUNCHER activity for the package.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null)
        settle()
    }

    /** Runs the main looper for [millis], 100 ms at a time, settling the screens after each step. */
    fun run(millis: Long) = apply {
        // Only whole 100 ms steps run: 250 ms runs two steps (200 ms), and anything under 100 ms
        // runs none.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            settle()
        }
    }

    fun settle() = apply {
        // Each pass handles one start or one close, since either can post more work or start more
        // activities. The loop ends only when the looper is idle, no start is waiting and no
        // screen is finishing.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // A start aimed at this package pushes a screen, with the current top as its
                // caller. One with no component or another package's component is only recorded.
                if (next.component?.packageName == app.packageName) start(next, top) else external.add(next)
                continue
            }
            // Closes the highest finishing screen first; when no screen is finishing, settle
            // returns.
            close(stack.lastOrNull { it.controller.get().isFinishing } ?: return this)
        }
    }

    /** Sends the top screen to the background and brings it back, as the home key and a return would. */
    fun leaveAndReturn() = apply { stack.last().controller.pause().stop().restart().resume() }

    /** Hands the top screen a new intent, as a launch onto an open single-top screen would. */
    fun newIntent(intent: Intent) = apply { stack.last().controller.newIntent(intent) }

    /** Destroys every open screen, top first, as when the app's task is removed. */
    fun closeAll() {
        // Top first, so each screen goes down before the one under it.
        stack.reversed().forEach { it.controller.pause().stop().destroy() }
        stack.clear()
    }

    private fun start(intent: Intent, caller: Activity?) {
        // A start counts as for-result only when the caller's next recorded for-result start has
        // an equal intent; filterEquals compares action, data, type, class, package and
        // categories, but not extras.
        val forResult = caller != null &&
            shadowOf(caller).peekNextStartedActivityForResult()?.intent?.filterEquals(intent) == true
        // Takes that record off the caller, so a later start is not matched against it.
        if (forResult) shadowOf(caller).nextStartedActivityForResult
        val previous = stack.lastOrNull()?.controller
        // The old screen pauses, the new one is set up through resume, and then the old one stops,
        // the same order the platform uses when one activity opens another.
        previous?.pause()
        // In-package intents from settle always carry a component, and the launch intent has one
        // too, so the !! holds for both.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Screen(Robolectric.buildActivity(type, intent).setup(), caller, forResult))
        previous?.stop()
    }

    private fun close(screen: Screen) {
        val activity = screen.controller.get()
        // Only the top screen is paused, hands back its result and resumes the one below it. A
        // finishing screen lower down is only destroyed.
        if (screen === stack.last()) {
            screen.controller.pause()
            if (screen.forResult) {
                shadowOf(screen.caller).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            // The screen below restarts and resumes before the closing one stops, as on the
            // platform.
            stack.getOrNull(stack.size - 2)?.controller?.restart()?.resume()
            screen.controller.stop()
        }
        screen.controller.destroy()
        // Screen does not override equals, so this removes this exact entry.
        stack.remove(screen)
    }
}

/**
 * Robolectric keeps the app's static state from one test to the next: the app-wide flags, the ad
 * slots, the cached nodes, the tunnel and the registry go back to their first state here.
 */
fun resetAppState() {
    QuickApp.setSessionActive(false)
    QuickApp.setPaused(false)
    QuickApp.setAdShowing(false)
    with(AdSlots.instance) {
        // Clears every slot's loading flag, held ad and both callbacks, so no slot carries a
        // previous test's ad or callbacks.
        listOf(welcomeInterstitial, vpnInterstitial, nodesBackInterstitial, nodesIntoInterstitial, spareInterstitial, homeNative, reportNative, spareNative)
            .forEach { it.isLoading = false; it.adInfo = null; it.loadedCallback = null; it.failedCallback = null }
    }
    NodeStore.INSTANCE.nodes = ArrayList()
    SettingsStore.nodesJson = ""
    // When the tunnel is running, stopService only moves to Stopping and posts the move to
    // Stopped; the idle below runs that post before the registry is cleared.
    Core.stopService()
    shadowOf(Looper.getMainLooper()).idle()
    ComponentRegistry.getInstance().components.clear()
}
