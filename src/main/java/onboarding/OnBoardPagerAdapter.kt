package onboarding

import adapter.OnBoardingAdapter

/** The first onboarding version's pager: the same three pages. */
class OnBoardPagerAdapter : OnBoardingAdapter()
