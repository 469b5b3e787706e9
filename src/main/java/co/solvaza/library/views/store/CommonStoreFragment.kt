/*
 * Shows a store screen of purchasable products and manages a loading dialog while the product list
 * is still empty. setupViews first tries to show that dialog, then builds a StoreViewModel and
 * attaches a StoreAdapter. It refills the adapter whenever sku details arrive, keeping only
 * products named by the store config and pairing each with its IAP entry. Purchase updates go to
 * PurchaseStateHandler and row taps go to SkuSelectListener. The loading dialog is kept in the
 * fragments registry and is dismissed once product details become non-empty.
 */
package co.solvaza.library.views.store

import config.BillingConstants

import resources.AppStrings
import resources.StoreLayouts
import resources.StoreViewIds

import store.StoreAdapter
import store.StoreViewModel
import store.StoreViewModelFactory

import ads.PurchaseManager

import analytics.AugmentedSkuDetails

import app.common.dismissDialog
import app.common.htmlToSpanned
import app.common.logDebug
import app.common.openUrlWithChooser
import common.scheduleReloadWork
import app.common.showConfirmDialog

import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import co.solvaza.library.base.databinding.StoreFragmentBinding
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseFragment
import co.solvaza.library.views.customs.LoadingDSDialog

import com.andexert.library.RippleView

