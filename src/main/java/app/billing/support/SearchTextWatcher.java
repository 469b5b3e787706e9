/*
 * Reduces TextWatcher to one callback. The before and during hooks do nothing, and
 * afterTextChanged passes on the trimmed, lowercased text.
 */
package app.billing.support;

import android.text.Editable;
import android.text.TextWatcher;
import java.util.Locale;

/** A search field's watcher: hands on the text, lower-cased, once it changed. */
public interface SearchTextWatcher extends TextWatcher {
    void onSearchTextChanged(String text);

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    default void afterTextChanged(Editable s) {
        // Locale.ROOT keeps the lowercasing the same on every device. For example, " Hello "
        // becomes "hello", and a null Editable gives null.
        onSearchTextChanged(s == null ? null : s.toString().trim().toLowerCase(Locale.ROOT));
    }
}
