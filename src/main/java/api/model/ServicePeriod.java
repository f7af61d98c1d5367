/*
 * Gson-mapped pair of a service name and a purchase period type; only service has a getter, and
 * toString joins the two with a space.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import lombok.Getter;

public final class ServicePeriod {
	@Getter
	@SerializedName("service")
	private String service;

	@SerializedName("period")
	private PurchasePeriodType period;

	@NonNull
	@Override
	public String toString() {
		return service + " " + period;
	}
}
