/*
 * Holds two layout resource ids as fixed int literals rather than R references.
 */
package app.res;

public abstract class LayoutIds {
    public static final int primaryLayout = 2131427748;
    public static final int secondaryLayout = 2131429146;
}
