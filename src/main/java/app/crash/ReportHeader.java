/*
 * Immutable pairing of a crash report with its file name and a session id that may be null.
 */
package app.crash;

import androidx.annotation.Nullable;

public class ReportHeader {
	@Nullable
	public final String sessionId;
	public final String fileName;
	public final CrashReport report;

	public ReportHeader(@Nullable String sessionId, String fileName, CrashReport crashReport) {
		this.sessionId = sessionId;
		this.fileName = fileName;
		this.report = crashReport;
	}
}
