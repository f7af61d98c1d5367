/*
 * Records suppression directly on the throwable through Throwable.addSuppressed.
 */
package app.stream;

public final class ThrowableSuppressor extends Suppressor {
	@Override
	public final void suppress(Throwable throwable, Throwable suppressed) {
		throwable.addSuppressed(suppressed);
	}
}
