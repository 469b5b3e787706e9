package app.resources;

import com.game.boy.R;

/**
 * Resource id constants.
 */
public abstract class ResourceIds {
	/**
	 * Blank final, assigned exactly once in the static block below.
	 */
	public static final int ACTION_ID;
	public static final int UNKNOWN_ERROR = R.string.unknown_error;
	
	static {
		ACTION_ID = 2131230897;
	}
}
