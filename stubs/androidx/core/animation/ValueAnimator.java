// Stands in for androidx.core:core-animation's ValueAnimator (not served): delegates to android.animation.ValueAnimator
package androidx.core.animation;

public class ValueAnimator extends Animator {
    private final android.animation.ValueAnimator animator;

    /**
     * A private constructor leaves ofInt as the only factory; the library's ValueAnimator also has
     * a public constructor, ofFloat and ofObject.
     */
    private ValueAnimator(android.animation.ValueAnimator animator) { this.animator = animator; }

    public static ValueAnimator ofInt(int... values) { return new ValueAnimator(android.animation.ValueAnimator.ofInt(values)); }

    public long getDuration() { return animator.getDuration(); }

    public ValueAnimator setDuration(long duration) { animator.setDuration(duration); return this; }

    public Object getAnimatedValue() { return animator.getAnimatedValue(); }

    @Override public void start() { animator.start(); }

    @Override public void cancel() { animator.cancel(); }

    @Override public void resume() { animator.resume(); }

    @Override public void addUpdateListener(AnimatorUpdateListener listener) {
        animator.addUpdateListener(a -> listener.onAnimationUpdate(this));
    }

    @Override public void addListener(AnimatorListener listener) {
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override public void onAnimationStart(android.animation.Animator a) { listener.onAnimationStart(ValueAnimator.this); }

            @Override public void onAnimationEnd(android.animation.Animator a) { listener.onAnimationEnd(ValueAnimator.this); }

            @Override public void onAnimationCancel(android.animation.Animator a) { listener.onAnimationCancel(ValueAnimator.this); }

            @Override public void onAnimationRepeat(android.animation.Animator a) { listener.onAnimationRepeat(ValueAnimator.this); }
        });
    }
}
