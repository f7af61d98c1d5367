package api.model;

import java.util.ArrayList;

public final class MdServices {
	/**
	 * No accessor exists; the list is only filled by deserialization.
	 */
	@a5.c_2("md_services")
	private ArrayList<String> mdServices;
}
