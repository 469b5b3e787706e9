package app.platform

import android.view.autofill.AutofillValue

/**
 * The autofill value of one item, or none.
 */
class AutofillValueBox(val value: AutofillValue?)
