// Stands in for BlurView's settings facade (eightbitlab, not served)
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurEnabled(boolean enabled);
}
