/*
 * Holds the process-wide Cache in a volatile field, starting with a no-op cache.
 */
package app.stream;

public final class CacheHolder {
	public static final Cache NO_OP = new NoOpCache(null);

	public static volatile Cache current = NO_OP;

	public static Cache getCurrent() {
		return current;
	}
}
