package api.model;

import androidx.annotation.NonNull;

import lombok.Getter;

/**
 * Only the service has a getter; the period is reached through toString.
 */
public final class ServicePeriod {
	@Getter
	@a5.c_2("service")
	private String service;

	@a5.c_2("period")
	private PurchasePeriodType period;

	@NonNull
	@Override
	public String toString() {
		return service + " " + period;
	}
}
