/*
 * Carries the clickable modifier's parameters as a value: create builds a ClickableNode from them,
 * and update pushes them into an existing node through updateParams. Compose compares an incoming
 * element with the previous one using equals, so equals and hashCode decide whether update runs.
 */
package app.compose.clickable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.semantics.Role

internal class ClickableElement(
  private val interactionSource: MutableInteractionSource?,
  private val indicationNodeFactory: androidx.compose.foundation.IndicationNodeFactory?,
  private val useLocalIndication: Boolean,
  private val enabled: Boolean,
  private val onClickLabel: String?,
  private val role: Role?,
  private val onClick: () -> Unit,
) : ModifierNodeElement<ClickableNode>() {
  /**
   * Runs when the modifier is first attached; later parameter changes reuse this node through
   * update instead of recreating it.
   */
  override fun create(): ClickableNode = ClickableNode(
    interactionSource = interactionSource,
    indicationNodeFactory = indicationNodeFactory,
    useLocalIndication = useLocalIndication,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick,
  )

  override fun update(node: ClickableNode) {
    node.updateParams(
      interactionSource = interactionSource,
      indicationNodeFactory = indicationNodeFactory,
      useLocalIndication = useLocalIndication,
      enabled = enabled,
      onClickLabel = onClickLabel,
      role = role,
      onClick = onClick,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as ClickableElement

    if (interactionSource != other.interactionSource) return false
    if (indicationNodeFactory != other.indicationNodeFactory) return false
    if (useLocalIndication != other.useLocalIndication) return false
    if (enabled != other.enabled) return false
    if (onClickLabel != other.onClickLabel) return false
    if (role != other.role) return false
    // The click lambda is compared by reference, so a newly allocated lambda counts as a change
    // and triggers update even when its body is identical.
    if (onClick !== other.onClick) return false

    return true
  }

  /**
   * Mixes the same seven fields that equals checks, treating nulls as zero and multiplying by 31
   * at each step, so equal elements always hash alike.
   */
  override fun hashCode(): Int {
    var result = interactionSource?.hashCode() ?: 0
    result = 31 * result + (indicationNodeFactory?.hashCode() ?: 0)
    result = 31 * result + useLocalIndication.hashCode()
    result = 31 * result + enabled.hashCode()
    result = 31 * result + (onClickLabel?.hashCode() ?: 0)
    result = 31 * result + (role?.hashCode() ?: 0)
    result = 31 * result + onClick.hashCode()
    return result
  }
}
