// Stands in for BlurView (eightbitlab, not served): a FrameLayout that draws its children without blur
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private float blurRadius;
    private boolean blurEnabled = true;

    public BlurView(Context context) { super(context); }

    public BlurView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) { return this; }

    @Override public BlurViewFacade setBlurRadius(float radius) { blurRadius = radius; return this; }

    @Override public BlurViewFacade setBlurEnabled(boolean enabled) { blurEnabled = enabled; return this; }

    public float getBlurRadius() { return blurRadius; }

    public boolean isBlurEnabled() { return blurEnabled; }
}
