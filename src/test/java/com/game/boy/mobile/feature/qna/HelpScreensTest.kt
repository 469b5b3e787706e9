/*
 * Opens each help page of QnAActivity and checks its title or content. The licence page is reached
 * from Settings. The others are built straight from intents, whose QNA_SCREEN extra picks the
 * page. The test follows the user guide into the download guide, checks the web search intent, and
 * goes Back to the guide. It also checks that IS_OFFLINE opens the download guide on its second
 * tab and that the video screen's close button finishes it.
 */
package com.game.boy.mobile.feature.qna

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.texts
import com.game.boy.mobile.feature.*
import com.game.boy.mobile.feature.qna.guide_download.DownloadGuideFragment
import com.game.boy.mobile.feature.qna.guide_download.tab.PlayVideoActivity
import com.game.boy.onlineApp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J36: the help screens: licence from Settings, user guide → download guide → web search, offline tab, video. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {
    /**
     * The main looper is idled after setup so fragment work posted during creation is done before
     * views are read.
     */
    private fun qna(intent: Intent): QnAActivity = Robolectric.buildActivity(QnAActivity::class.java, intent).setup().get().also { idleMain() }

    /**
     * The toolbar title is read as a string so it can be compared with string resources.
     */
    private fun QnAActivity.title() = findViewById<Toolbar>(R.id.toolbar).title.toString()

    @Test
    fun helpScreensOpenTheirPages() {
        val app = onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.settings_key_ai)
        val licence = qna(startedActivities().single())
        assertEquals(licence.getString(R.string.master_license), licence.title())
        // The licence text has to name both the licence and a bundled library somewhere in the
        // container's texts.
        assertTrue(texts(licence.findViewById(R.id.container)).any { "Apache License, Version 2.0" in it && "Koin" in it })

        val guide = qna(Intent(app, QnAActivity::class.java).putExtra("QNA_SCREEN", 1))
        guide.findViewById<View>(R.id.tvDownLoad).performClick()
        // The switch to the download page is posted, so the looper is idled before the title is
        // read.
        idleMain()
        assertEquals(guide.getString(R.string.download), guide.title())
        // The download guide was the last fragment added, so its start button is found in the last
        // fragment's view.
        guide.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.btn_start_download).performClick()
        val search = startedActivities().single()
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("http://www.google.com/search?q=rom+emulator", search.data.toString())
        // Back pops the download guide, and the title returns to the user manual's.
        @Suppress("DEPRECATION") guide.onBackPressed()
        idleMain()
        assertEquals(guide.getString(R.string.manual_user), guide.title())

        val offline = qna(Intent(app, QnAActivity::class.java).putExtra("QNA_SCREEN", 0).putExtra("IS_OFFLINE", true))
        val tabs = (offline.supportFragmentManager.fragments.single() as DownloadGuideFragment).requireView()
        // With IS_OFFLINE set, the guide opens on index 1, its second tab.
        assertEquals(1, tabs.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        val video = Robolectric.buildActivity(PlayVideoActivity::class.java).setup().get()
        video.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(video.isFinishing)
    }
}
