/*
 * Shows a message passed in by the launching intent and closes itself when the close button is
 * tapped, supplying the base activity with an injected purchase manager.
 */
package com.game.boy.mobile.feature

import ads.PurchaseManager
import android.os.Bundle
import androidx.activity.viewModels
import utils.setOnClick
import app.library.ui.OnBoardingViewModel
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityExceptionBinding
import org.koin.android.ext.android.inject

class ExceptionActivity : BaseActivity<ActivityExceptionBinding>(ActivityExceptionBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()
    private val service: PurchaseManager by inject()

    companion object {}

    /**
     * Hands the base activity the single instance injected into this activity.
     */
    override val purchaseManager: PurchaseManager get() {
        return service
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // If the intent carries no such extra, this receives null and the text view shows nothing.
        binding.text2.text = intent.getStringExtra("EXTRA_MESSAGE_DETAIL")
        binding.btnClose.setOnClick {
            finish()
        }
    }
}
