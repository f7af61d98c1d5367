package barcode2;

public final class NotFoundException extends BarcodeException {

  // A fresh instance under tests, otherwise the shared one
  public static NotFoundException getNotFoundInstance() {
    if (TEST_ENVIRONMENT) {
      return new NotFoundException();
    }
    return INSTANCE;
  }

  /**
   * The shared instance has an empty stack trace, and the base class never captures one.
   */
  public static final NotFoundException INSTANCE = new NotFoundException();
  static {
    INSTANCE.setStackTrace(NO_STACK_TRACE);
  }

}
