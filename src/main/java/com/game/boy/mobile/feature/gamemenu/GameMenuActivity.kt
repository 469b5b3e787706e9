/*
 * Hosts the in-game menu: it lays the window out edge to edge, forces dark mode and a locale, then
 * loads a navigation graph whose start arguments are the launching intent's extras. If loading the
 * graph throws, it shows a toast and closes before any listener is set up. A destination listener
 * shows the menu icon and a white title only on the game menu destination, where a cheat-guide
 * dialog is shown the first time and afterwards when the icon is tapped.
 */
package com.game.boy.mobile.feature.gamemenu

import androidx.navigation.Navigation
import androidx.navigation.ui.setupActionBarWithNavController
import app.common.showToast
import language.LanguageHelper
import config.ConfigRepository
import utils.hide
import extensions.localeConfiguration
import extensions.onClick
import util.show
import org.koin.android.ext.android.inject

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import com.game.boy.R
import com.game.boy.mobile.feature.gamemenu.cheat.DialogGuidelineCheat
import com.google.android.material.elevation.SurfaceColors
import com.swordfish.lemuroid.lib.android.RetrogradeAppCompatActivity

import java.io.InvalidClassException
import java.util.Locale

class GameMenuActivity : RetrogradeAppCompatActivity() {
    
    /**
     * One lazily created dialog instance is shared by the first-visit auto-show and the icon's
     * click handler.
     */
    val cheatDialog: DialogGuidelineCheat by lazy { DialogGuidelineCheat() }
    private val prefs by inject<ConfigRepository>()
    
    fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        // This runs on every API level, in addition to the version-specific call above.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Keep the content clear of the system bars by turning their insets into margins
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
                topMargin = insets.top
            }
            // Returning CONSUMED stops the same system-bar insets reaching child views, so they
            // are not padded a second time on top of these margins.
            WindowInsetsCompat.CONSUMED
        }
    }
    
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            val config =
                it.localeConfiguration(Locale(LanguageHelper.resolveLanguage(Locale.getDefault().language)))
            // The base context gets a configuration built from the language that
            // LanguageHelper.resolveLanguage returns for the device's default locale.
            super.attachBaseContext(ContextWrapper(it.createConfigurationContext(config)))
        }
    }
    
    override fun finish() {
        super.finish()
        // Called after super.finish() so the fade replaces the default exit animation.
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        // Forces the night theme for this activity only, whatever the app-wide setting is.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        with(window) {
            val colorNav = SurfaceColors.SURFACE_2
            setNavigationBarColor(colorNav.getColor(this@GameMenuActivity))
            setStatusBarColor(colorNav.getColor(this@GameMenuActivity))
        }
        setContentView(R.layout.activity_game_menu)
        
        val navController = Navigation.findNavController(this, R.id.navigation)
        val menuGamePlay: ImageView = findViewById(R.id.iv_menu)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)
        
        // If the graph cannot be set, a toast is shown and the activity closes.
        try {
            val bundle = intent.extras
            // Intent extras become the start destination's arguments; an InvalidClassException is
            // a checked IOException, not a RuntimeException, which is why it has its own catch.
            navController.setGraph(R.navigation.gamemenu_nav, bundle)
        } catch (e: InvalidClassException) {
            e.printStackTrace()
            showToast(
                "It has some problems, please try again later!",
                context =this,
                isSuccess = false)
            finish()
            // Returning here means no destination listener or action bar setup happens once the
            // activity is finishing.
            return
        } catch (e: RuntimeException) {
            e.printStackTrace()
            showToast(
                "It has some problems, please try again later!",
                context =this,
                isSuccess = false)
            finish()
            return
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(
                "It has some problems, please try again later!",
                context =this,
                isSuccess = false)
            finish()
            return
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id.toString()) {
                resources.getString(R.string.game_menu) -> {
                    menuGamePlay.show()
                    toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_white))
                    try {
                        // The flag defaults to true, so the dialog shows on the first visit to the
                        // game menu; writing false afterwards limits the automatic showing to that
                        // one visit.
                        if (prefs.getBoolean("PREF_CHEAT_CODE", true)) {
                            cheatDialog.showNow(
                                supportFragmentManager,
                                DialogGuidelineCheat::class.java.simpleName
                            )
                            prefs.setBoolean("PREF_CHEAT_CODE", false)
                        }
                        // The click handler is assigned again on every visit; it runs later,
                        // outside this try, so the catch below does not cover showNow calls made
                        // by a tap.
                        menuGamePlay.onClick {
                            cheatDialog.showNow(
                                supportFragmentManager,
                                DialogGuidelineCheat::class.java.simpleName
                            )
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                
                else -> {
                    menuGamePlay.hide()
                    toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_title_tv))
                }
            }
        }
        
        // Set after the graph so the toolbar's title and up arrow follow the current destination.
        setupActionBarWithNavController(navController)
    }
    
    override fun onSupportNavigateUp(): Boolean {
        // Pops the nav back stack when it can; otherwise the default up behaviour from super
        // applies.
        return Navigation.findNavController(
            this,
            R.id.navigation
        ).navigateUp() || super.onSupportNavigateUp()
    }
}
