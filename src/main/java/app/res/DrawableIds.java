package app.res;

public abstract class DrawableIds {
    /**
     * This static final int constant is inlined into callers; changing it requires recompiling
     * callers.
     */
    public static final int drawableIcon = 2131624521;
}
