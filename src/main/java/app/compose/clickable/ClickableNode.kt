package app.compose.clickable

import G.k_2
import H0.o_2
import H0.p_2
import H0.q_2
import H0.S_2
import H0.x_2
import H0.Q_2
import E.n0_2
import O0.T_2
import O0.M0_2
import V0.i_2
import t0.l_2
import android.view.KeyEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.math.max

open class ClickableNode(
  interactionSource: k_2?,
  indicationNodeFactory: l0_2?,
  useLocalIndication: Boolean,
  enabled: Boolean,
  onClickLabel: String?,
  role: i_2?,
  onClick: () -> Unit
) : d_2(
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
  private val usePointerInput = !K_2.b || !K_2.e

  /**
   * Installed only in pointer-input mode; otherwise null is returned and l0 handles the raw
   * events.
   */
  override fun I2(): S_2? = if (usePointerInput) {
    Q_2.a(PointerInputEventHandler {
      n0_2.e(
        this,
        { offset -> if (N2()) P2(this, offset) },
        { if (N2()) O2().invoke() },
      )
    })
  } else {
    null
  }

  private var pressedPointer: x_2? = null

  override fun W2(event: KeyEvent) = false

  /**
   * Runs the callback from O2() and always returns true; W2 always returns false.
   */
  override fun X2(event: KeyEvent) = O2().invoke().let { true }

  override fun l0(event: o_2, pass: q_2, bounds: Long) {
    // super runs first so it sees every event, even when this method returns early below.
    super.l0(event, pass, bounds)

    if (usePointerInput) return

    if (pass == q_2.Main) {
      val pressed = pressedPointer
      if (pressed != null) {
        val anyPressed = event.c().any { !p_2.c(it) }
        if (anyPressed) {
          val centerOffset = centerOffsetFor(bounds)

          val anyOutOfBounds = event.c().any {
            it.p() || p_2.f(
              it,
              bounds,
              centerOffset,
            )
          }
          // Clearing the tracked pointer first means a later release finds nothing tracked and
          // cannot fire the click.
          if (anyOutOfBounds) {
            pressedPointer = null
            Q2(false)
          }
        } else {
          event.c().first().a()
          if (N2()) {
            S2(pressed.h(), false)
            O2().invoke()
          }
          // Reset even when N2() is false, so the next press starts fresh.
          pressedPointer = null
        }
      } else if (n0_2.h(event, true)
      ) {
        event.c().first().a()
        pressedPointer = event.c().first()
        if (N2()) {
          // The !! cannot fail; pressedPointer was assigned on the line above.
          T2(pressedPointer!!.h(), false)
        }
      }
    } else if (pass == q_2.Final && pressedPointer != null) {
      // In the Final pass, another change with p() true cancels the tracked press.
      val anyOtherPressed = event.c().any { it.p() && it != pressedPointer }
      if (anyOtherPressed) {
        pressedPointer = null
        Q2(false)
      }
    }
  }

  /**
   * A pending press is dropped and Q2(false) reported, so no click can follow.
   */
  override fun m0() {
    super.m0()

    if (pressedPointer != null) {
      pressedPointer = null
      Q2(false)
    }
  }

  /**
   * Each 32-bit half is max(0, size - bounds) / 2: a size half of 48 against 40 gives 4, and
   * bounds larger than size give 0.
   */
  private fun centerOffsetFor(bounds: Long): Long {
    val realSize = (N0.i_2.a(this, T_2.k()) as M0_2).b()
    val localSize = N0.k_2.l(this).A0(realSize)
    val hw =
      (max(0f, Float.fromBits((localSize shr 32).toInt()) - (bounds shr 32).toInt()) / 2f).toRawBits().toLong()
    val vw =
      (max(0f, Float.fromBits((localSize and 0xFFFFFFFFL).toInt()) - (bounds and 0xFFFFFFFFL).toInt()) / 2f).toRawBits().toLong()
    // The mask stops a sign-extended low half from overwriting the high half.
    return l_2.d((hw shl 32) or (vw and 0xFFFFFFFFL))
  }

  /** Allows mutation of the params passed down to [d_2] */
  fun updateParams(
    interactionSource: k_2?,
    indicationNodeFactory: l0_2?,
    useLocalIndication: Boolean,
    enabled: Boolean,
    onClickLabel: String?,
    role: i_2?,
    onClick: () -> Unit
  ) {
    c3(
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
