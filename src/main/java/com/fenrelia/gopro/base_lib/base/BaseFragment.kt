/*
 * Fragment base that runs its setup hooks around onViewCreated. It can optionally let the activity
 * window lay out past the screen bounds, and it registers a back-press callback tied to the view's
 * lifecycle.
 */
package com.fenrelia.gopro.base_lib.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding

import co.solvaza.library.views.base.CommonBaseFragment

abstract class BaseFragment<VB : ViewBinding> (clazz: Class<*>) : CommonBaseFragment<VB>(clazz) {

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun preViewCreated() {}

    // when true, the activity window may lay out beyond the screen bounds while this fragment exists
    open var layoutNoLimits: Boolean = false

    private fun applyLayoutNoLimits() {
        requireActivity().window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    open fun onViewDestroyed() {}

    /**
     * The flag is cleared here whether or not layoutNoLimits was set, and requireActivity throws
     * if the fragment is no longer attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearLayoutNoLimits()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * Order: preViewCreated, super, setupViews, setupListeners, then the optional window flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preViewCreated()

        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
        if (layoutNoLimits) {
            applyLayoutNoLimits()
        }

        activity?.onBackPressedDispatcher?.apply {
            // Because the owner is viewLifecycleOwner, the callback is removed when the view is
            // destroyed.
            addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // When t() returns false, the callback disables itself and calls onBackPressed
                    // again so the next handler runs. It stays disabled for the rest of this
                    // view's life.
                    if (!t()) {
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })
        }
    }

    fun clearLayoutNoLimits() {
        requireActivity().window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }
}
