/*
 * Holds two fixed composable lambdas for the language screen, a title and a next-button label,
 * created once as object properties so callers can pass them as slot content.
 */
package app.language.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object LanguageScreenSingletons {
    /**
     * Indented 20 dp from the start and set at 20 sp, with the same color and font as the button
     * label.
     */
    val titleContent: @Composable () -> Unit = {
        Text(
            text = "Select Language",
            modifier = Modifier.padding(start = 20.dp),
            style = TextStyle(
                color = Color(0xFFFF5858),
                fontSize = 20.sp,
                fontFamily = Font(
                    2131296285,
                    FontWeight.Bold
                ).toFontFamily()
            )
        )
    }

    /**
     * The RowScope receiver lets this serve as a Button's content slot; it uses the same color and
     * font as the title, at 14 sp.
     */
    val nextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "NEXT",
            style = TextStyle(
                color = Color(0xFFFF5858),
                fontSize = 14.sp,
                fontFamily = Font(
                    2131296285,
                    FontWeight.Bold
                ).toFontFamily()
            )
        )
    }
}
