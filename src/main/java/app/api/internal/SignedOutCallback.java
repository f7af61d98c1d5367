/*
 * Reacts to a sign-out by posting a SignOutDisconnectTask to the handler that
 * IpAddressConfig.getMainHandler returns for the connection's handler, so the disconnect runs on
 * that handler's thread rather than on the notifying one.
 */
package app.api.internal;

import common.SignOutWatcher;

public final class SignedOutCallback implements SignOutWatcher.Callback {

    public final ClientConnection client;

    public SignedOutCallback(ClientConnection clientConnection) {
        this.client = clientConnection;
    }

    @Override
    public final void onSignedOut() {
        IpAddressConfig.getMainHandler(this.client.handler).post(new SignOutDisconnectTask(this));
    }
}
