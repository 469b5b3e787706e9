/*
 * Shows a full-screen message with optional detail text and a close button. It is launched through
 * the companion start(), which packs the message, detail and type into intent extras.
 * attachBaseContext runs first and swaps in a locale-adjusted context. onCreate then reads the
 * extras and hides each text view whose string is null or empty. For type 3 it replaces the main
 * message with styled text built only from string resources.
 */
package com.game.boy.shared.gamecrash

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.TextView
import app.ui.animation.setViewVisible
import com.game.boy.R
import language.LanguageHelper
import resources.ColorResources
import utils.ViewUtils
import java.util.Locale

class GameCrashActivity : Activity() {
    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate and showStyledMessage;
         * messageDetail and type may be null.
         */
        fun start(activity: Activity, message: String, messageDetail: String?, type: Int?) {
            val intent = Intent(activity, GameCrashActivity::class.java)
            intent.putExtra("EXTRA_MESSAGE", message)
            intent.putExtra("EXTRA_MESSAGE_DETAIL", messageDetail)
            intent.putExtra("EXTRA_TYPE", type)
            activity.startActivity(intent)
        }
    }

    private var message: String? = ""

    private var messageDetail: String? = ""

    /**
     * These lazy lookups must not be read before setContentView runs in onCreate.
     */
    private val messageView by lazy { findViewById<TextView>(R.id.crash_message) }

    private val detailView by lazy { findViewById<TextView>(R.id.crash_message_detail) }

    private val closeButton by lazy { findViewById<Button>(R.id.crash_close) }

    override fun attachBaseContext(newBase: Context?) {
        // The system default language is mapped through LanguageHelper to a supported language
        // before the locale configuration is built.
        newBase?.let { context ->
            val currentLanguage = Locale.getDefault().language
            val language = LanguageHelper.toSupportedLanguage(currentLanguage)
            val locale = Locale(language)
            val config = ViewUtils.createLocaleConfiguration(context, locale)
            val newContext = ContextWrapper(context.createConfigurationContext(config))
            // Font scale is forced back to 1.0 through an override configuration so the system
            // font size does not resize this screen; the override is applied only when the scale
            // differs.
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                this.applyOverrideConfiguration(config)
            }
            super.attachBaseContext(newContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gamehub_layout_crash)
        message = intent.getStringExtra("EXTRA_MESSAGE")
        messageDetail = intent.getStringExtra("EXTRA_MESSAGE_DETAIL")

        findViewById<TextView>(R.id.crash_message).apply {
            // Visibility is decided here from the raw extras, and showStyledMessage does not
            // change it, so a type 3 screen with an empty message keeps its main view hidden.
            setViewVisible(!message.isNullOrEmpty())
            text = message
        }
        findViewById<TextView>(R.id.crash_message_detail).apply {
            setViewVisible(!messageDetail.isNullOrEmpty())
            text = messageDetail
        }

        showStyledMessage()

        bindCloseListener()

    }

    /**
     * 只通过 resources 设置文案，再用 Spannable 实现加粗与着色
     */
    private fun showStyledMessage() {
        // A missing type extra yields -1, so any type other than 3 keeps the plain text set in
        // onCreate.
        val type = intent.getIntExtra("EXTRA_TYPE", -1)
        if (type == 3) {
            // Pieces are appended in display order: prefix, optional icon, then suffixes
            // alternating with three highlighted strings, then the closing sentence; the result
            // replaces the text set in onCreate.
            val ssb = SpannableStringBuilder()

            ssb.append(getString(R.string.gamehub_optimization_complete_prefix) + " " )

            val iconDrawable = ColorResources.getDrawable(this, R.drawable.gamehub_optimized_icon)
            if (iconDrawable != null) {
                // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
                // size; a null drawable just leaves the icon out.
                iconDrawable.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)

                val imageSpan = ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM)
                // The single space is the character the ImageSpan draws over, so the span covers
                // index 0 to 1.
                val placeholder = SpannableString(" ")
                placeholder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                ssb.append(placeholder)
            }

            ssb.append(getString(R.string.gamehub_optimization_complete_suffix1))

            // 游戏名 (加粗 + 着色) -----------------------
            val gameName = SpannableString(" ${getString(R.string.gamehub_optimization_complete_game_name)} ")
            // The padding spaces fall inside the spans, so a 4-character name becomes 6 characters
            // and both styles cover 0 to 6; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it
            // from taking the bold and color.
            gameName.setSpan(StyleSpan(Typeface.BOLD), 0, gameName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            gameName.setSpan(
                ForegroundColorSpan(ColorResources.getColor(this, R.color.game_boy_secondary_color_43)),
                0,
                gameName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(gameName)

            ssb.append(getString(R.string.gamehub_optimization_complete_suffix2))

            // 特征一 (加粗 + 着色) -----------------------
            val feature1 = SpannableString(" ${getString(R.string.gamehub_optimization_complete_feature1)} ")
            feature1.setSpan(StyleSpan(Typeface.BOLD), 0, feature1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            feature1.setSpan(
                ForegroundColorSpan(ColorResources.getColor(this, R.color.game_boy_secondary_color_43)),
                0,
                feature1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(feature1)

            ssb.append(getString(R.string.gamehub_optimization_complete_suffix3))

            // 特征二 (加粗 + 着色) -----------------------
            val feature2 = SpannableString(" ${getString(R.string.gamehub_optimization_complete_feature2)} ")
            feature2.setSpan(StyleSpan(Typeface.BOLD), 0, feature2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            feature2.setSpan(
                ForegroundColorSpan(ColorResources.getColor(this, R.color.game_boy_secondary_color_43)),
                0,
                feature2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(feature2)

            ssb.append(getString(R.string.gamehub_optimization_complete_suffix4))

            // 最后一句 (斜体 + 灰色) -----------------------
            val lastSentence = SpannableString(getString(R.string.gamehub_optimization_complete_last_sentence))
            // Unlike the highlighted pieces, this sentence has no padding spaces and uses italic
            // and gray instead of bold.
            lastSentence.setSpan(StyleSpan(Typeface.ITALIC), 0, lastSentence.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            lastSentence.setSpan(
                ForegroundColorSpan(ColorResources.getColor(this, R.color.game_boy_gray)),
                0,
                lastSentence.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(lastSentence)

            // 把拼好的 SpannableStringBuilder 赋给 messageView
            messageView.text = ssb
        }
    }

    private fun bindCloseListener() {
        // Finishing is the only action; no result is set for the caller.
        closeButton.setOnClickListener { finish() }
    }
}
