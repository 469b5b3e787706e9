/*
 * Switches for app-open ads: an overall switch, cold start and resume.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep

@Keep
data class AoaConfig(
    val aoaIsEnable: Boolean = true,
    val aoaColdStart: Boolean = false,
    val aoaResume: Boolean = true,
)
