/*
 * An IOException subtype whose only constructor takes a message string.
 */
package app.vpn.exception;

import java.io.IOException;

public final class VpnIOException extends IOException {
  private static final long serialVersionUID = 1L;

  public VpnIOException(String message) {
    super(message);
  }
}
