/*
 * Collects drawable resource ids for background images and a gradient as static int constants; the
 * class is abstract and has only static members.
 */
package app.res;

import com.game.boy.R;

public abstract class DrawableIds {
    /**
     * A fixed literal rather than an R reference, so it does not follow the value R assigns if
     * resources change.
     */
    public static final int drawableIcon = 2131624521;
    public static final int bg1 = R.drawable.bg1;
    public static final int bg2 = R.drawable.bg2;
    public static final int bg3 = R.drawable.bg3;
    public static final int bg4 = R.drawable.bg4;
    public static final int bg5 = R.drawable.bg5;
    public static final int bg6 = R.drawable.bg6;
    public static final int bg7 = R.drawable.bg7;
    public static final int bg8 = R.drawable.bg8;
    public static final int bg9 = R.drawable.bg9;
    public static final int bg10 = R.drawable.bg10;
    public static final int bg_burned_wall = R.drawable.bg_burned_wall;
    public static final int bg_fluid_art = R.drawable.bg_fluid_art;
    public static final int bg_graffiti2 = R.drawable.bg_graffiti2;
    public static final int bg_magnet = R.drawable.bg_magnet;
    public static final int square_gradient = R.drawable.square_gradient;
}
