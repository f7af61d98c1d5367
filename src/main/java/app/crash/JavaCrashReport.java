/*
 * Crash report backed by one file, which is also the only entry of files. The one-argument
 * constructor uses empty metadata. remove logs the path, then deletes that file.
 */
package app.crash;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.CrashLog;

public class JavaCrashReport implements CrashReport {
	public final Map<String, String> metadata;
	public final File[] files;
	public final File reportFile;

	public JavaCrashReport(File file) {
		this(file, Collections.emptyMap());
	}

	public String getIdentifier() {
		String fileName = getFileName();
		// lastIndexOf(46) finds the last '.', so "a.b.log" gives "a.b". A name with no dot gives
		// index -1, and substring then throws.
		return fileName.substring(0, fileName.lastIndexOf(46));
	}

	public void remove() {
		CrashLog.getInstance().log("Removing report at " + this.reportFile.getPath());
		this.reportFile.delete();
	}

	public JavaCrashReport(File file, Map<String, String> map) {
		this.reportFile = file;
		this.files = new File[]{file};
		// Copies the caller's map; getCustomMetadata hands out a read-only view of the copy.
		this.metadata = new HashMap(map);
	}

	public Map<String, String> getCustomMetadata() {
		return Collections.unmodifiableMap(this.metadata);
	}

	public CrashReport.ReportType getType() {
		return CrashReport.ReportType.JAVA;
	}

	public File[] getFiles() {
		return this.files;
	}

	public File getReportFile() {
		return this.reportFile;
	}

	public String getFileName() {
		return getReportFile().getName();
	}
}
