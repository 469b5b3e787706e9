/*
 * Shows a full-screen rating dialog that cannot be cancelled and moves through three states: a
 * star prompt, a feedback form for low scores, and a thank-you screen. A rating of four or more
 * calls ratingCallBack and closes the dialog. A lower rating picked by the user swaps in the
 * feedback form. Send stores a rated flag and switches to the thank-you view. The close controls
 * and OK dismiss the dialog first and then call dismissCallback.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.game.boy.R
import com.game.boy.databinding.DialogRatingBinding
import com.game.boy.mobile.feature.main.MainActivity
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import org.koin.android.ext.android.inject
import app.library.ui.OnBoardingViewModel
import config.ConfigRepository
import utils.hide
import utils.setOnClick
import util.show
import java.util.Date

class RatingDialog(
    private val ratingCallBack: (() -> Unit)? = null,
    private val dismissCallback: (() -> Unit)? = null,
) : BaseDialogFragment<DialogRatingBinding>(DialogRatingBinding::class.java) {
    val preferences: ConfigRepository by inject()
    private val onboardingViewModel: OnBoardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and touches outside are ignored, so the dialog only closes through its
        // buttons or a high rating.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent background and the MATCH_PARENT size let the layout draw its own card
        // and backdrop over the whole screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        withBinding {
            // Tapping the background hides the keyboard for etRating; the cast needs the dialog to
            // be hosted by MainActivity.
            root.setOnClick {
                (context as MainActivity).hideKeyBoard(etRating) //  hidekeyboard
            }
            tvClose.setOnClick {
                dismiss()
                dismissCallback?.invoke()
            }
            ivClose.setOnClick {
                dismiss()
                dismissCallback?.invoke()
            }
            btnOk.setOnClick {
                dismiss()
                dismissCallback?.invoke()
            }
            btnSend.setOnClick {
                (context as MainActivity).hideKeyBoard(etRating) //  hidekeyboard
                showThanks()
            }

            ratingBar.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
                    if (rating >= 4) {
                        ratingCallBack?.invoke()
                        dismiss()
                    } else {
                        if (fromUser) {
                            showFeedback()
                        }
                    }
                }
            etRating.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Swaps between the filled and unfilled backgrounds depending on whether the
                    // field has text.
                    etRating.setBackgroundResource(if (s.isNullOrEmpty()) R.drawable.bg_constraint_white_not_fill else R.drawable.bg_constraint_white_fill)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    fun showFeedback() {
        withBinding {
            (ivRating.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "360:466"
            // Gives the image a 360:466 ratio and shows the input and Send; only the Close text is
            // hidden, so ivClose still works.
            ivRating.setImageResource(R.drawable.im_rating_3)
            tvClose.hide()
            btnSend.show()
            etRating.show()
        }
    }

    fun showThanks() {
        withBinding {
            // The flag is written before the view changes, so the user counts as rated even with
            // empty feedback.
            preferences.putBoolean("PREF_USER_RATING", true)

            val data = mutableMapOf<String, Any>()
            // toInt truncates the fractional star, so 3.5 becomes 3.
            data["rating_star"] = ratingBar.rating.toInt()
            data["date_created"] = Date().toLocaleString()
            val feedback = etRating.text.toString()
            data["feedback"] = feedback

            (ivRating.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "360:373"
            // After this, only the image, ivClose and btnOk stay visible.
            ivRating.setImageResource(R.drawable.im_rating_4)
            tvTitle.hide()
            tvDescription.hide()
            ratingBar.hide()
            tvClose.hide()
            btnSend.hide()
            etRating.hide()
            btnOk.show()
        }
    }
}
