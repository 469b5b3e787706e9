package binding;

import app.ignite.IgniteServiceHolder;

/**
 * The link from the Ignite service connection back to the holder that owns it.
 */
public final class IgniteBinder {
    public final IgniteServiceHolder holder;

    public IgniteBinder(IgniteServiceHolder holder) {
        this.holder = holder;
    }
}
