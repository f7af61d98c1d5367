/*
 * Base for ways of recording one throwable as suppressed by another.
 */
package app.stream;

public abstract class Suppressor {
	public abstract void suppress(Throwable throwable, Throwable suppressed);
}
