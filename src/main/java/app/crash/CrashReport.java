/*
 * Common interface for JAVA and NATIVE crash reports: their files, identifier, metadata and
 * removal.
 */
package app.crash;

import java.io.File;
import java.util.Map;

public interface CrashReport {
	public enum ReportType {
		JAVA,
		NATIVE,
	}

	Map<String, String> getCustomMetadata();

	File[] getFiles();

	String getFileName();

	String getIdentifier();

	File getReportFile();

	ReportType getType();

	void remove();
}
