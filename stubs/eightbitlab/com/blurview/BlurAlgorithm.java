// Stands in for BlurView's blur algorithm interface (eightbitlab, not served)
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
