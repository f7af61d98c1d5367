/*
 * Receives each ConnectionState the management thread reports; code 0 is never passed.
 */
package app.vpn;

public interface OpenVpnStateListener {
    void onStatusChanged(ConnectionState state);
}
