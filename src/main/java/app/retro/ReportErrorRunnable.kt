/*
 * Hands the stored throwable to the fragment's handleError when run, and throws
 * NullPointerException if it is null.
 */
package app.retro

class ReportErrorRunnable(
    private val fragment: RetroFragment,
    private val throwable: Throwable?
) : Runnable {
    override fun run() {
        fragment.handleError(throwable!!)
    }
}
