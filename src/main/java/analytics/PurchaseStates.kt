/*
 * Tracks the state of each billing step, every one starting at START, plus an atomic flag for
 * marking that processing is under way.
 */
package analytics

import java.util.concurrent.atomic.AtomicBoolean

class PurchaseStates {
    var connectState = FlowState.START
    var productState = FlowState.START
    var purchaseState = FlowState.START
    var acknowledgeState = FlowState.START
    var initialState = FlowState.START
    var consumeState = FlowState.START

    val processingFlag = AtomicBoolean(false)
}
