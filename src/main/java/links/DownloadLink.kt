package links

import androidx.annotation.DrawableRes

/**
 * Download sites listed in the guide: host opened over http, target it leads to (null shows the
 * "another source" row), and an optional logo. The tree names no sites, so the list is empty.
 */
enum class DownloadLink(val host: String, val target: String?, @DrawableRes val logo: Int?)
