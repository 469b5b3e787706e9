package app.model

/**
 * StringValue
 *
 * A [Qualifier] that wraps a plain string value. Two instances are equal when their
 * values are equal, and the string form is the value itself.
 *
 */
class StringValue(
  override val value: String,
) : Qualifier {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    // Only another StringValue can be equal, even if a different Qualifier holds the same value.
    if (other !is StringValue) return false

    return value == other.value
  }

  /**
   * Hashes the value alone, consistent with equals.
   */
  override fun hashCode(): Int = value.hashCode()

  override fun toString(): String = value
}
