/*
 * Shows the outcome of a connect or disconnect action. The "report_connect" extra picks the result
 * image and text, and when connected it also fills in profile 1 and preloads four interstitial
 * slots. The intent is applied at creation and again through onNewIntent, so the screen follows
 * the latest one. The report native ad fills frame_layout, after a home placeholder is put there
 * first. Leaving by back press goes through the nodes-back interstitial.
 */
package com.quick.proxy.android.faststable.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ads.AdSlots.instance as AdSlots
import app.ads.load
import com.quick.proxy.android.faststable.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import profiles.ProfileStore
import base.BaseActivity
import app.common.AdLogger
import app.common.SettingsStore

class ReportActivity : BaseActivity() {

    /**
     * Set from the latest intent. It is false when the intent or extra is missing, which hides the
     * profile section and skips the ad preload.
     */
    private var connected = false

    override fun layoutId() = R.layout.activity_report

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { onBackPressed() }

        applyIntent(intent)

        // The placeholder goes into the same frame that displayNative later fills, with the same
        // big-native setting.
        AdSlots.homeNative.attachPlaceholder(findViewById<FrameLayout>(R.id.frame_layout), SettingsStore.isBigNative())
        displayNative()
    }

    private fun displayNative() {
        lifecycleScope.launch {
            val slot = AdSlots.reportNative
            slot.showAd(
                findViewById<FrameLayout>(R.id.frame_layout),
                SettingsStore.isBigNative()
            ) {
                // The callback passed to showAd fills that same frame from the report slot, again
                // sized by the big-native setting.
                slot.populateNativeAd(findViewById<FrameLayout>(R.id.frame_layout), SettingsStore.isBigNative())
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        applyIntent(intent)
    }

    private fun applyIntent(intent: Intent?) {
        // A null intent and a missing extra both read as disconnected.
        connected = intent?.getBooleanExtra("report_connect", false) ?: false
        findViewById<ImageView>(R.id.iv_result)?.setImageResource(
            if (connected)
                R.drawable.ic_succeed
            else
                R.drawable.ic_failed
        )
        findViewById<TextView>(R.id.tv_result)?.setText(
            if (connected)
                R.string.connect_report
            else
                R.string.disconnect_report
        )
        // This runs after connected is updated, so a redelivered intent can show or hide the
        // profile section.
        refreshStatus()
    }

    private fun refreshStatus() {
        findViewById<LinearLayout>(R.id.ll_profile)?.visibility =
            if (connected) View.VISIBLE else View.GONE
        // Disconnected reports stop here, with no profile lookup and no interstitial preload.
        if (!connected) return
        val profile = ProfileStore.getProfile(1L)
        findViewById<TextView>(R.id.tv_name)?.text = profile.host
        findViewById<TextView>(R.id.tv_host)?.text = profile.city
        findViewById<TextView>(R.id.tv_profile)?.text = profile.country
        // A null country is logged as an empty string.
        AdLogger.log("profile", profile.country ?: "")
        checkAd()
    }

    private fun checkAd() {
        // Load the interstitial slots, the second pair one second after the first.
        lifecycleScope.launch {
            // A slot that is showing right now is not reloaded.
            if (!AdSlots.nodesBackInterstitial.isShowing) {
                AdSlots.nodesBackInterstitial.load(true)
            }
            if (!AdSlots.welcomeInterstitial.isShowing) {
                AdSlots.welcomeInterstitial.load(true)
            }
            delay(1000)
            if (!AdSlots.spareInterstitial.isShowing) {
                AdSlots.spareInterstitial.load(true)
            }
            if (!AdSlots.nodesIntoInterstitial.isShowing) {
                AdSlots.nodesIntoInterstitial.load(true)
            }
        }
    }
    /**
     * super.onBackPressed runs only inside the callback, so the activity leaves only once show
     * invokes it.
     */
    override fun onBackPressed() {
        AdSlots.nodesBackInterstitial.show(this) {
            super.onBackPressed()
        }
    }
}
