/*
 * Gson-mapped holder for the md_services list of strings.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MdServices {
	@SerializedName("md_services")
	private ArrayList<String> mdServices;
}
