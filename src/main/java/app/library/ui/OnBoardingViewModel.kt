package app.library.ui

import app.viewmodel2.BaseViewModel

/**
 * Screen-scoped view model of the onboarding, guide and settings screens.
 */
class OnBoardingViewModel : BaseViewModel()
