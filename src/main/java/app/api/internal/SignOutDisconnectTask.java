/*
 * Runnable that disconnects the client of its owner's connection, giving a reason that names the
 * client's runtime class.
 */
package app.api.internal;

public final class SignOutDisconnectTask implements Runnable {

    public final SignedOutCallback owner;

    public SignOutDisconnectTask(SignedOutCallback signedOutCallback) {
        this.owner = signedOutCallback;
    }

    @Override
    public final void run() {
        // The connection is read from the owner when the task runs, not when it was built.
        ClientConnection clientConnection = owner.client;
        ClientConnection.clientOf(clientConnection).disconnect(ClientConnection.clientOf(clientConnection).getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
