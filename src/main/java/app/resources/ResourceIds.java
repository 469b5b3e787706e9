package app.resources;

/**
 * Resource id constants.
 */
public abstract class ResourceIds {
	public static final int ACTION_ID;
	
	static {
		ACTION_ID = 2131230897;
	}
}
