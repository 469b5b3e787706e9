/*
 * Lets code name the platform ValueAnimator as NumberAnimator, with no wrapper.
 */
package animation

typealias NumberAnimator = android.animation.ValueAnimator
