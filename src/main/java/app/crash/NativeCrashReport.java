/*
 * Crash report stored as a directory. Its files are the directory listing and its identifier is
 * the directory name. Metadata, file name and report file are null. remove logs and deletes each
 * listed file, then the directory.
 */
package app.crash;

import java.io.File;
import java.util.Map;

import logging.CrashLog;

public class NativeCrashReport implements CrashReport {
	public final File reportDirectory;

	public NativeCrashReport(File file) {
		this.reportDirectory = file;
	}

	public Map<String, String> getCustomMetadata() {
		return null;
	}

	public String getFileName() {
		return null;
	}

	public File getReportFile() {
		return null;
	}

	public void remove() {
		for (File file : getFiles()) {
			CrashLog.getInstance().log("Removing native report file at " + file.getPath());
			file.delete();
		}
		CrashLog.getInstance().log("Removing native report directory at " + this.reportDirectory);
		// Files are deleted first because File.delete fails on a non-empty directory.
		this.reportDirectory.delete();
	}

	public String getIdentifier() {
		return this.reportDirectory.getName();
	}

	public CrashReport.ReportType getType() {
		return CrashReport.ReportType.NATIVE;
	}

	public File[] getFiles() {
		return this.reportDirectory.listFiles();
	}
}
