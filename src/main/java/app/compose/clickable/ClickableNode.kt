/*
 * Extends the foundation clickable node with its own tap handling, which takes one of two paths
 * fixed at construction: a suspending pointer-input node running detectTapAndPress, or a
 * hand-written state machine in onPointerEvent. On the manual path, pressedPointer records the
 * change that went down. Later Main passes either cancel the press when a pointer leaves the
 * widened bounds or is consumed, or, on release, report the release and run onClick. Final passes
 * and onCancelPointerInput also clear a pending press. Key down is reported unhandled, and key up
 * triggers onClick.
 */
@file:[Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS") OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)]
package app.compose.clickable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.gestures.isChangedToDown
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.requireDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.math.max

open class ClickableNode(
  interactionSource: MutableInteractionSource?,
  indicationNodeFactory: androidx.compose.foundation.IndicationNodeFactory?,
  useLocalIndication: Boolean,
  enabled: Boolean,
  onClickLabel: String?,
  role: Role?,
  onClick: () -> Unit
) : androidx.compose.foundation.AbstractClickableNode(
    interactionSource,
    indicationNodeFactory,
    useLocalIndication,
    enabled,
    onClickLabel,
    role,
    onClick,
  ) {
  // When true, taps are detected by a suspending pointer-input handler;
  // otherwise raw pointer events are handled in l0.
  private val usePointerInput = !androidx.compose.foundation.ComposeFoundationFlags.isDetectTapGesturesImmediateCoroutineDispatchEnabled || !androidx.compose.foundation.ComposeFoundationFlags.isNonSuspendingPointerInputInClickableEnabled

  /**
   * Returning null leaves taps to the manual path in onPointerEvent. In the suspending handler,
   * the enabled checks sit inside the lambdas, so taps are still detected while disabled but are
   * not acted on.
   */
  override fun createPointerInputNodeIfNeeded(): SuspendingPointerInputModifierNode? = if (usePointerInput) {
    SuspendingPointerInputModifierNode(PointerInputEventHandler {
      detectTapAndPress(
        { offset -> if (enabled) handlePressInteraction(offset) },
        { if (enabled) onClick.invoke() },
      )
    })
  } else {
    null
  }

  /**
   * Non-null only while a press tracked by the manual path is in progress.
   */
  private var pressedPointer: PointerInputChange? = null

  override fun onClickKeyDownEvent(event: KeyEvent) = false

  override fun onClickKeyUpEvent(event: KeyEvent) = onClick.invoke().let { true }

  override fun onPointerEvent(event: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
    super.onPointerEvent(event, pass, bounds)

    // The suspending handler already covers taps, so returning here keeps a single path reacting
    // to each gesture.
    if (usePointerInput) return

    if (pass == PointerEventPass.Main) {
      val pressed = pressedPointer
      if (pressed != null) {
        // The gesture continues while any pointer is still down; it counts as a release only when
        // every change went up.
        val anyPressed = event.changes.any { !it.changedToUp() }
        if (anyPressed) {
          val centerOffset = centerOffsetFor(bounds)

          // A press is dropped when any change was consumed elsewhere or moved beyond the bounds,
          // which centerOffset extends.
          val anyOutOfBounds = event.changes.any {
            it.isConsumed || it.isOutOfBounds(
              bounds,
              centerOffset,
            )
          }
          if (anyOutOfBounds) {
            pressedPointer = null
            handlePressInteractionCancel(false)
          }
        } else {
          // Consuming the up change marks the click as handled for other handlers. The press is
          // cleared even while disabled.
          event.changes.first().consume()
          if (enabled) {
            handlePressInteractionRelease(pressed.position, false)
            onClick.invoke()
          }
          pressedPointer = null
        }
      } else if (event.isChangedToDown(true)
      ) {
        event.changes.first().consume()
        pressedPointer = event.changes.first()
        if (enabled) {
          handlePressInteractionStart(pressedPointer!!.position, false)
        }
      }
    } else if (pass == PointerEventPass.Final && pressedPointer != null) {
      // Final runs after every handler has seen Main, so a consumed change other than the pressed
      // one means another node took the gesture.
      val anyOtherPressed = event.changes.any { it.isConsumed && it != pressedPointer }
      if (anyOtherPressed) {
        pressedPointer = null
        handlePressInteractionCancel(false)
      }
    }
  }

  override fun onCancelPointerInput() {
    super.onCancelPointerInput()

    if (pressedPointer != null) {
      pressedPointer = null
      handlePressInteractionCancel(false)
    }
  }

  private fun centerOffsetFor(bounds: IntSize): Size {
    // Example: a 48×48 dp minimum target at density 2 gives 96×96 px. With bounds of 60×100, hw =
    // (96−60)/2 = 18 and vw = max(0, 96−100)/2 = 0, so the hit area grows only horizontally.
    val realSize = currentValueOf(LocalViewConfiguration).minimumTouchTargetSize
    val localSize = with(requireDensity()) { realSize.toSize() }
    val hw =
      max(0f, localSize.width - bounds.width) / 2f
    val vw =
      max(0f, localSize.height - bounds.height) / 2f
    return Size(hw, vw)
  }

  /** Allows mutation of the params passed down to [androidx.compose.foundation.AbstractClickableNode] */
  fun updateParams(
    interactionSource: MutableInteractionSource?,
    indicationNodeFactory: androidx.compose.foundation.IndicationNodeFactory?,
    useLocalIndication: Boolean,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit
  ) {
    updateCommon(
      interactionSource = interactionSource,
      indicationNodeFactory = indicationNodeFactory,
      useLocalIndication = useLocalIndication,
      enabled = enabled,
      onClickLabel = onClickLabel,
      role = role,
      onClick = onClick,
    )
  }
}
