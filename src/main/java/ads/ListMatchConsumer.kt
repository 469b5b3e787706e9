/*
 * Marks the manager as matched and runs a callback when an emitted string is in the list.
 */
package ads

import io.reactivex.rxjava3.functions.Consumer

class ListMatchConsumer(
    private val list: List<String>,
    private val manager: AdsManager,
    private val callback: (Boolean) -> Unit
) : Consumer<String> {
    override fun accept(t: String) {
        // Only the lowercase and uppercase forms are compared. For example, "Us" matches the entry
        // "us", but the entry "Us" never matches.
        if (t.lowercase() in list || t.uppercase() in list) {
            manager.setMatched(true)
            manager.runAfterMatch(callback)
        }
    }
}
