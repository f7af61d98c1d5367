/*
 * Suppressor that drops the suppressed throwable and records nothing.
 */
package app.stream;

public final class NoOpSuppressor extends Suppressor {
	@Override
	public final void suppress(Throwable throwable, Throwable suppressed) {
	}
}
