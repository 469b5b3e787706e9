// Stands in for BlurView's RenderScript blur (eightbitlab, not served): returns the bitmap unblurred
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {}

    @Override public Bitmap blur(Bitmap bitmap, float blurRadius) { return bitmap; }

    @Override public void destroy() {}
}
