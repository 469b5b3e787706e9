/*
 * Shows a list of six languages with radio rows. When the user confirms, it saves the chosen code,
 * applies it and closes the activity. attachBaseContext first wraps the incoming context in a
 * locale configuration based on the device language, with font scale pinned to 1.0. onCreate
 * initializes the ads manager and then sets SelectLanguageScreen as content; the screen's check
 * action passes the selected code to the callback defined in onCreate. The selection lives in
 * remembered Compose state inside the screen, so LanguageRow only reports clicks and draws from
 * isSelected. The bottom bar shows a banner or native ad only when the user is not premium.
 */
package com.game.boy.mobile.feature.language

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import analytics.Analytics
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.game.boy.R
import config.ConfigRepository
import language.LanguageHelper
import org.koin.android.ext.android.get
import app.language.ui.BannerAdContainer
import app.language.ui.NativeAdsContainer
import utils.ViewUtils
import java.util.Locale

class SelectLanguageActivity : AppCompatActivity() {

    /**
     * Resolved from Koin lazily, on first access rather than at construction. languageRepository
     * answers isPremium for ad gating, preferences stores the chosen code, and languageController
     * is handed to the ad containers.
     */
    private val languageRepository: PurchaseManager by lazy { get<PurchaseManager>() }
    private val preferences: ConfigRepository by lazy { get<ConfigRepository>() }
    private val languageController: AdsManager by lazy { get<AdsManager>() }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SelectLanguageScreen(
        onNext: (String) -> Unit,
        initialSelection: String = "en",
    ) {
        // Held with remember, so it survives recomposition but resets to initialSelection if the
        // activity is recreated. onCreate passes no initialSelection, so "en" starts checked
        // whatever the device language is.
        var selectedLanguage by remember { mutableStateOf(initialSelection) }
        // Only the language part of the default locale is used, so a device in Brazilian
        // Portuguese yields "pt".
        val currentLang = Locale.getDefault().language
        val supportedLanguages = listOf("en", "pt", "es", "fr", "de", "ja")
        var languageList: List<Pair<String, String>> = mutableListOf(
            "en" to "English (Default)",
            "pt" to "Portuguese",
            "es" to "Español",
            "fr" to "Français",
            "de" to "Deutsch",
            "ja" to "日本語"
        )

        // Reorder list to put current language first (if not already English)
        if (currentLang in supportedLanguages && currentLang != "en") {
            // English always stays on top and the device language moves to second place. With
            // currentLang "fr" the result is en, fr, pt, es, de, ja. first() cannot fail, because
            // the list is never empty. The predicate lookup finds a match because currentLang was
            // checked against supportedLanguages, which holds the same codes as the list.
            val first = languageList.first()
            val current = languageList.first { it.first == currentLang }
            val others = languageList.filter { it.first != "en" && it.first != currentLang }
            languageList = listOf(first, current) + others
        }
        Scaffold(
            containerColor = Color(0xFF211F1F),
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.language)) },
                    actions = {
                        IconButton(onClick = { onNext(selectedLanguage) }) {
                            Icon(imageVector = Icons.Default.Check, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF211F1F), titleContentColor = Color.White, actionIconContentColor = Color.White)
                )
            },
            bottomBar = {
                if (!languageRepository.isPremium() && AdsConfigManager.isEnableBannerAds()) {
                    // The banner takes precedence: if both the banner and native flags are on,
                    // only the banner is composed. Premium users get neither, which leaves the
                    // bottom bar empty.
                    BannerAdContainer(
                        this@SelectLanguageActivity,
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp),
                        languageController
                    )
                } else if (!languageRepository.isPremium() && AdsConfigManager.isNativeAtSelectLanguage()) {
                    // Padded by the navigation bar insets because onCreate turns off decor fitting
                    // on API 30 and above, so content can otherwise be drawn under the system bar.
                    NativeAdsContainer(
                        this@SelectLanguageActivity,
                        Modifier
                            .fillMaxWidth()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                        languageController
                    )
                }
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color(0xFF1D1B1B))
            ) {
                // weight(1f) gives the list all the height left in the Column, so it scrolls
                // instead of pushing past the bottom bar.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // Each Pair is destructured into code and label. A tap replaces
                    // selectedLanguage, which recomposes every row so exactly one reads as
                    // selected. A divider follows every row, the last one included.
                    items(languageList) { (code, label) ->
                        LanguageRow(
                            text = label,
                            isSelected = selectedLanguage == code,
                            onClick = {
                                selectedLanguage = code
                            }
                        )
                        HorizontalDivider(
                            modifier = Modifier,
                            thickness = DividerDefaults.Thickness,
                            color = Color(0xFE343131)
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun LanguageRow(
        text: String,
        isSelected: Boolean,
        onClick: () -> Unit
    ) {
        // The whole row is clickable, so tapping the label or the radio button runs the same
        // onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clickable { onClick() }
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The disabled colours repeat the enabled ones; the button is never disabled here.
            RadioButton(
                selected = isSelected,
                onClick = onClick,
                colors = RadioButtonColors(
                    selectedColor = Color(0xFFFF5858),
                    unselectedColor = Color(0xFFB3B8BD),
                    disabledSelectedColor = Color(0xFFFF5858),
                    disabledUnselectedColor = Color(0xFFB3B8BD)
                )
            )
            // weight(1f) lets the label take the rest of the row after the radio button.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(
                        Font(
                            R.font.nunito_sans_variable_font_wght,
                            FontWeight.Normal
                        )
                    )
                )
            )
        }
    }

    /**
     * Asks LanguageHelper to map the device language to a language, builds a configuration for
     * that locale and attaches a context created from it. When the font scale is not 1.0, the
     * configuration is also applied as an override before the base is attached, ahead of any
     * resource access. A null newBase goes straight to super.
     */
    override fun attachBaseContext(newBase: Context?) = newBase?.let {
        val language = Locale.getDefault().language
        val getLang = LanguageHelper.getLanguage(it, language)
        val configuration = ViewUtils.createLocaleConfiguration(it, Locale(getLang))
        val wrapper = ContextWrapper(it.createConfigurationContext(configuration))
        // Keep the UI at the default font scale
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(wrapper)
    } ?: run {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting this to false on API 30 and above draws the window edge to edge. The Scaffold
        // innerPadding and the navigation-bar insets keep content clear of the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        }
        // Called before setContent, so it has run by the time the ad containers are first
        // composed.
        languageController.initialize(this)

        setContent {
            // On confirm, the code is saved under "PREF_CURRENT_LANG" and passed to
            // LanguageHelper.setLanguage, an analytics event is tracked, and the activity
            // finishes.
            SelectLanguageScreen(onNext = { selectedLang ->
                preferences.putString("PREF_CURRENT_LANG", selectedLang)
                LanguageHelper.setLanguage(selectedLang)
                Analytics.track(this)
                finish()
            })
        }
    }
}
