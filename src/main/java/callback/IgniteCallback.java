package callback;

/**
 * Told about the Ignite service connection by its holder.
 */
public interface IgniteCallback {
}
