package barcode2;

/**
 * Subclasses skip stack capture, which keeps throwing shared instances cheap.
 */
public abstract class BarcodeException extends Exception {

  // True when running under Maven Surefire tests
  public static final boolean TEST_ENVIRONMENT = System.getProperty("surefire.test.class.path") != null;

  /**
   * Empty array used to clear the stack trace of shared instances.
   */
  public static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

  @Override
  public final synchronized Throwable fillInStackTrace() {
    // Prevent stack traces from being taken
    return null;
  }

}
