/*
 * Hosts the problem report screen: it sets the toolbar as an action bar with an up button, fills a
 * description of supported systems, and wires the report button to log an analytics event and open
 * the support chat. The injected PurchaseManager's purchases list drives the report menu item,
 * which is shown only while that list is empty.
 */
package com.game.boy.mobile.feature.problem_report

import ads.FreshchatHelper
import ads.PurchaseManager
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import app.billing.support.FreshchatInitializer
import app.library.ui.OnBoardingViewModel
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityProblemReportBinding
import com.swordfish.lemuroid.lib.library.SystemID
import org.koin.android.ext.android.inject
import utils.setOnClick

class ProblemReportActivity : BaseActivity<ActivityProblemReportBinding>(ActivityProblemReportBinding::class.java) {
    /**
     * Injected PurchaseManager; it backs the purchaseManager override and supplies the purchases
     * list observed below.
     */
    private val reportViewModel by inject<PurchaseManager>()

    private val reportSender by inject<FreshchatHelper>()

    /**
     * Null until onCreateOptionsMenu runs, so visibility updates from the observer do nothing
     * before the menu exists.
     */
    private var reportMenuItem: MenuItem? = null

    private val supportViewModel by viewModels<OnBoardingViewModel>()

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(this.binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setupDescription()
        observeReportList()
    }

    override val purchaseManager: PurchaseManager get() {
        return reportViewModel
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_report, menu)
        reportMenuItem = menu.findItem(R.id.reportBug)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the item on every menu preparation, so a visibility set by the purchases observer
        // is reset to hidden whenever the menu is invalidated.
        this.reportMenuItem?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The item is consumed here with no further action.
            R.id.reportBug -> true

            else -> super.onOptionsItemSelected(item)
        }

    private fun observeReportList() {
        reportViewModel.purchasesLiveData.observe(this) { reports ->
            updateMenuVisibility(reports)
        }
    }

    private fun sendReport() {
        val reportSender = this.reportSender
        // Log analytics event
        Analytics.logEvent(
            AdsEventTracker.reportEvent(),
            hashMapOf(AnalyticsParams.ACTION to AnalyticsEvents.CHAT)
        )

        // Sets the support user name from the device model and OS release, e.g. release 13 gives
        // Android-13, before the chat is opened.
        reportSender.updateUserName(Build.MODEL, "Android" + "-" + Build.VERSION.RELEASE)
        FreshchatInitializer.reportGameEmulator(this, this.reportSender)
    }

    private fun updateMenuVisibility(reports: List<*>) {
        reportMenuItem?.isVisible = reports.isEmpty()
    }

    private fun setupDescription() {
        val systemNames = SystemID.values().map { it.displayName }
        // Every SystemID value is listed, italicised and comma-joined, e.g. names A and B become
        // <i>A</i>, <i>B</i>.
        val formattedSystemNames = systemNames.map { "<i>$it</i>" }.joinToString(", ")

        // Replaces the literal $SYSTEMS token; the result is parsed as HTML so the italic tags
        // render.
        val descriptionText = getString(R.string.android_feature_report_description)
            .replace("\$SYSTEMS", formattedSystemNames)

        this.binding.tvDescriptionReport.text = Html.fromHtml(
            descriptionText,
            Html.FROM_HTML_MODE_LEGACY
        )

        binding.btnReport.setOnClick {
            onReportClicked(it)
        }

    }

    private fun onReportClicked(it: View) {
        sendReport()
    }
}
