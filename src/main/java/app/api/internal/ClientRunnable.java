/*
 * Runnable that defers ClientConnection.handleSession for one connection and session id, so the
 * call runs on whichever thread executes it.
 */
package app.api.internal;

public final class ClientRunnable implements Runnable {

    public final ClientConnection client;
    public final int sessionId;

    public ClientRunnable(ClientConnection client, int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        ClientConnection.handleSession(this.client, this.sessionId);
    }
}
