/*
 * Checked exception for an encoding failure, built with no detail, a message or a cause.
 */
package barcode2;

public final class WriterException extends Exception {

  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }

}