abstract class CommonStoreFragment :
    CommonBaseFragment<StoreFragmentBinding>(StoreFragmentBinding::class.java) {
    /**
     * Assigned only in setupViews when binding is non-null. SkuSelectListener reads it, so it must
     * be set before any row tap.
     */
    lateinit var viewModel: StoreViewModel

    /**
     * Passed to StoreConfigItem.fromKey. When that returns null, the list shows no items.
     */
    open val storeConfigKey: String
        get() = ""

    /**
     * Developers can supply a PurchaseManager (billing helper) instance if needed.
     */
    open val billingHelper: PurchaseManager?
        get() = null

    /**
     * App should override this or provide the provider.
     */
    abstract val storeProvider: PurchaseManager

    open val itemLayoutId: Int
        get() = StoreLayouts.itemLayout
    open val subscriptionLayoutId: Int
        get() = StoreLayouts.subscriptionLayout
    /**
     * Every product that is listed by the store config and has sku details needs an IAPItem parsed
     * from this key with a matching item.
     */
    open val iapKey: String
        get() = ""

    /**
     * With this default of false, the whole loading dialog flow in showLoadingDialogIfEmpty is
     * skipped.
     */
    open fun shouldShowLoading(): Boolean {
        return false
    }

    private fun showLoadingDialogIfEmpty() {
        if (shouldShowLoading()) {
            val currentPDL = storeProvider.productDetailsLiveData.value
            // Runs only while no product details are cached yet.
            if (currentPDL.isNullOrEmpty()) {
                val key = LoadingDSDialog::class.java.simpleName
                // Registers a creator under the class simple name, so loadingDialog can build the
                // dialog lazily.
                registerFragment(key, null) {
                    LoadingDSDialog()
                }
                // Dismisses the dialog once a non-empty list arrives, but only while the activity
                // is alive and a fragment with the dialog tag is found in the child fragment
                // manager.
                val loadingObserver = FunctionObserver<List<*>> { pdl ->
                    val context = activity ?: return@FunctionObserver
                    if (pdl.isNotEmpty() && childFragmentManager.findFragmentByTag(LoadingDSDialog.getLogTag()) != null && !context.isDestroyed && !context.isFinishing) {
                        val sheet = loadingDialog()
                        sheet?.dismissAllowingStateLoss()
                    }
                }
                storeProvider.productDetailsLiveData.observe(
                    this,
                    loadingObserver
                )

                val stateDialog = loadingDialog()

                if (stateDialog != null) {
                    try {
                        activity?.let { context ->
                            val fm = context.supportFragmentManager
                            // Dismisses any dialog with the same tag in the activity's fragment
                            // manager before showing a new one.
                            val dialog = fm.findFragmentByTag(LoadingDSDialog.getLogTag())
                            if (dialog != null && !context.isDestroyed && !context.isFinishing) {
                                (dialog as LoadingDSDialog).dismiss()
                            }
                            // A true result shows the confirm step before closing, and a false
                            // result closes the store directly.
                            stateDialog.setResultCallback {
                                if (it) showAdThenCloseStore() else closeStore()
                            }
                            stateDialog.show(
                                context.supportFragmentManager,
                                LoadingDSDialog.getLogTag()
                            )
                            context.scheduleReloadWork()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    // Returns the registered loading dialog, recreating it when missing or being removed
    private fun loadingDialog(): LoadingDSDialog? {
        // Returns null when no creator was registered, which happens when showLoadingDialogIfEmpty
        // has not reached registerFragment.
        val entry = fragments[LoadingDSDialog::class.java.simpleName] ?: return null
        if (entry.fragment != null) {
            // A dialog that is being removed is replaced with a fresh one from the creator, so
            // callers never get a departing instance.
            if (entry.fragment?.isRemoving == true) {
                entry.fragment = entry.creator.invoke()
            }
        } else {
            entry.fragment = entry.creator.invoke()
        }
        return entry.fragment as? LoadingDSDialog
    }

    /**
     * Dismisses the loading dialog first. The back stack is popped only when product details are
     * still empty, so the store stays open if products have loaded.
     */
    open fun closeStore() {
        activity?.let { ctx ->
            if (!ctx.isDestroyed && !ctx.isFinishing) {
                loadingDialog()?.let { dialog ->
                    dialog.dismiss()
                }

                dismissDialog(ctx)
                val pdl = storeProvider.productDetailsLiveData.value
                if (!pdl.isNullOrEmpty()) return
                childFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * closeStore runs from the callback passed to showConfirmDialog, and nothing runs while the
     * activity is finishing or destroyed.
     */
    open fun showAdThenCloseStore() {
        activity?.let { ctx ->
            if (!ctx.isDestroyed && !ctx.isFinishing) {
                ctx.showConfirmDialog {
                    closeStore()
                }
            }
        }
    }

    /**
     * A failure in the loading dialog step is caught here, so the list is still built.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        try {
            showLoadingDialogIfEmpty()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

        // billingHelper must be overridden with a non-null value before the view model can be
        // created.
        binding?.let { binding ->
            viewModel = ViewModelProvider(
                this,
                StoreViewModelFactory(requireActivity().application, billingHelper!!)
            ).get(StoreViewModel::class.java)
            with(binding) {
                listView.isNestedScrollingEnabled = false
                // The adapter starts empty and is filled only by the sku details observer.
                val adapter = StoreAdapter(arrayListOf(), itemLayoutId)
                adapter.attachTo(listView)
                adapter.setOnItemClickListener(SkuSelectListener(adapter, this@CommonStoreFragment))
                viewModel.skuDetailsLiveData.observe(
                    this@CommonStoreFragment,
                    FunctionObserver<List<AugmentedSkuDetails>> { skuDetailsList ->
                        logDebug("Sku list ${skuDetailsList.size}")
                        // Items keep the config's order. For example, config items a, b, c with
                        // details only for a and c show a then c.
                        val storeItem = StoreConfigItem.fromKey(storeConfigKey)
                        val iapItems = IAPItem.parseItems(iapKey)
                        adapter.setItems(
                            (storeItem?.items ?: emptyList()).mapNotNull { sku ->
                                skuDetailsList.find { it.skuDetails.productId == sku }
                            }.map {
                                val iap = iapItems.find { iap -> iap.item == it.skuDetails.productId }!!
                                SkuInfo(it, iap)
                            }
                        )
                    }
                )
                viewModel.purchasesLiveData.observe(
                    this@CommonStoreFragment,
                    FunctionObserver(PurchaseStateHandler(adapter))
                )
                // Inflates the terms layout after the list is wired.
                inflateSubscriptionTerms(subscriptionLayoutId)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Repeats the check each time the fragment starts, so the dialog can appear again if
        // products are still empty.
        showLoadingDialogIfEmpty()
    }

    /**
     * Inflates the layout directly into subscriptionTermsView, so each call appends another copy.
     * The layout must contain the three StoreViewIds views.
     */
    fun inflateSubscriptionTerms(layoutId: Int) {
        binding?.let { binding ->
            val sub = LayoutInflater.from(context)
                .inflate(layoutId, binding.subscriptionTermsView, true)
            val privacyPolicyView =
                sub.findViewById<RippleView>(StoreViewIds.privacyPolicyView)
            val termsView =
                sub.findViewById<RippleView>(StoreViewIds.termsView)
            val termTextView =
                sub.findViewById<AppCompatTextView>(StoreViewIds.termsTextView)
            privacyPolicyView.setOnRippleCompleteListener {
                openPrivacyPolicy()
            }
            termsView.setOnRippleCompleteListener {
                openTermsAndConditions()
            }
            // The terms string is treated as HTML and converted to spanned text for display.
            val term = getString(AppStrings.subscriptionTerms)
            termTextView.text = htmlToSpanned(term)
        }
    }

    private fun openPrivacyPolicy() {
        // Opens the link through an app chooser with this title.
        openUrlWithChooser(
            requireContext(),
            BillingConstants.privacyPolicyUrl(),
            "Open Privacy Policy"
        )
    }

    private fun openTermsAndConditions() {
        openUrlWithChooser(requireContext(), BillingConstants.termsUrl(), "Open Term And Conditions")
    }
}
