/*
 * Maps each throwable, weakly and by identity, to a list of the throwables it suppressed. Each
 * lookup first purges entries whose throwable was collected, using the reference queue.
 */
package app.stream;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressionCache {
	public final ConcurrentHashMap<IdentityReference, List<Throwable>> entries = new ConcurrentHashMap<>(16, 0.75f, 10);
	public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

	public final List<Throwable> getSuppressedList(Throwable throwable, boolean create) {
		while (true) {
			Reference<? extends Throwable> poll = this.referenceQueue.poll();
			if (poll == null) {
				break;
			}
			this.entries.remove(poll);
		}
		// The lookup key has no queue, so it is never enqueued; only stored keys are registered.
		IdentityReference identityReference = new IdentityReference(throwable, null);
		List<Throwable> list = this.entries.get(identityReference);
		if (list != null) {
			return list;
		}
		Vector vector = new Vector(2);
		// putIfAbsent settles races: if another thread inserted first, its list is returned and
		// this Vector is dropped.
		List<Throwable> putIfAbsent = this.entries.putIfAbsent(new IdentityReference(throwable, this.referenceQueue), vector);
		return putIfAbsent == null ? vector : putIfAbsent;
	}
}
