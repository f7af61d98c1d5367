/*
 * Records suppressed throwables in an identity-keyed side table instead of on the throwable
 * itself, and rejects self-suppression.
 */
package app.stream;

public final class CacheSuppressor extends Suppressor {
	public final SuppressionCache cache = new SuppressionCache();

	@Override
	public final void suppress(Throwable throwable, Throwable suppressed) {
		if (suppressed == throwable) {
			throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
		}
		this.cache.getSuppressedList(throwable, true).add(suppressed);
	}
}
