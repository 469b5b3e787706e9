// Stands in for androidx.core:core-animation's Animator (not served): listener types over android.animation
package androidx.core.animation;

/**
 * Five calls only; the library's Animator also has end and pause.
 */
public abstract class Animator {
    public abstract void start();

    public abstract void cancel();

    public abstract void resume();

    public abstract void addListener(AnimatorListener listener);

    public abstract void addUpdateListener(AnimatorUpdateListener listener);

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(Animator animation);
    }
}
