package reporting

/** Receives exceptions that a platform helper reports. */
interface ExceptionReporter

/** A reporter that drops everything. */
class NoopExceptionReporter : ExceptionReporter
