/*
 * Wraps the fragment's resumeLoad as a suspending call that can be invoked.
 */
package app.retro

class ResumeLoadCoroutine(private val fragment: RetroFragment) {
    suspend operator fun invoke() {
        fragment.resumeLoad()
    }
}
