/*
 * Weak key that matches throwables by identity, not by equals. The identity hash is taken at
 * construction, so hashCode stays stable after the referent is cleared.
 */
package app.stream;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class IdentityReference extends WeakReference<Throwable> {
	public final int identityHash;

	public IdentityReference(Throwable throwable, ReferenceQueue<Throwable> referenceQueue) {
		super(throwable, referenceQueue);
		this.identityHash = System.identityHashCode(throwable);
	}

	public final boolean equals(Object obj) {
		if (obj != null && obj.getClass() == IdentityReference.class) {
			if (this == obj) {
				return true;
			}
			IdentityReference identityReference = (IdentityReference) obj;
			// Distinct live throwables can share an identity hash, so the referents are also
			// compared with ==. Once both are cleared, get() returns null for each.
			return this.identityHash == identityReference.identityHash && get() == identityReference.get();
		}
		return false;
	}

	public final int hashCode() {
		return this.identityHash;
	}
}
