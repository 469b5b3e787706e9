/*
 * Declares autofill operations keyed by a long item id and its AutofillId: creating ids, setting
 * or reading values, reporting removal, filling a ViewStructure, and flushing.
 */
package app.autofill;

import android.view.ViewStructure;
import android.view.autofill.AutofillId;

import app.platform.AutofillValueBox;

public interface AutofillDelegate {
    AutofillId createAutofillId(
            long itemId
    );
    
    void setAutofillText(
            AutofillId id,
            CharSequence text
    );
    
    AutofillValueBox getAutofillValue(
            AutofillId id,
            long itemId
    );
    
    void notifyAutofillRemoved(
            AutofillId id
    );
    
    void onProvideStructure(
            ViewStructure structure
    );
    
    void flush(
    );
}
