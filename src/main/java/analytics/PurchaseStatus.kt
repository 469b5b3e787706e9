/*
 * A closed set of purchase outcomes, each a singleton object for when-matching.
 */
package analytics

sealed class PurchaseStatus {
    object Purchased : PurchaseStatus()
    object Subscribed : PurchaseStatus()
    object Cancelled : PurchaseStatus()
}
