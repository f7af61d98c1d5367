/*
 * Billing periods. all() builds a new array in declaration order on every call, so a caller can
 * change it without affecting anyone else.
 */
package api.model;

public enum BillingPeriod {
	YEARLY,
	MONTHLY,
	INFINITY;

	public static final BillingPeriod[] all() {
		return new BillingPeriod[] {
				YEARLY,
				MONTHLY,
				INFINITY
		};
	}
}
