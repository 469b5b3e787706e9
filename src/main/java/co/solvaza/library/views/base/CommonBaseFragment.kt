/*
 * Base fragment whose view is a view binding built from a class. onCreateView inflates the binding
 * and returns its root, onViewCreated then runs setupViews, and onDestroyView drops the binding.
 * Subclasses may touch binding only between those points. fragments keeps child fragments and
 * their creators under string keys.
 */
package co.solvaza.library.views.base

import ads.FragmentStateOwner
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.common.inflateBinding
import app.common.logException
import app.fragment.FragmentEntry

/**
 * Inflates the binding of viewBindingClass and calls setupViews once the view exists.
 */
abstract class CommonBaseFragment<T : ViewBinding>(private val viewBindingClass: Class<*>) : Fragment(), FragmentStateOwner {
    /**
     * Non-null only while the fragment has a view; if inflation yields null, onCreateView returns
     * no view.
     */
    var binding: T? = null
        private set

    protected val fragments = hashMapOf<String, FragmentEntry>()

    open fun setupViews(savedInstanceState: Bundle?) {}

    /** Runs [block] on the binding while the view exists. */
    fun withBinding(block: T.() -> Unit) {
        binding?.block()
    }

    // Back press hook: true when the fragment handled it.
    open fun t(): Boolean = false

    fun registerFragment(key: String, fragment: Fragment?, creator: () -> Fragment) {
        // A second registration under the same key replaces the first entry.
        fragments[key] = FragmentEntry(fragment, creator)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        binding = inflateBinding(inflater, viewBindingClass) as T?
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exceptions thrown by a subclass's setupViews are logged instead of propagating out of
        // onViewCreated.
        try {
            setupViews(savedInstanceState)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is destroyed, so the binding no longer holds the old views and
        // withBinding does nothing.
        binding = null
    }
}
