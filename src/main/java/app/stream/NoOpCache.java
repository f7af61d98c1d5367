/*
 * Cache with no behavior; the config argument is ignored.
 */
package app.stream;

public final class NoOpCache implements Cache {
	public NoOpCache(CacheConfig cacheConfig) {}
}
