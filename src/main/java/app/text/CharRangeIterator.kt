package app.text

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharRangeIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val finalElement = last.toInt()
    /**
     * A progression that goes against the step, such as 'c' to 'a' with a positive step, starts
     * empty.
     */
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    /**
     * Returns the next value in the sequence without boxing.
     */
    override fun nextChar(): Char {
        val value = next
        // The last value is returned once; any call after that throws NoSuchElementException.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
