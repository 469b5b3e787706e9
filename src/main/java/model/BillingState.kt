package model

import analytics.ConnectionState
import java.util.concurrent.atomic.AtomicInteger

/**
 * Where the billing client stands: connection, product query and purchase query, and how often the
 * purchase check has been retried.
 */
data class BillingState(
    var connectionState: ConnectionState = ConnectionState.START,
    var productState: ConnectionState = ConnectionState.START,
    var purchaseState: ConnectionState = ConnectionState.START,
    val retryCount: AtomicInteger = AtomicInteger(0)
) {
    // A purchase or product query result goes to its own state, anything else to the connection.
    fun setState(connectionState: ConnectionState) {
        when {
            connectionState.name.startsWith("LOAD_PURCHASE") -> purchaseState = connectionState
            connectionState.name.startsWith("LOAD_PRODUCT") -> productState = connectionState
            else -> this.connectionState = connectionState
        }
    }
}
