/*
 * Picks the first non-empty adapter class name: the mediation adapter, then the first adapter
 * response, then the loaded adapter; an empty string if all are empty.
 */
package app.analytics2

import com.google.android.gms.ads.ResponseInfo

internal fun ResponseInfo.getMediationAdapterName(): String =
    mediationAdapterClassName.orEmpty().ifEmpty {
        adapterResponses.firstOrNull()?.adapterClassName.orEmpty().ifEmpty {
            loadedAdapterResponseInfo?.adapterClassName.orEmpty()
        }
    }
