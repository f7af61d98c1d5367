/*
 * Callback that receives log messages as single strings.
 */
package app.vpn;

public interface LogListener {
  void onMessage(String str);
}
