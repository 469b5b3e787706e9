/*
 * Base class for bottom-sheet dialog fragments whose content view comes from inflateBinding with
 * the class given to the constructor. The theme is read from EventBus.bottomSheetTheme() on the
 * first getTheme call and reused after that. onCreateDialog uses isFullScreen to choose between an
 * expanded full-screen sheet and a transparent sheet whose height wraps its content. onViewCreated
 * calls the subclass hooks in a fixed order, and binding is only valid while the view exists.
 */
package com.fenrelia.gopro.base_lib.base

import ads.EventBus
import ads.FragmentStateOwner

import app.common.inflateBinding

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * viewBindingClass goes to inflateBinding, and the result is cast to T, so it should be the class
 * of T.
 */
abstract class BaseBottomSheetFragment<T : ViewBinding>(
    private val viewBindingClass: Class<*>
) : BottomSheetDialogFragment(), FragmentStateOwner {

    /**
     * onCreateDialog reads this flag, so changing it only has an effect if done before the dialog
     * is created.
     */
    open var isFullScreen: Boolean = false

    /**
     * Lazy, so EventBus.bottomSheetTheme() runs at most once per instance, when getTheme is first
     * called.
     */
    private val themeResIdLazy = lazy { defaultThemeResId() }

    protected companion object {
        @JvmStatic
        fun defaultThemeResId(): Int {
            return EventBus.bottomSheetTheme()
        }

        @JvmStatic
        fun setUpBottomSheet(di: DialogInterface) {
            val bottomSheetDialog = di as BottomSheetDialog
            bottomSheetDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout?
            bottomSheetInternal?.let {
                val mBehavior = BottomSheetBehavior.from(it)
                // Open the bottom sheet fully expanded
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Skip the collapsed state when the sheet is dismissed
                mBehavior.skipCollapsed = true
            }
        }
    }

    private val resolvedThemeResId: Int
        get() = themeResIdLazy.value

    override fun getTheme(): Int = resolvedThemeResId

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var binding: T? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (isFullScreen) {
            // The sheet view is looked up in setUpBottomSheet, which runs only once the dialog is
            // shown.
            dialog.setOnShowListener { di ->
                setUpBottomSheet(di)
            }
        } else {
            // The transparent window and wrap-content height mean the inflated content decides how
            // tall the sheet is.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = inflateBinding(
            inflater = inflater,
            viewBindingClass = viewBindingClass
        ) as T?

        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * prepareViews runs before super.onViewCreated. The other hooks run after it, in this order:
     * initViews, setupObservers, setupListeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prepareViews()
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupObservers()
        setupListeners()
    }

    open fun prepareViews() {}
    open fun initViews() {}
    open fun setupObservers() {}
    open fun setupListeners() {}
}
