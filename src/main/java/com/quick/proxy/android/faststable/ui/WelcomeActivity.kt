/*
 * Splash screen that advances a progress bar, then shows the welcome interstitial and finishes.
 * initView marks the app session active, and the ad's completion callback clears it and closes the
 * screen. The loop started in onStart ticks every 200 ms. After 20 ticks it ends as soon as the
 * welcome slot is not loading; otherwise it runs the full 100 ticks, about 20 s.
 */
package com.quick.proxy.android.faststable.ui

import android.os.Bundle
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.ads.AdSlots.instance as AdSlots
import com.quick.proxy.android.faststable.QuickApp
import com.quick.proxy.android.faststable.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import base.BaseActivity

class WelcomeActivity : BaseActivity() {

    private var progressJob: Job? = null

    override fun layoutId() = R.layout.activity_welcome

    override fun onStart() {
        super.onStart()
        // A return to the foreground keeps the loop that is already running.
        if (!isAlive() || progressJob?.isActive == true) return

        // count is both the loop counter and the value written to the progress bar.
        var count = 0
        val increment = 200L
        progressJob = lifecycleScope.launch {
            // Advance the progress bar; past 20 the welcome ad is shown once it is no longer loading.
            while (isAlive() && count < 100) {
                delay(increment)
                findViewById<ProgressBar>(R.id.progress_bar)?.let { it.progress = ++count }
                // If the ad finishes loading at 3 s, this check first passes at count 21, about
                // 4.2 s in.
                if (count > 20 && !AdSlots.welcomeInterstitial.isLoading && isAlive()) {
                    showAdAndFinish()
                    return@launch
                }
            }
            // This is reached after 100 ticks if the ad was still loading at every check.
            if (isAlive()) showAdAndFinish()
        }
    }

    /**
     * Back is ignored, so the splash cannot be skipped.
     */
    override fun onBackPressed() = Unit

    private fun showAdAndFinish() {
        findViewById<ProgressBar>(R.id.progress_bar)?.progress = 100
        AdSlots.welcomeInterstitial.show(this) {
            findViewById<ProgressBar>(R.id.progress_bar)?.progress = 100
            QuickApp.setSessionActive(false)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        QuickApp.setSessionActive(true)
    }
}
